package unnamed

import cn.obtelio.greenhomelib.utils.SharePreferenceUtils

/**
 * Reads the air detector the user chose for the home page (AccountStore.saveDefaultAirDetectorId).
 */
object AirDetectorStore {
    @JvmStatic
    fun getDefaultAirDetectorId(apartmentId: String?): String? =
        SharePreferenceUtils.getPreferences()?.getString("air_detector_$apartmentId", null)
}

fun getShowAirSensorId(apartmentId: String?): String? = AirDetectorStore.getDefaultAirDetectorId(apartmentId)
