package unnamed

import cn.obtelio.greenhomelib.gen.GHAccountInfo
import cn.obtelio.greenhomelib.gen.GHToken
import cn.obtelio.greenhomelib.utils.SharePreferenceUtils

/**
 * The stored account: login phone, tokens, password state and the small values pages keep per
 * device, all in the app preferences. AccountApi.autoLogin reads "token", "third_token" and
 * "login" back.
 */
object AccountStore {

    private fun prefs() = SharePreferenceUtils.getPreferences()

    /** The gateway serial of the selected home (AccountStore2.gatewaySn). */
    @JvmStatic
    fun setGatewaySn(gatewaySn: String?) {
        AccountStore2.gatewaySn = gatewaySn
    }

    /** "login" tells whether the account has a password, which autoLogin requires. */
    @JvmStatic
    fun savePassword(passwordMd5: String?, hasPassword: Boolean) {
        prefs()?.edit()?.putString("password", passwordMd5)?.putBoolean("login", hasPassword)?.apply()
    }

    @JvmStatic
    fun saveToken(token: String?, thirdToken: String?) {
        prefs()?.edit()?.putString("token", token)?.putString("third_token", thirdToken)?.apply()
    }

    @JvmStatic
    fun saveAccountInfo(phone: String?, userInfo: GHAccountInfo?, tokenInfo: GHToken?, hasPassword: Boolean, password: String?) {
        prefs()?.edit()
            ?.putString("phone", phone ?: userInfo?.loginName)
            // the user's database is named after "nid" (DBManagerKt)
            ?.putString("nid", phone ?: userInfo?.loginName)
            ?.putString("token", tokenInfo?.token)
            ?.putString("third_token", tokenInfo?.thirdPartyCheckToken)
            ?.putString("password", password)
            ?.putBoolean("login", hasPassword)
            ?.apply()
    }

    /** Forgets the login (tokens, password state, selected gateway); the phone stays for the login page. */
    @JvmStatic
    fun clear() {
        prefs()?.edit()?.remove("token")?.remove("third_token")?.remove("password")?.remove("login")?.apply()
        AccountStore2.gatewaySn = null
    }

    /** Values an H5 page keeps through the native bridge. */
    @JvmStatic
    fun put(key: String?, value: String?) {
        prefs()?.edit()?.putString("h5_$key", value)?.apply()
    }

    @JvmStatic
    fun save(key: String?, value: String?) = put(key, value)

    @JvmStatic
    fun get(key: String?): String? = prefs()?.getString("h5_$key", null)

    @JvmStatic
    fun saveLastMessageId(messageId: String?) {
        prefs()?.edit()?.putString("last_message_id", messageId)?.apply()
    }

    @JvmStatic
    fun getLastMessageId(): String? = prefs()?.getString("last_message_id", null)

    /** The air detector shown on the home page, per apartment id (read by AirDetectorStore). */
    @JvmStatic
    fun saveDefaultAirDetectorId(apartmentId: String?, deviceId: String?) {
        prefs()?.edit()?.putString("air_detector_$apartmentId", deviceId)?.apply()
    }

    @JvmStatic
    fun isMiuiWifiNotified(): Boolean = prefs()?.getBoolean("miui_wifi_notified", false) ?: false

    @JvmStatic
    fun setMiuiWifiNotified(notified: Boolean) {
        prefs()?.edit()?.putBoolean("miui_wifi_notified", notified)?.apply()
    }

    @JvmStatic
    fun isMiuiNoticeShown(): Boolean = prefs()?.getBoolean("miui_notice_shown", false) ?: false

    @JvmStatic
    fun setMiuiNoticeShown(shown: Boolean) {
        prefs()?.edit()?.putBoolean("miui_notice_shown", shown)?.apply()
    }
}
