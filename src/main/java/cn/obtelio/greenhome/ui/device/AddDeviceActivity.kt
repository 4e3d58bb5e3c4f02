/*
 * Lets the user choose a kind of device to add from two four-column grids: a fixed grid for camera
 * and human sensor, and a remote-control product grid filled from the service. Camera and sensor
 * taps open their own flows. Every other tap stores the chosen type in selectedType and runs a
 * chain: getZone checks the zone list, fetchIrDevices loads and filters the transponders, and
 * getRemoteHostAddress opens the next screen. getZone shows the progress dialog, and whichever
 * step ends the chain dismisses it, so the chain has to start at getZone.
 */
package cn.obtelio.greenhome.ui.device

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.obtelio.greenhome.MainApplication
import com.obtelio.gwh.pro.R
import cn.obtelio.greenhome.ui.base.BaseTopActivity
import cn.obtelio.greenhome.ui.camera.AddCameraStep1Activity
import cn.obtelio.greenhome.ui.dialog.TransponderDialog
import cn.obtelio.greenhome.ui.ir.DeviceController
import cn.obtelio.greenhome.util.ActivityUtil
import cn.obtelio.greenhome.util.ScreenUtil
import cn.obtelio.greenhomelib.gen.GHDeviceType
import cn.obtelio.greenhomelib.gen.GHGetIrDeviceQ
import cn.obtelio.greenhomelib.gen.GHRcsProduct

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_add_device.*

import unnamed.AddModeValue
import unnamed.ExtraKey
import unnamed.RxHelper

import zxing.activity.CaptureActivity

class AddDeviceActivity : BaseTopActivity() {

    /**
     * Returns the layout resource for this screen, not a menu resource.
     */
    override fun getMenuId(): Int {
        return R.layout.activity_add_device
    }

    private var transponderDialog: TransponderDialog? = null

    /**
     * Shared by the click handlers and the rest of the chain; a tap overwrites it before getZone
     * runs, and the transponder dialog's callback reads it only when an item is picked.
     */
    private var selectedType = GHDeviceType.Air_V2

    override fun initView(state: Bundle?) {
        super.initView(state)
        setTitleRes(R.string.add_device)
        // Runs before the listeners and the product request below, because they reach the adapters
        // through null-safe calls that would otherwise do nothing.
        initAdapters()

        text_search.setOnClickListener {
            startActivity(Intent(this, AddDeviceSearchActivity::class.java))
        }

        // Each branch swaps which grid is visible; INVISIBLE keeps the hidden grid's space in the
        // layout. Camera and sensor each replace the device grid with a one-item list, while the
        // controller branch leaves the product grid's data alone.
        group_device_type.setOnCheckedChangeListener { radioGroup, id ->
            when (id) {
                R.id.button_controller -> {
                    recycle_device.visibility = View.INVISIBLE
                    recycle_rcs.visibility = View.VISIBLE
                }
                R.id.button_camera -> {
                    val items = ArrayList<GHDeviceType>()
                    items.add(GHDeviceType.Camera)
                    deviceAdapter?.setNewData(items)
                    recycle_device.visibility = View.VISIBLE
                    recycle_rcs.visibility = View.INVISIBLE
                }
                R.id.button_sensor -> {
                    val items = ArrayList<GHDeviceType>()
                    items.add(GHDeviceType.HumanSensor)
                    deviceAdapter?.setNewData(items)
                    recycle_device.visibility = View.VISIBLE
                    recycle_rcs.visibility = View.INVISIBLE
                }
            }
        }

        // Loads the product types each time initView runs; a failure only shows the error message
        // as a toast.
        mService.getRcsProductTypes()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                // Clearing first means a repeated load replaces the entries instead of duplicating
                // them.
                rcsProducts.clear()
                rcsProducts.addAll(it.first!!.toList())
                // Appended after the server entries so the grid always ends with a custom entry
                // typed IRPanel.
                rcsProducts.add(GHRcsProduct(loadDeviceTypeId = GHDeviceType.IRPanel, name = "自定义"))
                // A bare notify is enough because rcsAdapter was built over this same rcsProducts
                // list.
                rcsAdapter?.notifyDataSetChanged()
            }, {
                showToastMessage(it.message)
            })
    }

    private fun initAdapters() {

        // The null checks make repeated calls keep the existing adapters and listeners.
        if (deviceAdapter == null) {
            val items = ArrayList<GHDeviceType>()
            deviceAdapter = DeviceTypeAdapter(items)
            // Four columns, matching itemWidth, which the adapter computes as a quarter of the
            // usable width.
            val categoryLayoutManager = GridLayoutManager(this, 4)
            recycle_device.layoutManager = categoryLayoutManager
            deviceAdapter?.bindToRecyclerView(recycle_device)
            deviceAdapter?.setOnItemClickListener { _, _, position ->
                when (deviceAdapter?.getItem(position)) {
                    GHDeviceType.Camera -> {
                        startActivity(
                            Intent(
                                this,
                                AddCameraStep1Activity::class.java
                            )
                        )
                    }
                    GHDeviceType.HumanSensor -> {
                        val intent = Intent(this, CaptureActivity::class.java)
                        intent.putExtra(
                            ExtraKey.VALUE.key,
                            AddModeValue.ADD_BEHAVIOR_SENSOR.value
                        )
                        // Uses request code 0 and passes the sensor add mode to the scanner
                        // through the VALUE extra.
                        ActivityUtil.startIntentWithCameraPermission(this, intent, 0)
                    }
                    else -> {
                        // Any type other than camera or sensor takes the same path as a product
                        // tap.
                        deviceAdapter?.getItem(position)?.let {
                            selectedType = it
                        }
                        getZone()
                    }
                }
            }
        }

        if (rcsAdapter == null) {
            // Shares rcsProducts by reference, which is what lets the load in initView refresh
            // this grid.
            rcsAdapter = RcsProductAdapter(this.rcsProducts)
            val categoryLayoutManager = GridLayoutManager(this, 4)
            recycle_rcs.layoutManager = categoryLayoutManager
            rcsAdapter?.bindToRecyclerView(recycle_rcs)
            rcsAdapter?.setOnItemClickListener { _, _, position ->
                rcsAdapter?.getItem(position)?.let {
                    // A product with a null loadDeviceTypeId leaves selectedType at its previous
                    // value, and getZone still runs.
                    it.loadDeviceTypeId?.let { it1 -> selectedType = it1 }
                }
                getZone()
            }
        }
    }

    private var deviceAdapter: DeviceTypeAdapter? = null

    private var rcsAdapter: RcsProductAdapter? = null

    private val rcsProducts: ArrayList<GHRcsProduct> = ArrayList()

    class DeviceTypeAdapter(items: List<GHDeviceType>) : BaseQuickAdapter<GHDeviceType, BaseViewHolder>(
        R.layout.item_grid_device_type,
        items
    ) {

        // Example: a 1080 px screen at density 3 loses 60 dp = 180 px, leaving 900 / 4 = 225 px
        // per cell.
        private var itemWidth: Int

        init {
            val width = ScreenUtil.getScreenWidth(MainApplication.getAppContext()) - ScreenUtil.dp2px(
                MainApplication.getAppContext(), 15 + 15 + 15 + 15f
            )
            itemWidth = width / 4
        }

        // Sets each cell's width here, overriding whatever width the item layout declares.
        override fun convert(helper: BaseViewHolder, item: GHDeviceType) {
            val layoutParams: RecyclerView.LayoutParams =
                helper.itemView.layoutParams as RecyclerView.LayoutParams
            layoutParams.width = itemWidth
            helper.itemView.layoutParams = layoutParams

            val imgRes: Int
            val name: Int

            // Only Camera and HumanSensor have their own icon and label; any other type falls back
            // to the generic "other" pair.
            when (item) {
                GHDeviceType.Camera -> {
                    imgRes = R.mipmap.ic_add_ys_camera
                    name = R.string.ys_camera
                }
                GHDeviceType.HumanSensor -> {
                    imgRes = R.mipmap.ic_add_behavior_sensor
                    name = R.string.human_behavior_sensor
                }
                else -> {
                    imgRes = R.mipmap.ic_other_off
                    name = R.string.other
                }
            }
            helper.setText(R.id.text_name, name)
                .setImageResource(R.id.image_type, imgRes)
        }
    }

    class RcsProductAdapter(items: List<GHRcsProduct>) : BaseQuickAdapter<GHRcsProduct, BaseViewHolder>(
        R.layout.item_grid_device_type,
        items
    ) {

        /**
         * Same quarter-width calculation as DeviceTypeAdapter, so both grids have cells of equal
         * size.
         */
        private var itemWidth: Int

        init {
            val width = ScreenUtil.getScreenWidth(MainApplication.getAppContext()) - ScreenUtil.dp2px(
                MainApplication.getAppContext(), 15 + 15 + 15 + 15f
            )
            itemWidth = width / 4
        }

        override fun convert(helper: BaseViewHolder, item: GHRcsProduct) {

            val layoutParams: RecyclerView.LayoutParams =
                helper.itemView.layoutParams as RecyclerView.LayoutParams
            layoutParams.width = itemWidth
            helper.itemView.layoutParams = layoutParams

            val imgRes: Int
            // Chooses the icon from the product's device type. The appended custom entry is typed
            // IRPanel, so it gets the IR panel icon, while a null or unlisted type gets the custom
            // icon.
            when (item.loadDeviceTypeId) {

                GHDeviceType.Camera -> {
                    imgRes = R.mipmap.ic_add_ys_camera

                }
                GHDeviceType.HumanSensor -> {
                    imgRes = R.mipmap.ic_add_behavior_sensor
                }
                GHDeviceType.IRPanel -> {
                    imgRes = R.mipmap.ic_add_ir_panel
                }
                GHDeviceType.WaterHeater -> {
                    imgRes = R.mipmap.ic_add_water_heater
                }
                GHDeviceType.Air_V3 -> {
                    imgRes = R.mipmap.ic_add_air
                }
                GHDeviceType.AirPurifier -> {
                    imgRes = R.mipmap.ic_add_air_purifier
                }
                GHDeviceType.Fan -> {
                    imgRes = R.mipmap.ic_add_fan
                }
                GHDeviceType.Projector -> {
                    imgRes = R.mipmap.ic_add_projector
                }
                GHDeviceType.SLR -> {
                    imgRes = R.mipmap.ic_add_slr
                }
                GHDeviceType.STB -> {
                    imgRes = R.mipmap.ic_add_stb
                }
                GHDeviceType.TV_V3 -> {
                    imgRes = R.mipmap.ic_add_tv
                }
                GHDeviceType.Light_V3 -> {
                    imgRes = R.mipmap.ic_add_light
                }
                GHDeviceType.Power_Amplifier -> {
                    imgRes = R.mipmap.ic_add_power_amplifier
                }
                GHDeviceType.DVD -> {
                    imgRes = R.mipmap.ic_add_dvd
                }
                GHDeviceType.Box -> {
                    imgRes = R.mipmap.ic_add_box
                }
                else -> {
                    imgRes = R.mipmap.ic_add_custom
                }
            }
            // The label is the product's own name rather than a string resource.
            helper.setText(R.id.text_name, item.name)
                .setImageResource(R.id.image_type, imgRes)
        }
    }

    private fun getZone() {
        // The zone list is a gate: if it is empty, the flow stops with a no-authorisation toast,
        // and otherwise it goes on to the transponders.
        val complete = mService.getAllZoneList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        RxHelper.subscribe(complete, onNext = {
            if (it.first!!.isEmpty()) {
                // Dismisses here because returning early means fetchIrDevices, which would
                // otherwise close the dialog, never runs.
                dismissProgressDialog()
                showToast(R.string.no_authorization_add_device)
                return@subscribe
            }
            fetchIrDevices()
        }, onError = {
            dismissProgressDialog()
            showToastMessage(it.message)
        }, onComplete = {
        }, doOnSubscribe = {
            showProgressDialog()
        })
    }

    private fun fetchIrDevices() {
        mService.getIrDevices()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items ->
                dismissProgressDialog()
                val qs = ArrayList<GHGetIrDeviceQ>()
                qs.addAll(items)

                // Air_V3 and TV_V3 keep every transponder. For other types, transponders whose
                // productId equals codeValue18 are dropped, because getRemoteHostAddress only acts
                // on those for TV_V3 and Air_V3. Example: Fan with [A(other id), B(codeValue18)]
                // leaves [A], and the single-item branch opens it directly.
                val items: List<GHGetIrDeviceQ> = when (selectedType) {
                    GHDeviceType.Air_V3, GHDeviceType.TV_V3 -> qs
                    else -> {
                        val temp = ArrayList<GHGetIrDeviceQ>()
                        for (remoteController in qs) {
                            if (DeviceController.codeValue18 != remoteController.productId) {
                                temp.add(remoteController)
                            }
                        }
                        temp
                    }
                }


                // An empty list after filtering ends the flow with a toast.
                if (items.isEmpty()) {
                    showToast(R.string.transponder_not_found)
                    return@subscribe
                }
                // Exactly one transponder skips the chooser dialog.
                if (items.size == 1) {
                    getRemoteHostAddress(items[0], selectedType)
                    return@subscribe
                }
                // The dialog is built once and reused; its callback reads selectedType when an
                // item is picked, not when the dialog is created.
                if (transponderDialog == null) {
                    transponderDialog = TransponderDialog(this) {
                        getRemoteHostAddress(it, selectedType)
                    }
                }
                // Skips showing a dialog over an activity that is already finishing, which Android
                // cannot attach a window to.
                if (this.isFinishing) {
                    return@subscribe
                }
                transponderDialog?.let {
                    it.show()
                    it.setDeviceList(items)
                }
            }, {
                dismissProgressDialog()
                showToastMessage(it.message)
            })
    }

    private fun getRemoteHostAddress(
        device: GHGetIrDeviceQ,
        type: GHDeviceType
    ) {
        //若不是远程控制器 去添加遥控控制器设备
        if (DeviceController.codeValue18 != device.productId) {
            // A plain transponder goes to the controller screen with its address and the first
            // product whose type matches. That extra is null when nothing matches, for example
            // when selectedType came from the device grid.
            val intent = Intent(this, AddNewControllerActivity::class.java)
            intent.putExtra(ExtraKey.ADDRESS.key, device.address)
            intent.putExtra(ExtraKey.DATA.key, rcsProducts.filter { it.loadDeviceTypeId == type }.firstOrNull() as Serializable?)
            startActivity(intent)
            // 交给js 去做 不处理
        } else if (type == GHDeviceType.TV_V3
            || type == GHDeviceType.Air_V3
        ) {
            // Maps the type to the IRPanelType query value. The empty-string branch cannot be
            // reached because the enclosing condition allows only TV_V3 and Air_V3.
            val s = when (type) {
                GHDeviceType.TV_V3 -> {
                    "TV"
                }
                GHDeviceType.Air_V3 -> {
                    "AC"
                }
                else -> ""
            }
            // Example: address "abc" with TV_V3 gives
            // "addRemoteController?address=abc&IRPanelType=TV".
            val url = String.format(
                "addRemoteController?" + "address=%s&" + "IRPanelType=%s",
                device.address,
                s
            )
            // A codeValue18 transponder with any type other than these two does nothing, but
            // fetchIrDevices has already filtered those out.
            ActivityUtil.openCordovaPage(this, url)
        }
    }

}
