/*
 * Groups the app's configuration sections as nested objects that stay null until they are set.
 * Because the class is Serializable, Java serialization of a filled instance also needs every
 * section type that is set to be serializable.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * @title GHAppConfig
 */
open class GHAppConfig(var share: GHShareConfig? = null,
                  var push: GHALiPush? = null,
                  var storage: GHALiStorage? = null,
                  var log: GHALiLog? = null,
                  var basic: GHBasic? = null,
                  var smartDeviceConfiguration: GHSmartDeviceConfiguration? = null
                ):Serializable{

    /**
     * Each section is written through its own toString, so the result nests their bracketed dumps
     * inside this one.
     */
    override fun toString(): String {
        var s = StringBuffer().append("[ Class: GHAppConfig").append("\t").append("share:${share}").append(";")
        s.append("push:${push}").append(";").append("storage:${storage}").append(";")
        s.append("log:${log}").append(";").append("basic:${basic}").append(";")
        s.append("smartDeviceConfiguration:${smartDeviceConfiguration}").append(";").append(" ]")
        return s.toString()
    }
}
