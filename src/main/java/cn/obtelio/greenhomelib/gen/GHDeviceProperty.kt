/*
 * Carries one property as three nullable strings, address, identifier and value, in a serializable
 * object.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHDeviceProperty(
        var address                    : String?               = null,
        var identifier                 : String?               = null,
        var value                      : String?               = null
):Serializable {
    override fun toString(): String {
        // Output looks like [ Class: GHDeviceProperty, a tab, address:a;identifier:b;value:c; ].
        // Only the semicolons separate the pairs.
        var s = StringBuffer().append("[ Class: GHDeviceProperty")
        .append("\t").append("address:"+address).append(";")
.append("identifier:"+identifier).append(";")
.append("value:"+value).append(";").append(" ]").toString()
        return s
    }
}
