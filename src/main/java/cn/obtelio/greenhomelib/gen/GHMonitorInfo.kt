/*
 * Describes one monitor device, including a GHMonitorDoorState, as nullable mutable
 * Java-serializable properties, and renders them as a bracketed debug line.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * The Boolean flags are nullable, so null is a third state distinct from false and must be handled
 * separately.
 */
open class GHMonitorInfo(
    public var id: String? = null,
    public var deviceCode: String? = null,
    /**
     * 位置
     */
    public var location: String? = null,
    /**
     * 是否已上线
     */
    public var online: Boolean? = null,
    /**
     * 是否支持视频通话
     */
    public var supportVideo: Boolean? = null,
    /**
     * sip
     */
    public var sipNum: String? = null,
    /**
     * 快拍地址
     */
    public var thumbUrl: String? = null,
    /**
     * 门状态
     */
    public var doorState: GHMonitorDoorState? = null
) : Serializable {
    /**
     * Fields appear in declaration order, each as name:value; with null printed as null and
     * doorState shown by its constant name, for example doorState:Open;.
     */
    override fun toString(): String {
        var sb = java.lang.StringBuffer()
        sb.append("[ Class: GHMonitorInfo").append("\t").append("id:" + id).append(";")
              .append("deviceCode:" + deviceCode).append(";").append("location:" + location)
              .append(";").append("online:" + online).append(";")
              .append("supportVideo:" + supportVideo).append(";").append("sipNum:" + sipNum)
              .append(";").append("thumbUrl:" + thumbUrl).append(";")
              .append("doorState:" + doorState).append(";")
          .append(" ]")
        return sb.toString()
    }
}
