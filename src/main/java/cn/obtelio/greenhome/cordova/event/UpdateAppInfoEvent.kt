/*
 * Takes a one-time snapshot of account, session and device state when constructed, and keeps it in
 * read-only fields. The application's ghService is read once in the init block, and every field is
 * assigned there from its account manager, session and message fields. Each field that comes from
 * ghService is null when that service is null. The current apartment is copied into the inner
 * Apartment class, and its default air detector id into the inner ExtendsInfo class.
 */
package cn.obtelio.greenhome.cordova.event

import cn.obtelio.greenhome.MainApplication
import cn.obtelio.greenhome.util.ScreenUtil
import cn.obtelio.greenhomelib.constant.Constants
import cn.obtelio.greenhomelib.gen.GHAbility
import cn.obtelio.greenhomelib.gen.GHApartment
import cn.obtelio.greenhomelib.gen.GHAttentionCommunity
import cn.obtelio.greenhomelib.gen.GHBasic
import cn.obtelio.greenhomelib.gen.GHGetIrDeviceQ
import cn.obtelio.greenhomelib.gen.GHPhysicalDevice
import cn.obtelio.greenhomelib.gen.GHUserInfo
import unnamed.AirDetectorStore

class UpdateAppInfoEvent(
    application: MainApplication,
    isDebug: Boolean
) {

    val token: String?
    val server: String
    val account: GHUserInfo?
    val community: GHAttentionCommunity?
    val basic: GHBasic?
    val gateway: String?
    val sn: String?
    val mobile: String
    val ability: GHAbility?
    val statusHeight: Int
    val physicalDevice: List<GHPhysicalDevice>?
    val irDevice: List<GHGetIrDeviceQ>?
    val house: Apartment?
    val extendsInfo: ExtendsInfo

    init {
        val ghService = application.ghService
        token = ghService?.accountManager?.token
        // The server is the relative path "/api" in debug builds and Constants.baseUrl otherwise.
        server = if (isDebug) "/api" else Constants.baseUrl
        account = ghService?.accountManager?.userInfo
        community = ghService?.accountManager?.attentionCommunity
        basic = ghService?.accountManager?.basic
        gateway = ghService?.recvMsgContent
        sn = ghService?.recvMsgToken
        mobile = "Android"
        ability = ghService?.accountManager?.ability
        // ScreenUtil gives the status bar height in pixels, and px2dp converts it to
        // density-independent units.
        statusHeight = ScreenUtil.px2dp(
            application,
            ScreenUtil.getStatusBarHeight(application).toFloat()
        )
        physicalDevice = ghService?.userSession?.physicalDevices
        irDevice = ghService?.userSession?.irDevices
        val currentApartment = ghService?.accountManager?.currentApartment
        // House is null when there is no current apartment. The apartment type is stored as its
        // enum ordinal. Both type and isDefault must be non-null when an apartment exists, because
        // of the !! operator. A missing expiry becomes 0.
        house =
            currentApartment?.let {
                Apartment(
                    it.id,
                    it.type!!.ordinal,
                    it.apartment,
                    it.isDefault!!,
                    it.expiredTime ?: 0L
                )
            }
        // This field is never null. With an apartment, AirDetectorStore is asked for the default
        // detector by apartment id. Without one, an empty ExtendsInfo is used, whose id is null.
        extendsInfo =
            currentApartment?.let {
                ExtendsInfo(AirDetectorStore.getDefaultAirDetectorId(it.id))
            } ?: ExtendsInfo()
    }

    /**
     * The no-argument constructor leaves defaultAirDetectorId null.
     */
    inner class ExtendsInfo {
        var defaultAirDetectorId: String? = null

        constructor(defaultAirDetectorId: String?) {
            this.defaultAirDetectorId = defaultAirDetectorId
        }

        constructor()
    }

    /**
     * A flat copy of the current apartment's fields, with the type reduced to an Int ordinal.
     */
    inner class Apartment {
        var id: String? = null
        var type = 0
        var apartment: GHApartment? = null
        var isDefault = false
        var expiredTime: Long = 0

        constructor(
            id: String?, type: Int, apartment: GHApartment?,
            isDefault: Boolean, expiredTime: Long
        ) {
            this.id = id
            this.type = type
            this.apartment = apartment
            this.isDefault = isDefault
            this.expiredTime = expiredTime
        }
    }

}
