/*
 * Holds a shared string-to-string cache and a helper that sorts device arrays in place.
 */
package cn.obtelio.greenhomelib.manager

import cn.obtelio.greenhomelib.gen.GHDevice
import cn.obtelio.greenhomelib.gen.encodeGHDeviceType
import cn.obtelio.greenhomelib.utils.JsonUtil

internal val deviceCache = HashMap<String, String>()

internal fun Array<GHDevice>.sortDevice() {
    // Sorts by zone, then encoded type, then id; each null-check key comes first, so nulls sort
    // after non-null values.
    sortWith(compareBy({ it.zoneId == null }, { it.zoneId },
        { JsonUtil.encodeGHDeviceType(it.type) == null }, { JsonUtil.encodeGHDeviceType(it.type) },{ it.id == null }, { it.id }))
}
