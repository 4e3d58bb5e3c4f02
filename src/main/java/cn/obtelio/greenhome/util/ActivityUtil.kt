/*
 * Routes app navigation: each method builds an Intent for a native activity, a Cordova web page,
 * the in-app browser, the dialer or a WeChat mini program, and starts it through the given
 * Context. Device pages take two steps. openDeviceController or openDeviceBrowser picks a route
 * template and an RCS type id from the device type and product id. launchDevicePage then fills the
 * template and opens it through openCordovaPage, or starts a native intent, or shows an
 * unsupported toast. openFunctionByCode checks a service function's flags, dispatches on its code
 * or link and logs an analytics event, using parseUrlParams to split mini-program links.
 */
package cn.obtelio.greenhome.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.fragment.app.FragmentActivity

import cn.obtelio.greenhome.cordova.event.JumpPageEvent
import cn.obtelio.greenhome.cordova.util.CordovaUtils
import cn.obtelio.greenhome.ui.BrowserActivity
import cn.obtelio.greenhome.ui.CordovaActivity
import cn.obtelio.greenhome.ui.LauncherActivity
import cn.obtelio.greenhome.ui.account.LoginByPasswordActivity
import cn.obtelio.greenhome.ui.account.LoginBySMSActivity
import cn.obtelio.greenhome.ui.camera.CameraActivity
import cn.obtelio.greenhome.ui.community.MonitorActivity
import cn.obtelio.greenhome.ui.community.OwnerUnlockActivity
import cn.obtelio.greenhome.ui.community.RegisterFaceActivity
import cn.obtelio.greenhome.ui.image.ImageShowActivity
import cn.obtelio.greenhome.ui.ir.DeviceController
import cn.obtelio.greenhome.ui.main.MainActivity
import cn.obtelio.greenhome.ui.main.aihome.AIHomeActivity
import cn.obtelio.greenhome.ui.main.service.ServiceActivity
import cn.obtelio.greenhomelib.BaseApplication
import cn.obtelio.greenhomelib.gen.GHAppFunction
import cn.obtelio.greenhomelib.gen.GHBoolEnum
import cn.obtelio.greenhomelib.gen.GHDevice
import cn.obtelio.greenhomelib.gen.GHDeviceType
import cn.obtelio.greenhomelib.gen.GHFunctionCode
import cn.obtelio.greenhomelib.gen.GHRcsDeviceTypeId
import cn.obtelio.greenhomelib.gen.GHResidentType
import cn.obtelio.greenhomelib.gen.encodeGHDeviceType
import cn.obtelio.greenhomelib.gen.encodeGHRcsDeviceTypeId
import cn.obtelio.greenhomelib.thirdService.tencent.TencentUtil
import cn.obtelio.greenhomelib.utils.JsonUtil

import com.umeng.analytics.MobclickAgent
import com.obtelio.gwh.pro.R

import java.net.URLEncoder
import java.util.Locale

import unnamed.ExtraKey
import unnamed.PermissionChecker

object ActivityUtil {

    /**
     * 显示图片浏览界面
     */
    @JvmStatic
    fun showImages(context: Context, type: Int, images: ArrayList<String?>?, times: ArrayList<String?>?, areas: ArrayList<String?>?, index: Int) {
        // A null or empty image list starts nothing. times and areas are put exactly as given,
        // null included, and index is not checked against the list size.
        if (images != null && images.size > 0) {
            val intent = Intent(context, ImageShowActivity::class.java)
            intent.putExtra(ExtraKey.TYPE.key, type)
            intent.putExtra(ExtraKey.IMAGES.key, images)
            intent.putExtra(ExtraKey.AREAS.key, areas)
            intent.putExtra(ExtraKey.TIMES.key, times)
            intent.putExtra(ExtraKey.INDEX.key, index)
            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun openCordovaPage(context: Context, url: String?) {
        val intent = Intent(context, CordovaActivity::class.java)
        val cordovaEvent = JumpPageEvent()
        // The route is passed through CordovaUtils.getWebUrl before being wrapped in the event, so
        // callers pass only a route with its query, such as "visitors?title=...". startCordovaPage
        // passes its event as given instead.
        cordovaEvent.setUrl(CordovaUtils.getWebUrl(url))
        intent.putExtra(ExtraKey.WEB_PAGE.key, cordovaEvent)
        context.startActivity(intent)
    }


    @JvmStatic
    fun openMainWithId(context: Context, id: String, type: String?) {
        val i = Intent(context, MainActivity::class.java)
        i.putExtra(ExtraKey.TYPE.key, type)
        i.putExtra(ExtraKey.DATA.key, id)
        // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK.
        // Together they drop every activity in the task, so MainActivity becomes its root.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(i)
    }

    /**
     * 打开浏览器应用
     *
     * @param context [Context]
     * @param url     用于指要打开的网站
     */
    @JvmStatic
    fun openUrl(context: Context, url: String) {
        var url = url
        if (!url.startsWith("http://", true) && !url.startsWith("https://", true)) {
            url = "http://$url"
        }
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        context.startActivity(intent)
    }

    /**
     * Picks a Cordova route template from device.type and, for RCS-backed types, the encoded
     * GHRcsDeviceTypeId string, then hands both to launchDevicePage. Types split by product id go
     * to the rCS route when the id passes the check and to a plain route otherwise. Camera is the
     * only type opened by a native activity, and unlisted types fall back to a loadDevice route.
     * typeId stays empty when no RCS id applies, which sends rcsTypeId= with no value.
     */
    @JvmStatic
    fun openDeviceController(context: Context, device: GHDevice?, isMainPage: Boolean, isHomeMode: Boolean) {
        var nativeIntent: Intent? = null
        var path: String? = null
        var typeId = ""

        // A null device shows the unsupported-type toast and opens nothing.
        if (device == null) {
            ToastUtil.showToastResource(context, R.string.error_msg_type_unsupport)
            return
        }
        val deviceType = device.type

        when (deviceType) {
            GHDeviceType.Light, GHDeviceType.Light_V3 -> {
                path = "simpleLights?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"

                // Any non-null productId moves the light to the rCSLight route with the Light type
                // id. With a null productId it stays on simpleLights and typeId stays empty.
                val convertCode = device!!.productId
                if (convertCode != null) {
                    typeId = JsonUtil.encodeGHRcsDeviceTypeId(GHRcsDeviceTypeId.Light).toString()
                    path = "rCSLight?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                }
            }
            GHDeviceType.TempLight -> path = "dimmingLights?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
            GHDeviceType.Curtain, GHDeviceType.Curtain_Switch -> path = "curtain?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
            GHDeviceType.IRPanel -> path = "customizeRemoteContollerLearned?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
            GHDeviceType.NormalDISensor, GHDeviceType.FuelGasSensor, GHDeviceType.IRBodySensor, GHDeviceType.WaterSensor, GHDeviceType.SmokeSensor, GHDeviceType.PanelSensor, GHDeviceType.DoorSensor, GHDeviceType.EmergencyButton -> path = "generalSensor?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
            GHDeviceType.HumanSensor -> path = "humanBehaviorSensor?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
            GHDeviceType.AirSensor, GHDeviceType.AirSensorZ514, GHDeviceType.AirSensorZ514_01, GHDeviceType.AirSensorZ514_02, GHDeviceType.AirSensorZ514_03, GHDeviceType.AirSensorZ514_04 -> path = "airDetector?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
            // Takes the RCS route only when productId is non-null and differs from
            // DeviceController.codeValue18. A null productId or a match both take the plain
            // aircondition route with an empty typeId.
            GHDeviceType.Air_V3, GHDeviceType.Air, GHDeviceType.Air_V2 ->
                if (device!!.productId != null && DeviceController.codeValue18 != device.productId) {
                    // 根据 id判断 空调种类
                    typeId = JsonUtil.encodeGHRcsDeviceTypeId(GHRcsDeviceTypeId.AC).toString()
                    path = "rCSAirCondition?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                } else {
                    path = "aircondition?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                }
            GHDeviceType.Fan -> {
                typeId = JsonUtil.encodeGHRcsDeviceTypeId(GHRcsDeviceTypeId.FAN).toString()
                path = "rCSFan?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
            }
            GHDeviceType.FloorHeat -> path = "floorHeat?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
            GHDeviceType.TempHumiSensor -> path = "tempHumiSensor?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
            GHDeviceType.FreshAir, GHDeviceType.FreshAir_Switch_Mode -> path = "freshAir?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
            GHDeviceType.ColorTempLight -> path = "colorTempLight?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
            // Camera leaves path null, so launchDevicePage starts this intent instead. The
            // serializable device travels inside a Bundle stored under VALUE, keyed by DEVICE
            // inside that bundle.
            GHDeviceType.Camera -> {
                nativeIntent = Intent(context, CameraActivity::class.java)
                val mBundle = Bundle()
                mBundle.putSerializable(ExtraKey.DEVICE.key, device)
                nativeIntent.putExtra(ExtraKey.VALUE.key, mBundle)
            }
            // Uses the same productId test as the air conditioners. The plain TV route has only
            // four placeholders, and String.format ignores the surplus arguments that
            // launchDevicePage supplies, so no flags, type or rcsTypeId are sent on it.
            GHDeviceType.TV, GHDeviceType.TV_V3 -> if (device!!.productId != null && DeviceController.codeValue18 != device.productId) {
                path = "rcsTvControllerForNative?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                typeId = JsonUtil.encodeGHRcsDeviceTypeId(GHRcsDeviceTypeId.TV).toString()
            } else
                path = "tvControllerForNative?deviceId=%s&address=%s&name=%s&zoneName=%s"
            GHDeviceType.SLR -> {
                typeId = JsonUtil.encodeGHRcsDeviceTypeId(GHRcsDeviceTypeId.SLR).toString()
                path = "rCSSLRCamera?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
            }
            GHDeviceType.Box -> {
                typeId = JsonUtil.encodeGHRcsDeviceTypeId(GHRcsDeviceTypeId.BOX).toString()
                path = "rCSBox?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
            }
            GHDeviceType.WaterHeater -> {
                typeId = JsonUtil.encodeGHRcsDeviceTypeId(GHRcsDeviceTypeId.WaterHeat).toString()
                path = "rCSWaterHeat?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
            }
            GHDeviceType.AirPurifier -> {
                typeId = JsonUtil.encodeGHRcsDeviceTypeId(GHRcsDeviceTypeId.AirClean).toString()
                path = "rCSAirCleaner?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
            }
            // Projector and Power_Amplifier test the other way round: only a productId equal to
            // codeValue18 takes the plain route. A null productId therefore goes to the RCS route
            // unless codeValue18 is itself null.
            GHDeviceType.Projector -> if (DeviceController.codeValue18 == device!!.productId) {
                path = "projector?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
            } else {
                typeId = JsonUtil.encodeGHRcsDeviceTypeId(GHRcsDeviceTypeId.Pro).toString()
                path = "rCSProjector?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
            }
            GHDeviceType.Power_Amplifier-> if (DeviceController.codeValue18 == device!!.productId) {
                path = "power?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
            } else {
                typeId = JsonUtil.encodeGHRcsDeviceTypeId(GHRcsDeviceTypeId.PA).toString()
                path = "rCSPower?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
            }
            GHDeviceType.STB -> {
                typeId = JsonUtil.encodeGHRcsDeviceTypeId(GHRcsDeviceTypeId.STB).toString()
                path = "rCSsetTopBoxRemoteControl?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
            }
            GHDeviceType.DVD -> {
                typeId = JsonUtil.encodeGHRcsDeviceTypeId(GHRcsDeviceTypeId.DVD).toString()
                path = "rCSDVDRemoteControl?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
            }

            else -> {
                // Unlisted types build the route from originalType. For example, originalType 42
                // gives "loadDevice/42?deviceId=...", with the usual placeholders appended.
                path = String.format("loadDevice/%d",device.originalType)
                path+="?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                // The fallback route carries the AirClean RCS type id together with the
                // originalType in its path.
                typeId = JsonUtil.encodeGHRcsDeviceTypeId(GHRcsDeviceTypeId.AirClean).toString()
            }
        }

        // path and nativeIntent are never both set: Camera sets only the intent, and every other
        // branch sets only the path.
        launchDevicePage(context, device, isMainPage, isHomeMode, path, nativeIntent, typeId)
    }

    // 打开首页-[MainActivity]
    @JvmStatic
    fun openMainHome(context: Context) {
        // Uses the same clear-task start as openMainWithId but adds no extras.
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * 打开首页-[MainActivity]
     */
    @JvmStatic
    fun openMainWithType(context: Context, type: String?) {
        // type may be null, in which case MainActivity receives a null TYPE extra.
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra(ExtraKey.TYPE.key, type)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * 打开子界面(CordovaActivity)
     *
     * @param cordovaEvent [JumpPageEvent]
     */
    @JvmStatic
    fun startCordovaPage(context: Context?, cordovaEvent: JumpPageEvent?) {
        // Unlike openCordovaPage, does not pass the URL through CordovaUtils.getWebUrl; the event
        // goes into the intent unchanged.
        val intent = Intent(context, CordovaActivity::class.java)
        intent.putExtra(ExtraKey.WEB_PAGE.key, cordovaEvent)
        context?.startActivity(intent)
    }

    /**
     * Handles a fixed set of RCS types. A productId equal to DeviceController.codeValue136 opens
     * the type's direct control route. Any other id opens a list route: rCSBandsLists, or
     * rCSProviderLists for STB and Box, tagged with the type's RCS id. Types not listed, Camera
     * included, leave path null, and launchDevicePage then shows the unsupported toast because no
     * native intent is passed.
     */
    @JvmStatic
    fun openDeviceBrowser(context: Context?, device: GHDevice?, isMainPage: Boolean, isHomeMode: Boolean) {
        // A device whose type is null gets the same toast as a null device.
        if (device == null || device!!.type == null) {
            ToastUtil.showToastResource(context, R.string.error_msg_type_unsupport)
            return
        }
        val cn = device!!.productId

        var path: String? = null
        var typeId = ""
        val deviceType = device!!.type
        when (deviceType) {
            GHDeviceType.Light_V3 -> {
                path = if (DeviceController.codeValue136 == cn) {
                    "rCSLight?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                } else {
                    "device/rCSBandsLists?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                }
                typeId = JsonUtil.encodeGHRcsDeviceTypeId(GHRcsDeviceTypeId.Light).toString()
            }
            GHDeviceType.IRPanel -> path = "customizeRemoteContollerLearned?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
            // Air_V3 always opens the list route, whatever its productId.
            GHDeviceType.Air_V3 -> {
                path = "device/rCSBandsLists?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                typeId = JsonUtil.encodeGHRcsDeviceTypeId(GHRcsDeviceTypeId.AC).toString()
            }
            GHDeviceType.TV_V3 -> {
                // TV_V3 accepts two ids for the control route and two others for the list route.
                // Any other productId leaves path null while typeId is still set, so the
                // unsupported toast appears.
                if ((DeviceController.codeValue136 == cn || DeviceController.codeValue136_ == cn)) {
                    path = "rcsTvControllerForNative?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                } else if ((DeviceController.codeValue116 == cn) ||
                    (DeviceController.codeValue171 == cn)
                ) {
                    path = "device/rCSBandsLists?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                }

                typeId = JsonUtil.encodeGHRcsDeviceTypeId(GHRcsDeviceTypeId.TV).toString()
            }
            GHDeviceType.STB -> {
                path = if (DeviceController.codeValue136 == cn) {
                    "rCSsetTopBoxRemoteControl?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                } else {
                    "device/rCSProviderLists?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                }
                typeId = JsonUtil.encodeGHRcsDeviceTypeId(GHRcsDeviceTypeId.STB).toString()
            }
            GHDeviceType.DVD -> {
                path = if (DeviceController.codeValue136 == cn) {
                    "rCSDVDRemoteControl?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                } else {
                    "device/rCSBandsLists?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                }
                typeId = JsonUtil.encodeGHRcsDeviceTypeId(GHRcsDeviceTypeId.DVD).toString()
            }
            GHDeviceType.SLR -> {
                path = if (DeviceController.codeValue136 == cn) {
                    "rCSSLRCamera?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                } else {
                    "device/rCSBandsLists?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                }
                typeId = JsonUtil.encodeGHRcsDeviceTypeId(GHRcsDeviceTypeId.SLR).toString()
            }
            GHDeviceType.Box -> {
                path = if (DeviceController.codeValue136 == cn) {
                    "rCSBox?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                } else {
                    "device/rCSProviderLists?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                }
                typeId = JsonUtil.encodeGHRcsDeviceTypeId(GHRcsDeviceTypeId.BOX).toString()
            }
            GHDeviceType.WaterHeater -> {
                path = if (DeviceController.codeValue136 == cn) {
                    "rCSWaterHeat?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                } else {
                    "device/rCSBandsLists?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                }
                typeId = JsonUtil.encodeGHRcsDeviceTypeId(GHRcsDeviceTypeId.WaterHeat).toString()
            }
            GHDeviceType.AirPurifier -> {
                path = if (DeviceController.codeValue136 == cn) {
                    "rCSAirCleaner?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                } else {
                    "device/rCSBandsLists?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                }
                typeId = JsonUtil.encodeGHRcsDeviceTypeId(GHRcsDeviceTypeId.AirClean).toString()
            }
            GHDeviceType.Projector -> {
                path = if (DeviceController.codeValue136 == cn) {
                    "rCSProjector?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                } else {
                    "device/rCSBandsLists?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                }
                typeId = JsonUtil.encodeGHRcsDeviceTypeId(GHRcsDeviceTypeId.Pro).toString()
            }
            GHDeviceType.Fan -> {
                path = if (DeviceController.codeValue136 == cn) {
                    "rCSFan?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                } else {
                    "device/rCSBandsLists?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                }
                typeId = JsonUtil.encodeGHRcsDeviceTypeId(GHRcsDeviceTypeId.FAN).toString()
            }
            GHDeviceType.Power_Amplifier -> {
                path = if (DeviceController.codeValue136 == cn) {
                    "rCSPower?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                } else {
                    "device/rCSBandsLists?deviceId=%s&address=%s&name=%s&zoneName=%s&zoneId=%s&isOnline=%b&isOpen=%b&type=%d&rcsTypeId=%s"
                }
                typeId = JsonUtil.encodeGHRcsDeviceTypeId(GHRcsDeviceTypeId.PA).toString()
            }
            else -> {
            }
        }
        // 没有对应页面时由 launchDevicePage 提示不支持
        launchDevicePage(context!!, device, isMainPage, isHomeMode, path, null, typeId)
    }


    @JvmStatic
    fun openLoginBySms(context: Context) {
        // Clears the task, so the screens from before this login page are removed from the back
        // stack.
        val intent = Intent(context, LoginBySMSActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Unlike openBrowserPage, sets neither AUTH nor THIRD_WEB, so BrowserActivity receives only
     * the title and URL.
     */
    @JvmStatic
    fun openBrowserWithTitle(context: Context, url: String?, title: String?) {
        var intent: Intent? = null
        intent = Intent(context, BrowserActivity::class.java)
        intent.putExtra(ExtraKey.TITLE.key, title)
        intent.putExtra(ExtraKey.URL.key, url)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openLoginByPassword(context: Context) {
        val intent = Intent(context, LoginByPasswordActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Fills a route template and opens it as a Cordova page. With no template it starts
     * nativeIntent, and with neither it shows the unsupported toast. Placeholders are filled by
     * position, so every template must keep this order: deviceId, address, name, zoneName, zoneId,
     * two booleans, type, rcsTypeId.
     */
    fun launchDevicePage(
        context: Context,
        device: GHDevice,
        isMainPage: Boolean,
        isHomeMode: Boolean,
        path: String?,
        nativeIntent: Intent?,
        rcsTypeId: String? // gh_rcs_device_type
    ) {
        if (path != null) {
            //获取设备类型id
            try {
                // encodeGHDeviceType fills the type=%d slot. A failure here or in String.format is
                // caught below and only printed, so no page opens.
                val type = JsonUtil.encodeGHDeviceType(device!!.type)
                var id = device.zoneName
                // A null or empty zone name is replaced with the fixed label 全部 before encoding.
                if (id == null || id.length <= 0) {
                    id = "全部"
                }

                var name = device.name
                // Zone name and device name are URL-encoded as UTF-8 because they go into the
                // query string. URLEncoder turns a space into + and non-ASCII text into %XX bytes,
                // so "Living Room" is sent as "Living+Room". A null name stays null and is
                // formatted as the text null.
                id = if (id != null) URLEncoder.encode(id, "utf-8") else id
                name = if (name != null) URLEncoder.encode(name, "utf-8") else name


                // Arguments go in by position: isMainPage fills the isOnline= slot and isHomeMode
                // fills the isOpen= slot. device.id, address and zoneId are inserted without
                // encoding.
                ActivityUtil.openCordovaPage(context, String.format(path, device.id, device.address, name, id, device.zoneId, isMainPage, isHomeMode, type, rcsTypeId))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            // Only reached with a null path. openDeviceController passes an intent only for
            // Camera, and openDeviceBrowser never passes one.
            if (nativeIntent != null) {
                context.startActivity(nativeIntent)
            } else {
                ToastUtil.showToastResource(context, R.string.error_msg_type_unsupport)
            }
        }
    }

    /**
     * Calls with isAdmin false, so FUN02002 and FUN03001 take their non-admin routes.
     */
    @JvmStatic
    fun openFunction(context: Context, function: GHAppFunction?, entrance: String?) {
        openFunctionByCode(context, function, false, entrance)
    }


    /**
     * Gate checks run in order. A null function returns silently. A disabled function with an id
     * shows function_unable. A function that needs certification and has an id shows the
     * authenticate dialog unless the account is in apartment mode. A function with no id skips
     * both checks. An empty link then dispatches on code; a non-empty link opens a mini program or
     * the browser.
     */
    @JvmStatic
    fun openFunctionByCode(activityContext: Context, function: GHAppFunction?, isAdmin: Boolean, entrance: String?) {
        var intent: Intent? = null
        if (function == null) {
            return
        } else if (GHBoolEnum.Yes != function.enable) {
            if (function.id != null) {
                ToastUtil.showToastResource(activityContext, R.string.function_unable)
                return
            }
        }

        // Casting applicationContext to BaseApplication and asserting ghService non-null both
        // throw if they do not hold. accountManager is read through ?. here and asserted only in
        // the certification check.
        val service = (activityContext.applicationContext as BaseApplication).ghService!!
        val authManager = service.accountManager

        if (function!!.isNeedCertification == GHBoolEnum.Yes && function.id != null) {
            if (!authManager!!.isApartmentMode) {
                AuthenticateUtil.showAuthenticateDialog(activityContext)
                return
            }
        }

        if (TextUtils.isEmpty(function.link)) {
            val eventId: String?
            val param = HashMap<String, String?>()
            param["entrance"] = entrance
            // A function with neither id nor code opens the full service list in ServiceActivity
            // and logs all_service.
            if (function.id == null && function.code == null) {
                intent = Intent(activityContext, ServiceActivity::class.java)
                eventId = "all_service"
            } else {
                // A function with an id but no code gets the please_wait toast.
                if (function!!.code == null) {
                    ToastUtil.showToastResource(activityContext, R.string.please_wait)
                    return
                }
                val code = function!!.code
                // Branches that set intent leave the start until after the analytics event.
                // Cordova branches open their page at once inside the branch. A null eventId skips
                // logging, and the function name goes into title= without URL encoding.
                when (code) {
                    GHFunctionCode.FUN01001 -> {
                        intent = Intent(activityContext, OwnerUnlockActivity::class.java)
                        intent!!.putExtra(ExtraKey.TITLE.key, function!!.name)
                        eventId = "door"
                    }
                    GHFunctionCode.FUN01002 -> {
                        var path = String.format(Locale.getDefault(), "visitors?title=%s", function!!.name)
                        ActivityUtil.openCordovaPage(activityContext!!, path)
                        eventId = "visitors_invite_list"
                    }
                    GHFunctionCode.FUN01004, GHFunctionCode.FUN01005 -> {
                        // The code's toString form goes into funCode, so FUN01004 and FUN01005
                        // share one route and differ only by that parameter.
                        var path = String.format(Locale.getDefault(), "elevator?funCode=%s&title=%s", function.code.toString(), function.name)
                        ActivityUtil.openCordovaPage(activityContext, path)
                        eventId = "elevator_call"
                    }
                    GHFunctionCode.FUN02001 -> {
                        param["community_name"] = authManager?.communityName
                        var path2 = String.format(Locale.getDefault(), "bulletins?title=%s", function!!.name)
                        ActivityUtil.openCordovaPage(activityContext!!, path2)
                        eventId = "notice_list"
                    }
                    GHFunctionCode.FUN02002 -> {
                        // Admins get the repairs list route and everyone else the repair creation
                        // form. Both log the same event.
                        if (isAdmin) {
                            var path3 = String.format("repairsForNative")
                            ActivityUtil.openCordovaPage(activityContext!!, path3)
                        } else {
                            var path4 = String.format("repairCreate")
                            ActivityUtil.openCordovaPage(activityContext!!, path4)
                        }
                        eventId = "gd_repair_input"
                    }
                    GHFunctionCode.FUN02003 -> {
                        var path5 = String.format(Locale.getDefault(), "complaintCreate", function!!.name)
                        ActivityUtil.openCordovaPage(activityContext!!, path5)
                        eventId = "gd_complain_input"
                    }
                    GHFunctionCode.FUN02004 -> {
                        var path = String.format(Locale.getDefault(), "consultingCreate", function!!.name)
                        ActivityUtil.openCordovaPage(activityContext!!, path)
                        eventId = "gd_consultation_input"
                    }
                    GHFunctionCode.FUN02007 -> {
                        var path6 = String.format(Locale.getDefault(), "praiseCreate", function!!.name)
                        ActivityUtil.openCordovaPage(activityContext!!, path6)
                        eventId = "gd_tags_input"
                    }
                    GHFunctionCode.FUN01003 -> {
                        intent = Intent(activityContext, MonitorActivity::class.java)
                        intent!!.putExtra(ExtraKey.TITLE.key, function!!.name)
                        eventId = null
                    }
                    GHFunctionCode.FUN03001 -> {
                        if (isAdmin) {
                            var path7 = String.format("myActivitiesForNative")
                            ActivityUtil.openCordovaPage(activityContext!!, path7)
                            eventId = null
                        } else {
                            param["community_name"] = authManager?.communityName
                            var path8 = String.format("activities?title=%s", function!!.name)
                            ActivityUtil.openCordovaPage(activityContext!!, path8)
                            eventId = "community_activities_list"
                        }
                    }
                    GHFunctionCode.FUN02005 -> {
                        param["community_name"] = authManager?.communityName
                        var path9 = String.format(Locale.getDefault(), "yellowPage?title=%s", function!!.name)
                        ActivityUtil.openCordovaPage(activityContext!!, path9)
                        eventId = "yellow_page"
                    }
                    GHFunctionCode.FUN02006 -> {
                        var path = String.format(Locale.getDefault(), "houseResources?title=%s", function!!.name)
                        ActivityUtil.openCordovaPage(activityContext!!, path)
                        eventId = null
                    }
                    GHFunctionCode.FUN02008 -> {
                        var path = String.format(Locale.getDefault(), "checkHouses?title=%s", function!!.name)
                        ActivityUtil.openCordovaPage(activityContext!!, path)
                        eventId = null
                    }
                    GHFunctionCode.FUN03002 -> {
                        var path10 = String.format(Locale.getDefault(), "bill/billList?title=%s", function!!.name)
                        ActivityUtil.openCordovaPage(activityContext!!, path10)
                        eventId = "bill_list"
                    }
                    GHFunctionCode.FUN03005 -> {
                        var path = String.format(Locale.getDefault(), "houseList?title=%s", function!!.name)
                        ActivityUtil.openCordovaPage(activityContext!!, path)
                        eventId = null
                    }
                    GHFunctionCode.FUN03006 -> {
                        val application = activityContext!!.applicationContext
                        val ghService = (application as BaseApplication).ghService
                        val authenticate_manager = ghService!!.accountManager!!
                        // Blocks tenants with no_authorization. The check needs a current
                        // apartment, since currentApartment is asserted non-null.
                        if (authenticate_manager.currentApartment!!.type == GHResidentType.Tenant) {
                            ToastUtil.showToastResource(activityContext, R.string.no_authorization)
                            return
                        }

                        var path = String.format(Locale.getDefault(), "tenantList?title=%s", function!!.name)
                        ActivityUtil.openCordovaPage(activityContext!!, path)
                        eventId = null
                    }
                    GHFunctionCode.FUN03007 -> {
                        intent = Intent(activityContext, AIHomeActivity::class.java)
                        eventId = null
                    }
                    GHFunctionCode.FUN03008 -> {
                        // openWechatMall logs its own event, so eventId stays null here.
                        openWechatMall(activityContext, entrance, authManager?.communityName)
                        eventId = null
                    }
                    GHFunctionCode.FUN03009 -> {
                        intent = Intent(activityContext, RegisterFaceActivity::class.java)
                        eventId = "face_id"
                    }
                    GHFunctionCode.FUN03010 -> {
                        val hsPayUrl = "https://payment.example/#/bill/property"
                        // An isAuth of Yes marks the page as authenticated. The URL comes from the
                        // constant above, not from function.link.
                        val enable = GHBoolEnum.Yes == function.isAuth
                        openBrowserPage(activityContext!!, hsPayUrl, function!!.name, enable)
                        eventId = "bill_list"
                    }
                    else -> eventId = null
                }
            }

            // The event is logged with entrance, plus community_name in the branches that add it,
            // before any activity starts.
            if (!TextUtils.isEmpty(eventId)) {
                MobclickAgent.onEvent(activityContext, eventId, param)
            }
            // intent is non-null only in the ServiceActivity, OwnerUnlockActivity,
            // MonitorActivity, AIHomeActivity and RegisterFaceActivity branches.
            if (intent != null) {
                activityContext.startActivity(intent)
            }
        } else {
            //处理微信小程序跳转
            if (function.link!!.startsWith("wxmini://")) {
                val url = function.link!!.replace("wxmini://", "")
                val userName: String
                val query: String
                if (url.contains("/")) {
                    userName = url.substring(0, url.indexOf("/"))
                    query = url.substring(url.indexOf("/"))
                } else {
                    // With neither "/" nor "?", the whole remainder is the user name and the mini
                    // program opens at its default page as release type 0. With "?" only,
                    // "user?a=1" yields query "?a=1", which comes back as path "?a=1".
                    if (!url.contains("?")) {
                        TencentUtil.getInstance(activityContext).launchMiniProgram(url, "", 0)
                        return
                    }
                    userName = url.substring(0, url.indexOf("?"))
                    query = url.substring(url.indexOf("?"))
                }
                // parseUrlParams returns null only for an empty string. Each split here keeps its
                // "/" or "?" in query, so the result is non-null and always holds "path".
                val params = parseUrlParams(query) ?: return
                // A missing miniType becomes the text "null" through toString and falls to release
                // type 0, as does any value other than test or preview.
                val miniType = params["miniType"].toString()
                val path = params["path"]!!
                Log.i("ActivityUtil", "\nurl:$url\npath:$path\nminiType:$miniType")
                // miniType: release-0, test-1, preview-2
                val type = when (miniType) {
                    "test" -> 1
                    "preview" -> 2
                    else -> 0
                }
                TencentUtil.getInstance(activityContext).launchMiniProgram(userName, path, type)
            } else {
                // Any other link opens in BrowserActivity as a third-party page, marked
                // authenticated when isAuth is Yes.
                val authenticated = GHBoolEnum.Yes == function.isAuth
                openBrowserPage(activityContext, function.link, function.name, authenticated)
            }
        }
    }


    /**
     * 调用微信小程序
     * */
    fun openWechatMall(context: Context, entrance: String?, communityName: String?) {
        // Checks for WeChat through the SDK's IWXAPI. Without it only a toast is shown and no
        // analytics event is logged.
        if (!TencentUtil.getInstance(context).getWxApi(context).isWXAppInstalled) {
            ToastUtil.showToastResource(context, R.string.please_install_wechat)
        } else {
            val param = HashMap<String, String?>()
            param["entrance"] = entrance
            //获取参数 community_name,值为communityName
            param["community_name"] = communityName
            MobclickAgent.onEvent(context, "mall_bwyx", param)
            // Opens the mini program at its default page with type 0, which is release in the
            // mapping used by openFunctionByCode.
            TencentUtil.getInstance(context).launchMiniProgram("YOUR_WECHAT_MINI_PROGRAM_ID", "", 0)
        }
    }

    /**
     * 解析url 解析微信小程序参数
     * @param path url
     * */
    fun parseUrlParams(path: String): Map<String, String>? {
        //声明map对象
        val map = HashMap<String, String>()
        // map collects every query pair. param is the returned result, holding "path" and, when
        // the input has it, "miniType".
        val param = HashMap<String, String>()
        //path为空时返回null
        if (TextUtils.isEmpty(path)) {
            return null
        }
        //去掉头尾空格
        var startPosition = 0
        var endPosition = path.length - 1
        // The two loops trim every char at or below the space character from both ends, as
        // String.trim does. An all-blank input leaves startPosition past endPosition, so url is
        // empty and the result's path is "".
        while (startPosition <= endPosition) {
            val c: Char = path[startPosition]
            if (c <= ' ') {
                startPosition++
            } else {
                break
            }
        }
        while (startPosition <= endPosition) {
            val c: Char = path[endPosition]
            if (c <= ' ') {
                endPosition--
            } else {
                break
            }
        }
        val url = path.subSequence(startPosition, endPosition + 1).toString()
        // Only the text before the first "?" and the text between the first and second "?" are
        // read.
        val pathArr = url.split("\\?".toRegex()).toTypedArray()
        var querys = ""
        // Without a "?" or "=", the whole string is the base path. Without a "?" but with "=",
        // the whole string is read as key=value pairs and the base path stays empty, so
        // "a=1&miniType=test" yields the path "?a=1".
        if (pathArr.size == 1 && !url.contains("=")) {
            querys = url
        } else if (pathArr.size == 1) {
            val querysItem = pathArr[0].split("&".toRegex()).toTypedArray()
            for (l in querysItem.indices) {
                // A pair without "=" gets an empty value. A value containing "=" is kept whole,
                // so "a=b=c" stores "b=c". A repeated key keeps its last value.
                val keyValue = querysItem[l].split("=".toRegex(), 2).toTypedArray()
                map[keyValue[0]] = keyValue.getOrElse(1) { "" }
            }
        } else {
            querys = pathArr[0]
            val querysItem = pathArr[1].split("&".toRegex()).toTypedArray()
            for (l in querysItem.indices) {
                val keyValue = querysItem[l].split("=".toRegex(), 2).toTypedArray()
                map[keyValue[0]] = keyValue.getOrElse(1) { "" }
            }
        }
        // Every key except miniType is added back onto the base path, with "?" before the first
        // pair and "&" after. HashMap iteration sets the order, so several pairs may come out in a
        // different order than they went in.
        for (key in map.keys) {
            if (key == "miniType") {
                param[key] = map[key]!!
            } else if (querys.contains("?")) {
                querys += "&$key=${map[key]}"
            } else {
                querys += "?$key=${map[key]}"
            }
        }
        // "path" is always set, possibly to an empty string. "miniType" appears only when the
        // input carried that key.
        param["path"] = querys
        return param
    }

    /**
     * context must be a FragmentActivity, since it is cast for PermissionChecker and for
     * startActivityForResult. After the camera permission is granted, a requestCode of 0 starts
     * the intent with no result expected. Any other value returns the result to that activity's
     * onActivityResult. Denial shows get_camera_failed1 and starts nothing.
     */
    @JvmStatic
    fun startIntentWithCameraPermission(context: Context, intent: Intent, requestCode: Int) {
        val checker = PermissionChecker(context as FragmentActivity)
        checker.request("android.permission.CAMERA")
            .subscribe { granted ->
                if (granted) {
                    if (requestCode != 0) {
                        ((context as FragmentActivity).startActivityForResult(intent, requestCode))
                    } else {
                        context.startActivity(intent)
                    }
                } else {
                    ToastUtil.showToastResource(context, R.string.get_camera_failed1)
                }
            }
    }

    /**
     * Adds THIRD_WEB true and passes isAuth under AUTH, on top of the title and URL that
     * openBrowserWithTitle also sends.
     */
    fun openBrowserPage(context: Context, url: String?, title: String?, isAuth: Boolean) {
        var intent: Intent? = null
        intent = Intent(context, BrowserActivity::class.java)
        intent!!.putExtra(ExtraKey.TITLE.key, title)
        intent!!.putExtra(ExtraKey.AUTH.key, isAuth)
        intent!!.putExtra(ExtraKey.URL.key, url)
        intent!!.putExtra(ExtraKey.THIRD_WEB.key, true)
        context.startActivity(intent)
    }

    /**
     * 拨打电话
     */
    @JvmStatic
    fun callPhone(context: Context, phone: String) {
        try {
            // ACTION_DIAL only fills the number into the dialer and does not place the call, so no
            // CALL_PHONE permission is needed. FLAG_ACTIVITY_NEW_TASK lets a non-activity context
            // start it, and any exception from the start is turned into the toast below.
            val intent = Intent("android.intent.action.DIAL", Uri.parse("tel:$phone"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            //没有打电话应用
            ToastUtil.showToastResource(context, R.string.call_phone_not_found)
        }
    }

    /**
     * Restarts at LauncherActivity with the task cleared, so no earlier screen stays on the back
     * stack.
     */
    fun openLauncher(context: Context) {
        val intent = Intent(context, LauncherActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
