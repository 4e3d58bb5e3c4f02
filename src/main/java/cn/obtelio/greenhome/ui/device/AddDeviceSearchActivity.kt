/*
 * Lists the device kinds that can be added, filters them by a search box, and routes each pick
 * into its own add flow. `initView` loads the product list from the service and appends three
 * local entries; the adapter is built over that same `products` list. Camera and behavior-sensor
 * picks open their own screens. Any other pick stores `deviceType`, checks zones, then loads IR
 * transponders and hands one to `addDevice`. `addDevice` opens either a native controller screen
 * or a Cordova page.
 */
package cn.obtelio.greenhome.ui.device

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obtelio.gwh.pro.R
import cn.obtelio.greenhome.ui.base.BaseTopActivity
import cn.obtelio.greenhome.ui.camera.AddCameraStep1Activity
import cn.obtelio.greenhome.ui.dialog.TransponderDialog
import cn.obtelio.greenhome.ui.ir.DeviceController
import cn.obtelio.greenhome.util.ActivityUtil
import cn.obtelio.greenhomelib.gen.GHDeviceType
import cn.obtelio.greenhomelib.gen.GHGetIrDeviceQ
import cn.obtelio.greenhomelib.gen.GHRcsProduct

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.Serializable

import unnamed.AddModeValue
import unnamed.ExtraKey
import unnamed.RxHelper

import zxing.activity.CaptureActivity

class AddDeviceSearchActivity : BaseTopActivity() {
	/**
	 * Created once on the first multi-transponder result and reused; its callback reads
	 * `deviceType` when it fires, not when the dialog was built.
	 */
	private var transponderDialog: TransponderDialog? = null
	private var adapter: DeviceTypeAdapter? = null
	/**
	 * Set by a list click before `loadZones` and read later by the asynchronous callbacks; a click
	 * whose item has no type keeps the previous value.
	 */
	private var deviceType: GHDeviceType? = null
	/**
	 * The adapter's full backing list; search results are new filtered lists, so clearing the
	 * search hands this list back.
	 */
	private val products: ArrayList<GHRcsProduct> = ArrayList()

	@SuppressLint("CheckResult")
	private fun loadIrDevices() {
		// Runs on the io scheduler and delivers on the main thread; both result handlers dismiss
		// the progress dialog that `loadZones` showed.
		mService.getIrDevices()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ data: Array<GHGetIrDeviceQ> ->
					onIrDevicesLoaded(
						data
					)
				}) { exception: Throwable ->
					onIrDevicesError(
						exception
					)
				}
	}

	private fun onIrDevicesLoaded(data: Array<GHGetIrDeviceQ>) {
		dismissProgressDialog()
		val list: MutableList<GHGetIrDeviceQ> = data.toMutableList()
		// Panel transponders are only offered for air conditioners and TVs
		if (deviceType != GHDeviceType.Air_V3 && deviceType != GHDeviceType.TV_V3) {
			// For example, picking Fan with two transponders, one of them a panel, leaves a single
			// entry, which is then added directly without the dialog.
			list.removeIf {
				DeviceController.codeValue18 == it.productId
			}
		}
		if (list.isNullOrEmpty()) {
			showToast(R.string.transponder_not_found)
		} else if (list.size == 1) {
			// Exactly one candidate skips the chooser dialog.
			addDevice(list[0], deviceType)
		} else {
			if (transponderDialog == null) {
				transponderDialog = TransponderDialog(this) {
					addDevice(it, deviceType)
				}
			}
			// Avoids attaching a dialog to an activity that is already closing.
			if (isFinishing) {
				return
			}
			transponderDialog?.show()
			// The reused dialog gets the current list on every load, so the entries from a
			// previous pick are replaced.
			transponderDialog?.setData(list)
		}
	}

	private fun onIrDevicesError(exception: Throwable) {
		dismissProgressDialog()
		showToastMessage(exception.message)
	}

	override fun getMenuId(): Int {
		return R.layout.activity_add_device_search
	}

	@SuppressLint("CheckResult")
	private fun loadZones() {
		val subscribe = mService.getAllZoneList()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
		// When zones exist the progress dialog shown by the last callback stays up, and
		// `onIrDevicesLoaded` or `onIrDevicesError` dismisses it instead.
		RxHelper.subscribe(subscribe, {
			val zoneList = it.first!!
			if (zoneList.isEmpty()) {
				dismissProgressDialog()
				showToast(R.string.no_authorization_add_device)
			} else {
				loadIrDevices()
			}
		}, {
			dismissProgressDialog()
			showToastMessage(it.message)
		}, {
		}, {
			showProgressDialog()
		})
	}

	private fun initAdapter() {
		// Guard so the recycler view is bound and the click listener is set only once.
		if (adapter == null) {
			adapter = DeviceTypeAdapter(products)
			findViewById<RecyclerView>(R.id.recycle_device).layoutManager = LinearLayoutManager(this)
			adapter!!.bindToRecyclerView(findViewById(R.id.recycle_device))
			adapter!!.setOnItemClickListener { _, _, position ->
				val productId: GHDeviceType? = adapter?.getItem(
					position
				)?.loadDeviceTypeId
				// Camera and HumanSensor leave `deviceType` untouched; every other type, including
				// the local IRPanel entry, goes through the zone and transponder chain.
				when (productId) {
					GHDeviceType.Camera -> {
						startActivity(Intent(this@AddDeviceSearchActivity, AddCameraStep1Activity::class.java))
					}
					GHDeviceType.HumanSensor -> {
						val intent = Intent(this@AddDeviceSearchActivity, CaptureActivity::class.java)
						intent.putExtra(ExtraKey.VALUE.value, AddModeValue.ADD_BEHAVIOR_SENSOR.value)
						ActivityUtil.startIntentWithCameraPermission(this@AddDeviceSearchActivity, intent, 0)
					}
					else -> {
						if (productId != null) {
							deviceType = productId
						}
						loadZones()
					}
				}
			}
		}
	}

	override fun initView(savedInstanceState: Bundle?) {
		super.initView(savedInstanceState)
		setTitleRes(R.string.add_device)
		findViewById<EditText>(R.id.edit_search).addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
			}

			override fun afterTextChanged(s: Editable?) {
				// The watcher is detached while the list is replaced and reattached afterward, so
				// it is not re-entered during its own update.
				findViewById<EditText>(R.id.edit_search).removeTextChangedListener(this)
				if (!TextUtils.isEmpty(findViewById<EditText>(R.id.edit_search).text)) {
					// A case-sensitive substring match on the product name against the current
					// text.
					adapter?.setNewData(products.filter {
						it.name!!.contains(findViewById<EditText>(R.id.edit_search).text)
					})
				} else {
					adapter?.setNewData(products)
				}
				findViewById<EditText>(R.id.edit_search).addTextChangedListener(this)
			}

		})
		initAdapter()
		// `subscribeOn` affects the upstream source wherever it sits in the chain, so the request
		// still runs on io and the handlers run on main.
		mService.getRcsProductTypes()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe({
					// Clearing first keeps a reload from duplicating entries; the three local
					// entries are always appended after the server's products.
					products.clear()
					products.addAll(it.first!!.toList())
					products.add(GHRcsProduct(loadDeviceTypeId = GHDeviceType.IRPanel, name = "自定义"))
					products.add(GHRcsProduct(loadDeviceTypeId = GHDeviceType.Camera, name = getString(R.string.ys_camera)))
					products.add(GHRcsProduct(loadDeviceTypeId = GHDeviceType.HumanSensor, name = getString(R.string.human_behavior_sensor)))
					// The adapter was built over `products`, so a change notice is enough to show
					// the loaded items.
					adapter?.notifyDataSetChanged()
				}) { exception: Throwable ->
					showToastMessage(exception.message)
				}
	}

	private fun addDevice(device: GHGetIrDeviceQ, type: GHDeviceType?) {
		// A non-panel transponder opens the native screen with its address and the first product
		// of the chosen type, or null when no product matches.
		if (DeviceController.codeValue18 != device.productId) {
			val intent = Intent(this, AddNewControllerActivity::class.java)
			intent.putExtra(ExtraKey.ADDRESS.value, device.address)
			intent.putExtra(ExtraKey.DATA.value, products.firstOrNull { it.loadDeviceTypeId == type } as Serializable?)
			startActivity(intent)
			return
		}
		// Panel transponders open the remote controller page for the chosen type
		val irPanelType = when (type) {
			GHDeviceType.TV_V3 -> "TV"
			GHDeviceType.Air_V3 -> "AC"
			else -> return
		}
		// For example, address A1 with TV_V3 gives
		// "addRemoteController?address=A1&IRPanelType=TV".
		val url = String.format("addRemoteController?address=%s&IRPanelType=%s", device.address, irPanelType)
		ActivityUtil.openCordovaPage(this, url)
	}

	class DeviceTypeAdapter(data: List<GHRcsProduct>) :
			BaseQuickAdapter<GHRcsProduct, BaseViewHolder>(R.layout.item_vertical_device_type, data) {
		/**
		 * Picks an icon per device type and shows the product name beside it.
		 */
		override fun convert(helper: BaseViewHolder, item: GHRcsProduct) {
			var imageId: Int
			// Types not listed here, including a null type, get the custom icon.
			when (item.loadDeviceTypeId) {
				GHDeviceType.Air_V3 -> {
					imageId = R.mipmap.ic_add_air
				}
				GHDeviceType.TV_V3 -> {
					imageId = R.mipmap.ic_add_tv
				}
				GHDeviceType.Camera -> {
					imageId = R.mipmap.ic_add_ys_camera
				}
				GHDeviceType.HumanSensor -> {
					imageId = R.mipmap.ic_add_behavior_sensor
				}
				GHDeviceType.Light_V3 -> {
					imageId = R.mipmap.ic_add_light
				}
				GHDeviceType.IRPanel -> {
					imageId = R.mipmap.ic_add_ir_panel
				}
				GHDeviceType.Fan -> {
					imageId = R.mipmap.ic_add_fan
				}
				GHDeviceType.Projector -> {
					imageId = R.mipmap.ic_add_projector
				}
				GHDeviceType.Power_Amplifier -> {
					imageId = R.mipmap.ic_add_power_amplifier
				}
				GHDeviceType.STB -> {
					imageId = R.mipmap.ic_add_stb
				}
				GHDeviceType.Box -> {
					imageId = R.mipmap.ic_add_box
				}
				GHDeviceType.DVD -> {
					imageId = R.mipmap.ic_add_dvd
				}
				GHDeviceType.SLR -> {
					imageId = R.mipmap.ic_add_slr
				}
				GHDeviceType.WaterHeater -> {
					imageId = R.mipmap.ic_add_water_heater
				}
				GHDeviceType.AirPurifier -> {
					imageId = R.mipmap.ic_add_air_purifier
				}
				else -> {
					imageId = R.mipmap.ic_add_custom
				}
			}
			helper.setText(R.id.text_name, item.name)
					.setImageResource(R.id.image_type, imageId)
		}
	}
}
