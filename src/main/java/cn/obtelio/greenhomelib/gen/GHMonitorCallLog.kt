/*
 * Carries one monitor call record as nullable mutable properties. Because every parameter has a
 * default of null, the class can be built with no arguments, and the whole record is
 * Java-serializable.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHMonitorCallLog(
    /**
     * 流水 id
     */
    public var id: String? = null,
    /**
     * 小区id
     */
    public var construction: String? = null,
    /**
     * 设备名称
     */
    public var deviceName: String? = null,
    /**
     * 呼叫结果
     */
    public var status: String? = null,
    /**
     * 是否自动解锁
     */
    public var isUnlock: Boolean? = null,
    /**
     * 呼叫开始时间
     */
    public var beginTime: Long? = null,
    /**
     * 呼叫结束时间
     */
    public var endTime: Long? = null,
    /**
     * 缩略图地址
     */
    public var thumbUrl: String? = null,
    /**
     * 来源类型
     */
    public var callSource: String? = null,
    /**
     * 来源数据
     */
    public var callSourceInfo: String? = null
) : Serializable {
    /**
     * Builds a single-line dump with the fields in declaration order, each written as name:value;
     * with a null field printed as the word null. For example, setting only id = "a" gives "[
     * Class: GHMonitorCallLog", a tab, then "id:a;construction:null;" and so on through
     * "callSourceInfo:null; ]".
     */
    override fun toString(): String {
        var sb = java.lang.StringBuffer()
        sb.append("[ Class: GHMonitorCallLog").append("\t")
              .append("id:" + id).append(";").append("construction:" + construction).append(";")
              .append("deviceName:" + deviceName).append(";").append("status:" + status).append(";")
              .append("isUnlock:" + isUnlock).append(";").append("beginTime:" + beginTime)
              .append(";").append("endTime:" + endTime).append(";").append("thumbUrl:" + thumbUrl)
              .append(";").append("callSource:" + callSource).append(";")
              .append("callSourceInfo:" + callSourceInfo).append(";")
          .append(" ]")
        return sb.toString()
    }
}
