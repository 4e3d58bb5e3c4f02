package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.utils.JsonUtil

import io.reactivex.rxjava3.core.Observable

import org.json.JSONObject

import unnamed.ApartmentsResponse
import unnamed.HttpMethod
import unnamed.ServiceType

fun JsonUtil.Companion.encodeGHServiceProvider(value: GHServiceProvider?): JSONObject {
    // A null argument throws rather than giving an empty object, so callers must check first. Each
    // null field below is skipped, so its key is absent from the JSON rather than set to null.
    if (value == null) throw NullPointerException("GHServiceProvider is null")

    val root = JSONObject()
    value.serviceProviderId?.let { root.put("serviceProviderId", it) }
    value.type?.let { root.put("type", it) }
    value.name?.let { root.put("name", it) }
    return root
}

fun JsonUtil.Companion.encodeGHSleepMode(value: GHSleepMode?): JSONObject {
    if (value == null) throw NullPointerException("GHSleepMode is null")

    val root = JSONObject()
    value.startTime?.let { root.put("startTime", it) }
    value.name?.let { root.put("name", it) }
    value.modeId?.let { root.put("modeId", it) }
    // execStatus is written as an Int through toInt(), not as its own type.
    value.execStatus?.let { root.put("execStatus", it.toInt()) }
    value.schedules?.let { root.put("schedules", it) }
    return root
}

fun JsonUtil.Companion.encodeGHTemplateItem(value: GHTemplateItem?): JSONObject {
    if (value == null) throw NullPointerException("GHTemplateItem is null")

    val root = JSONObject()
    value.templateId?.let { root.put("templateId", it) }
    value.groupId?.let { root.put("groupId", it) }
    // Each key is encoded through encodeGHKeyItem into a JSON array; a null keys list leaves
    // "keys" out.
    value.keys?.let { root.put("keys", JsonUtil.toJsonArray(it, { key -> JsonUtil.encodeGHKeyItem(key) })) }
    return root
}

fun JsonUtil.Companion.encodeGHTemplatedErrors(value: GHTemplatedErrors?): JSONObject {
    if (value == null) throw NullPointerException("GHTemplatedErrors is null")

    val root = JSONObject()
    value.fieldPath?.let { root.put("fieldPath", it) }
    value.value?.let { root.put("value", it) }
    value.errorCode?.let { root.put("errorCode", it) }
    value.message?.let { root.put("message", it) }
    return root
}

fun JsonUtil.Companion.encodeGHTemplatedKeys(value: GHTemplatedKeys?): JSONObject {
    if (value == null) throw NullPointerException("GHTemplatedKeys is null")

    val root = JSONObject()
    value.displayName?.let { root.put("displayName", it) }
    value.keyId?.let { root.put("keyId", it) }
    value.keyName?.let { root.put("keyName", it) }
    return root
}

/**
 * The let runs even when rcsDeviceTypeId is null, so a null value is passed into GHGetBrandListP
 * as it is and the request is still made.
 */
fun WebApi.Companion.getBrandList(rcsDeviceTypeId: GHRcsDeviceTypeId? = null):Observable<Array<GHBrand>> =
    rcsDeviceTypeId.let { _getBrandList(this,GHGetBrandListP(it)) }



fun WebApi.Companion.getDeviceList(
    name: String? = null, containSubDevice: GHBoolEnum? = null, page: Int? = null,
    pageSize: Int? = null
    ):Observable<ApartmentsResponse<Array<GHDevice>,GHSaasListResult> > =
    _getDeviceList(
        this,
        GHGetDeviceListP(
            name = name, containSubDevice = containSubDevice, page = page, pageSize = pageSize
        )
    )




/**
 * Like getBrandList, let without ?. always makes the request, and a null deviceId reaches
 * GHGetDevicePropertiesP unchanged.
 */
fun WebApi.Companion.getDeviceProperties(deviceId: String? = null):Observable<GHGetDevicePropertiesQ> =
    deviceId.let { _getDeviceProperties(this,GHGetDevicePropertiesP(it)) }


fun WebApi.Companion.getDeviceRealPropertiesVal(props: Array<GHDeviceProperty>? = null):
        Observable<GHGetDeviceRealPropertiesValQ> =
    props.let { _getDeviceRealPropertiesVal(this,GHGetDeviceRealPropertiesValP(it)) }

fun  WebApi.Companion.getDeviceStatus(deviceIds:Array<String>? =null, protocol: GHProtocol?= null):
        Observable<GHGetDeviceStatusQ> =
    _getDeviceStatus(
        this,GHGetDeviceStatusP(deviceIds=deviceIds,protocol=protocol)
    )


fun WebApi.Companion.getDeviceStatusBySass(deviceIds:Array<String>? =null):
        Observable<GHGetDeviceStatusBySassQ> =
    deviceIds.let { _getDeviceStatusBySass(this,GHGetDeviceStatusBySassP(it)) }


fun WebApi.Companion.getGatewayId():Observable<GHGetGatewayIdQ> {
    val request = WebApi.getInstance().request(
        ServiceType.Saas, HttpMethod.GET,
        path = "/smarthome/gateway", parser = { JsonUtil.decodeGHGetGatewayIdQ(it) }
    )
    return request
}


fun WebApi.Companion.getIrDevice(
    ): Observable<ApartmentsResponse<Array<GHGetIrDeviceQ>, GHSaasListResult>> {
    // isList = true goes with the ApartmentsResponse return type, which pairs the item array with
    // a GHSaasListResult; the parser given here is the single-item decoder.
    val request = WebApi.getInstance().request(
        ServiceType.Saas, HttpMethod.GET,
        path = "/smarthome/infraredDevices", parser = { JsonUtil.decodeGHGetIrDeviceQ(it) }, isList = true
    )
    return request
}


/**
 * templateId is put in place of %s, so "abc" gives
 * "/smarthome/rcs/function/infrared-templates/abc".
 */
fun WebApi.Companion.getIrTemplateDetail(templateId: String): Observable<GHIrTemplatesDetail> {
    val request = WebApi.getInstance().request(
        ServiceType.Saas, HttpMethod.GET,
        path = "/smarthome/rcs/function/infrared-templates/%s".format(templateId),
        parser = { JsonUtil.decodeGHIrTemplatesDetail(it) }
    )
    return request
}

/**
 * Unlike getIrDevice and getZoneList, this leaves isList unset and decodes the whole body with
 * decodeGHIrTemplatesArray, so the result is a plain Array with no GHSaasListResult.
 */
fun WebApi.Companion.getIrTemplates(): Observable<Array<GHIrTemplates>> {
    val request = WebApi.getInstance().request(
        ServiceType.Saas, HttpMethod.GET,
        path = "/smarthome/rcs/function/infrared-templates", parser = { JsonUtil.decodeGHIrTemplatesArray(it) }
    )
    return request
}


fun WebApi.Companion.getPhysicalDevices(
    physicalDeviceIds: Array<String>? = null,
    onlyCodeDevice: Boolean? = null
    ):Observable<GHGetPhysicalDevicesQ> =
    _getPhysicalDevices(
        this,GHGetPhysicalDevicesP(
            physicalDeviceIds=physicalDeviceIds,onlyCodeDevice=onlyCodeDevice
        )
    )



fun WebApi.Companion.getProducts(productIds: Array<String>? = null):Observable<GHProductResult> =
    productIds.let { _getProducts(this,GHGetProductsP(it)) }


fun WebApi.Companion.getRcsProductTypeList(page: Int? = null, pageSize: Int? = null):
        Observable<ApartmentsResponse<Array<GHRcsProduct>, GHSaasListResult>> =
    _getRcsProductTypeList(this,GHGetRcsProductTypeListP(page = page, pageSize = pageSize))



fun WebApi.Companion.getRemoteRcsByCity(city: String? = null):
        Observable<Array<GHRank>> =
    city.let { _getRemoteRcsByCity(this,GHGetRemoteRcsByCityP(it)) }


/**
 * The result type is Unit, so callers get no decoded provider list from this call.
 */
fun WebApi.Companion.getServerProviderList(typeId: String? = null):Observable<Unit> =
    _getServerProviderList(this,GHGetServerProviderListP(typeId = typeId))


fun WebApi.Companion.getSingleDeviceStatus(deviceIds:Array<String>? =null, protocol: GHProtocol?= null):
        Observable<GHGetSingleDeviceStatusQ> =
    _getSingleDeviceStatus(
        this,GHGetSingleDeviceStatusP(deviceIds=deviceIds,protocol=protocol)
    )


fun WebApi.Companion.getTestCodes(rcsDeviceTypeId: GHRcsDeviceTypeId? = null, brandId: String? = null,
                     productId: String? = null, remoteId: String? = null):
        Observable<Array<GHRemoteTestCode>> =
    _getTestCodes(
    this,GHGetTestCodesP(
        rcsDeviceTypeId=rcsDeviceTypeId,brandId=brandId,productId=productId,remoteId=remoteId
        )
    )




fun WebApi.Companion.getZoneList(
    ):Observable<ApartmentsResponse<Array<GHDeviceZone>,GHSaasListResult>> {
    val request = WebApi.getInstance().request(
        ServiceType.Saas, HttpMethod.GET,
        path = "/smarthome/zones", parser = { JsonUtil.decodeGHDeviceZone(it) }, isList = true
    )
    return request
}


/**
 * let without ?. means a null devices array is still wrapped in GHModifyDevicesP and sent.
 */
fun WebApi.Companion.modifyDevices(devices: Array<GHModifyDevice>? = null):Observable<Unit> =
    devices.let { _modifyDevices(this,GHModifyDevicesP(it)) }


fun WebApi.Companion.modifyPhysicalDevices(
    commands: Array<GHPhysicalDeviceItem>? = null,
    deviceConfig: Array<GHLoadedDevice>? = null,
    hvacConfig: String? = null
    ):  Observable<GHModifyPhysicalDevicesQ> =
    _modifyPhysicalDevices(
        this,GHModifyPhysicalDevicesP(
            commands = commands,deviceConfig=deviceConfig,hvacConfig = hvacConfig
        )
    )
