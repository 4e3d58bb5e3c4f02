/*
 * Exposes the account calls of the Saas service as extensions on WebApi.Companion, and holds the
 * JSON encoders and decoders they rely on. A public call such as login wraps its arguments in a
 * parameter object and passes it to its underscore-prefixed counterpart. That counterpart encodes
 * the object with a JsonUtil encoder, posts the JSON text through WebApi.getInstance(), and for
 * calls with a result supplies a decoder lambda for the response. Decoders parse with org.json and
 * return null on empty input or on any exception. Encoders write only non-null optional fields,
 * and enums travel as integer codes in both directions.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.utils.JsonUtil
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import unnamed.HttpMethod
import unnamed.ServiceType
import unnamed.StringUtils

/**
 * Every call here is a POST to ServiceType.Saas with a null third argument and the encoded JSON
 * text as body. requestUnit is used where no response payload is decoded, so the Observable
 * carries Unit. The encoder runs while the arguments are evaluated, so a null p throws
 * NullPointerException from this function itself rather than through the Observable.
 */
fun WebApi.Companion._forgetPassword(p: GHForgetPasswordP?): Observable<Unit> {
    return WebApi.getInstance().requestUnit(ServiceType.Saas, HttpMethod.POST, null, "/users/forgetPassword", JsonUtil.encodeGHForgetPasswordP(p).toString())
}

/**
 * The verify type reaches the body as its integer code from encodeGHVerifyType, for example Login
 * is sent as 2.
 */
fun WebApi.Companion._getSmsCode(p: GHGetSmsCodeP?): Observable<Unit> {
    return WebApi.getInstance().requestUnit(ServiceType.Saas, HttpMethod.POST, null, "/users/smsCode", JsonUtil.encodeGHGetSmsCodeP(p).toString())
}

/**
 * request takes a decoder lambda that is applied to the response text. Here it builds a
 * GHLoginResult, whose token and account parts are decoded separately inside decodeGHLoginResult.
 */
fun WebApi.Companion._identifyUser(p: GHIdentifyUserP?): Observable<GHLoginResult> {
    return WebApi.getInstance().request(ServiceType.Saas, HttpMethod.POST, null, "/users/identify", JsonUtil.encodeGHIdentifyUserP(p).toString(), { subStr -> JsonUtil.decodeGHLoginResult(subStr) })
}

/**
 * This follows the same path as the identify call, but the response is parsed as a
 * GHAuthUserApartment, with its identity type mapped back from the integer code.
 */
fun WebApi.Companion._identifyUserNew(p: GHIdentifyUserNewP?): Observable<GHAuthUserApartment> {
    return WebApi.getInstance().request(ServiceType.Saas, HttpMethod.POST, null, "/users/identifyNew", JsonUtil.encodeGHIdentifyUserNewP(p).toString(), { subStr -> JsonUtil.decodeGHAuthUserApartment(subStr) })
}

fun WebApi.Companion._login(p: GHLoginP?): Observable<GHLoginResult> {
    return WebApi.getInstance().request(ServiceType.Saas, HttpMethod.POST, null, "/users/login", JsonUtil.encodeGHLoginP(p).toString(), { subStr -> JsonUtil.decodeGHLoginResult(subStr) })
}

fun WebApi.Companion._loginSms(p: GHLoginSmsP?): Observable<GHLoginResult> {
    return WebApi.getInstance().request(ServiceType.Saas, HttpMethod.POST, null, "/users/loginSms", JsonUtil.encodeGHLoginSmsP(p).toString(), { subStr -> JsonUtil.decodeGHLoginResult(subStr) })
}

fun WebApi.Companion._setPassword(p: GHSetPasswordP?): Observable<Unit> {
    return WebApi.getInstance().requestUnit(ServiceType.Saas, HttpMethod.POST, null, "/users/password", JsonUtil.encodeGHSetPasswordP(p).toString())
}

fun WebApi.Companion._unRegister(p: GHUnRegisterP?): Observable<Unit> {
    return WebApi.getInstance().requestUnit(ServiceType.Saas, HttpMethod.POST, null, "/users/delete", JsonUtil.encodeGHUnRegisterP(p).toString())
}

fun WebApi.Companion._usersRegister(p: GHUsersRegisterP?): Observable<GHLoginResult> {
    return WebApi.getInstance().request(ServiceType.Saas, HttpMethod.POST, null, "/users/register", JsonUtil.encodeGHUsersRegisterP(p).toString(), { subStr -> JsonUtil.decodeGHLoginResult(subStr) })
}

/**
 * Unlike the login-style calls, the response is decoded with decodeGHToken alone, so the
 * Observable yields just a token.
 */
fun WebApi.Companion._verifySmsCode(p: GHVerifySmsCodeP?): Observable<GHToken> {
    return WebApi.getInstance().request(ServiceType.Saas, HttpMethod.POST, null, "/users/smsCode/verify", JsonUtil.encodeGHVerifySmsCodeP(p).toString(), { subStr -> JsonUtil.decodeGHToken(subStr) })
}

/**
 * Returns null for empty input, or when JSONObject construction or a field read throws. The stack
 * trace is printed and the exception is not rethrown, so callers get null with no cause. No field
 * is checked for presence here.
 */
fun JsonUtil.Companion.decodeGHAccountInfo(jsonStr: String?): GHAccountInfo? {
    try {
        if (StringUtils.isEmpty(jsonStr))
            return null
        val json = JSONObject(jsonStr)
        return GHAccountInfo(getString(json, "loginName"), getString(json, "password"), getString(json, "avatar"))
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * "type" is read only when the key exists and is not JSON null, and is then passed as text to
 * decodeGHIdentifyType. A stored 1 becomes "1" and maps to Family, while an unknown code such as 9
 * leaves type null without failing the whole object.
 */
fun JsonUtil.Companion.decodeGHAuthUserApartment(jsonStr: String?): GHAuthUserApartment? {
    try {
        if (StringUtils.isEmpty(jsonStr))
            return null
        val json = JSONObject(jsonStr)
        return GHAuthUserApartment(getString(json, "id"), getString(json, "userCode"), getString(json, "communityCode"), getString(json, "apartmentCode"), decodeGHIdentifyType(if (json.has("type") && !json.isNull("type")) json.getString("type") else null))
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Parses the text as an integer and maps 1, 2 and 3 to CN, EN and CN_TW. Null input, non-numeric
 * text such as "x" and any other number such as 0 all fall through to null, and the parse
 * exception is swallowed. These codes start at 1, while the identify and verify codes start at 0.
 */
fun JsonUtil.Companion.decodeGHCertificateType(value: String?): GHCertificateType? {
    try {
        if (value != null) {
            when (Integer.parseInt(value)) {
                1 -> return GHCertificateType.CN
                2 -> return GHCertificateType.EN
                3 -> return GHCertificateType.CN_TW
            }
        }
    } catch (e: Exception) {
    }
    return null
}

/**
 * mobilePhone and password are required. If getString yields null for either, the
 * NullPointerException thrown here is caught below, so the decode returns null rather than a
 * partial object. token stays optional.
 */
fun JsonUtil.Companion.decodeGHForgetPasswordP(jsonStr: String?): GHForgetPasswordP? {
    try {
        if (StringUtils.isEmpty(jsonStr))
            return null
        val json = JSONObject(jsonStr)
        return GHForgetPasswordP(getString(json, "mobilePhone")
                ?: throw NullPointerException("Decode failed: GHForgetPasswordP.mobilePhone, tag: \"mobilePhone\""), getString(json, "password")
                ?: throw NullPointerException("Decode failed: GHForgetPasswordP.password, tag: \"password\""), getString(json, "token"))
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Both fields are required, and type must also be a known code. With "type":7, decodeGHVerifyType
 * gives null, the elvis throws, the catch prints the trace, and the function returns null.
 */
fun JsonUtil.Companion.decodeGHGetSmsCodeP(jsonStr: String?): GHGetSmsCodeP? {
    try {
        if (StringUtils.isEmpty(jsonStr))
            return null
        val json = JSONObject(jsonStr)
        return GHGetSmsCodeP(getString(json, "mobilePhone")
                ?: throw NullPointerException("Decode failed: GHGetSmsCodeP.mobilePhone, tag: \"mobilePhone\""), decodeGHVerifyType(if (json.has("type") && !json.isNull("type")) json.getString("type") else null)
                ?: throw NullPointerException("Decode failed: GHGetSmsCodeP.type, tag: \"type\""))
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Maps 0, 1 and 2 to Owner, Family and Tenant. Any other number, null input or unparsable text
 * yields null, and no exception escapes.
 */
fun JsonUtil.Companion.decodeGHIdentifyType(value: String?): GHIdentifyType? {
    try {
        if (value != null) {
            when (Integer.parseInt(value)) {
                0 -> return GHIdentifyType.Owner
                1 -> return GHIdentifyType.Family
                2 -> return GHIdentifyType.Tenant
            }
        }
    } catch (e: Exception) {
    }
    return null
}

/**
 * Only mobilePhone is required. expiredTime is read through getLong, and type goes through
 * decodeGHIdentifyType, so an unknown type code becomes null instead of failing the decode.
 */
fun JsonUtil.Companion.decodeGHIdentifyUserNewP(jsonStr: String?): GHIdentifyUserNewP? {
    try {
        if (StringUtils.isEmpty(jsonStr))
            return null
        val json = JSONObject(jsonStr)
        return GHIdentifyUserNewP(getString(json, "mobilePhone")
                ?: throw NullPointerException("Decode failed: GHIdentifyUserNewP.mobilePhone, tag: \"mobilePhone\""), getString(json, "name"), getString(json, "smsCode"), getString(json, "communityCode"), getString(json, "apartmentCode"), decodeGHIdentifyType(if (json.has("type") && !json.isNull("type")) json.getString("type") else null), getLong(json, "expiredTime"))
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * certificateType is decoded with decodeGHCertificateType, so a stored 2 comes back as EN and an
 * unknown code as null. Only mobilePhone must be present.
 */
fun JsonUtil.Companion.decodeGHIdentifyUserP(jsonStr: String?): GHIdentifyUserP? {
    try {
        if (StringUtils.isEmpty(jsonStr))
            return null
        val json = JSONObject(jsonStr)
        return GHIdentifyUserP(getString(json, "mobilePhone")
                ?: throw NullPointerException("Decode failed: GHIdentifyUserP.mobilePhone, tag: \"mobilePhone\""), getString(json, "token"), getString(json, "name"), getString(json, "certificateNumber"), decodeGHCertificateType(if (json.has("certificateType") && !json.isNull("certificateType")) json.getString("certificateType") else null))
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * loginName and password are both required. A null from getString for either makes the function
 * print the trace and return null.
 */
fun JsonUtil.Companion.decodeGHLoginP(jsonStr: String?): GHLoginP? {
    try {
        if (StringUtils.isEmpty(jsonStr))
            return null
        val json = JSONObject(jsonStr)
        return GHLoginP(getString(json, "loginName")
                ?: throw NullPointerException("Decode failed: GHLoginP.loginName, tag: \"loginName\""), getString(json, "password")
                ?: throw NullPointerException("Decode failed: GHLoginP.password, tag: \"password\""))
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * tokenInfo and userInfo are nested objects, and org.json getString returns their JSON text, which
 * decodeGHToken and decodeGHAccountInfo parse again. A key that is absent or JSON null is passed
 * to the nested decoder as null. A nested account parse failure is caught inside
 * decodeGHAccountInfo, so the outer result is still built with userInfo null.
 */
fun JsonUtil.Companion.decodeGHLoginResult(jsonStr: String?): GHLoginResult? {
    try {
        if (StringUtils.isEmpty(jsonStr))
            return null
        val json = JSONObject(jsonStr)
        return GHLoginResult(decodeGHToken(if (json.has("tokenInfo") && !json.isNull("tokenInfo")) json.getString("tokenInfo") else null), decodeGHAccountInfo(if (json.has("userInfo") && !json.isNull("userInfo")) json.getString("userInfo") else null), getString(json, "authCode"))
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * mobilePhone and smsCode are both required. A null from getString for either makes the decode
 * return null.
 */
fun JsonUtil.Companion.decodeGHLoginSmsP(jsonStr: String?): GHLoginSmsP? {
    try {
        if (StringUtils.isEmpty(jsonStr))
            return null
        val json = JSONObject(jsonStr)
        return GHLoginSmsP(getString(json, "mobilePhone")
                ?: throw NullPointerException("Decode failed: GHLoginSmsP.mobilePhone, tag: \"mobilePhone\""), getString(json, "smsCode")
                ?: throw NullPointerException("Decode failed: GHLoginSmsP.smsCode, tag: \"smsCode\""))
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Nothing is checked, so null comes back only for empty input or a thrown exception.
 */
fun JsonUtil.Companion.decodeGHSetPasswordP(jsonStr: String?): GHSetPasswordP? {
    try {
        if (StringUtils.isEmpty(jsonStr))
            return null
        val json = JSONObject(jsonStr)
        return GHSetPasswordP(getString(json, "password"), getString(json, "confirmPassword"))
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Both fields are optional, so the result is null only for empty input or a thrown exception.
 */
fun JsonUtil.Companion.decodeGHUnRegisterP(jsonStr: String?): GHUnRegisterP? {
    try {
        if (StringUtils.isEmpty(jsonStr))
            return null
        val json = JSONObject(jsonStr)
        return GHUnRegisterP(getString(json, "mobilePhone"), getString(json, "smsCode"))
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * No field is required here, even though the public usersRegister call takes the same three
 * values.
 */
fun JsonUtil.Companion.decodeGHUsersRegisterP(jsonStr: String?): GHUsersRegisterP? {
    try {
        if (StringUtils.isEmpty(jsonStr))
            return null
        val json = JSONObject(jsonStr)
        return GHUsersRegisterP(getString(json, "mobilePhone"), getString(json, "password"), getString(json, "smsCode"))
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * type goes through decodeGHVerifyType, so an unknown code becomes null without failing the
 * decode. No field is required.
 */
fun JsonUtil.Companion.decodeGHVerifySmsCodeP(jsonStr: String?): GHVerifySmsCodeP? {
    try {
        if (StringUtils.isEmpty(jsonStr))
            return null
        val json = JSONObject(jsonStr)
        return GHVerifySmsCodeP(getString(json, "mobilePhone"), decodeGHVerifyType(if (json.has("type") && !json.isNull("type")) json.getString("type") else null), getString(json, "smsCode"))
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Parses the text as an integer and maps 0 through 6 in order, from Register to UnRegister. "5"
 * gives UpdatePhone, while "7" or "abc" give null. These codes must stay the exact inverse of
 * encodeGHVerifyType, or a value that is sent and read back changes meaning.
 */
fun JsonUtil.Companion.decodeGHVerifyType(value: String?): GHVerifyType? {
    try {
        if (value != null) {
            when (Integer.parseInt(value)) {
                0 -> return GHVerifyType.Register
                1 -> return GHVerifyType.Forget
                2 -> return GHVerifyType.Login
                3 -> return GHVerifyType.Business
                4 -> return GHVerifyType.CertifiedApartment
                5 -> return GHVerifyType.UpdatePhone
                6 -> return GHVerifyType.UnRegister
            }
        }
    } catch (e: Exception) {
    }
    return null
}

/**
 * Only non-null fields become keys, so absent values are left out rather than written as JSON
 * null. A null info throws NullPointerException instead of producing an empty object.
 */
fun JsonUtil.Companion.encodeGHAccountInfo(info: GHAccountInfo?): JSONObject {
    val json = info?.let { named ->
        JSONObject().apply {
            named.loginName?.let { put("loginName", it) }
            named.password?.let { put("password", it) }
            named.avatar?.let { put("avatar", it) }
        }
    }
    return json ?: throw NullPointerException("GHAccountInfo is null")
}

fun JsonUtil.Companion.encodeGHAuthUserApartment(apartment: GHAuthUserApartment?): JSONObject {
    val json = apartment?.let { named ->
        JSONObject().apply {
            named.id?.let { put("id", it) }
            named.userCode?.let { put("userCode", it) }
            named.communityCode?.let { put("communityCode", it) }
            named.apartmentCode?.let { put("apartmentCode", it) }
            // type is stored as its integer code, so Tenant is written as 2, matching what
            // decodeGHAuthUserApartment reads back.
            named.type?.let { put("type", encodeGHIdentifyType(it)) }
        }
    }
    return json ?: throw NullPointerException("GHAuthUserApartment is null")
}

/**
 * Inverse of decodeGHCertificateType: CN gives 1, EN gives 2, CN_TW gives 3, and a null type gives
 * null.
 */
fun JsonUtil.Companion.encodeGHCertificateType(type: GHCertificateType?): Int? {
    return when (type) {
        GHCertificateType.CN -> 1
        GHCertificateType.EN -> 2
        GHCertificateType.CN_TW -> 3
        else -> null
        }
}

/**
 * mobilePhone and password are written without a check, while token is added only when set. A
 * wrapper built with the default token therefore sends no token key.
 */
fun JsonUtil.Companion.encodeGHForgetPasswordP(p: GHForgetPasswordP?): JSONObject {
    val json = p?.let { named ->
        JSONObject().apply {
            put("mobilePhone", named.mobilePhone)
            put("password", named.password)
            named.token?.let { put("token", it) }
        }
    }
    return json ?: throw NullPointerException("GHForgetPasswordP is null")
}

fun JsonUtil.Companion.encodeGHGetSmsCodeP(p: GHGetSmsCodeP?): JSONObject {
    val json = p?.let { named ->
        JSONObject().apply {
            put("mobilePhone", named.mobilePhone)
            // type is written as its code, so Forget becomes 1.
            put("type", encodeGHVerifyType(named.type))
        }
    }
    return json ?: throw NullPointerException("GHGetSmsCodeP is null")
}

/**
 * Inverse of decodeGHIdentifyType. Changing a code here without changing the decoder would break
 * the round trip of GHAuthUserApartment and GHIdentifyUserNewP.
 */
fun JsonUtil.Companion.encodeGHIdentifyType(type: GHIdentifyType?): Int? {
    return when (type) {
        GHIdentifyType.Owner -> 0
        GHIdentifyType.Family -> 1
        GHIdentifyType.Tenant -> 2
        else -> null
        }
}

/**
 * Only mobilePhone is always written. Each other field appears only when non-null, and expiredTime
 * is put as a number, which the decoder reads back with getLong.
 */
fun JsonUtil.Companion.encodeGHIdentifyUserNewP(p: GHIdentifyUserNewP?): JSONObject {
    val json = p?.let { named ->
        JSONObject().apply {
            put("mobilePhone", named.mobilePhone)
            named.name?.let { put("name", it) }
            named.smsCode?.let { put("smsCode", it) }
            named.communityCode?.let { put("communityCode", it) }
            named.apartmentCode?.let { put("apartmentCode", it) }
            named.type?.let { put("type", encodeGHIdentifyType(it)) }
            named.expiredTime?.let { put("expiredTime", it) }
        }
    }
    return json ?: throw NullPointerException("GHIdentifyUserNewP is null")
}

/**
 * certificateType is sent as its code from encodeGHCertificateType, for example CN_TW as 3.
 */
fun JsonUtil.Companion.encodeGHIdentifyUserP(p: GHIdentifyUserP?): JSONObject {
    val json = p?.let { named ->
        JSONObject().apply {
            put("mobilePhone", named.mobilePhone)
            named.token?.let { put("token", it) }
            named.name?.let { put("name", it) }
            named.certificateNumber?.let { put("certificateNumber", it) }
            named.certificateType?.let { put("certificateType", encodeGHCertificateType(it)) }
        }
    }
    return json ?: throw NullPointerException("GHIdentifyUserP is null")
}

fun JsonUtil.Companion.encodeGHLoginP(p: GHLoginP?): JSONObject {
    val json = p?.let { named ->
        JSONObject().apply {
            put("loginName", named.loginName)
            put("password", named.password)
        }
    }
    return json ?: throw NullPointerException("GHLoginP is null")
}

/**
 * The nested parts are put as JSONObjects from encodeGHToken and encodeGHAccountInfo.
 * decodeGHLoginResult reads them back through getString as nested JSON text and parses them again.
 */
fun JsonUtil.Companion.encodeGHLoginResult(result: GHLoginResult?): JSONObject {
    val json = result?.let { named ->
        JSONObject().apply {
            named.tokenInfo?.let { put("tokenInfo", encodeGHToken(it)) }
            named.userInfo?.let { put("userInfo", encodeGHAccountInfo(it)) }
            named.authCode?.let { put("authCode", it) }
        }
    }
    return json ?: throw NullPointerException("GHLoginResult is null")
}

/**
 * Both fields are put without a check, matching the two fields that decodeGHLoginSmsP requires.
 */
fun JsonUtil.Companion.encodeGHLoginSmsP(p: GHLoginSmsP?): JSONObject {
    val json = p?.let { named ->
        JSONObject().apply {
            put("mobilePhone", named.mobilePhone)
            put("smsCode", named.smsCode)
        }
    }
    return json ?: throw NullPointerException("GHLoginSmsP is null")
}

/**
 * Both fields are optional, so GHSetPasswordP(null, null) encodes to an empty object.
 */
fun JsonUtil.Companion.encodeGHSetPasswordP(p: GHSetPasswordP?): JSONObject {
    val json = p?.let { named ->
        JSONObject().apply {
            named.password?.let { put("password", it) }
            named.confirmPassword?.let { put("confirmPassword", it) }
        }
    }
    return json ?: throw NullPointerException("GHSetPasswordP is null")
}

/**
 * Each field is added only when set, so an all-null parameter posts an empty object to
 * /users/delete.
 */
fun JsonUtil.Companion.encodeGHUnRegisterP(p: GHUnRegisterP?): JSONObject {
    val json = p?.let { named ->
        JSONObject().apply {
            named.mobilePhone?.let { put("mobilePhone", it) }
            named.smsCode?.let { put("smsCode", it) }
        }
    }
    return json ?: throw NullPointerException("GHUnRegisterP is null")
}

/**
 * The same optional pattern applies. Nothing here enforces that phone, password or code are
 * present before registering.
 */
fun JsonUtil.Companion.encodeGHUsersRegisterP(p: GHUsersRegisterP?): JSONObject {
    val json = p?.let { named ->
        JSONObject().apply {
            named.mobilePhone?.let { put("mobilePhone", it) }
            named.password?.let { put("password", it) }
            named.smsCode?.let { put("smsCode", it) }
        }
    }
    return json ?: throw NullPointerException("GHUsersRegisterP is null")
}

/**
 * type is written as its verify code only when set, so Register becomes 0, and a null type leaves
 * the key out.
 */
fun JsonUtil.Companion.encodeGHVerifySmsCodeP(p: GHVerifySmsCodeP?): JSONObject {
    val json = p?.let { named ->
        JSONObject().apply {
            named.mobilePhone?.let { put("mobilePhone", it) }
            named.type?.let { put("type", encodeGHVerifyType(it)) }
            named.smsCode?.let { put("smsCode", it) }
        }
    }
    return json ?: throw NullPointerException("GHVerifySmsCodeP is null")
}

/**
 * Inverse of decodeGHVerifyType, from Register as 0 through UnRegister as 6. A null type gives
 * null.
 */
fun JsonUtil.Companion.encodeGHVerifyType(type: GHVerifyType?): Int? {
    return when (type) {
        GHVerifyType.Register -> 0
        GHVerifyType.Forget -> 1
        GHVerifyType.Login -> 2
        GHVerifyType.Business -> 3
        GHVerifyType.CertifiedApartment -> 4
        GHVerifyType.UpdatePhone -> 5
        GHVerifyType.UnRegister -> 6
        else -> null
        }
}

/**
 * Each public call builds its parameter object from plain arguments and delegates to the
 * underscore-prefixed function. Because p is never null there, the encoder's NullPointerException
 * cannot fire on this path. token defaults to null and is then omitted from the body.
 */
fun WebApi.Companion.forgetPassword(mobilePhone: String, password: String, token: String? = null): Observable<Unit> {
    return WebApi._forgetPassword(GHForgetPasswordP(mobilePhone, password, token))
}

/**
 * Both arguments are non-null, matching the two fields that decodeGHGetSmsCodeP treats as
 * required.
 */
fun WebApi.Companion.getSmsCode(mobilePhone: String, type: GHVerifyType): Observable<Unit> {
    return WebApi._getSmsCode(GHGetSmsCodeP(mobilePhone, type))
}

/**
 * Only mobilePhone is mandatory. Every defaulted argument left null is dropped from the JSON body
 * by encodeGHIdentifyUserP.
 */
fun WebApi.Companion.identifyUser(mobilePhone: String, token: String? = null, name: String? = null, certificateNumber: String? = null, certificateType: GHCertificateType? = null): Observable<GHLoginResult> {
    return WebApi._identifyUser(GHIdentifyUserP(mobilePhone, token, name, certificateNumber, certificateType))
}

/**
 * Arguments left at their null defaults are omitted from the body. expiredTime, when given, is
 * sent as a JSON number.
 */
fun WebApi.Companion.identifyUserNew(mobilePhone: String, name: String? = null, smsCode: String? = null, communityCode: String? = null, apartmentCode: String? = null, type: GHIdentifyType? = null, expiredTime: Long? = null): Observable<GHAuthUserApartment> {
    return WebApi._identifyUserNew(GHIdentifyUserNewP(mobilePhone, name, smsCode, communityCode, apartmentCode, type, expiredTime))
}

fun WebApi.Companion.login(loginName: String, password: String): Observable<GHLoginResult> {
    return WebApi._login(GHLoginP(loginName, password))
}

fun WebApi.Companion.loginSms(mobilePhone: String, smsCode: String): Observable<GHLoginResult> {
    return WebApi._loginSms(GHLoginSmsP(mobilePhone, smsCode))
}

/**
 * logout has no parameter class or encoder and passes a null body to requestUnit.
 */
fun WebApi.Companion.logout(): Observable<Unit> {
    return WebApi.getInstance().requestUnit(ServiceType.Saas, HttpMethod.POST, null, "/users/logout", null)
}

/**
 * Both arguments default to null, so a call with none posts an empty JSON object.
 */
fun WebApi.Companion.setPassword(password: String? = null, confirmPassword: String? = null): Observable<Unit> {
    return WebApi._setPassword(GHSetPasswordP(password, confirmPassword))
}

fun WebApi.Companion.unRegister(mobilePhone: String? = null, smsCode: String? = null): Observable<Unit> {
    return WebApi._unRegister(GHUnRegisterP(mobilePhone, smsCode))
}

fun WebApi.Companion.usersRegister(mobilePhone: String? = null, password: String? = null, smsCode: String? = null): Observable<GHLoginResult> {
    return WebApi._usersRegister(GHUsersRegisterP(mobilePhone, password, smsCode))
}

/**
 * With all arguments left at their defaults, the body is an empty object, and the response is
 * still decoded as a GHToken.
 */
fun WebApi.Companion.verifySmsCode(mobilePhone: String? = null, type: GHVerifyType? = null, smsCode: String? = null): Observable<GHToken> {
    return WebApi._verifySmsCode(GHVerifySmsCodeP(mobilePhone, type, smsCode))
}
