/*
 * Wraps one nullable GHBoolEnum property, ptzCloseScene, in a Serializable object whose toString
 * follows the bracketed layout used by the other models.
 */
package cn.obtelio.greenhomelib.model

import cn.obtelio.greenhomelib.gen.GHBoolEnum
import java.io.Serializable

//萤石设备扩展属性
open class YSDeviceExtraCapacity(
    var ptzCloseScene: GHBoolEnum?,
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: YSDeviceExtraCapacity").append("\t")
        sb.append("ptzCloseScene:" + ptzCloseScene).append(";")

        sb.append(" ]")
        return sb.toString()
    }
}
