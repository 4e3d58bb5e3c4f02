/*
 * Collects a serial number, name and zone for a human-behavior sensor and registers it as a new
 * device. The serial comes from an intent extra, and a QR scan started with a camera-permission
 * helper replaces it through onActivityResult. On entry the zone list is loaded and the chosen
 * zone defaults to a local R.string.all entry with a null id, and the zone picker works from that
 * list. Pressing next checks the trimmed name and calls createDevice. When that completes, a
 * confirm dialog opens the device controller and finishes the add-device activities.
 */
package cn.obtelio.greenhome.ui.device

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import cn.obtelio.greenhome.ui.base.BaseTopActivity
import cn.obtelio.greenhome.ui.dialog.ConfirmDialog
import cn.obtelio.greenhome.ui.dialog.GridChooseDialog
import cn.obtelio.greenhome.util.ActivityStackManager
import cn.obtelio.greenhome.util.ActivityUtil
import cn.obtelio.greenhome.util.StringUtil
import cn.obtelio.greenhomelib.gen.GHDevice
import cn.obtelio.greenhomelib.gen.GHDeviceType
import cn.obtelio.greenhomelib.gen.GHDeviceZone
import cn.obtelio.greenhomelib.gen.GHProtocol

import com.obtelio.gwh.pro.R

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_add_behavoir_sensor.*

import unnamed.AddModeValue
import unnamed.ExtraKey
import unnamed.RxHelper

import zxing.activity.CaptureActivity

class AddHumanBehaviorSensorActivity : BaseTopActivity() {

    /**
     * Built on the first picker open and reused afterwards, so it keeps the zoneList reference
     * present at that moment.
     */
    private var zoneDialog: GridChooseDialog? = null
    private var zoneList: kotlin.collections.ArrayList<GHDeviceZone> ?=null
    private var chosenZone: GHDeviceZone ?=null
    private var confirmDialog: ConfirmDialog? = null
    private var sn: String?=null
    private var name: String ?=null
    /**
     * Filled from the createDevice response and handed to the device controller in onConfirm.
     */
    private var device: GHDevice ?=null

    override fun getMenuId(): Int {
        return R.layout.activity_add_behavoir_sensor
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        sn = intent.getStringExtra(ExtraKey.SN.value)
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)

        edit_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

                // The cursor positions are saved because the deletions below work relative to the
                // cursor, and setText later resets it. For example, typing one character that
                // lifts the width from 20 to 21 with the cursor at 10 runs delete(9, 10) once,
                // which removes that character and leaves the cursor at 9.
                var selectionStart = edit_name.selectionStart
                var selectionEnd = edit_name.selectionEnd

                // Detaching the watcher stops the deletions and setText below from firing
                // afterTextChanged again on this watcher's own edits. It is re-attached at the
                // end.
                edit_name.removeTextChangedListener(this)

                if(!TextUtils.isEmpty(edit_name.text)){
                    // The name is capped at a StringUtil.getDisplayWidth of 20. Each pass deletes the
                    // character before the cursor and steps the cursor back, showing the limit
                    // toast once per deleted character.
                    while (StringUtil.getDisplayWidth(s.toString()) > 20) {
                        s.delete(selectionStart - 1, selectionEnd)
                        selectionStart--
                        selectionEnd--
                        showToastMessage(
                            mService.getString(
                                R.string.input_out_of_limit
                            )
                        )
                    }
                }
                edit_name.setText(s)
                // Restores the cursor, now shifted back by one for each deleted character.
                edit_name.setSelection(selectionStart)

                edit_name.addTextChangedListener(this)
            }
        })

        text_zone.setOnClickListener {
            showZonePicker()
        }
        image_scan.setOnClickListener { onScanClick() }
        btn_next.setOnClickListener {
            onNextClick()
        }
        text_sn.text = sn
        setTitleRes(R.string.add_human_behavior_sensor)
        initZone()
    }

    private fun showZonePicker() {
        if (zoneDialog == null) {
            zoneDialog =
                GridChooseDialog(this, zoneList, {
                    onZoneChosen(it)
                }, AddModeValue.CHOOSE_ZONE)
        }
        zoneDialog?.show()
        // Called after show on every open, so the highlighted cell follows the current chosenZone.
        zoneDialog?.setSelected(chosenZone)
    }

    private fun onZoneChosen(zone: GHDeviceZone) {
        chosenZone = zone
        text_zone.text = chosenZone?.name
    }

    private fun onScanClick() {
        val intent = Intent(this, CaptureActivity::class.java)
        intent.putExtra(ExtraKey.VALUE.value, AddModeValue.ADD_BEHAVIOR_SENSOR.value)
        ActivityUtil.startIntentWithCameraPermission(
            this,
            intent,
            AddModeValue.ADD_BEHAVIOR_SENSOR.value
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code matches the one passed when the scanner was started. A missing or empty
        // serial only shows a toast and keeps the previous sn.
        if (resultCode == RESULT_OK && requestCode == AddModeValue.ADD_BEHAVIOR_SENSOR.value) {
            if (data != null) {
                val scannedSn = data.getStringExtra(ExtraKey.SN.value)
                if (TextUtils.isEmpty(scannedSn)) {
                    showToast(R.string.invalid_qrcode)
                } else {
                    sn = scannedSn
                    text_sn.text = sn
                }
            }
        }
    }

    private fun onNextClick() {
        if (!checkNameInput()) return
        submitDevice()
    }

    /**
     * 检测输入的合法性
     */
    private fun checkNameInput(): Boolean {
        // Trims leading and trailing characters with a code at or below a space (whitespace and
        // control characters) here rather than while typing, so spaces inside a name can be typed.
        name = edit_name.text.toString().trim { it <= ' ' }

        if (TextUtils.isEmpty(name)) {
            showToast(R.string.please_input_name)
            return false
        }
        return true
    }


    private fun submitDevice() {
        // The first callback stores the returned device with the chosen zone's name copied in. The
        // third shows the success dialog, whose confirm step passes that stored device on. The
        // last shows the progress dialog, and the first two dismiss it.
        RxHelper.subscribe(
            mService
                .createDevice(
                    address = sn,
                    name = name,
                    zoneId = chosenZone?.id,
                    type = GHDeviceType.HumanSensor,
                    protocol = GHProtocol.BZL
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()), {
            dismissProgressDialog()
            device = it.device
            device?.zoneName=chosenZone?.name
        }, {
            dismissProgressDialog()
            showToastMessage(it.message)
        }, {
            showSuccessDialog()
        }, { showProgressDialog() })
    }


    private fun initZone() {
        // Leaving early keeps zoneList and chosenZone null.
        if (mService == null) return
        RxHelper.subscribe(
            mService.getAllZoneList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()), {
            dismissProgressDialog()
            // On success and on failure alike, chosenZone becomes a local entry with a null id, so
            // createDevice gets a null zoneId unless the user picks a real zone. The failure path
            // uses an empty list so the picker still has data.
            zoneList = ArrayList(it.first!!.toList())
            chosenZone = GHDeviceZone(null, getString(R.string.all))
            text_zone.text = chosenZone!!.name
        }, {
            dismissProgressDialog()
            zoneList = ArrayList()
            chosenZone = GHDeviceZone(null, getString(R.string.all))
            text_zone.text = chosenZone!!.name
        }, {
        }, { showProgressDialog() })

    }


    private fun showSuccessDialog() {
        // The dialog and its confirm callback are created once, and later calls only show it
        // again.
        if (confirmDialog == null) {
            confirmDialog = ConfirmDialog(this) {
                onConfirm()
            }
            confirmDialog?.setMode(AddModeValue.ADD_CAMERA)
        }
        confirmDialog?.show()
        // The message is rebuilt on each show, so it uses the current zone name and name in that
        // order in the format string.
        confirmDialog?.setMessage(
            String.format(
                getString(R.string.add_behavior_sensor_successfully),
                chosenZone?.name,
                name
            )
        )
    }


    private fun onConfirm() {
        ActivityUtil.openDeviceController(this, device,false,false)
        // Runs after the controller is started, so the add-device screens are cleared only once
        // the next screen has been launched.
        ActivityStackManager.getInstance().finishAddDeviceActivities()
    }
}
