package unnamed

import cn.obtelio.greenhomelib.utils.SharePreferenceUtils

/**
 * Small app-wide flags of the main screen: whether the MIUI lock-screen notice was shown, and the
 * version code the user chose not to be reminded of again.
 */
object AppPreferences {

    @JvmStatic
    fun isMiuiLockNoticeShown(): Boolean = SharePreferenceUtils.getPreferences()?.getBoolean("miui_lock_notice_shown", false) ?: false

    @JvmStatic
    fun setMiuiLockNoticeShown(shown: Boolean) {
        SharePreferenceUtils.getPreferences()?.edit()?.putBoolean("miui_lock_notice_shown", shown)?.apply()
    }

    @JvmStatic
    fun getIgnoredVersionCode(): Int = SharePreferenceUtils.getPreferences()?.getInt("ignored_version_code", 0) ?: 0

    @JvmStatic
    fun setIgnoredVersionCode(versionCode: Int) {
        SharePreferenceUtils.getPreferences()?.edit()?.putInt("ignored_version_code", versionCode)?.apply()
    }
}
