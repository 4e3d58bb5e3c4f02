/*
 * Connects the SaaS device endpoints to typed models: public WebApi.Companion functions collect
 * optional arguments into a parameter object, the internal underscore functions encode that object
 * with JsonUtil and send it through WebApi.getInstance(), and the parser lambda they pass turns
 * the response text back into models. The decode functions build models from JSON text, recurse
 * into nested decoders for sub-objects and arrays, and return null instead of throwing on bad
 * input. The encode functions go the other way: they write only non-null fields and throw on a
 * null model. Enums travel as integers, and GHOPSControlType, GHProtocol and GHRcsDeviceTypeId
 * each use one number table in both their decoder and their encoder, so those values survive a
 * round trip. Three requests, device control, real-time property values and _getDeviceStatus, send
 * to the Gateway service instead of Saas when EnvUtils.isGateway() is true.
 */
@file:JvmName("Saas_deviceKt")
@file:JvmMultifileClass

package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.utils.JsonUtil

import io.reactivex.rxjava3.core.Observable

import org.json.JSONArray
import org.json.JSONObject

import unnamed.EnvUtils
import unnamed.HttpMethod
import unnamed.ServiceType
import unnamed.StringUtils
import unnamed.StringUtils as StringChecks
import java.util.ArrayList

// MARK: Method APIs
internal  fun WebApi.Companion._changeDeviceInfo(p: GHChangeDeviceInfoP, deviceId:String):Observable<Unit> {
    // deviceId goes only into the URL through String.format, and the encoded GHChangeDeviceInfoP
    // is the body. For example, "d1" gives "/smarthome/devices/d1". requestUnit takes no parser,
    // so the caller learns only completion or error and gets no decoded device back.
    return  WebApi.getInstance().requestUnit(ServiceType.Saas, HttpMethod.PUT, path = String.format("/smarthome/devices/%s", deviceId), param = JsonUtil.encodeGHChangeDeviceInfoP(p).toString())
}

/**
 * The path slot is filled with a device address rather than a device id. The body carries only the
 * identifier and value pair that GHControlDeviceP holds.
 */
internal  fun WebApi.Companion._controlDevice(p: GHControlDeviceP, deviceAddress:String):Observable<Unit> {
    // isGateway() is evaluated each time the request is built, so the target service follows the
    // environment at call time. The path and body are the same for both services.
    val serviceType: ServiceType = if (EnvUtils.isGateway()) ServiceType.Gateway else ServiceType.Saas
    return  WebApi.getInstance().requestUnit(serviceType, HttpMethod.POST, path = String.format("/smarthome/devices/%s/control", deviceAddress), param = JsonUtil.encodeGHControlDeviceP(p).toString())
}

internal  fun WebApi.Companion._createDevice(param: GHCreateDeviceParam):Observable<GHCreateDeviceQ> {
    // The created device comes back wrapped: decodeGHCreateDeviceQ looks for it under the "device"
    // key of the response object.
    return  WebApi.getInstance().request(ServiceType.Saas, HttpMethod.POST, path = "/smarthome/devices", param = JsonUtil.encodeGHCreateDeviceParam(param).toString(),parser = { JsonUtil.decodeGHCreateDeviceQ(it) })
}

internal  fun WebApi.Companion._getBrandList(p: GHGetBrandListP):Observable<Array<GHBrand>> {
    // The parameter object is encoded and handed over as param in the same way as the POST calls,
    // even though this is a GET. The parser requires the body to be a top-level JSON array,
    // because the JSONArray constructor throws on anything else.
    return  WebApi.getInstance().request(ServiceType.Saas, HttpMethod.GET, path = "/smarthome/rcs/brandList", param = JsonUtil.encodeGHGetBrandListP(p).toString(),parser = {
        val json = JSONArray(it)
        val reJsons = mutableListOf<GHBrand>()
        for(i in 0..json.length()-1){
            // Any element that decodeGHBrand turns into null is dropped rather than stored, so the
            // result can be shorter than the response array. For an empty array the range 0..-1 is
            // empty and the result is an empty Array<GHBrand>.
            JsonUtil.decodeGHBrand(json.get(i).toString())?.let { item ->
                reJsons.add(item)
            }
        }
        reJsons.toTypedArray()
    })
}

internal  fun WebApi.Companion._getDeviceList(p: GHGetDeviceListP):Observable<Pair<Array<GHDevice>,GHSaasListResult>> {
    // The parser here builds only the Array<GHDevice> half of the Pair. Nothing in this function
    // produces the GHSaasListResult half; it is requested through isList = true together with the
    // Pair return type.
    return  WebApi.getInstance().request(ServiceType.Saas, HttpMethod.GET, path = "/smarthome/devices", param = JsonUtil.encodeGHGetDeviceListP(p).toString(),parser = {
        val json = JSONArray(it)
        val reJsons = mutableListOf<GHDevice>()
        for(i in 0..json.length()-1){
            // Same filtering as the brand list. isPage = true makes the result a
            // Pair, which puts these devices next to a GHSaasListResult.
            JsonUtil.decodeGHDevice(json.get(i).toString())?.let { item ->
                reJsons.add(item)
            }
        }
        reJsons.toTypedArray()
    }, isList = true)
}

internal  fun WebApi.Companion._getDeviceProperties(p: GHGetDevicePropertiesP):Observable<GHGetDevicePropertiesQ> {
    // Unlike the list requests, the body is decoded as one object. The properties array inside it
    // is unpacked by decodeGHGetDevicePropertiesQ.
    return  WebApi.getInstance().request(ServiceType.Saas, HttpMethod.GET, path = "/smarthome/devices/properties", param = JsonUtil.encodeGHGetDevicePropertiesP(p).toString(),parser = { JsonUtil.decodeGHGetDevicePropertiesQ(it) })
}

internal  fun WebApi.Companion._getDeviceRealPropertiesVal(p: GHGetDeviceRealPropertiesValP):Observable<GHGetDeviceRealPropertiesValQ> {
    // The property values are fetched through a POST, and the service switches with the
    // environment in the same way as device control.
    val serviceType: ServiceType = if (EnvUtils.isGateway()) ServiceType.Gateway else ServiceType.Saas
    return  WebApi.getInstance().request(serviceType, HttpMethod.POST, path = "/smarthome/devices/properties/realtime", param = JsonUtil.encodeGHGetDeviceRealPropertiesValP(p).toString(),parser = { JsonUtil.decodeGHGetDeviceRealPropertiesValQ(it) })
}

internal  fun WebApi.Companion._getDeviceStatus(p: GHGetDeviceStatusP):Observable<GHGetDeviceStatusQ> {
    // _getDeviceStatusBySass and _getSingleDeviceStatus post to this same realtime status path.
    // Only this one may go to the Gateway service. Its parameter type, as decodeGHGetDeviceStatusP
    // reads it, carries an address list plus an optional protocol.
    val serviceType: ServiceType = if (EnvUtils.isGateway()) ServiceType.Gateway else ServiceType.Saas
    return  WebApi.getInstance().request(serviceType, HttpMethod.POST, path = "/smarthome/devices/status/realtime", param = JsonUtil.encodeGHGetDeviceStatusP(p).toString(),parser = { JsonUtil.decodeGHGetDeviceStatusQ(it) })
}

internal  fun WebApi.Companion._getDeviceStatusBySass(p: GHGetDeviceStatusBySassP):Observable<GHGetDeviceStatusBySassQ> {
    // Always goes to Saas, whatever EnvUtils reports. Its parameter holds only the address list
    // and has no protocol field.
    return  WebApi.getInstance().request(ServiceType.Saas, HttpMethod.POST, path = "/smarthome/devices/status/realtime", param = JsonUtil.encodeGHGetDeviceStatusBySassP(p).toString(),parser = { JsonUtil.decodeGHGetDeviceStatusBySassQ(it) })
}

internal  fun WebApi.Companion._getPhysicalDevices(p:GHGetPhysicalDevicesP):Observable<GHGetPhysicalDevicesQ> {
    // The lookup is sent as a POST so that the address list and the details flag travel in the
    // body. The response is decoded into a GHGetPhysicalDevicesQ that holds a physicalDevices
    // array.
    return  WebApi.getInstance().request(ServiceType.Saas, HttpMethod.POST, path = "/smarthome/physicalDevices", param = JsonUtil.encodeGHGetPhysicalDevicesP(p).toString(),parser = { JsonUtil.decodeGHGetPhysicalDevicesQ(it) })
}

internal  fun WebApi.Companion._getProducts(p:GHGetProductsP):Observable<GHProductResult> {
    // The result is one GHProductResult object. Its products array, and each product's nested
    // configuration, property and service arrays, are decoded by decodeGHProductResult and the
    // decoders it calls.
    return  WebApi.getInstance().request(ServiceType.Saas, HttpMethod.POST, path = "/smarthome/products", param = JsonUtil.encodeGHGetProductsP(p).toString(),parser = { JsonUtil.decodeGHProductResult(it) })
}

internal  fun WebApi.Companion._getRcsProductTypeList(p: GHGetRcsProductTypeListP):Observable<Pair<Array<GHRcsProduct>,GHSaasListResult>>  {
    // The request is paged through the page and size fields of GHGetRcsProductTypeListP. Like
    // _getDeviceList, it pairs the decoded array with a GHSaasListResult that this parser does not
    // build.
    return  WebApi.getInstance().request(ServiceType.Saas, HttpMethod.GET, path = "/smarthome/rcs/productTypeList", param = JsonUtil.encodeGHGetRcsProductTypeListP(p).toString(),parser = {
        val json = JSONArray(it)
        val reJsons = mutableListOf<GHRcsProduct>()
        for(i in 0..json.length()-1){
            // decodeGHRcsProduct maps deviceTypeId with the RCS table and loadDeviceTypeId with
            // the GHDeviceType table. An element that fails to parse is skipped rather than
            // failing the whole list.
            JsonUtil.decodeGHRcsProduct(json.get(i).toString())?.let { item ->
                reJsons.add(item)
            }
        }
        reJsons.toTypedArray()
    },isList = true)
}

internal  fun WebApi.Companion._getRemoteRcsByCity(p: GHGetRemoteRcsByCityP):Observable<Array<GHRank>> {
    // The response must be a bare JSON array of rank entries. No list metadata is requested here,
    // so the return is a plain array rather than a Pair.
    return  WebApi.getInstance().request(ServiceType.Saas, HttpMethod.GET, path = "/smarthome/rcs/brandRemoteRels/cityList", param = JsonUtil.encodeGHGetRemoteRcsByCityP(p).toString(),parser = {
        val json = JSONArray(it)
        val reJsons = mutableListOf<GHRank>()
        for(i in 0..json.length()-1){
            // Entries that decode to null are left out, so an index in the result does not have to
            // match the same index in the response.
            JsonUtil.decodeGHRank(json.get(i).toString())?.let { item ->
                reJsons.add(item)
            }
        }
        reJsons.toTypedArray()
    })
}

internal  fun WebApi.Companion._getServerProviderList(p: GHGetServerProviderListP):Observable<Unit> {
    // requestUnit is used, so no part of the response body is decoded into models here.
    // Subscribers receive only completion or an error.
    return  WebApi.getInstance().requestUnit(ServiceType.Saas, HttpMethod.GET, path = "/smarthome/rcs/brandRemoteRels/serviceProviderList", param = JsonUtil.encodeGHGetServerProviderListP(p).toString())
}

internal  fun WebApi.Companion._getSingleDeviceStatus(p: GHGetSingleDeviceStatusP):Observable<GHGetSingleDeviceStatusQ> {
    // Same path and body shape as _getDeviceStatus, but the service is fixed to Saas and the
    // response is decoded as GHGetSingleDeviceStatusQ.
    return  WebApi.getInstance().request(ServiceType.Saas, HttpMethod.POST, path = "/smarthome/devices/status/realtime", param = JsonUtil.encodeGHGetSingleDeviceStatusP(p).toString(),parser = { JsonUtil.decodeGHGetSingleDeviceStatusQ(it) })
}

internal  fun WebApi.Companion._getTestCodes(p: GHGetTestCodesP):Observable<Array<GHRemoteTestCode>> {
    // Brand, region, service provider and RCS device type are sent as filters. The body has to be
    // a bare JSON array of test-code objects.
    return  WebApi.getInstance().request(ServiceType.Saas, HttpMethod.GET, path = "/smarthome/rcs/remoteRels/remote/testCodes", param = JsonUtil.encodeGHGetTestCodesP(p).toString(),parser = {
        val json = JSONArray(it)
        val reJsons = mutableListOf<GHRemoteTestCode>()
        for(i in 0..json.length()-1){
            // A test code that cannot be decoded is skipped, so an empty result can mean either no
            // matches or no decodable entries.
            JsonUtil.decodeGHRemoteTestCode(json.get(i).toString())?.let { item ->
                reJsons.add(item)
            }
        }
        reJsons.toTypedArray()
    })
}

internal  fun WebApi.Companion._modifyDevices(p: GHModifyDevicesP):Observable<Unit> {
    // This is a batch update on the collection path, while _changeDeviceInfo updates one device on
    // its own path. Only success or failure comes back.
    return  WebApi.getInstance().requestUnit(ServiceType.Saas, HttpMethod.PUT, path = "/smarthome/devices", param = JsonUtil.encodeGHModifyDevicesP(p).toString())
}

internal  fun WebApi.Companion._modifyPhysicalDevices(p: GHModifyPhysicalDevicesP):Observable<GHModifyPhysicalDevicesQ> {
    // Unlike _modifyDevices, this PUT returns a decoded GHModifyPhysicalDevicesQ. Its single
    // result field is kept as the raw object that getObject returns.
    return  WebApi.getInstance().request(ServiceType.Saas, HttpMethod.PUT, path = "/smarthome/physicalDevices", param = JsonUtil.encodeGHModifyPhysicalDevicesP(p).toString(),parser = { JsonUtil.decodeGHModifyPhysicalDevicesQ(it) })
}

//MARK: APIs
fun WebApi.Companion.changeDeviceInfo(productId: String? = null, name: String? = null, address: String? = null, type: GHDeviceType? = null, zoneId: String? = null, item: GHTemplateItem? = null, protocol: GHProtocol? = null, deviceId:String): Observable<Unit> {
    // Every field defaults to null, so callers pass only what they want to change. The matching
    // decoder reads the item argument back from the "template" key and the two enums from integer
    // text.
    return WebApi._changeDeviceInfo(GHChangeDeviceInfoP(productId, name, address, type, zoneId, item, protocol), deviceId)
}

fun WebApi.Companion.controlDevice(identifier: String? = null, value: String? = null, deviceAddress:String): Observable<Unit> {
    // identifier names the property to set and value is sent as a string whatever the property's
    // data type. deviceAddress ends up in the URL.
    return WebApi._controlDevice(GHControlDeviceP(identifier, value), deviceAddress)
}

fun WebApi.Companion.createDevice(id: String? = null, productId: String? = null, type: GHDeviceType? = null, address: String? = null, name: String? = null, item: GHTemplateItem? = null, validateCode: String? = null, zoneId: String? = null, protocol: GHProtocol? = null, model: String? = null, iotDeviceName: String? = null): Observable<GHCreateDeviceQ> {
    // The arguments are passed to GHCreateDeviceParam by position, and most of them are String?.
    // Reordering either list without the other would silently swap values, for example name and
    // address.
    return WebApi._createDevice(GHCreateDeviceParam(id, productId, type, address, name, item, validateCode, zoneId, protocol, model, iotDeviceName))
}
/**
 * Parses the text as an integer and maps 1, 2 and 3 to Read, Write and RW. For example "2" gives
 * Write. "0", "4" and null all reach the else branch and give null, and "rw" makes toInt throw,
 * which the catch turns into null.
 */
internal fun JsonUtil.Companion.decodeGHAccessMode(json:String?):GHAccessMode? {
    var r:GHAccessMode? = null
    try {
        r = when (json?.toInt()) {
            1 -> GHAccessMode.Read
            2 -> GHAccessMode.Write
            3 -> GHAccessMode.RW
            else -> null
        }
    }catch (e:Exception){
        // not a number: no access mode
    }
    
    return r
}

/**
 * Each decoder below follows this pattern. Empty text returns null at once. JSONObject parsing and
 * every field read run inside try, so any exception is printed and leaves r null, and the function
 * never throws.
 */
internal fun JsonUtil.Companion.decodeGHBrand(json:String?):GHBrand? {
    var r:GHBrand? = null
    try {
        if (StringUtils.isEmpty(json)){
            return r
        }
        val jsonObj = JSONObject(json!!)
        val brandId = JsonUtil.getString(jsonObj,"brandId")
        val name = JsonUtil.getString(jsonObj,"name")
        val enName = JsonUtil.getString(jsonObj,"enName")
        r = GHBrand(brandId, name, enName)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    
    return r
}

/**
 * The enum and nested fields use has/isNull guards, so a key that is missing or holds JSON null
 * passes null to the nested decoder, which then returns null for that field.
 */
internal fun JsonUtil.Companion.decodeGHChangeDeviceInfoP(json:String?):GHChangeDeviceInfoP? {
    var r:GHChangeDeviceInfoP? = null
    try {
        if (StringUtils.isEmpty(json)){
            return r
        }
        val jsonObj = JSONObject(json!!)
        val productId = JsonUtil.getString(jsonObj,"productId")
        val name = JsonUtil.getString(jsonObj,"name")
        val address = JsonUtil.getString(jsonObj,"address")
        val type =   JsonUtil.decodeGHDeviceType(if(jsonObj.has("type") && !jsonObj.isNull("type")) jsonObj.getString("type") else null)
        val zoneId = JsonUtil.getString(jsonObj,"zoneId")
        // The key read here is "template", not "item", so the JSON name and the constructor
        // parameter name differ.
        val item =   JsonUtil.decodeGHTemplateItem(if(jsonObj.has("template") && !jsonObj.isNull("template")) jsonObj.getString("template") else null)
        val protocol =   JsonUtil.decodeGHProtocol(if(jsonObj.has("protocol") && !jsonObj.isNull("protocol")) jsonObj.getString("protocol") else null)
        r = GHChangeDeviceInfoP(productId, name, address, type, zoneId, item, protocol)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    
    return r
}

/**
 * Builds a configuration entry from an identifier, a description and a type.
 */
internal fun JsonUtil.Companion.decodeGHConfigurationItem(json:String?):GHConfigurationItem? {
    var r:GHConfigurationItem? = null
    try {
        if (StringUtils.isEmpty(json)){
            return r
        }
        val jsonObj = JSONObject(json!!)
        val identifier = JsonUtil.getString(jsonObj,"identifier")
        val message =   JsonUtil.decodeGHDescMessage(if(jsonObj.has("description") && !jsonObj.isNull("description")) jsonObj.getString("description") else null)
        // type is not decoded into a model; it stays as whatever JsonUtil.getObject returns. The
        // description, by contrast, goes through decodeGHDescMessage.
        val type = JsonUtil.getObject(jsonObj,"type")
        r = GHConfigurationItem(identifier, message, type)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    
    return r
}

/**
 * Both fields are kept as plain strings, so a numeric value in the JSON is not converted to a
 * number here.
 */
internal fun JsonUtil.Companion.decodeGHControlDeviceP(json:String?):GHControlDeviceP? {
    var r:GHControlDeviceP? = null
    try {
        if (StringUtils.isEmpty(json)){
            return r
        }
        val jsonObj = JSONObject(json!!)
        val identifier = JsonUtil.getString(jsonObj,"identifier")
        val value = JsonUtil.getString(jsonObj,"value")
        r = GHControlDeviceP(identifier, value)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    
    return r
}

/**
 * This table is zero-based, unlike decodeGHAccessMode, which starts at 1. For example "0" gives
 * input and "1" gives select. "3", null or text that is not a number gives null.
 */
internal fun JsonUtil.Companion.decodeGHControlEditMode(json:String?):GHControlEditMode? {
    var r:GHControlEditMode? = null
    try {
        r = when (json?.toInt()) {
            0 -> GHControlEditMode.input
            1 -> GHControlEditMode.select
            2 -> GHControlEditMode.fix
            else -> null
        }
    }catch (e:Exception){
        // not a number: no edit mode
    }
    
    return r
}

/**
 * The value stays a string, and the description is decoded as a GHDescriptionItem with key and
 * defaultMessage.
 */
internal fun JsonUtil.Companion.decodeGHControlOption(json:String?):GHControlOption? {
    var r:GHControlOption? = null
    try {
        if (StringUtils.isEmpty(json)){
            return r
        }
        val jsonObj = JSONObject(json!!)
        val value = JsonUtil.getString(jsonObj,"value")
        val item =   JsonUtil.decodeGHDescriptionItem(if(jsonObj.has("description") && !jsonObj.isNull("description")) jsonObj.getString("description") else null)
        r = GHControlOption(value, item)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    
    return r
}

/**
 * min and max are kept as strings, and nothing checks that they are numeric or that min is not
 * above max. Callers that compare them must convert them first.
 */
internal fun JsonUtil.Companion.decodeGHControlTypeRange(json:String?):GHControlTypeRange? {
    var r:GHControlTypeRange? = null
    try {
        if (StringUtils.isEmpty(json)){
            return r
        }
        val jsonObj = JSONObject(json!!)
        val min = JsonUtil.getString(jsonObj,"min")
        val max = JsonUtil.getString(jsonObj,"max")
        r = GHControlTypeRange(min, max)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    
    return r
}

/**
 * Reads the same eleven fields that createDevice accepts. item again comes from the "template"
 * key, and type and protocol go through their integer tables.
 */
internal fun JsonUtil.Companion.decodeGHCreateDeviceParam(json:String?):GHCreateDeviceParam? {
    var r:GHCreateDeviceParam? = null
    try {
        if (StringUtils.isEmpty(json)){
            return r
        }
        val jsonObj = JSONObject(json!!)
        val id = JsonUtil.getString(jsonObj,"id")
        val productId = JsonUtil.getString(jsonObj,"productId")
        val type =   JsonUtil.decodeGHDeviceType(if(jsonObj.has("type") && !jsonObj.isNull("type")) jsonObj.getString("type") else null)
        val address = JsonUtil.getString(jsonObj,"address")
        val name = JsonUtil.getString(jsonObj,"name")
        val item =   JsonUtil.decodeGHTemplateItem(if(jsonObj.has("template") && !jsonObj.isNull("template")) jsonObj.getString("template") else null)
        val validateCode = JsonUtil.getString(jsonObj,"validateCode")
        val zoneId = JsonUtil.getString(jsonObj,"zoneId")
        val protocol =   JsonUtil.decodeGHProtocol(if(jsonObj.has("protocol") && !jsonObj.isNull("protocol")) jsonObj.getString("protocol") else null)
        val model = JsonUtil.getString(jsonObj,"model")
        val iotDeviceName = JsonUtil.getString(jsonObj,"iotDeviceName")
        r = GHCreateDeviceParam(id, productId, type, address, name, item, validateCode, zoneId, protocol, model, iotDeviceName)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    
    return r
}

/**
 * If "device" is absent or null, the result is still a GHCreateDeviceQ, holding a null device
 * rather than being null itself. Callers have to check the inner field.
 */
internal fun JsonUtil.Companion.decodeGHCreateDeviceQ(json:String?):GHCreateDeviceQ? {
    var r:GHCreateDeviceQ? = null
    try {
        if (StringUtils.isEmpty(json)){
            return r
        }
        val jsonObj = JSONObject(json!!)
        val device =   JsonUtil.decodeGHDevice(if(jsonObj.has("device") && !jsonObj.isNull("device")) jsonObj.getString("device") else null)
        r = GHCreateDeviceQ(device)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    
    return r
}

/**
 * type and editMode are mapped to enums through decodeGHOPSControlType and
 * decodeGHControlEditMode, while defaultValue is read as a raw int.
 */
internal fun JsonUtil.Companion.decodeGHDataType(json:String?):GHDataType? {
    var r:GHDataType? = null
    try {
        if (StringUtils.isEmpty(json)){
            return r
        }
        val jsonObj = JSONObject(json!!)
        val type =   JsonUtil.decodeGHOPSControlType(if(jsonObj.has("type") && !jsonObj.isNull("type")) jsonObj.getString("type") else null)
        val mode =   JsonUtil.decodeGHControlEditMode(if(jsonObj.has("editMode") && !jsonObj.isNull("editMode")) jsonObj.getString("editMode") else null)
        val defaultValue = JsonUtil.getInt(jsonObj,"defaultValue")
        // If "options" is missing or is not an array, getJSONArray throws and the field becomes
        // null. An empty array gives an empty Array, so callers can tell absent from empty.
        val options: Array<GHControlOption>? = jsonObj.let {
            try {
                // The local json here is the options JSONArray and shadows the function's json
                // parameter of the same name.
                val json = it.getJSONArray("options")
                val reJsons = mutableListOf<GHControlOption>()
                for(i in 0..json.length()-1){
                    val jsonString = json.get(i).toString()
                    val j = decodeGHControlOption(jsonString)
                    j?.let {
                        reJsons.add(it)
                    }
                }
                reJsons.toTypedArray()
            }catch (e: Exception) {
                null
            }
        }
        // The range is decoded only when present. Because GHDataType takes each part separately, a
        // data type can have options, a range, both or neither.
        val range =   JsonUtil.decodeGHControlTypeRange(if(jsonObj.has("range") && !jsonObj.isNull("range")) jsonObj.getString("range") else null)
        r = GHDataType(type, mode, defaultValue, options, range)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    
    return r
}

/**
 * Reads the key and defaultMessage pair used for localisable descriptions.
 */
internal fun JsonUtil.Companion.decodeGHDescMessage(json:String?):GHDescMessage? {
    var r:GHDescMessage? = null
    try {
        if (StringUtils.isEmpty(json)){
            return r
        }
        val jsonObj = JSONObject(json!!)
        val key = JsonUtil.getString(jsonObj,"key")
        val defaultMessage = JsonUtil.getString(jsonObj,"defaultMessage")
        r = GHDescMessage(key, defaultMessage)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    
    return r
}

/**
 * Reads the same two keys as decodeGHDescMessage but builds a GHDescriptionItem instead. The
 * expression-bodied try gives the same null-on-failure result as the var-based decoders above.
 */
fun JsonUtil.Companion.decodeGHDescriptionItem(s: String?): GHDescriptionItem? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHDescriptionItem(
                    getString(json, "key"),
                    getString(json, "defaultMessage")
                )
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Builds a GHDevice from a flat JSON object. Arguments are passed by position in constructor
 * order, so adding a field means inserting it at the matching place in this list.
 */
fun JsonUtil.Companion.decodeGHDevice(s: String?): GHDevice? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHDevice(
                    getString(json, "id"),
                    getString(json, "productId"),
                    getString(json, "productName"),
                    getString(json, "productImage"),
                    getString(json, "iotDeviceName"),
                    getInt(json, "nodeType"),
                    getInt(json, "status"),
                    getString(json, "name"),
                    getString(json, "address"),
                    getString(json, "validateCode"),
                    json.let {
                        // First read of "type": it becomes a GHDeviceType, which is null when the
                        // number has no entry in decodeGHDeviceType's table, for example 31.
                        var ret: GHDeviceType? = null
                        if (it.has("type") && !it.isNull("type")) {
                            ret = decodeGHDeviceType(it.getString("type"))
                        }
                        // The next argument reads the same "type" key again with getInt. The raw
                        // number is therefore still available when the enum lookup just above
                        // gives null.
                        ret
                    },
                    getInt(json, "type"),
                    getString(json, "zoneId"),
                    getString(json, "zoneName"),
                    json.let {
                        // protocol goes through decodeGHProtocol's table, where 0 to 3 map to
                        // Paas, Ys, ALi and BZL.
                        var ret: GHProtocol? = null
                        if (it.has("protocol") && !it.isNull("protocol")) {
                            ret = decodeGHProtocol(it.getString("protocol"))
                        }
                        ret
                    },
                    json.let {
                        var ret: GHTemplateItem? = null
                        // The template object is nested under "template" and decoded as a
                        // GHTemplateItem.
                        if (it.has("template") && !it.isNull("template")) {
                            ret = decodeGHTemplateItem(it.getString("template"))
                        }
                        ret
                    },
                    getString(json, "physicalName"),
                    getString(json, "detail"),
                    json.let {
                        // Here "deviceProperty" is a single object.
                        // decodeGHGetDeviceRealPropertiesValQ reads the same key as an array, so
                        // the two shapes must not be mixed up.
                        var ret: GHDeviceProperty? = null
                        if (it.has("deviceProperty") && !it.isNull("deviceProperty")) {
                            ret = decodeGHDeviceProperty(it.getString("deviceProperty"))
                        }
                        ret
                    }
                )
            }
        }
    } catch (e: Exception) {
        // An exception from any field read that no nested decoder catches discards the whole
        // device. In a list response, _getDeviceList then skips that device.
        e.printStackTrace()
        null
    }
}

/**
 * Holds only the attachedAddress string. It is used by both physical-device decoders below.
 */
fun JsonUtil.Companion.decodeGHDeviceMetadata(s: String?): GHDeviceMetadata? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHDeviceMetadata(
                    getString(json, "attachedAddress")
                )
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Decodes a panel with its parent, template and zone ids and its key list.
 */
fun JsonUtil.Companion.decodeGHDevicePanel(s: String?): GHDevicePanel? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHDevicePanel(
                    getString(json, "id"),
                    getString(json, "parent"),
                    getString(json, "templateId"),
                    getString(json, "name"),
                    getString(json, "zoneId"),
                    json.let {
                        var ret: Array<GHPanelKey>? = null
                        // If "keys" is missing or is not an array, getJSONArray throws, the empty
                        // catch leaves ret null, and the panel still decodes without keys.
                        try {
                            val list = ArrayList<GHPanelKey>()
                            json.getJSONArray("keys").apply {
                                for (i in 0 until length()) {
                                    val item = decodeGHPanelKey(this[i].toString())
                                    if (item != null) list.add(item)
                                }
                            }
                            ret = list.toTypedArray()
                        } catch (e: Exception) {
                        }
                        ret
                    }
                )
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * All three fields stay strings, so value is not parsed according to the property's data type.
 */
fun JsonUtil.Companion.decodeGHDeviceProperty(s: String?): GHDeviceProperty? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHDeviceProperty(
                    getString(json, "address"),
                    getString(json, "identifier"),
                    getString(json, "value")
                )
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Combines an identifier with three nested decodes: description text, data type with options and
 * range, and access mode.
 */
fun JsonUtil.Companion.decodeGHDevicePropertyItem(s: String?): GHDevicePropertyItem? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHDevicePropertyItem(
                    getString(json, "identifier"),
                    json.let {
                        var ret: GHDescriptionItem? = null
                        if (it.has("description") && !it.isNull("description")) {
                            ret = decodeGHDescriptionItem(it.getString("description"))
                        }
                        ret
                    },
                    json.let {
                        var ret: GHDataType? = null
                        if (it.has("type") && !it.isNull("type")) {
                            ret = decodeGHDataType(it.getString("type"))
                        }
                        ret
                    },
                    json.let {
                        var ret: GHAccessMode? = null
                        if (it.has("accessMode") && !it.isNull("accessMode")) {
                            // An accessMode that is not numeric gives null here without failing
                            // the whole property item, because decodeGHAccessMode catches its own
                            // errors.
                            ret = decodeGHAccessMode(it.getString("accessMode"))
                        }
                        ret
                    }
                )
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * The list sits under "data". As with the other array fields, a missing array gives a null field
 * rather than an empty one.
 */
fun JsonUtil.Companion.decodeGHDevicePropertyList(s: String?): GHDevicePropertyList? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHDevicePropertyList(json.let {
                    var ret: Array<GHDeviceProperty>? = null
                    try {
                        val list = ArrayList<GHDeviceProperty>()
                        json.getJSONArray("data").apply {
                            for (i in 0 until length()) {
                                val item = decodeGHDeviceProperty(this[i].toString())
                                if (item != null) list.add(item)
                            }
                        }
                        ret = list.toTypedArray()
                    } catch (e: Exception) {
                    }
                    ret
                })
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Matches the exact text rather than parsing a number. "2" gives Online, but "02" or " 2" gives
 * null, while decodeGHDeviceType("02") would still give Light because it uses toInt.
 */
fun JsonUtil.Companion.decodeGHDeviceStatus(s: String?): GHDeviceStatus? {
    return try {
        when (s) {
            "-1" -> GHDeviceStatus.None
            "0" -> GHDeviceStatus.UnActivation
            "1" -> GHDeviceStatus.Offline
            "2" -> GHDeviceStatus.Online
            else -> null
        }
    } catch (e: Exception) {
        null
    }
}

/**
 * Pairs an address with its status. The status goes through decodeGHDeviceStatus, so it has to be
 * one of the four exact strings "-1" to "2".
 */
fun JsonUtil.Companion.decodeGHDeviceStatusPkg(s: String?): GHDeviceStatusPkg? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHDeviceStatusPkg(
                    getString(json, "address"),
                    json.let {
                        var ret: GHDeviceStatus? = null
                        if (it.has("status") && !it.isNull("status")) {
                            ret = decodeGHDeviceStatus(it.getString("status"))
                        }
                        ret
                    }
                )
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Parses the text with toInt and looks the number up in a table with gaps. For example "7" gives
 * TV, "32" gives Ac, "31" or "50" gives null, and text that is not a number throws inside toInt
 * and is caught as null.
 */
fun JsonUtil.Companion.decodeGHDeviceType(s: String?): GHDeviceType? {
    return try {
        when (s?.toInt()) {
            1 -> GHDeviceType.Light
            2 -> GHDeviceType.TempLight
            3 -> GHDeviceType.Air
            4 -> GHDeviceType.IRPanel
            5 -> GHDeviceType.TempHumiSensor
            6 -> GHDeviceType.Curtain
            7 -> GHDeviceType.TV
            8 -> GHDeviceType.AirSensor
            9 -> GHDeviceType.Fan
            10 -> GHDeviceType.FreshAir
            11 -> GHDeviceType.FloorHeat
            12 -> GHDeviceType.AirSensorZ514
            13 -> GHDeviceType.AirSensorZ514_01
            14 -> GHDeviceType.AirSensorZ514_02
            15 -> GHDeviceType.AirSensorZ514_03
            16 -> GHDeviceType.AirSensorZ514_04
            17 -> GHDeviceType.IRBodySensor
            18 -> GHDeviceType.DoorSensor
            19 -> GHDeviceType.FuelGasSensor
            20 -> GHDeviceType.WaterSensor
            21 -> GHDeviceType.SmokeSensor
            22 -> GHDeviceType.PanelSensor
            23 -> GHDeviceType.NormalDISensor
            24 -> GHDeviceType.AcoustoOpticSensor
            25 -> GHDeviceType.SmartSocket
            26 -> GHDeviceType.SmartDoorLock
            27 -> GHDeviceType.EmergencyButton
            28 -> GHDeviceType.Camera
            29 -> GHDeviceType.FreshAir_Switch_Mode
            30 -> GHDeviceType.Curtain_Switch
            32 -> GHDeviceType.Ac
            33 -> GHDeviceType.Curtain_Double
            34 -> GHDeviceType.Curtain_Double_Switch
            44 -> GHDeviceType.STB
            45 -> GHDeviceType.Box
            46 -> GHDeviceType.DVD
            47 -> GHDeviceType.SLR
            48 -> GHDeviceType.WaterHeater
            49 -> GHDeviceType.AirPurifier
            51 -> GHDeviceType.ColorTempLight
            55 -> GHDeviceType.HumanSensor
            56 -> GHDeviceType.Air_V2
            67 -> GHDeviceType.Light_V3
            68 -> GHDeviceType.Air_V3
            69 -> GHDeviceType.Power_Amplifier
            70 -> GHDeviceType.Projector
            71 -> GHDeviceType.TV_V3
            else -> null
        }
    } catch (e: Exception) {
        null
    }
}

/**
 * A zone is just an id and a name. getZoneList decodes each element of the zone list with this
 * function.
 */
fun JsonUtil.Companion.decodeGHDeviceZone(s: String?): GHDeviceZone? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHDeviceZone(
                    getString(json, "id"),
                    getString(json, "name")
                )
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * The single field is an RCS device type id, decoded with the RCS table, not the GHDeviceType
 * table.
 */
fun JsonUtil.Companion.decodeGHGetBrandListP(s: String?): GHGetBrandListP? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHGetBrandListP(
                    json.let {
                        var ret: GHRcsDeviceTypeId? = null
                        if (it.has("deviceTypeId") && !it.isNull("deviceTypeId")) {
                            ret = decodeGHRcsDeviceTypeId(it.getString("deviceTypeId"))
                        }
                        ret
                    }
                )
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * isOften goes through decodeGHBoolEnum, while page and size are read with getInt.
 */
fun JsonUtil.Companion.decodeGHGetDeviceListP(s: String?): GHGetDeviceListP? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHGetDeviceListP(
                    getString(json, "zoneId"),
                    json.let {
                        var ret: GHBoolEnum? = null
                        if (it.has("isOften") && !it.isNull("isOften")) {
                            ret = decodeGHBoolEnum(it.getString("isOften"))
                        }
                        ret
                    },
                    getInt(json, "page"),
                    getInt(json, "size")
                )
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * The only field read is "productKey". getDeviceProperties fills it from its deviceId argument.
 */
fun JsonUtil.Companion.decodeGHGetDevicePropertiesP(s: String?): GHGetDevicePropertiesP? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHGetDevicePropertiesP(
                    getString(json, "productKey")
                )
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * The list sits under "properties". A missing list gives a GHGetDevicePropertiesQ with a null
 * array rather than a null result.
 */
fun JsonUtil.Companion.decodeGHGetDevicePropertiesQ(s: String?): GHGetDevicePropertiesQ? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHGetDevicePropertiesQ(json.let {
                    var ret: Array<GHDevicePropertyItem>? = null
                    try {
                        val list = ArrayList<GHDevicePropertyItem>()
                        json.getJSONArray("properties").apply {
                            for (i in 0 until length()) {
                                val item = decodeGHDevicePropertyItem(this[i].toString())
                                if (item != null) list.add(item)
                            }
                        }
                        ret = list.toTypedArray()
                    } catch (e: Exception) {
                    }
                    ret
                })
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * The request parameter keeps its property entries under "properties", but the response decoder
 * below reads the same element type from "deviceProperty".
 */
fun JsonUtil.Companion.decodeGHGetDeviceRealPropertiesValP(s: String?): GHGetDeviceRealPropertiesValP? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHGetDeviceRealPropertiesValP(json.let {
                    var ret: Array<GHDeviceProperty>? = null
                    try {
                        val list = ArrayList<GHDeviceProperty>()
                        json.getJSONArray("properties").apply {
                            for (i in 0 until length()) {
                                val item = decodeGHDeviceProperty(this[i].toString())
                                if (item != null) list.add(item)
                            }
                        }
                        ret = list.toTypedArray()
                    } catch (e: Exception) {
                    }
                    ret
                })
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Each entry under "deviceProperty" is decoded as a GHDeviceProperty (address, identifier, value).
 * Undecodable entries are skipped.
 */
fun JsonUtil.Companion.decodeGHGetDeviceRealPropertiesValQ(s: String?): GHGetDeviceRealPropertiesValQ? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHGetDeviceRealPropertiesValQ(json.let {
                    var ret: Array<GHDeviceProperty>? = null
                    try {
                        val list = ArrayList<GHDeviceProperty>()
                        json.getJSONArray("deviceProperty").apply {
                            for (i in 0 until length()) {
                                val item = decodeGHDeviceProperty(this[i].toString())
                                if (item != null) list.add(item)
                            }
                        }
                        ret = list.toTypedArray()
                    } catch (e: Exception) {
                    }
                    ret
                })
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Addresses are read as a plain string array. No element decoder runs here, so no element is
 * dropped.
 */
fun JsonUtil.Companion.decodeGHGetDeviceStatusBySassP(s: String?): GHGetDeviceStatusBySassP? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHGetDeviceStatusBySassP(json.let {
                    var ret: Array<String>? = null
                    try {
                        val list = ArrayList<String>()
                        json.getJSONArray("address").apply {
                            for (i in 0 until length()) {
                                // Each element is converted with toString, so a number such as 5
                                // in the array becomes "5".
                                val item = this[i].toString()
                                list.add(item)
                            }
                        }
                        ret = list.toTypedArray()
                    } catch (e: Exception) {
                    }
                    ret
                })
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Each status entry is decoded as a GHDeviceStatusPkg. An unknown status string leaves that
 * entry's status null but keeps the entry.
 */
fun JsonUtil.Companion.decodeGHGetDeviceStatusBySassQ(s: String?): GHGetDeviceStatusBySassQ? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHGetDeviceStatusBySassQ(json.let {
                    var ret: Array<GHDeviceStatusPkg>? = null
                    try {
                        val list = ArrayList<GHDeviceStatusPkg>()
                        json.getJSONArray("deviceStatus").apply {
                            for (i in 0 until length()) {
                                val item = decodeGHDeviceStatusPkg(this[i].toString())
                                if (item != null) list.add(item)
                            }
                        }
                        ret = list.toTypedArray()
                    } catch (e: Exception) {
                    }
                    ret
                })
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

//
// Kotlin functions for decoding model json strings into the corresponding model classes
//

// Reads the JSON array stored under key and decodes each element, skipping elements that decode to null.
// Returns null when the array is missing or cannot be read.
private inline fun <reified T> readJsonArray(obj: JSONObject, key: String, decode: (String) -> T?): Array<T>? {
    return try {
        // getJSONArray throws for a key that is absent, JSON null or not an array. An array that
        // is present but empty gives an empty result, so callers can tell absent from empty.
        val jsonArray: JSONArray = obj.getJSONArray(key)
        val list = ArrayList<T>()
        for (i in 0 until jsonArray.length()) {
            val item = decode(jsonArray.get(i).toString())
            if (item != null) {
                list.add(item)
            }
        }
        // T has to be reified because toTypedArray creates an Array<T> at run time. Marking the
        // function inline is what makes reified allowed.
        list.toTypedArray()
    } catch (e: Exception) {
        null
    }
}

/**
 * The identity lambda keeps the addresses as given. protocol is read from "protocol" into the
 * protocol_ parameter.
 */
fun JsonUtil.Companion.decodeGHGetDeviceStatusP(json: String?): GHGetDeviceStatusP? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHGetDeviceStatusP(
            address = readJsonArray(obj, "address") { it },
            protocol_ = JsonUtil.decodeGHProtocol(if (obj.has("protocol") && !obj.isNull("protocol")) obj.getString("protocol") else null),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Same shape as decodeGHGetSingleDeviceStatusQ: a deviceStatus array of address and status pairs.
 */
fun JsonUtil.Companion.decodeGHGetDeviceStatusQ(json: String?): GHGetDeviceStatusQ? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHGetDeviceStatusQ(
            deviceStatus = readJsonArray(obj, "deviceStatus") { JsonUtil.decodeGHDeviceStatusPkg(it) },
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * The gateway is identified only by its sn, read as a string.
 */
fun JsonUtil.Companion.decodeGHGetGatewayIdQ(json: String?): GHGetGatewayIdQ? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHGetGatewayIdQ(
            sn = JsonUtil.getString(obj, "sn"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Builds one infrared device entry from its id, address, name and productId. getIrDevice applies
 * this to each element of its list.
 */
fun JsonUtil.Companion.decodeGHGetIrDeviceQ(json: String?): GHGetIrDeviceQ? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHGetIrDeviceQ(
            id = JsonUtil.getString(obj, "id"),
            address = JsonUtil.getString(obj, "address"),
            name = JsonUtil.getString(obj, "name"),
            productId = JsonUtil.getString(obj, "productId"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * details is read with getBool, and the address list is kept as strings through the identity
 * lambda.
 */
fun JsonUtil.Companion.decodeGHGetPhysicalDevicesP(json: String?): GHGetPhysicalDevicesP? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHGetPhysicalDevicesP(
            address = readJsonArray(obj, "address") { it },
            details = JsonUtil.getBool(obj, "details"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Each entry under "physicalDevices" is decoded with decodeGHPhysicalDevice. Entries that fail to
 * decode are skipped.
 */
fun JsonUtil.Companion.decodeGHGetPhysicalDevicesQ(json: String?): GHGetPhysicalDevicesQ? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHGetPhysicalDevicesQ(
            physicalDevices = readJsonArray(obj, "physicalDevices") { JsonUtil.decodeGHPhysicalDevice(it) },
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Reads only the list of product ids.
 */
fun JsonUtil.Companion.decodeGHGetProductsP(json: String?): GHGetProductsP? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHGetProductsP(
            productIds = readJsonArray(obj, "productIds") { it },
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * page and size are read with getInt. getRcsProductTypeList fills size from its pageSize argument.
 */
fun JsonUtil.Companion.decodeGHGetRcsProductTypeListP(json: String?): GHGetRcsProductTypeListP? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHGetRcsProductTypeListP(
            page = JsonUtil.getInt(obj, "page"),
            size = JsonUtil.getInt(obj, "size"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * The city is sent by name, not by district code.
 */
fun JsonUtil.Companion.decodeGHGetRemoteRcsByCityP(json: String?): GHGetRemoteRcsByCityP? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHGetRemoteRcsByCityP(
            cityName = JsonUtil.getString(obj, "cityName"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * getServerProviderList fills regionId from its typeId argument.
 */
fun JsonUtil.Companion.decodeGHGetServerProviderListP(json: String?): GHGetServerProviderListP? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHGetServerProviderListP(
            regionId = JsonUtil.getString(obj, "regionId"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Same two fields as GHGetDeviceStatusP, read the same way, but this builds the Saas-only variant.
 */
fun JsonUtil.Companion.decodeGHGetSingleDeviceStatusP(json: String?): GHGetSingleDeviceStatusP? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHGetSingleDeviceStatusP(
            address = readJsonArray(obj, "address") { it },
            protocol_ = JsonUtil.decodeGHProtocol(if (obj.has("protocol") && !obj.isNull("protocol")) obj.getString("protocol") else null),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Each status entry is decoded as a GHDeviceStatusPkg.
 */
fun JsonUtil.Companion.decodeGHGetSingleDeviceStatusQ(json: String?): GHGetSingleDeviceStatusQ? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHGetSingleDeviceStatusQ(
            deviceStatus = readJsonArray(obj, "deviceStatus") { JsonUtil.decodeGHDeviceStatusPkg(it) },
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * deviceTypeId uses the RCS table, and the three other filters stay strings.
 */
fun JsonUtil.Companion.decodeGHGetTestCodesP(json: String?): GHGetTestCodesP? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHGetTestCodesP(
            deviceTypeId = JsonUtil.decodeGHRcsDeviceTypeId(if (obj.has("deviceTypeId") && !obj.isNull("deviceTypeId")) obj.getString("deviceTypeId") else null),
            brandId = JsonUtil.getString(obj, "brandId"),
            serviceProviderId = JsonUtil.getString(obj, "serviceProviderId"),
            regionId = JsonUtil.getString(obj, "regionId"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * A template summary holds only its id and name. decodeGHIrTemplatesArray builds its list from
 * these.
 */
fun JsonUtil.Companion.decodeGHIrTemplates(json: String?): GHIrTemplates? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHIrTemplates(
            templateId = JsonUtil.getString(obj, "templateId"),
            templateName = JsonUtil.getString(obj, "templateName"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

// Decodes a JSON array of templates; elements that fail to decode are skipped.
fun JsonUtil.Companion.decodeGHIrTemplatesArray(json: String?): Array<GHIrTemplates>? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        // Here the input text is itself the array, not an object holding one. Text that is not a
        // JSON array throws and returns null, while "[]" returns an empty array.
        val array = JSONArray(json)
        val list = ArrayList<GHIrTemplates>()
        for (i in 0 until array.length()) {
            decodeGHIrTemplates(array.get(i).toString())?.let { list.add(it) }
        }
        return list.toTypedArray()
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * errors and keys are independent arrays: a malformed errors array leaves only errors null and
 * still decodes the keys.
 */
fun JsonUtil.Companion.decodeGHIrTemplatesDetail(json: String?): GHIrTemplatesDetail? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHIrTemplatesDetail(
            requestId = JsonUtil.getString(obj, "requestId"),
            errors = readJsonArray(obj, "errors") { JsonUtil.decodeGHTemplatedErrors(it) },
            templateId = JsonUtil.getString(obj, "templateId"),
            templateName = JsonUtil.getString(obj, "templateName"),
            keys = readJsonArray(obj, "keys") { JsonUtil.decodeGHTemplatedKeys(it) },
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * isLearned is kept as an int rather than a Boolean, so callers compare it with a number.
 */
fun JsonUtil.Companion.decodeGHKeyItem(json: String?): GHKeyItem? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHKeyItem(
            keyId = JsonUtil.getString(obj, "keyId"),
            isLearned = JsonUtil.getInt(obj, "isLearned"),
            keyName = JsonUtil.getString(obj, "keyName"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * type goes through decodeGHDeviceType, so an unmapped number leaves type null while the rest of
 * the loaded device still decodes.
 */
fun JsonUtil.Companion.decodeGHLoadedDevice(json: String?): GHLoadedDevice? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHLoadedDevice(
            loadedDeviceId = JsonUtil.getString(obj, "loadedDeviceId"),
            type = JsonUtil.decodeGHDeviceType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null),
            name = JsonUtil.getString(obj, "name"),
            address = JsonUtil.getString(obj, "address"),
            zoneId = JsonUtil.getString(obj, "zoneId"),
            sn = JsonUtil.getString(obj, "sn"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Each batch-update entry carries only an address and a group string.
 */
fun JsonUtil.Companion.decodeGHModifyDevice(json: String?): GHModifyDevice? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHModifyDevice(
            address = JsonUtil.getString(obj, "address"),
            group = JsonUtil.getString(obj, "group"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Entries under "devices" that decode to null are dropped, so the batch can be shorter than the
 * array.
 */
fun JsonUtil.Companion.decodeGHModifyDevicesP(json: String?): GHModifyDevicesP? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHModifyDevicesP(
            devices = readJsonArray(obj, "devices") { JsonUtil.decodeGHModifyDevice(it) },
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Holds three independent parts: physical device items, loaded devices and a version string. Each
 * one may be null on its own.
 */
fun JsonUtil.Companion.decodeGHModifyPhysicalDevicesP(json: String?): GHModifyPhysicalDevicesP? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHModifyPhysicalDevicesP(
            devices = readJsonArray(obj, "devices") { JsonUtil.decodeGHPhysicalDeviceItem(it) },
            loadedDevices = readJsonArray(obj, "loadedDevices") { JsonUtil.decodeGHLoadedDevice(it) },
            version = JsonUtil.getString(obj, "version"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * result is kept as the raw value that getObject returns, with no model decoding.
 */
fun JsonUtil.Companion.decodeGHModifyPhysicalDevicesQ(json: String?): GHModifyPhysicalDevicesQ? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHModifyPhysicalDevicesQ(
            result = JsonUtil.getObject(obj, "result"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * A null input returns null from the ?.let without entering the try. For example "4" gives rgb,
 * "7" gives null, and "1.5" makes toInt throw, which is caught as null.
 */
fun JsonUtil.Companion.decodeGHOPSControlType(s: String?): GHOPSControlType? {
    return s?.let {
        try {
            when (it.toInt()) {
                0 -> GHOPSControlType.int32;	1 -> GHOPSControlType.float_;	2 -> GHOPSControlType.bool;	3 -> GHOPSControlType.string;	4 -> GHOPSControlType.rgb;	5 -> GHOPSControlType.array;	6 -> GHOPSControlType.time
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }
}

/**
 * A panel key is a keyId and value pair, both read as strings.
 */
fun JsonUtil.Companion.decodeGHPanelKey(s: String?): GHPanelKey? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

GHPanelKey(
	keyId = JsonUtil.getString(json, "keyId") ,
	value = JsonUtil.getString(json, "value") ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

/**
 * Here protocol, type and connectionType are kept as raw ints through getInt, not mapped to
 * GHProtocol or GHDeviceType as in decodeGHDevice.
 */
fun JsonUtil.Companion.decodeGHPhysicalDevice(s: String?): GHPhysicalDevice? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

GHPhysicalDevice(
	productId = JsonUtil.getString(json, "productId") ,
	address = JsonUtil.getString(json, "address") ,
	template = JsonUtil.decodeGHTemplateItem(if (json.has("template") && !json.isNull("template")) json.getString("template") else null) ,
	schedule = JsonUtil.decodeGHScheduleDto(if (json.has("schedule") && !json.isNull("schedule")) json.getString("schedule") else null) ,
	parent = JsonUtil.getString(json, "parent") ,
	sn = JsonUtil.getString(json, "sn") ,
	name = JsonUtil.getString(json, "name") ,
	deviceId = JsonUtil.getString(json, "deviceId") ,
	protocol_ = JsonUtil.getInt(json, "protocol") ,
	type = JsonUtil.getInt(json, "type") ,
	group = JsonUtil.getString(json, "group") ,
	zoneId = JsonUtil.getString(json, "zoneId") ,
	connectionType = JsonUtil.getInt(json, "connectionType") ,
	configurations = (try {
		// If "configurations" is missing or not an array, the catch below this block makes the
		// field null, and the rest of the device still decodes.
		var _items  =  json.getJSONArray("configurations")
		var _list = mutableListOf<GHPhysicalDeviceConfiguration>()
		(0 until  _items.length()).forEach {
			val _item = JsonUtil.decodeGHPhysicalDeviceConfiguration(_items[it].toString())
			if (_item != null) _list.add(_item)
		}
		_list.toTypedArray()
	} catch (e: Exception) {null}) ,
	deviceMetadata = JsonUtil.decodeGHDeviceMetadata(if (json.has("deviceMetadata") && !json.isNull("deviceMetadata")) json.getString("deviceMetadata") else null) ,
	ncpAddress = JsonUtil.getString(json, "ncpAddress") ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

/**
 * A configuration entry is an identifier and value pair; the value stays a string.
 */
fun JsonUtil.Companion.decodeGHPhysicalDeviceConfiguration(s: String?): GHPhysicalDeviceConfiguration? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

GHPhysicalDeviceConfiguration(
	identifier = JsonUtil.getString(json, "identifier") ,
	value = JsonUtil.getString(json, "value") ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

/**
 * Shares most fields with GHPhysicalDevice but has no template, schedule, deviceId, protocol or
 * type. It is the element type that modifyPhysicalDevices sends.
 */
fun JsonUtil.Companion.decodeGHPhysicalDeviceItem(s: String?): GHPhysicalDeviceItem? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

GHPhysicalDeviceItem(
	address = JsonUtil.getString(json, "address") ,
	productId = JsonUtil.getString(json, "productId") ,
	sn = JsonUtil.getString(json, "sn") ,
	name = JsonUtil.getString(json, "name") ,
	parent = JsonUtil.getString(json, "parent") ,
	connectionType = JsonUtil.getInt(json, "connectionType") ,
	configurations = (try {
		// Uses the same per-field fallback as decodeGHPhysicalDevice: a missing array gives null
		// and bad elements are skipped.
		var _items  =  json.getJSONArray("configurations")
		var _list = mutableListOf<GHPhysicalDeviceConfiguration>()
		(0 until  _items.length()).forEach {
			val _item = JsonUtil.decodeGHPhysicalDeviceConfiguration(_items[it].toString())
			if (_item != null) _list.add(_item)
		}
		_list.toTypedArray()
	} catch (e: Exception) {null}) ,
	deviceMetadata = JsonUtil.decodeGHDeviceMetadata(if (json.has("deviceMetadata") && !json.isNull("deviceMetadata")) json.getString("deviceMetadata") else null) ,
	ncpAddress = JsonUtil.getString(json, "ncpAddress") ,
	group = JsonUtil.getString(json, "group") ,
	zoneId = JsonUtil.getString(json, "zoneId") ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

/**
 * The three arrays are each wrapped in their own try. A malformed "properties" therefore nulls
 * only properties and leaves configurationItems and services intact.
 */
fun JsonUtil.Companion.decodeGHProduct(s: String?): GHProduct? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

GHProduct(
	id = JsonUtil.getString(json, "id") ,
	diver = JsonUtil.getString(json, "diver") ,
	productId = JsonUtil.getString(json, "productId") ,
	name = JsonUtil.getString(json, "name") ,
	protocol_ = JsonUtil.getInt(json, "protocol") ,
	childrenCount = JsonUtil.getInt(json, "childrenCount") ,
	userVisible = JsonUtil.getBoolean(json, "userVisible") ,
	configurationItems = (try {
		var _items  =  json.getJSONArray("configurationItems")
		var _list = mutableListOf<GHConfigurationItem>()
		(0 until  _items.length()).forEach {
			val _item = JsonUtil.decodeGHConfigurationItem(_items[it].toString())
			if (_item != null) _list.add(_item)
		}
		_list.toTypedArray()
	} catch (e: Exception) {null}) ,
	properties = (try {
		var _items  =  json.getJSONArray("properties")
		var _list = mutableListOf<GHProperty>()
		(0 until  _items.length()).forEach {
			val _item = JsonUtil.decodeGHProperty(_items[it].toString())
			if (_item != null) _list.add(_item)
		}
		_list.toTypedArray()
	} catch (e: Exception) {null}) ,
	services = (try {
		var _items  =  json.getJSONArray("services")
		var _list = mutableListOf<GHService>()
		(0 until  _items.length()).forEach {
			val _item = JsonUtil.decodeGHService(_items[it].toString())
			if (_item != null) _list.add(_item)
		}
		_list.toTypedArray()
	} catch (e: Exception) {null}) ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

/**
 * The products array is the only field. A missing array gives a GHProductResult whose products
 * field is null.
 */
fun JsonUtil.Companion.decodeGHProductResult(s: String?): GHProductResult? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

GHProductResult(
	products = (try {
		var _items  =  json.getJSONArray("products")
		var _list = mutableListOf<GHProduct>()
		(0 until  _items.length()).forEach {
			val _item = JsonUtil.decodeGHProduct(_items[it].toString())
			if (_item != null) _list.add(_item)
		}
		_list.toTypedArray()
	} catch (e: Exception) {null}) ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

/**
 * "description" is stored in desc. type is a whole GHPropertyType object, not an enum.
 */
fun JsonUtil.Companion.decodeGHProperty(s: String?): GHProperty? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

GHProperty(
	identifier = JsonUtil.getString(json, "identifier") ,
	desc = JsonUtil.decodeGHDescMessage(if (json.has("description") && !json.isNull("description")) json.getString("description") else null) ,
	type = JsonUtil.decodeGHPropertyType(if (json.has("type") && !json.isNull("type")) json.getString("type") else null) ,
	accessMode = JsonUtil.decodeGHAccessMode(if (json.has("accessMode") && !json.isNull("accessMode")) json.getString("accessMode") else null) ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

/**
 * type and editMode stay raw ints here, while decodeGHDataType maps the same keys to
 * GHOPSControlType and GHControlEditMode.
 */
fun JsonUtil.Companion.decodeGHPropertyType(s: String?): GHPropertyType? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

GHPropertyType(
	type = JsonUtil.getInt(json, "type") ,
	editMode = JsonUtil.getInt(json, "editMode") ,
	defaultValue = JsonUtil.getString(json, "defaultValue") ,
	options = (try {
		var _items  =  json.getJSONArray("options")
		var _list = mutableListOf<GHPropertyTypeOption>()
		(0 until  _items.length()).forEach {
			val _item = JsonUtil.decodeGHPropertyTypeOption(_items[it].toString())
			if (_item != null) _list.add(_item)
		}
		_list.toTypedArray()
	} catch (e: Exception) {null}) ,
	range = JsonUtil.decodeGHControlTypeRange(if (json.has("range") && !json.isNull("range")) json.getString("range") else null) ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

/**
 * The description is read from "description" into desc as a GHDescriptionItem.
 */
fun JsonUtil.Companion.decodeGHPropertyTypeOption(s: String?): GHPropertyTypeOption? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

GHPropertyTypeOption(
	value = JsonUtil.getString(json, "value") ,
	desc = JsonUtil.decodeGHDescriptionItem(if (json.has("description") && !json.isNull("description")) json.getString("description") else null) ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

/**
 * 0 to 3 map to Paas, Ys, ALi and BZL. encodeGHProtocol uses the same numbers, so for example ALi
 * is written as 2 and reads back as ALi.
 */
fun JsonUtil.Companion.decodeGHProtocol(s: String?): GHProtocol? {
    return s?.let {
        try {
            when (it.toInt()) {
                0 -> GHProtocol.Paas;	1 -> GHProtocol.Ys;	2 -> GHProtocol.ALi;	3 -> GHProtocol.BZL
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }
}

/**
 * All four fields, rank included, are kept as strings.
 */
fun JsonUtil.Companion.decodeGHRank(s: String?): GHRank? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

GHRank(
	name = JsonUtil.getString(json, "name") ,
	districtCode = JsonUtil.getString(json, "districtCode") ,
	rank = JsonUtil.getString(json, "rank") ,
	parent = JsonUtil.getString(json, "parent") ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

/**
 * This table differs from GHDeviceType's: here 2 is TV and 3 is BOX, while decodeGHDeviceType maps
 * 2 to TempLight and 3 to Air. Using the wrong decoder silently gives another device kind.
 */
fun JsonUtil.Companion.decodeGHRcsDeviceTypeId(s: String?): GHRcsDeviceTypeId? {
    return s?.let {
        try {
            when (it.toInt()) {
                1 -> GHRcsDeviceTypeId.STB;	2 -> GHRcsDeviceTypeId.TV;	3 -> GHRcsDeviceTypeId.BOX;	4 -> GHRcsDeviceTypeId.DVD;	5 -> GHRcsDeviceTypeId.AC;	6 -> GHRcsDeviceTypeId.Pro;	7 -> GHRcsDeviceTypeId.PA;	8 -> GHRcsDeviceTypeId.FAN;	9 -> GHRcsDeviceTypeId.SLR;	10 -> GHRcsDeviceTypeId.Light;	11 -> GHRcsDeviceTypeId.AirClean;	12 -> GHRcsDeviceTypeId.WaterHeat
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }
}

/**
 * deviceTypeId uses the RCS table and loadDeviceTypeId uses the GHDeviceType table, both inside
 * one object.
 */
fun JsonUtil.Companion.decodeGHRcsProduct(s: String?): GHRcsProduct? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

GHRcsProduct(
	deviceTypeId = JsonUtil.decodeGHRcsDeviceTypeId(if (json.has("deviceTypeId") && !json.isNull("deviceTypeId")) json.getString("deviceTypeId") else null) ,
	loadDeviceTypeId = JsonUtil.decodeGHDeviceType(if (json.has("loadDeviceTypeId") && !json.isNull("loadDeviceTypeId")) json.getString("loadDeviceTypeId") else null) ,
	enName = JsonUtil.getString(json, "enName") ,
	name = JsonUtil.getString(json, "name") ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

/**
 * keys is decoded in its own try, so a remote controller without keys still gets its id, name,
 * remark and frequency.
 */
fun JsonUtil.Companion.decodeGHRemoteController(s: String?): GHRemoteController? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

GHRemoteController(
	remark = JsonUtil.getString(json, "remark") ,
	remoteControllerId = JsonUtil.getString(json, "remoteControllerId") ,
	frequency = JsonUtil.getString(json, "frequency") ,
	name = JsonUtil.getString(json, "name") ,
	keys = (try {
		var _items  =  json.getJSONArray("keys")
		var _list = mutableListOf<GHRemoteControllerKey>()
		(0 until  _items.length()).forEach {
			val _item = JsonUtil.decodeGHRemoteControllerKey(_items[it].toString())
			if (_item != null) _list.add(_item)
		}
		_list.toTypedArray()
	} catch (e: Exception) {null}) ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

/**
 * pulse is kept as a string. The exts array is decoded entry by entry, and bad entries are
 * skipped.
 */
fun JsonUtil.Companion.decodeGHRemoteControllerKey(s: String?): GHRemoteControllerKey? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

GHRemoteControllerKey(
	id = JsonUtil.getString(json, "id") ,
	pulse = JsonUtil.getString(json, "pulse") ,
	exts = (try {
		var _items  =  json.getJSONArray("exts")
		var _list = mutableListOf<GHRemoteControllerKeyExt>()
		(0 until  _items.length()).forEach {
			val _item = JsonUtil.decodeGHRemoteControllerKeyExt(_items[it].toString())
			if (_item != null) _list.add(_item)
		}
		_list.toTypedArray()
	} catch (e: Exception) {null}) ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

/**
 * An ext entry is a tag and value pair, both strings.
 */
fun JsonUtil.Companion.decodeGHRemoteControllerKeyExt(s: String?): GHRemoteControllerKeyExt? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

GHRemoteControllerKeyExt(
	tag = JsonUtil.getString(json, "tag") ,
	value = JsonUtil.getString(json, "value") ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

// Top-level JSON encoders for the SaaS device, product, property and remote-controller models.
//=============GHModifyDevice===============
fun JsonUtil.Companion.encodeGHModifyDevice(obj: GHModifyDevice?): JSONObject {
    // The encoders below follow this pattern. A null model throws NullPointerException instead of
    // producing an empty object, and a null field is left out of the object rather than written as
    // JSON null.
    if (obj == null) throw NullPointerException("GHModifyDevice is null")
    return JSONObject().apply {
        obj.address?.also { put("address", it) }
        obj.group?.also { put("group", it) }
    }
}

//=============GHModifyDevicesP===============
fun JsonUtil.Companion.encodeGHModifyDevicesP(obj: GHModifyDevicesP?): JSONObject {
    if (obj == null) throw NullPointerException("GHModifyDevicesP is null")
    return JSONObject().apply {
        // The devices array is written element by element through encodeGHModifyDevice. A null
        // devices field leaves the key out of the object entirely.
        obj.devices?.also { put("devices", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHModifyDevice(item) }) }
    }
}

//=============GHModifyPhysicalDevicesP===============
fun JsonUtil.Companion.encodeGHModifyPhysicalDevicesP(obj: GHModifyPhysicalDevicesP?): JSONObject {
    if (obj == null) throw NullPointerException("GHModifyPhysicalDevicesP is null")
    return JSONObject().apply {
        // Each list goes through its own element encoder. version is written as plain text under
        // "version".
        obj.devices?.also { put("devices", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHPhysicalDeviceItem(item) }) }
        obj.loadedDevices?.also { put("loadedDevices", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHLoadedDevice(item) }) }
        obj.version?.also { put("version", it) }
    }
}

//=============GHModifyPhysicalDevicesQ===============
fun JsonUtil.Companion.encodeGHModifyPhysicalDevicesQ(obj: GHModifyPhysicalDevicesQ?): JSONObject {
    if (obj == null) throw NullPointerException("GHModifyPhysicalDevicesQ is null")
    return JSONObject().apply {
        // result is written back as the raw object that was decoded, without any conversion.
        obj.result?.also { put("result", it) }
    }
}

//=============GHOPSControlType===============
fun JsonUtil.Companion.encodeGHOPSControlType(obj: GHOPSControlType?): Int? {
    // This is the inverse of decodeGHOPSControlType's table. For example float_ is written as 1
    // and decodes back to float_. A null input gives null.
    return when (obj) {
        GHOPSControlType.int32 -> 0
        GHOPSControlType.float_ -> 1
        GHOPSControlType.bool -> 2
        GHOPSControlType.string -> 3
        GHOPSControlType.rgb -> 4
        GHOPSControlType.array -> 5
        GHOPSControlType.time -> 6
        else -> null
    }
}

//=============GHPanelKey===============
fun JsonUtil.Companion.encodeGHPanelKey(obj: GHPanelKey?): JSONObject {
    // Writes the same keyId and value keys that decodeGHPanelKey reads.
    if (obj == null) throw NullPointerException("GHPanelKey is null")
    return JSONObject().apply {
        obj.keyId?.also { put("keyId", it) }
        obj.value?.also { put("value", it) }
    }
}

//=============GHPhysicalDevice===============
fun JsonUtil.Companion.encodeGHPhysicalDevice(obj: GHPhysicalDevice?): JSONObject {
    // Uses the same key names that decodeGHPhysicalDevice reads, so an encoded device decodes back
    // field for field.
    if (obj == null) throw NullPointerException("GHPhysicalDevice is null")
    return JSONObject().apply {
        obj.productId?.also { put("productId", it) }
        obj.address?.also { put("address", it) }
        obj.template?.also { put("template", encodeGHTemplateItem(it)) }
        obj.schedule?.also { put("schedule", encodeGHScheduleDto(it)) }
        obj.parent?.also { put("parent", it) }
        obj.sn?.also { put("sn", it) }
        obj.name?.also { put("name", it) }
        obj.deviceId?.also { put("deviceId", it) }
        // protocol_ is written under the key "protocol". toInt makes sure an integer is stored.
        obj.protocol_?.also { put("protocol", it.toInt()) }
        obj.type?.also { put("type", it.toInt()) }
        obj.group?.also { put("group", it) }
        obj.zoneId?.also { put("zoneId", it) }
        obj.connectionType?.also { put("connectionType", it.toInt()) }
        // Each configuration is encoded as an identifier and value object.
        obj.configurations?.also { put("configurations", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHPhysicalDeviceConfiguration(item) }) }
        obj.deviceMetadata?.also { put("deviceMetadata", encodeGHDeviceMetadata(it)) }
        obj.ncpAddress?.also { put("ncpAddress", it) }
    }
}

//=============GHPhysicalDeviceConfiguration===============
fun JsonUtil.Companion.encodeGHPhysicalDeviceConfiguration(obj: GHPhysicalDeviceConfiguration?): JSONObject {
    if (obj == null) throw NullPointerException("GHPhysicalDeviceConfiguration is null")
    return JSONObject().apply {
        obj.identifier?.also { put("identifier", it) }
        obj.value?.also { put("value", it) }
    }
}

//=============GHPhysicalDeviceItem===============
fun JsonUtil.Companion.encodeGHPhysicalDeviceItem(obj: GHPhysicalDeviceItem?): JSONObject {
    // Writes the fields of a physical device item under the same keys that
    // decodeGHPhysicalDeviceItem reads.
    if (obj == null) throw NullPointerException("GHPhysicalDeviceItem is null")
    return JSONObject().apply {
        obj.address?.also { put("address", it) }
        obj.productId?.also { put("productId", it) }
        obj.sn?.also { put("sn", it) }
        obj.name?.also { put("name", it) }
        obj.parent?.also { put("parent", it) }
        obj.connectionType?.also { put("connectionType", it.toInt()) }
        obj.configurations?.also { put("configurations", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHPhysicalDeviceConfiguration(item) }) }
        obj.deviceMetadata?.also { put("deviceMetadata", encodeGHDeviceMetadata(it)) }
        obj.ncpAddress?.also { put("ncpAddress", it) }
        obj.group?.also { put("group", it) }
        obj.zoneId?.also { put("zoneId", it) }
    }
}

//=============GHProduct===============
fun JsonUtil.Companion.encodeGHProduct(obj: GHProduct?): JSONObject {
    // Each nested array is encoded only when it is non-null.
    if (obj == null) throw NullPointerException("GHProduct is null")
    return JSONObject().apply {
        obj.id?.also { put("id", it) }
        obj.diver?.also { put("diver", it) }
        obj.productId?.also { put("productId", it) }
        obj.name?.also { put("name", it) }
        // protocol_ and childrenCount are stored as integers through toInt.
        obj.protocol_?.also { put("protocol", it.toInt()) }
        obj.childrenCount?.also { put("childrenCount", it.toInt()) }
        // userVisible is written as it is, while decodeGHProduct reads it back with getBoolean.
        obj.userVisible?.also { put("userVisible", it) }
        obj.configurationItems?.also { put("configurationItems", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHConfigurationItem(item) }) }
        obj.properties?.also { put("properties", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHProperty(item) }) }
        obj.services?.also { put("services", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHService(item) }) }
    }
}

//=============GHProductResult===============
fun JsonUtil.Companion.encodeGHProductResult(obj: GHProductResult?): JSONObject {
    // The products array is encoded only when it is non-null.
    if (obj == null) throw NullPointerException("GHProductResult is null")
    return JSONObject().apply {
        obj.products?.also { put("products", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHProduct(item) }) }
    }
}

//=============GHProperty===============
fun JsonUtil.Companion.encodeGHProperty(obj: GHProperty?): JSONObject {
    // desc is written under "description", the key that decodeGHProperty reads it from.
    if (obj == null) throw NullPointerException("GHProperty is null")
    return JSONObject().apply {
        obj.identifier?.also { put("identifier", it) }
        obj.desc?.also { put("description", encodeGHDescMessage(it)) }
        obj.type?.also { put("type", encodeGHPropertyType(it)) }
        // The access mode is turned into its integer form by encodeGHAccessMode.
        obj.accessMode?.also { put("accessMode", encodeGHAccessMode(it)) }
    }
}

//=============GHPropertyType===============
fun JsonUtil.Companion.encodeGHPropertyType(obj: GHPropertyType?): JSONObject {
    // type and editMode are written as plain ints here, matching the raw ints that
    // decodeGHPropertyType reads.
    if (obj == null) throw NullPointerException("GHPropertyType is null")
    return JSONObject().apply {
        obj.type?.also { put("type", it.toInt()) }
        obj.editMode?.also { put("editMode", it.toInt()) }
        obj.defaultValue?.also { put("defaultValue", it) }
        obj.options?.also { put("options", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHPropertyTypeOption(item) }) }
        obj.range?.also { put("range", encodeGHControlTypeRange(it)) }
    }
}

//=============GHPropertyTypeOption===============
fun JsonUtil.Companion.encodeGHPropertyTypeOption(obj: GHPropertyTypeOption?): JSONObject {
    // desc is written under "description".
    if (obj == null) throw NullPointerException("GHPropertyTypeOption is null")
    return JSONObject().apply {
        obj.value?.also { put("value", it) }
        obj.desc?.also { put("description", encodeGHDescriptionItem(it)) }
    }
}

//=============GHProtocol===============
fun JsonUtil.Companion.encodeGHProtocol(obj: GHProtocol?): Int? {
    // A null input gives null. The numbers match decodeGHProtocol's table.
    return when (obj) {
        GHProtocol.Paas -> 0
        GHProtocol.Ys -> 1
        GHProtocol.ALi -> 2
        GHProtocol.BZL -> 3
        else -> null
    }
}

//=============GHRank===============
fun JsonUtil.Companion.encodeGHRank(obj: GHRank?): JSONObject {
    // All four fields are written as strings, matching decodeGHRank.
    if (obj == null) throw NullPointerException("GHRank is null")
    return JSONObject().apply {
        obj.name?.also { put("name", it) }
        obj.districtCode?.also { put("districtCode", it) }
        obj.rank?.also { put("rank", it) }
        obj.parent?.also { put("parent", it) }
    }
}

//=============GHRcsDeviceTypeId===============
fun JsonUtil.Companion.encodeGHRcsDeviceTypeId(obj: GHRcsDeviceTypeId?): Int? {
    // This is the inverse of decodeGHRcsDeviceTypeId. For example AC is written as 5 and reads
    // back as AC.
    return when (obj) {
        GHRcsDeviceTypeId.STB -> 1
        GHRcsDeviceTypeId.TV -> 2
        GHRcsDeviceTypeId.BOX -> 3
        GHRcsDeviceTypeId.DVD -> 4
        GHRcsDeviceTypeId.AC -> 5
        GHRcsDeviceTypeId.Pro -> 6
        GHRcsDeviceTypeId.PA -> 7
        GHRcsDeviceTypeId.FAN -> 8
        GHRcsDeviceTypeId.SLR -> 9
        GHRcsDeviceTypeId.Light -> 10
        GHRcsDeviceTypeId.AirClean -> 11
        GHRcsDeviceTypeId.WaterHeat -> 12
        else -> null
    }
}

//=============GHRcsProduct===============
fun JsonUtil.Companion.encodeGHRcsProduct(obj: GHRcsProduct?): JSONObject {
    // The two type fields use different tables: the RCS table for deviceTypeId and
    // encodeGHDeviceType for loadDeviceTypeId, the same split that decodeGHRcsProduct makes.
    if (obj == null) throw NullPointerException("GHRcsProduct is null")
    return JSONObject().apply {
        obj.deviceTypeId?.also { put("deviceTypeId", encodeGHRcsDeviceTypeId(it)) }
        obj.loadDeviceTypeId?.also { put("loadDeviceTypeId", encodeGHDeviceType(it)) }
        obj.enName?.also { put("enName", it) }
        obj.name?.also { put("name", it) }
    }
}

//=============GHRemoteController===============
fun JsonUtil.Companion.encodeGHRemoteController(obj: GHRemoteController?): JSONObject {
    // Writes the controller's fields, with keys encoded element by element.
    if (obj == null) throw NullPointerException("GHRemoteController is null")
    return JSONObject().apply {
        obj.remark?.also { put("remark", it) }
        obj.remoteControllerId?.also { put("remoteControllerId", it) }
        obj.frequency?.also { put("frequency", it) }
        obj.name?.also { put("name", it) }
        obj.keys?.also { put("keys", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHRemoteControllerKey(item) }) }
    }
}

//=============GHRemoteControllerKey===============
fun JsonUtil.Companion.encodeGHRemoteControllerKey(obj: GHRemoteControllerKey?): JSONObject {
    // Each ext is encoded as a tag and value object.
    if (obj == null) throw NullPointerException("GHRemoteControllerKey is null")
    return JSONObject().apply {
        obj.id?.also { put("id", it) }
        obj.pulse?.also { put("pulse", it) }
        obj.exts?.also { put("exts", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHRemoteControllerKeyExt(item) }) }
    }
}

//=============GHRemoteControllerKeyExt===============
fun JsonUtil.Companion.encodeGHRemoteControllerKeyExt(obj: GHRemoteControllerKeyExt?): JSONObject {
    if (obj == null) throw NullPointerException("GHRemoteControllerKeyExt is null")
    return JSONObject().apply {
        obj.tag?.also { put("tag", it) }
        obj.value?.also { put("value", it) }
    }
}

//=============GHRemoteTestCode===============
fun JsonUtil.Companion.encodeGHRemoteTestCode(obj: GHRemoteTestCode?): JSONObject {
    // deviceTypeId is written through the RCS table, and remoteController is nested as a full
    // object.
    if (obj == null) throw NullPointerException("GHRemoteTestCode is null")
    return JSONObject().apply {
        obj.brandRemoteRelId?.also { put("brandRemoteRelId", it) }
        obj.deviceTypeId?.also { put("deviceTypeId", encodeGHRcsDeviceTypeId(it)) }
        obj.brandId?.also { put("brandId", it) }
        obj.spRemoteRelId?.also { put("spRemoteRelId", it) }
        obj.regionId?.also { put("regionId", it) }
        obj.serviceProviderId?.also { put("serviceProviderId", it) }
        obj.rank?.also { put("rank", it) }
        obj.remoteId?.also { put("remoteId", it) }
        obj.remoteController?.also { put("remoteController", encodeGHRemoteController(it)) }
    }
}

//=============GHScheduleDto===============
fun JsonUtil.Companion.encodeGHScheduleDto(obj: GHScheduleDto?): JSONObject {
    // A schedule holds only its sleep modes, each encoded through encodeGHSleepMode.
    if (obj == null) throw NullPointerException("GHScheduleDto is null")
    return JSONObject().apply {
        obj.sleepModes?.also { put("sleepModes", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHSleepMode(item) }) }
    }
}

//=============GHService===============
fun JsonUtil.Companion.encodeGHService(obj: GHService?): JSONObject {
    // desc is written under "description", and parameters reuse the configuration-item encoder.
    if (obj == null) throw NullPointerException("GHService is null")
    return JSONObject().apply {
        obj.identifier?.also { put("identifier", it) }
        obj.desc?.also { put("description", encodeGHDescMessage(it)) }
        obj.parameters?.also { put("parameters", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHConfigurationItem(item) }) }
    }
}

/**
 * Uses a local root object instead of apply, but keeps the same rule: null fields are left out and
 * a null model throws.
 */
fun JsonUtil.Companion.encodeGHServiceProvider(value: GHServiceProvider?): JSONObject {
    if (value == null) throw NullPointerException("GHServiceProvider is null")

    val root = JSONObject()
    value.serviceProviderId?.let { root.put("serviceProviderId", it) }
    value.type?.let { root.put("type", it) }
    value.name?.let { root.put("name", it) }
    return root
}

/**
 * execStatus is stored as an int through toInt. schedules is put in as it is, with no element
 * encoding.
 */
fun JsonUtil.Companion.encodeGHSleepMode(value: GHSleepMode?): JSONObject {
    if (value == null) throw NullPointerException("GHSleepMode is null")

    val root = JSONObject()
    value.startTime?.let { root.put("startTime", it) }
    value.name?.let { root.put("name", it) }
    value.modeId?.let { root.put("modeId", it) }
    value.execStatus?.let { root.put("execStatus", it.toInt()) }
    value.schedules?.let { root.put("schedules", it) }
    return root
}

/**
 * keys are encoded as an array of key items. When templateId, groupId and keys are all null, the
 * result is an empty object.
 */
fun JsonUtil.Companion.encodeGHTemplateItem(value: GHTemplateItem?): JSONObject {
    if (value == null) throw NullPointerException("GHTemplateItem is null")

    val root = JSONObject()
    value.templateId?.let { root.put("templateId", it) }
    value.groupId?.let { root.put("groupId", it) }
    value.keys?.let { root.put("keys", JsonUtil.toJsonArray(it, { key -> JsonUtil.encodeGHKeyItem(key) })) }
    return root
}

/**
 * Writes each error detail (fieldPath, value, errorCode, message) only when it is non-null.
 */
fun JsonUtil.Companion.encodeGHTemplatedErrors(value: GHTemplatedErrors?): JSONObject {
    if (value == null) throw NullPointerException("GHTemplatedErrors is null")

    val root = JSONObject()
    value.fieldPath?.let { root.put("fieldPath", it) }
    value.value?.let { root.put("value", it) }
    value.errorCode?.let { root.put("errorCode", it) }
    value.message?.let { root.put("message", it) }
    return root
}

/**
 * Writes displayName, keyId and keyName, the three fields of a templated key.
 */
fun JsonUtil.Companion.encodeGHTemplatedKeys(value: GHTemplatedKeys?): JSONObject {
    if (value == null) throw NullPointerException("GHTemplatedKeys is null")

    val root = JSONObject()
    value.displayName?.let { root.put("displayName", it) }
    value.keyId?.let { root.put("keyId", it) }
    value.keyName?.let { root.put("keyName", it) }
    return root
}

/**
 * This uses let without ?, so the request is sent even when the argument is null, and it then
 * carries a GHGetBrandListP holding null.
 */
fun WebApi.Companion.getBrandList(rcsDeviceTypeId: GHRcsDeviceTypeId? = null):Observable<Array<GHBrand>> =
    rcsDeviceTypeId.let { _getBrandList(GHGetBrandListP(it)) }



/**
 * Passes each argument by name into GHGetDeviceListP, so all four may be null and only the ones
 * given end up in the request.
 */
fun WebApi.Companion.getDeviceList(
    zoneId: String? = null, isOften: GHBoolEnum? = null, page: Int? = null,
    size: Int? = null
    ):Observable<Pair<Array<GHDevice>,GHSaasListResult> > =
    _getDeviceList(
        GHGetDeviceListP(
            zoneId = zoneId, isOften = isOften, page = page, size = size
        )
    )




/**
 * The deviceId argument becomes the only constructor argument of GHGetDevicePropertiesP, the field
 * that decodeGHGetDevicePropertiesP reads as "productKey".
 */
fun WebApi.Companion.getDeviceProperties(deviceId: String? = null):Observable<GHGetDevicePropertiesQ> =
    deviceId.let { _getDeviceProperties(GHGetDevicePropertiesP(it)) }


/**
 * The properties to read are sent as GHDeviceProperty entries. Like the other let-based wrappers,
 * a null array is still sent.
 */
fun WebApi.Companion.getDeviceRealPropertiesVal(props: Array<GHDeviceProperty>? = null):
        Observable<GHGetDeviceRealPropertiesValQ> =
    props.let { _getDeviceRealPropertiesVal(GHGetDeviceRealPropertiesValP(it)) }

/**
 * deviceIds fills the address field and protocol fills protocol_. Either may be left null.
 */
fun  WebApi.Companion.getDeviceStatus(deviceIds:Array<String>? =null, protocol: GHProtocol?= null):
        Observable<GHGetDeviceStatusQ> =
    _getDeviceStatus(
        GHGetDeviceStatusP(address=deviceIds,protocol_=protocol)
    )


/**
 * Sends only the address list and always goes to Saas through _getDeviceStatusBySass.
 */
fun WebApi.Companion.getDeviceStatusBySass(deviceIds:Array<String>? =null):
        Observable<GHGetDeviceStatusBySassQ> =
    deviceIds.let { _getDeviceStatusBySass(GHGetDeviceStatusBySassP(it)) }


/**
 * Takes no parameters and sends no body. The response is decoded directly as a GHGetGatewayIdQ
 * holding the sn.
 */
fun WebApi.Companion.getGatewayId():Observable<GHGetGatewayIdQ> {
    val request: Observable<GHGetGatewayIdQ> = WebApi.getInstance().request(
        ServiceType.Saas, HttpMethod.GET,
        path = "/smarthome/gateway", parser = { JsonUtil.decodeGHGetGatewayIdQ(it) }
    )
    return request
}


fun WebApi.Companion.getIrDevice(
    ): Observable<Pair<Array<GHGetIrDeviceQ>, GHSaasListResult>> {
    // isList = true goes with the Pair return type, which puts the item array next to
    // a GHSaasListResult; the parser decodes the elements array item by item.
    val request: Observable<Pair<Array<GHGetIrDeviceQ>, GHSaasListResult>> = WebApi.getInstance().request(
        ServiceType.Saas, HttpMethod.GET,
        path = "/smarthome/infraredDevices", parser = { JsonUtil.decodeArray(it) { e -> JsonUtil.decodeGHGetIrDeviceQ(e) } }, isList = true
    )
    return request
}


/**
 * templateId is placed into the path through format. For example "t1" gives
 * "/smarthome/rcs/function/infrared-templates/t1".
 */
fun WebApi.Companion.getIrTemplateDetail(templateId: String): Observable<GHIrTemplatesDetail> {
    val request: Observable<GHIrTemplatesDetail> = WebApi.getInstance().request(
        ServiceType.Saas, HttpMethod.GET,
        path = "/smarthome/rcs/function/infrared-templates/%s".format(templateId),
        parser = { JsonUtil.decodeGHIrTemplatesDetail(it) }
    )
    return request
}

/**
 * The response must be a bare JSON array, which decodeGHIrTemplatesArray parses directly.
 */
fun WebApi.Companion.getIrTemplates(): Observable<Array<GHIrTemplates>> {
    val request: Observable<Array<GHIrTemplates>> = WebApi.getInstance().request(
        ServiceType.Saas, HttpMethod.GET,
        path = "/smarthome/rcs/function/infrared-templates", parser = { JsonUtil.decodeGHIrTemplatesArray(it) }
    )
    return request
}


/**
 * Both filters are optional. details is sent only as the flag that decodeGHGetPhysicalDevicesP
 * reads with getBool.
 */
fun WebApi.Companion.getPhysicalDevices(
    address: Array<String>? = null,
    details: Boolean? = null
    ):Observable<GHGetPhysicalDevicesQ> =
    _getPhysicalDevices(
        GHGetPhysicalDevicesP(
            address=address,details=details
        )
    )



/**
 * The id list is sent as given, with no check for duplicates or an empty list.
 */
fun WebApi.Companion.getProducts(productIds: Array<String>? = null):Observable<GHProductResult> =
    productIds.let { _getProducts(GHGetProductsP(it)) }


/**
 * The pageSize argument is mapped to the size field of the request.
 */
fun WebApi.Companion.getRcsProductTypeList(page: Int? = null, pageSize: Int? = null):
        Observable<Pair<Array<GHRcsProduct>, GHSaasListResult>> =
    _getRcsProductTypeList(GHGetRcsProductTypeListP(page = page, size = pageSize))



/**
 * The city name is forwarded as cityName. Because let is used without ?, a null city is still
 * sent.
 */
fun WebApi.Companion.getRemoteRcsByCity(city: String? = null):
        Observable<Array<GHRank>> =
    city.let { _getRemoteRcsByCity(GHGetRemoteRcsByCityP(it)) }


/**
 * The typeId argument is sent as the regionId field.
 */
fun WebApi.Companion.getServerProviderList(typeId: String? = null):Observable<Unit> =
    _getServerProviderList(GHGetServerProviderListP(regionId = typeId))


/**
 * Same arguments as getDeviceStatus, but always sent to Saas and decoded as a
 * GHGetSingleDeviceStatusQ.
 */
fun WebApi.Companion.getSingleDeviceStatus(deviceIds:Array<String>? =null, protocol: GHProtocol?= null):
        Observable<GHGetSingleDeviceStatusQ> =
    _getSingleDeviceStatus(
        GHGetSingleDeviceStatusP(address=deviceIds,protocol_=protocol)
    )


/**
 * The four filters are passed by name, so leaving any one as null does not shift the others.
 */
fun WebApi.Companion.getTestCodes(deviceTypeId: GHRcsDeviceTypeId? = null, brandId: String? = null,
                     serviceProviderId: String? = null, regionId: String? = null):
        Observable<Array<GHRemoteTestCode>> =
    _getTestCodes(
    GHGetTestCodesP(
        deviceTypeId=deviceTypeId,brandId=brandId,serviceProviderId=serviceProviderId,regionId=regionId
        )
    )




fun WebApi.Companion.getZoneList(
    ):Observable<Pair<Array<GHDeviceZone>,GHSaasListResult>> {
    // Each zone element is decoded with decodeGHDeviceZone, and isList = true pairs the zone array
    // with a GHSaasListResult, as in getIrDevice.
    val request: Observable<Pair<Array<GHDeviceZone>,GHSaasListResult>> = WebApi.getInstance().request(
        ServiceType.Saas, HttpMethod.GET,
        path = "/smarthome/zones", parser = { JsonUtil.decodeArray(it) { e -> JsonUtil.decodeGHDeviceZone(e) } }, isList = true
    )
    return request
}


/**
 * The device array is wrapped in GHModifyDevicesP and sent as a batch PUT. A null array is still
 * sent.
 */
fun WebApi.Companion.modifyDevices(devices: Array<GHModifyDevice>? = null):Observable<Unit> =
    devices.let { _modifyDevices(GHModifyDevicesP(it)) }


/**
 * The argument names differ from the fields: commands becomes devices, deviceConfig becomes
 * loadedDevices and hvacConfig becomes version.
 */
fun WebApi.Companion.modifyPhysicalDevices(
    commands: Array<GHPhysicalDeviceItem>? = null,
    deviceConfig: Array<GHLoadedDevice>? = null,
    hvacConfig: String? = null
    ):  Observable<GHModifyPhysicalDevicesQ> =
    _modifyPhysicalDevices(
        GHModifyPhysicalDevicesP(
            devices = commands,loadedDevices=deviceConfig,version = hvacConfig
        )
    )
