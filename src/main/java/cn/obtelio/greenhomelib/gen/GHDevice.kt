/*
 * Holds one device's record as a mutable, serializable set of nullable fields and exposes itself
 * through GHDeviceInterface. Every constructor parameter defaults to null, so callers can build an
 * empty instance and fill fields later. On the JVM those defaults also give the class a
 * no-argument constructor. toString flattens all fields into one bracketed line of
 * semicolon-separated entries for logs.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.service.impl.GHDeviceInterface
import java.io.Serializable

open class GHDevice(
        var id                         : String?               = null,
        var productId                  : String?               = null,
        var productName                : String?               = null,
        var productImage               : String?               = null,
        var iotDeviceName              : String?               = null,
        var nodeType                   : Int?                  = null,
        var status                     : Int?                  = null,
        var name                       : String?               = null,
        var address                    : String?               = null,
        var validateCode               : String?               = null,
        var type                       : GHDeviceType? = null,
        var originalType               : Int?                  = null,
        var zoneId                     : String?               = null,
        var zoneName                   : String?               = null,
        var protocol_                  : GHProtocol?          = null,
        var template                   : GHTemplateItem?      = null,
        var physicalName               : String?               = null,
        var detail                     : String?               = null,
        var deviceProperty: GHDeviceProperty? = null
):GHDeviceInterface, Serializable{
    /**
     * Satisfies GHDeviceInterface by pointing back at this same object, so code that holds the
     * interface reaches the concrete fields without a cast or copy.
     */
    override val gHDevice: GHDevice = this
    override fun toString(): String {
        // Builds the text in declaration order: '[ Class: GHDevice', a tab, name:value; pairs,
        // then ' ]'. A null field prints as the word null, as in id:null;.
        var s = StringBuffer().append("[ Class: GHDevice")
        .append("\t").append("id:"+id).append(";")
.append("productId:"+productId).append(";")
.append("productName:"+productName).append(";")
.append("productImage:"+productImage).append(";")
.append("iotDeviceName:"+iotDeviceName).append(";")
.append("nodeType:"+nodeType).append(";")
.append("status:"+status).append(";")
.append("name:"+name).append(";")
.append("address:"+address).append(";")
.append("validateCode:"+validateCode).append(";")
.append("type:"+type).append(";")
.append("originalType:"+originalType).append(";")
.append("zoneId:"+zoneId).append(";")
.append("zoneName:"+zoneName).append(";")
.append("protocol_:"+protocol_).append(";")
.append("template:"+template).append(";")
.append("physicalName:"+physicalName).append(";")
.append("detail:"+detail).append(";")
.append("deviceProperty:"+deviceProperty).append(";").append(" ]").toString()
        return s
    }
}
