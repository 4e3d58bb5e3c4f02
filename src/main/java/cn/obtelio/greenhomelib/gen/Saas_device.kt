package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.utils.JsonUtil

import io.reactivex.rxjava3.core.Observable

import org.json.JSONArray
import org.json.JSONObject

import unnamed.ApartmentsResponse
import unnamed.EnvUtils
import unnamed.HttpMethod
import unnamed.ServiceType
import unnamed.StringUtils

// MARK: Method APIs
internal  fun WebApi.Companion._changeDeviceInfo(p: GHChangeDeviceInfoP, deviceId:String):Observable<Unit> {
    return  WebApi.getInstance().requestUnit(ServiceType.Saas, HttpMethod.PUT, path = String.format("/smarthome/devices/%s", deviceId), param = JsonUtil.encodeGHChangeDeviceInfoP(p).toString())
}

internal  fun WebApi.Companion._controlDevice(p: GHControlDeviceP, deviceAddress:String):Observable<Unit> {
    // On a gateway build this request goes to the Gateway service instead of Saas, using the same
    // path and body. Only control and the two realtime reads below switch this way; every other
    // call in this file always uses Saas.
    val serviceType: ServiceType = if (EnvUtils.isGateway()) ServiceType.Gateway else ServiceType.Saas
    return  WebApi.getInstance().requestUnit(serviceType, HttpMethod.POST, path = String.format("/smarthome/devices/%s/control", deviceAddress), param = JsonUtil.encodeGHControlDeviceP(p).toString())
}

internal  fun WebApi.Companion._createDevice(param: GHCreateDeviceParam):Observable<GHCreateDeviceQ> {
    return  WebApi.getInstance().request(ServiceType.Saas, HttpMethod.POST, path = "/smarthome/devices", param = JsonUtil.encodeGHCreateDeviceParam(param).toString(),parser = { JsonUtil.decodeGHCreateDeviceQ(it) })
}

internal  fun WebApi.Companion._getBrandList(p: GHGetBrandListP):Observable<Array<GHBrand>> {
    return  WebApi.getInstance().request(ServiceType.Saas, HttpMethod.GET, path = "/smarthome/rcs/brandList", param = JsonUtil.encodeGHGetBrandListP(p).toString(),parser = {
        val json = JSONArray(it)
        val reJsons = mutableListOf<GHBrand>()
        for(i in 0..json.length()-1){
            // Entries that decode to null are dropped, so the array can be shorter than the
            // response. For an empty array the range is 0..-1 and no iteration runs, so the result
            // is an empty array.
            JsonUtil.decodeGHBrand(json.get(i).toString())?.let { item ->
                reJsons.add(item)
            }
        }
        reJsons.toTypedArray()
    })
}

internal  fun WebApi.Companion._getDeviceList(p: GHGetDeviceListP):Observable<ApartmentsResponse<Array<GHDevice>,GHSaasListResult>> {
    return  WebApi.getInstance().request(ServiceType.Saas, HttpMethod.GET, path = "/smarthome/devices", param = JsonUtil.encodeGHGetDeviceListP(p).toString(),parser = {
        val json = JSONArray(it)
        val reJsons = mutableListOf<GHDevice>()
        for(i in 0..json.length()-1){
            // Same filtering as the brand list. isPage = true makes the result an
            // ApartmentsResponse, which pairs these devices with a GHSaasListResult.
            JsonUtil.decodeGHDevice(json.get(i).toString())?.let { item ->
                reJsons.add(item)
            }
        }
        reJsons.toTypedArray()
    }, isPage = true)
}

internal  fun WebApi.Companion._getDeviceProperties(p: GHGetDevicePropertiesP):Observable<GHGetDevicePropertiesQ> {
    return  WebApi.getInstance().request(ServiceType.Saas, HttpMethod.GET, path = "/smarthome/devices/properties", param = JsonUtil.encodeGHGetDevicePropertiesP(p).toString(),parser = { JsonUtil.decodeGHGetDevicePropertiesQ(it) })
}

internal  fun WebApi.Companion._getDeviceRealPropertiesVal(p: GHGetDeviceRealPropertiesValP):Observable<GHGetDeviceRealPropertiesValQ> {
    val serviceType: ServiceType = if (EnvUtils.isGateway()) ServiceType.Gateway else ServiceType.Saas
    return  WebApi.getInstance().request(serviceType, HttpMethod.POST, path = "/smarthome/devices/properties/realtime", param = JsonUtil.encodeGHGetDeviceRealPropertiesValP(p).toString(),parser = { JsonUtil.decodeGHGetDeviceRealPropertiesValQ(it) })
}

internal  fun WebApi.Companion._getDeviceStatus(p: GHGetDeviceStatusP):Observable<GHGetDeviceStatusQ> {
    val serviceType: ServiceType = if (EnvUtils.isGateway()) ServiceType.Gateway else ServiceType.Saas
    return  WebApi.getInstance().request(serviceType, HttpMethod.POST, path = "/smarthome/devices/status/realtime", param = JsonUtil.encodeGHGetDeviceStatusP(p).toString(),parser = { JsonUtil.decodeGHGetDeviceStatusQ(it) })
}

/**
 * This always goes to Saas, even on a gateway build. That is the difference from _getDeviceStatus,
 * which posts to the same path but follows EnvUtils.isGateway().
 */
internal  fun WebApi.Companion._getDeviceStatusBySass(p: GHGetDeviceStatusBySassP):Observable<GHGetDeviceStatusBySassQ> {
    return  WebApi.getInstance().request(ServiceType.Saas, HttpMethod.POST, path = "/smarthome/devices/status/realtime", param = JsonUtil.encodeGHGetDeviceStatusBySassP(p).toString(),parser = { JsonUtil.decodeGHGetDeviceStatusBySassQ(it) })
}

internal  fun WebApi.Companion._getPhysicalDevices(p:GHGetPhysicalDevicesP):Observable<GHGetPhysicalDevicesQ> {
    return  WebApi.getInstance().request(ServiceType.Saas, HttpMethod.POST, path = "/smarthome/physicalDevices", param = JsonUtil.encodeGHGetPhysicalDevicesP(p).toString(),parser = { JsonUtil.decodeGHGetPhysicalDevicesQ(it) })
}

internal  fun WebApi.Companion._getProducts(p:GHGetProductsP):Observable<GHProductResult> {
    return  WebApi.getInstance().request(ServiceType.Saas, HttpMethod.POST, path = "/smarthome/products", param = JsonUtil.encodeGHGetProductsP(p).toString(),parser = { JsonUtil.decodeGHProductResult(it) })
}

internal  fun WebApi.Companion._getRcsProductTypeList(p: GHGetRcsProductTypeListP):Observable<ApartmentsResponse<Array<GHRcsProduct>,GHSaasListResult>>  {
    return  WebApi.getInstance().request(ServiceType.Saas, HttpMethod.GET, path = "/smarthome/rcs/productTypeList", param = JsonUtil.encodeGHGetRcsProductTypeListP(p).toString(),parser = {
        val json = JSONArray(it)
        val reJsons = mutableListOf<GHRcsProduct>()
        for(i in 0..json.length()-1){
            JsonUtil.decodeGHRcsProduct(json.get(i).toString())?.let { item ->
                reJsons.add(item)
            }
        }
        reJsons.toTypedArray()
    },isPage = true)
}

internal  fun WebApi.Companion._getRemoteRcsByCity(p: GHGetRemoteRcsByCityP):Observable<Array<GHRank>> {
    return  WebApi.getInstance().request(ServiceType.Saas, HttpMethod.GET, path = "/smarthome/rcs/brandRemoteRels/cityList", param = JsonUtil.encodeGHGetRemoteRcsByCityP(p).toString(),parser = {
        val json = JSONArray(it)
        val reJsons = mutableListOf<GHRank>()
        for(i in 0..json.length()-1){
            JsonUtil.decodeGHRank(json.get(i).toString())?.let { item ->
                reJsons.add(item)
            }
        }
        reJsons.toTypedArray()
    })
}

internal  fun WebApi.Companion._getServerProviderList(p: GHGetServerProviderListP):Observable<Unit> {
    return  WebApi.getInstance().requestUnit(ServiceType.Saas, HttpMethod.GET, path = "/smarthome/rcs/brandRemoteRels/serviceProviderList", param = JsonUtil.encodeGHGetServerProviderListP(p).toString())
}

internal  fun WebApi.Companion._getSingleDeviceStatus(p: GHGetSingleDeviceStatusP):Observable<GHGetSingleDeviceStatusQ> {
    // Same path as the realtime status calls above, always on Saas. Only the parameter type and
    // the decoded result type differ.
    return  WebApi.getInstance().request(ServiceType.Saas, HttpMethod.POST, path = "/smarthome/devices/status/realtime", param = JsonUtil.encodeGHGetSingleDeviceStatusP(p).toString(),parser = { JsonUtil.decodeGHGetSingleDeviceStatusQ(it) })
}

internal  fun WebApi.Companion._getTestCodes(p: GHGetTestCodesP):Observable<Array<GHRemoteTestCode>> {
    return  WebApi.getInstance().request(ServiceType.Saas, HttpMethod.GET, path = "/smarthome/rcs/remoteRels/remote/testCodes", param = JsonUtil.encodeGHGetTestCodesP(p).toString(),parser = {
        val json = JSONArray(it)
        val reJsons = mutableListOf<GHRemoteTestCode>()
        for(i in 0..json.length()-1){
            JsonUtil.decodeGHRemoteTestCode(json.get(i).toString())?.let { item ->
                reJsons.add(item)
            }
        }
        reJsons.toTypedArray()
    })
}

internal  fun WebApi.Companion._modifyDevices(p: GHModifyDevicesP):Observable<Unit> {
    return  WebApi.getInstance().requestUnit(ServiceType.Saas, HttpMethod.PUT, path = "/smarthome/devices", param = JsonUtil.encodeGHModifyDevicesP(p).toString())
}

internal  fun WebApi.Companion._modifyPhysicalDevices(p: GHModifyPhysicalDevicesP):Observable<GHModifyPhysicalDevicesQ> {
    return  WebApi.getInstance().request(ServiceType.Saas, HttpMethod.PUT, path = "/smarthome/physicalDevices", param = JsonUtil.encodeGHModifyPhysicalDevicesP(p).toString(),parser = { JsonUtil.decodeGHModifyPhysicalDevicesQ(it) })
}

//MARK: APIs
fun WebApi.Companion.changeDeviceInfo(productId: String? = null, name: String? = null, address: String? = null, type: GHDeviceType? = null, zoneId: String? = null, item: GHTemplateItem? = null, protocol: GHProtocol? = null, deviceId:String): Observable<Unit> {
    // All body fields default to null, so callers pass only the ones they set. deviceId is
    // required and goes into the path, not the body.
    return WebApi._changeDeviceInfo(GHChangeDeviceInfoP(productId, name, address, type, zoneId, item, protocol), deviceId)
}

fun WebApi.Companion.controlDevice(identifier: String? = null, value: String? = null, deviceAddress:String): Observable<Unit> {
    // deviceAddress is placed in the path; only identifier and value form the body.
    return WebApi._controlDevice(GHControlDeviceP(identifier, value), deviceAddress)
}

fun WebApi.Companion.createDevice(id: String? = null, productId: String? = null, type: GHDeviceType? = null, address: String? = null, name: String? = null, item: GHTemplateItem? = null, validateCode: String? = null, zoneId: String? = null, protocol: GHProtocol? = null, model: String? = null, iotDeviceName: String? = null): Observable<GHCreateDeviceQ> {
    // Every field is optional here; which combination the server requires is not checked on the
    // client.
    return WebApi._createDevice(GHCreateDeviceParam(id, productId, type, address, name, item, validateCode, zoneId, protocol, model, iotDeviceName))
}
internal fun JsonUtil.Companion.decodeGHAccessMode(json:String?):GHAccessMode? {
    var r:GHAccessMode? = null
    try {
        // A null json gives a null key and falls to the else branch. Text that is not an integer,
        // including padded text such as " 3", throws and leaves r null. Examples: "3" gives RW and
        // "4" gives null.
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

internal fun JsonUtil.Companion.decodeGHBrand(json:String?):GHBrand? {
    var r:GHBrand? = null
    try {
        // A null or empty input returns null before parsing. The json!! below relies on this check
        // having rejected null.
        if (StringUtils.isEmpty(json)){
            return r
        }
        val jsonObj = JSONObject(json!!)
        val brandId = JsonUtil.getString(jsonObj,"brandId")
        val name = JsonUtil.getString(jsonObj,"name")
        val enName = JsonUtil.getString(jsonObj,"enName")
        r = GHBrand(brandId, name, enName)
    } catch (e: Exception) {
        // Any parse error, such as malformed JSON or a wrongly typed field, is printed and the
        // decoder returns null. Callers never see the exception.
        e.printStackTrace()
    }
    
    return r
}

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
        // A nested object is read with getString, which returns its JSON text, and that text is
        // passed to the nested decoder. The has/isNull guard turns a missing key or JSON null into
        // a null argument, so the nested decoder returns null instead of throwing. Note that the
        // template object is stored under the key "template", not "item".
        val type =   JsonUtil.decodeGHDeviceType(if(jsonObj.has("type") && !jsonObj.isNull("type")) jsonObj.getString("type") else null)
        val zoneId = JsonUtil.getString(jsonObj,"zoneId")
        val item =   JsonUtil.decodeGHTemplateItem(if(jsonObj.has("template") && !jsonObj.isNull("template")) jsonObj.getString("template") else null)
        val protocol =   JsonUtil.decodeGHProtocol(if(jsonObj.has("protocol") && !jsonObj.isNull("protocol")) jsonObj.getString("protocol") else null)
        r = GHChangeDeviceInfoP(productId, name, address, type, zoneId, item, protocol)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    
    return r
}

internal fun JsonUtil.Companion.decodeGHConfigurationItem(json:String?):GHConfigurationItem? {
    var r:GHConfigurationItem? = null
    try {
        if (StringUtils.isEmpty(json)){
            return r
        }
        val jsonObj = JSONObject(json!!)
        val identifier = JsonUtil.getString(jsonObj,"identifier")
        val message =   JsonUtil.decodeGHDescMessage(if(jsonObj.has("description") && !jsonObj.isNull("description")) jsonObj.getString("description") else null)
        // type is kept as the raw value returned by JsonUtil.getObject and is not decoded into a
        // typed value.
        val type = JsonUtil.getObject(jsonObj,"type")
        r = GHConfigurationItem(identifier, message, type)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    
    return r
}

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

internal fun JsonUtil.Companion.decodeGHControlEditMode(json:String?):GHControlEditMode? {
    var r:GHControlEditMode? = null
    try {
        // Same scheme with codes 0..2. Example: "1" gives select, while "3" or a non-numeric
        // string gives null.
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

internal fun JsonUtil.Companion.decodeGHControlTypeRange(json:String?):GHControlTypeRange? {
    var r:GHControlTypeRange? = null
    try {
        if (StringUtils.isEmpty(json)){
            return r
        }
        val jsonObj = JSONObject(json!!)
        // The bounds stay as strings; no numeric conversion or min <= max check is done here.
        val min = JsonUtil.getString(jsonObj,"min")
        val max = JsonUtil.getString(jsonObj,"max")
        r = GHControlTypeRange(min, max)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    
    return r
}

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

internal fun JsonUtil.Companion.decodeGHCreateDeviceQ(json:String?):GHCreateDeviceQ? {
    var r:GHCreateDeviceQ? = null
    try {
        if (StringUtils.isEmpty(json)){
            return r
        }
        val jsonObj = JSONObject(json!!)
        // A response without "device", or with "device": null, yields a GHCreateDeviceQ that holds
        // a null device rather than a null result.
        val device =   JsonUtil.decodeGHDevice(if(jsonObj.has("device") && !jsonObj.isNull("device")) jsonObj.getString("device") else null)
        r = GHCreateDeviceQ(device)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    
    return r
}

internal fun JsonUtil.Companion.decodeGHDataType(json:String?):GHDataType? {
    var r:GHDataType? = null
    try {
        if (StringUtils.isEmpty(json)){
            return r
        }
        val jsonObj = JSONObject(json!!)
        val type =   JsonUtil.decodeGHOPSControlType(if(jsonObj.has("type") && !jsonObj.isNull("type")) jsonObj.getString("type") else null)
        val mode =   JsonUtil.decodeGHControlEditMode(if(jsonObj.has("editMode") && !jsonObj.isNull("editMode")) jsonObj.getString("editMode") else null)
        // Unlike the other fields, defaultValue is read as an int.
        val defaultValue = JsonUtil.getInt(jsonObj,"defaultValue")
        // Sets options to null if "options" is missing or is not an array, because getJSONArray
        // throws and the catch turns that into null. A present but empty array gives an empty
        // array, so null and empty mean different things here.
        val options: Array<GHControlOption>? = jsonObj.let {
            try {
                val json = it.getJSONArray("options")
                val reJsons = mutableListOf<GHControlOption>()
                for(i in 0..json.length()-1){
                    val jsonString = json.get(i).toString()
                    // The inner `it` at the next line is the decoded option, not jsonObj.
                    val j = decodeGHControlOption(jsonString)
                    j?.let {
                        reJsons.add(it)
                    }
                }
                reJsons.toTypedArray()
            }catch (e: Exception) {
                // This failure stays local. The rest of GHDataType is still built, with options
                // set to null.
                null
            }
        }
        val range =   JsonUtil.decodeGHControlTypeRange(if(jsonObj.has("range") && !jsonObj.isNull("range")) jsonObj.getString("range") else null)
        r = GHDataType(type, mode, defaultValue, options, range)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    
    return r
}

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
