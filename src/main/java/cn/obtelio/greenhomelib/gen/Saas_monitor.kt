/*
 * Converts the monitoring, intercom and video-stream models to and from JSON, and exposes them as
 * WebApi calls against the Saas service. Encoders build a JSONObject from a model, write only the
 * fields that are set, and turn enums into integer codes. Decoders parse a JSON string, read each
 * field into a nullable value and return null instead of throwing. Each WebApi function builds a
 * path, and sometimes a JSON param, then hands request or requestUnit a parser lambda that calls
 * the matching decoder. Public functions with default arguments pack their arguments into a
 * parameter object and delegate to the underscore-prefixed function, which does the encoding.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.utils.JsonUtil
import io.reactivex.rxjava3.core.Observable
import org.json.JSONArray
import org.json.JSONObject
import unnamed.HttpMethod
import unnamed.ServiceType
import unnamed.StringUtils

/**
 * Throws NullPointerException for a null model. A field that is null is left out of the object
 * rather than written as JSON null, so an all-null model encodes to {}.
 */
fun JsonUtil.Companion.encodeGHMonitorInfo(info: GHMonitorInfo?): JSONObject {
    if (info == null) throw NullPointerException("GHMonitorInfo is null")
    val json = JSONObject()
    
    if (info.id != null) json.put("id", info.id)
    if (info.deviceCode != null) json.put("deviceCode", info.deviceCode)
    if (info.location != null) json.put("location", info.location)
    if (info.online != null) json.put("online", info.online)
    if (info.supportVideo != null) json.put("supportVideo", info.supportVideo)
    if (info.sipNum != null) json.put("sipNum", info.sipNum)
    if (info.thumbUrl != null) json.put("thumbUrl", info.thumbUrl)
    // The door state is written as its integer code, so Open becomes 2. decodeGHMonitorInfo reads
    // that value back through decodeGHMonitorDoorState.
    if (info.doorState != null) json.put("doorState", encodeGHMonitorDoorState(info.doorState))
    return json
}

/**
 * onlineStatus and playbackTime are written as Int values, matching the getInt reads in
 * decodeGHVideoDevice.
 */
fun JsonUtil.Companion.encodeGHVideoDevice(device: GHVideoDevice?): JSONObject {
    if (device == null) throw NullPointerException("GHVideoDevice is null")
    val json = JSONObject()
    
    if (device.id != null) json.put("id", device.id)
    if (device.onlineStatus != null) json.put("onlineStatus", device.onlineStatus!!.toInt())
    if (device.playbackTime != null) json.put("playbackTime", device.playbackTime!!.toInt())
    return json
}

/**
 * Maps Sip to 1 and Cloud to 2. Any other value, including null, gives null.
 * decodeGHVideoProtocolType reverses the mapping.
 */
fun JsonUtil.Companion.encodeGHVideoProtocolType(type: GHVideoProtocolType?): Int? {
    return when (type) {
        GHVideoProtocolType.Sip -> 1
        GHVideoProtocolType.Cloud -> 2
        else -> null
    }
}

/**
 * beginTime and endTime are written as Long values, matching the getLong reads in
 * decodeGHMonitorCallLog. The other fields are copied as they are, and unset ones are left out.
 */
fun JsonUtil.Companion.encodeGHMonitorCallLog(log: GHMonitorCallLog?): JSONObject {
    if (log == null) throw NullPointerException("GHMonitorCallLog is null")
    val json = JSONObject()
    
    if (log.id != null) json.put("id", log.id)
    if (log.construction != null) json.put("construction", log.construction)
    if (log.deviceName != null) json.put("deviceName", log.deviceName)
    if (log.status != null) json.put("status", log.status)
    if (log.isUnlock != null) json.put("isUnlock", log.isUnlock)
    if (log.beginTime != null) json.put("beginTime", log.beginTime!!.toLong())
    if (log.endTime != null) json.put("endTime", log.endTime!!.toLong())
    if (log.thumbUrl != null) json.put("thumbUrl", log.thumbUrl)
    if (log.callSource != null) json.put("callSource", log.callSource)
    if (log.callSourceInfo != null) json.put("callSourceInfo", log.callSourceInfo)
    return json
}

/**
 * Codes are Unknown 0, Close 1, Open 2. Null or any other value gives null.
 * decodeGHMonitorDoorState uses the same numbers in reverse.
 */
fun JsonUtil.Companion.encodeGHMonitorDoorState(state: GHMonitorDoorState?): Int? {
    return when (state) {
        GHMonitorDoorState.Unknown -> 0
        GHMonitorDoorState.Close -> 1
        GHMonitorDoorState.Open -> 2
        else -> null
    }
}

/**
 * expiredTime is written as a Long. path and streamCode are copied when present.
 */
fun JsonUtil.Companion.encodeGHVideoStream(stream: GHVideoStream?): JSONObject {
    if (stream == null) throw NullPointerException("GHVideoStream is null")
    val json = JSONObject()
    
    if (stream.path != null) json.put("path", stream.path)
    if (stream.streamCode != null) json.put("streamCode", stream.streamCode)
    if (stream.expiredTime != null) json.put("expiredTime", stream.expiredTime!!.toLong())
    return json
}

/**
 * startDate is the only field, so a params object with no startDate encodes to an empty {} body.
 */
fun JsonUtil.Companion.encodeGHStartDeviceVideoStreamP(params: GHStartDeviceVideoStreamP?): JSONObject {
    if (params == null) throw NullPointerException("GHStartDeviceVideoStreamP is null")
    val json = JSONObject()
    
    if (params.startDate != null) json.put("startDate", params.startDate!!.toLong())
    return json
}

/**
 * All three unlock fields are optional. Only the ones that are set reach the request body that
 * _unlockDevice sends.
 */
fun JsonUtil.Companion.encodeGHUnlockDeviceP(params: GHUnlockDeviceP?): JSONObject {
    if (params == null) throw NullPointerException("GHUnlockDeviceP is null")
    val json = JSONObject()
    
    if (params.deviceCode != null) json.put("deviceCode", params.deviceCode)
    if (params.sipGroup != null) json.put("sipGroup", params.sipGroup)
    if (params.accessCommunityId != null) json.put("accessCommunityId", params.accessCommunityId)
    return json
}

/**
 * port is written as an Int, matching the getInt read in decodeGHVoipInfo.
 */
fun JsonUtil.Companion.encodeGHVoipInfo(info: GHVoipInfo?): JSONObject {
    if (info == null) throw NullPointerException("GHVoipInfo is null")
    val json = JSONObject()
    
    if (info.username != null) json.put("username", info.username)
    if (info.password != null) json.put("password", info.password)
    if (info.domain != null) json.put("domain", info.domain)
    if (info.port != null) json.put("port", info.port!!.toInt())
    return json
}

fun JsonUtil.Companion.encodeGHIpc(ipc: GHIpc?): JSONObject {
    if (ipc == null) throw NullPointerException("GHIpc is null")
    val json = JSONObject()
    
    if (ipc.id != null) json.put("id", ipc.id)
    if (ipc.sipNum != null) json.put("sipNum", ipc.sipNum)
    if (ipc.location != null) json.put("location", ipc.location)
    if (ipc.thumbUrl != null) json.put("thumbUrl", ipc.thumbUrl)
    // The model field videoProtocol is stored under the key "protocol", the key decodeGHIpc reads.
    // The enum becomes its integer code, so Cloud is written as 2.
    if (ipc.videoProtocol != null) json.put("protocol", encodeGHVideoProtocolType(ipc.videoProtocol))
    if (ipc.onlineStatus != null) json.put("onlineStatus", ipc.onlineStatus!!.toInt())
    return json
}

/**
 * A null or empty string returns null before any parsing. Malformed JSON, or any exception while
 * reading fields, is printed and also gives null, so callers cannot tell a parse failure from
 * empty input.
 */
fun JsonUtil.Companion.decodeGHMonitorInfo(s: String?): GHMonitorInfo? {
    try {
        if (StringUtils.isEmpty(s)) return null
        val json = JSONObject(s)
        val id: String? = getString(json, "id")
        val deviceCode: String? = getString(json, "deviceCode")
        val location: String? = getString(json, "location")
        val online: Boolean? = getBoolean(json, "online")
        val supportVideo: Boolean? = getBoolean(json, "supportVideo")
        val sipNum: String? = getString(json, "sipNum")
        val thumbUrl: String? = getString(json, "thumbUrl")
        // doorState is read only when the key exists and is not JSON null. Its string form is then
        // parsed as an integer. "2" gives Open, while "7" or "x" gives null, so a bad door state
        // leaves that field null without failing the whole object.
        val doorState: GHMonitorDoorState? = decodeGHMonitorDoorState(if (json.has("doorState") && !json.isNull("doorState")) json.getString("doorState") else null)
        return GHMonitorInfo(id, deviceCode, location, online, supportVideo, sipNum, thumbUrl, doorState)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Reads id as a string and the two status fields as integers. Empty input or a parse error returns
 * null.
 */
fun JsonUtil.Companion.decodeGHVideoDevice(s: String?): GHVideoDevice? {
    try {
        if (StringUtils.isEmpty(s)) return null
        val json = JSONObject(s)
        val id: String? = getString(json, "id")
        val onlineStatus: Int? = getInt(json, "onlineStatus")
        val playbackTime: Int? = getInt(json, "playbackTime")
        return GHVideoDevice(id, onlineStatus, playbackTime)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * The string must parse as a whole integer, so "1" gives Sip. Input such as "1.0" or "sip" throws
 * NumberFormatException, which is swallowed, and unknown numbers like 3 fall through. Both cases
 * return null.
 */
fun JsonUtil.Companion.decodeGHVideoProtocolType(s: String?): GHVideoProtocolType? {
    if (s != null) {
        try {
            val int = s.toInt()
            if (int == 1) return GHVideoProtocolType.Sip
            if (int == 2) return GHVideoProtocolType.Cloud
        } catch (e: Exception) {}
    }
    return null
}

/**
 * The two time fields are read as Long, and every other field is read as a string or boolean. Any
 * exception turns the whole log into null.
 */
fun JsonUtil.Companion.decodeGHMonitorCallLog(s: String?): GHMonitorCallLog? {
    try {
        if (StringUtils.isEmpty(s)) return null
        val json = JSONObject(s)
        val id: String? = getString(json, "id")
        val construction: String? = getString(json, "construction")
        val deviceName: String? = getString(json, "deviceName")
        val status: String? = getString(json, "status")
        val isUnlock: Boolean? = getBoolean(json, "isUnlock")
        val beginTime: Long? = getLong(json, "beginTime")
        val endTime: Long? = getLong(json, "endTime")
        val thumbUrl: String? = getString(json, "thumbUrl")
        val callSource: String? = getString(json, "callSource")
        val callSourceInfo: String? = getString(json, "callSourceInfo")
        return GHMonitorCallLog(id, construction, deviceName, status, isUnlock, beginTime, endTime, thumbUrl, callSource, callSourceInfo)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Parses the string as an integer and maps 0, 1 and 2 to the three states. Null, non-numeric text
 * and other numbers all return null.
 */
fun JsonUtil.Companion.decodeGHMonitorDoorState(s: String?): GHMonitorDoorState? {
    if (s != null) {
        try {
            val int = s.toInt()
            if (int == 0) return GHMonitorDoorState.Unknown
            if (int == 1) return GHMonitorDoorState.Close
            if (int == 2) return GHMonitorDoorState.Open
        } catch (e: Exception) {}
    }
    return null
}

/**
 * Decodes the response of both the start and renew stream calls. expiredTime is read as a Long.
 */
fun JsonUtil.Companion.decodeGHVideoStream(s: String?): GHVideoStream? {
    try {
        if (StringUtils.isEmpty(s)) return null
        val json = JSONObject(s)
        val path: String? = getString(json, "path")
        val streamCode: String? = getString(json, "streamCode")
        val expiredTime: Long? = getLong(json, "expiredTime")
        return GHVideoStream(path, streamCode, expiredTime)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Reverses encodeGHStartDeviceVideoStreamP. An object without startDate yields params whose
 * startDate is null.
 */
fun JsonUtil.Companion.decodeGHStartDeviceVideoStreamP(s: String?): GHStartDeviceVideoStreamP? {
    try {
        if (StringUtils.isEmpty(s)) return null
        val json = JSONObject(s)
        val startDate: Long? = getLong(json, "startDate")
        return GHStartDeviceVideoStreamP(startDate)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Reads the three optional unlock fields as strings. Empty input or a parse error gives null.
 */
fun JsonUtil.Companion.decodeGHUnlockDeviceP(s: String?): GHUnlockDeviceP? {
    try {
        if (StringUtils.isEmpty(s)) return null
        val json = JSONObject(s)
        val deviceCode: String? = getString(json, "deviceCode")
        val sipGroup: String? = getString(json, "sipGroup")
        val accessCommunityId: String? = getString(json, "accessCommunityId")
        return GHUnlockDeviceP(deviceCode, sipGroup, accessCommunityId)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * port is read as an Int and the other fields as strings. Any exception gives null.
 */
fun JsonUtil.Companion.decodeGHVoipInfo(s: String?): GHVoipInfo? {
    try {
        if (StringUtils.isEmpty(s)) return null
        val json = JSONObject(s)
        val username: String? = getString(json, "username")
        val password: String? = getString(json, "password")
        val domain: String? = getString(json, "domain")
        val port: Int? = getInt(json, "port")
        return GHVoipInfo(username, password, domain, port)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Reads the same keys that encodeGHIpc writes, including "protocol".
 */
fun JsonUtil.Companion.decodeGHIpc(s: String?): GHIpc? {
    try {
        if (StringUtils.isEmpty(s)) return null
        val json = JSONObject(s)
        val id: String? = getString(json, "id")
        val sipNum: String? = getString(json, "sipNum")
        val location: String? = getString(json, "location")
        val thumbUrl: String? = getString(json, "thumbUrl")
        // Same guard as doorState in decodeGHMonitorInfo. A missing, null or unrecognised protocol
        // leaves the field null, and the rest of the IPC still decodes.
        val protocol: GHVideoProtocolType? = decodeGHVideoProtocolType(if (json.has("protocol") && !json.isNull("protocol")) json.getString("protocol") else null)
        val onlineStatus: Int? = getInt(json, "onlineStatus")
        return GHIpc(id, sipNum, location, thumbUrl, protocol, onlineStatus)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

// MARK: - WebApi.Saas_monitor

fun WebApi.Companion.getCallLogList(page: Int? = null, pageSize: Int? = null, keyword: String? = null, sort: String? = null): Observable<Pair<Array<GHMonitorCallLog>, GHSaasListResult>> {
    // Every argument defaults to null, and they are packed unchanged into a GHSaasListRequest. The
    // Observable pairs the decoded logs with the list result that request returns.
    return this._getCallLogList(GHSaasListRequest(page, pageSize, keyword, sort))
}

/**
 * Same packing as getCallLogList, but the request goes to the monitor list endpoint.
 */
fun WebApi.Companion.getMonitorList(page: Int? = null, pageSize: Int? = null, keyword: String? = null, sort: String? = null): Observable<Pair<Array<GHMonitorInfo>, GHSaasListResult>> {
    return this._getMonitorList(GHSaasListRequest(page, pageSize, keyword, sort))
}

/**
 * The id is inserted into the path unescaped. For example, id "abc" gives
 * "/users/publics/devices/video/abc".
 */
fun WebApi.Companion.getVideoDeviceDetail(id: String): Observable<GHVideoDevice> {
    val serviceType = ServiceType.Saas
    val webApi = getInstance()
    val httpMethod = HttpMethod.GET
    val url = "/users/publics/devices/video/%s".format(id)
    // The parser receives the response substring that request extracts and decodes it as a single
    // GHVideoDevice.
    val transformer = { subStr: String -> JsonUtil.decodeGHVideoDevice(subStr) }
    return webApi.request(serviceType, httpMethod, path = url, parser = transformer)
}

/**
 * A GET with a fixed path and no param. The response is decoded into a GHVoipInfo.
 */
fun WebApi.Companion.getVoipInfo(): Observable<GHVoipInfo> {
    val serviceType = ServiceType.Saas
    val webApi = getInstance()
    val httpMethod = HttpMethod.GET
    val transformer = { subStr: String -> JsonUtil.decodeGHVoipInfo(subStr) }
    return webApi.request(serviceType, httpMethod, path = "/devices/voip", parser = transformer)
}

/**
 * Both ids go into the path, so "d1" and "s9" give
 * "/users/publics/devices/video/d1/stream/s9/renew". The POST carries no param.
 */
fun WebApi.Companion.renewDeviceVideoStream(deviceId: String, streamCode: String): Observable<GHVideoStream> {
    val serviceType = ServiceType.Saas
    val webApi = getInstance()
    val httpMethod = HttpMethod.POST
    val url = "/users/publics/devices/video/%s/stream/%s/renew".format(deviceId, streamCode)
    val transformer = { subStr: String -> JsonUtil.decodeGHVideoStream(subStr) }
    return webApi.request(serviceType, httpMethod, path = url, parser = transformer)
}

/**
 * startDate has a default but comes before the required id. A caller who omits startDate must
 * therefore name the argument, as in startDeviceVideoStream(id = "d1").
 */
fun WebApi.Companion.startDeviceVideoStream(startDate: Long? = null, id: String): Observable<GHVideoStream> {
    return this._startDeviceVideoStream(GHStartDeviceVideoStreamP(startDate), id)
}

/**
 * Stops the stream named by streamCode on device id. requestUnit is used because the call has no
 * parser and only emits Unit.
 */
fun WebApi.Companion.stopDeviceVideoStream(id: String, streamCode: String): Observable<Unit> {
    val serviceType = ServiceType.Saas
    val webApi = getInstance()
    val httpMethod = HttpMethod.POST
    val url = "/users/publics/devices/video/%s/stream/%s/stop".format(id, streamCode)
    return webApi.requestUnit(serviceType, httpMethod, path = url)
}

/**
 * All arguments are optional and are passed straight into GHUnlockDeviceP. Arguments left null do
 * not appear in the body.
 */
fun WebApi.Companion.unlockDevice(deviceCode: String? = null, sipGroup: String? = null, accessCommunityId: String? = null): Observable<Unit> {
    return this._unlockDevice(GHUnlockDeviceP(deviceCode, sipGroup, accessCommunityId))
}

/**
 * The GET has no param. isList = true tells request to treat the response as a list, and the
 * parser turns that array into GHIpc models.
 */
fun WebApi.Companion.getIpcList(): Observable<Pair<Array<GHIpc>, GHSaasListResult>> {
    val serviceType = ServiceType.Saas
    val webApi = getInstance()
    val httpMethod = HttpMethod.GET
    // Decodes every array element, skipping the ones that fail; an unparsable array yields an empty result
    val transformer = { subStr: String ->
        try {
            val array = JSONArray(subStr)
            val list = ArrayList<GHIpc>()
            for (i in 0 until array.length()) {
                // Each element is serialised back to a string because decodeGHIpc only accepts
                // strings.
                val ipc = JsonUtil.decodeGHIpc(array.get(i).toString())
                if (ipc != null) list.add(ipc)
            }
            list.toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
            arrayOf<GHIpc>()
        }
    }
    return webApi.request(serviceType, httpMethod, path = "/ipcs", parser = transformer, isList = true)
}

/**
 * The params are encoded to JSON and sent as the POST body string. The id is placed in the path,
 * so id "d1" posts to "/users/publics/devices/video/d1/stream/start".
 */
fun WebApi.Companion._startDeviceVideoStream(params: GHStartDeviceVideoStreamP, id: String): Observable<GHVideoStream> {
    val serviceType = ServiceType.Saas
    val json = JsonUtil.encodeGHStartDeviceVideoStreamP(params)
    val webApi = getInstance()
    val httpMethod = HttpMethod.POST
    val url = "/users/publics/devices/video/%s/stream/start".format(id)
    val transformer = { subStr: String -> JsonUtil.decodeGHVideoStream(subStr) }
    return webApi.request(serviceType, httpMethod, path = url, param = json.toString(), parser = transformer)
}

/**
 * The list request is encoded to JSON and passed as param on a GET. How request places that param
 * on the wire is left to request.
 */
fun WebApi.Companion._getMonitorList(request: GHSaasListRequest): Observable<Pair<Array<GHMonitorInfo>, GHSaasListResult>> {
    val serviceType = ServiceType.Saas
    val json = JsonUtil.encodeGHSaasListRequest(request)
    val webApi = getInstance()
    val httpMethod = HttpMethod.GET
    // Decodes every array element, skipping the ones that fail; an unparsable array yields an empty result
    val transformer = { subStr: String ->
        try {
            val array = JSONArray(subStr)
            val list = ArrayList<GHMonitorInfo>()
            for (i in 0 until array.length()) {
                // A null from decodeGHMonitorInfo drops just that element. The remaining monitors
                // are still returned.
                val info = JsonUtil.decodeGHMonitorInfo(array.get(i).toString())
                if (info != null) list.add(info)
            }
            list.toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
            arrayOf<GHMonitorInfo>()
        }
    }
    return webApi.request(serviceType, httpMethod, path = "/devices/monitor", param = json.toString(), parser = transformer, isList = true)
}

/**
 * Built the same way as _getMonitorList, against the call-log endpoint with the call-log decoder.
 */
fun WebApi.Companion._getCallLogList(request: GHSaasListRequest): Observable<Pair<Array<GHMonitorCallLog>, GHSaasListResult>> {
    val serviceType = ServiceType.Saas
    val json = JsonUtil.encodeGHSaasListRequest(request)
    val webApi = getInstance()
    val httpMethod = HttpMethod.GET
    // Decodes every array element, skipping the ones that fail; an unparsable array yields an empty result
    val transformer = { subStr: String ->
        try {
            val array = JSONArray(subStr)
            val list = ArrayList<GHMonitorCallLog>()
            for (i in 0 until array.length()) {
                // A failed element is skipped, so the array can be shorter than the one the server
                // sent.
                val log = JsonUtil.decodeGHMonitorCallLog(array.get(i).toString())
                if (log != null) list.add(log)
            }
            list.toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
            arrayOf<GHMonitorCallLog>()
        }
    }
    return webApi.request(serviceType, httpMethod, path = "/devices/call/logs", param = json.toString(), parser = transformer, isList = true)
}

/**
 * Encodes the unlock params and POSTs them as the body. requestUnit emits only Unit, so no
 * response data is parsed.
 */
fun WebApi.Companion._unlockDevice(params: GHUnlockDeviceP): Observable<Unit> {
    val serviceType = ServiceType.Saas
    val json = JsonUtil.encodeGHUnlockDeviceP(params)
    val webApi = getInstance()
    val httpMethod = HttpMethod.POST
    return webApi.requestUnit(serviceType, httpMethod, path = "/devices/unlock", param = json.toString())
}
