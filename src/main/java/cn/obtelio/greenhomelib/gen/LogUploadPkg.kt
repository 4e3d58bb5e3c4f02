/*
 * Bundles one log entry with the user id, the app name and version, the entry text, and three enum
 * tags: LogType, LogLevel and LogAppType. Every field is mutable, nullable and null by default,
 * and the class is Serializable. toString prints each enum tag by its constant name, and null for
 * unset fields.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class LogUploadPkg(
    /**
    * 用户Id
    */
    var uid: String? = null,
    /**
    * App 名称
    */
    var appName: String? = null,
    /**
    * App 版本
    */
    var appVersion: String? = null,
    /**
    * 日志类型
    */
    var logType: LogType? = null,
    /**
    * 日志内容
    */
    var content: String? = null,
    /**
    * 日志级别
    */
    var level: LogLevel? = null,
    var appType: LogAppType? = null): Serializable  {

    override fun toString(): String {
        return with(StringBuffer()) {
            append("[ Class: LogUploadPkg").append("\t")
            append("uid" + ":" + uid).append(";")
            append("appName" + ":" + appName).append(";")
            append("appVersion" + ":" + appVersion).append(";")
            append("logType" + ":" + logType).append(";")
            append("content" + ":" + content).append(";")
            append("level" + ":" + level).append(";")
            append("appType" + ":" + appType).append(";")
            append(" ]")
        }.toString()
    }

}
