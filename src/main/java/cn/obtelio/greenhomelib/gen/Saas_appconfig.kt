/*
 * Connects the Saas configuration endpoints of WebApi to JSON decoders and encoders, which are
 * written as JsonUtil companion extensions. Each request function builds a parameter object and
 * encodes it to a JSONObject. It sends that text through WebApi.getInstance().request or
 * requestUnit and passes a matching decode function in as the parser. Decoders parse text into a
 * JSONObject and recurse into nested objects by handing each nested value on as a string; on empty
 * or malformed input they return null instead of throwing. Encoders throw NullPointerException for
 * a null object and write only non-null properties, so an unset field becomes a missing key.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.utils.JsonUtil
import io.reactivex.rxjava3.core.Observable
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AppEnvironment
import unnamed.HttpMethod
import unnamed.ServiceType

/**
 * Low-level form of getAppConfig: encodes p and sends it as the param text of a GET to /app/config
 * on the Saas service, and parses the body with decodeGHAppConfig. A null p throws
 * NullPointerException from encodeGHGetAppConfigP before any Observable exists, so callers go
 * through the getAppConfig wrapper, which always passes an object.
 */
fun WebApi.Companion._getAppConfig(p: GHGetAppConfigP?): Observable<GHAppConfig> {
    val serviceType = ServiceType.Saas
    val json = JsonUtil.encodeGHGetAppConfigP(p)
    return getInstance().request(serviceType, HttpMethod.GET, path = "/app/config", param = json.toString(), parser = { JsonUtil.decodeGHAppConfig(it) })
}

/**
 * Same pattern for the custom token endpoint, with the body decoded as a GHYsAccessToken. A null p
 * throws synchronously from the encoder.
 */
fun WebApi.Companion._getCustomToken(p: GHGetCustomTokenP?): Observable<GHYsAccessToken> {
    val serviceType = ServiceType.Saas
    val json = JsonUtil.encodeGHGetCustomTokenP(p)
    return getInstance().request(serviceType, HttpMethod.GET, path = "/smarthome/custom/token", param = json.toString(), parser = { JsonUtil.decodeGHYsAccessToken(it) })
}

/**
 * Asks for the latest web version. p carries appVersionCode and os; either may be null and is then
 * left out of the param JSON.
 */
fun WebApi.Companion._getWebLatestVersion(p: GHGetWebLatestVersionP?): Observable<GHH5VersionItem> {
    val serviceType = ServiceType.Saas
    val json = JsonUtil.encodeGHGetWebLatestVersionP(p)
    return getInstance().request(serviceType, HttpMethod.GET, path = "/versions/h5/latest", param = json.toString(), parser = { JsonUtil.decodeGHH5VersionItem(it) })
}

/**
 * Posts the list of followed functions. requestUnit takes no parser, so the Observable only
 * signals completion with Unit and nothing from the body is decoded.
 */
fun WebApi.Companion._setAttentionFunctions(p: GHSetAttentionFunctionsP?): Observable<Unit> {
    val serviceType = ServiceType.Saas
    val json = JsonUtil.encodeGHSetAttentionFunctionsP(p)
    return getInstance().requestUnit(serviceType, HttpMethod.POST, path = "/app/functions/attentions", param = json.toString())
}

//
// Json Decoder
//

fun JsonUtil.Companion.decodeGHALiLog(value: String?): GHALiLog? {
    // Every object decoder below has this shape. Null or empty text returns null at once. Anything
    // JSONObject cannot parse lands in the catch, which prints the stack trace and also returns
    // null. Fields are read by key through JsonUtil's getString-style helpers.
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        // Arguments are positional, so their order must match the GHALiLog constructor: endPoint,
        // project, store, accessKey, accessSecret.
        return GHALiLog (
            getString(json, "endPoint"),
            getString(json, "project"),
            getString(json, "store"),
            getString(json, "accessKey"),
            getString(json, "accessSecret")
        )
    } catch (e: Exception) {
        // Because the exception is swallowed here, a bad nested section does not fail its parent.
        // decodeGHAppConfig gets null for this field and still builds the other sections.
        e.printStackTrace()
    }
    return null
}

/**
 * Builds a GHALiPush from appKey and appSecret. Null or empty text returns null without printing;
 * malformed text is printed and also returns null.
 */
fun JsonUtil.Companion.decodeGHALiPush(value: String?): GHALiPush? {
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        return GHALiPush (
            getString(json, "appKey"),
            getString(json, "appSecret")
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Reads six string fields in constructor order. publicBucketName and privateBucketName are read
 * separately from bucketName, so all three can be set on one object.
 */
fun JsonUtil.Companion.decodeGHALiStorage(value: String?): GHALiStorage? {
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        return GHALiStorage (
            getString(json, "endPoint"),
            getString(json, "bucketName"),
            getString(json, "accessKey"),
            getString(json, "accessSecret"),
            getString(json, "publicBucketName"),
            getString(json, "privateBucketName")
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Reads the single sleepMode flag through getBoolean. This differs from the GHAppFunction flags,
 * which go through decodeGHBoolEnum.
 */
fun JsonUtil.Companion.decodeGHAbility(value: String?): GHAbility? {
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        return GHAbility (
            getBoolean(json, "sleepMode")
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Decodes the whole app config by passing each nested section back to its own decoder as text. A
 * section that is missing or explicitly null passes null down, and the sub-decoder returns null
 * for it. The matching GHAppConfig field is then null, and the call still succeeds.
 */
fun JsonUtil.Companion.decodeGHAppConfig(value: String?): GHAppConfig? {
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        return GHAppConfig (
            decodeGHShareConfig(if (json.has("share") && !json.isNull("share")) json.getString("share") else null),
            decodeGHALiPush(if (json.has("push") && !json.isNull("push")) json.getString("push") else null),
            decodeGHALiStorage(if (json.has("storage") && !json.isNull("storage")) json.getString("storage") else null),
            decodeGHALiLog(if (json.has("log") && !json.isNull("log")) json.getString("log") else null),
            decodeGHBasic(if (json.has("basic") && !json.isNull("basic")) json.getString("basic") else null),
            decodeGHSmartDeviceConfiguration(if (json.has("smartDeviceConfiguration") && !json.isNull("smartDeviceConfiguration")) json.getString("smartDeviceConfiguration") else null)
        )
    } catch (e: Exception) {
        // Only failures of the outer parse reach this catch, such as text that is not a JSON
        // object. Nested decoders catch their own errors.
        e.printStackTrace()
    }
    return null
}

/**
 * Reads id through getInt and name through getString, in constructor order.
 */
fun JsonUtil.Companion.decodeGHAppFeatures(value: String?): GHAppFeatures? {
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        return GHAppFeatures (
            getInt(json, "id"),
            getString(json, "name")
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Decodes one function entry; it is used both for list responses and for the elements of
 * attentionList. category is decoded as an integer code by decodeGHFunctionCategory, code as a
 * string code by decodeGHFunctionCode, and the five flags by decodeGHBoolEnum. An unknown code
 * leaves only that field null, and the entry itself is kept.
 */
fun JsonUtil.Companion.decodeGHAppFunction(value: String?): GHAppFunction? {
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        // The JSON key description fills the position whose property is desc. This matches
        // encodeGHAppFunction, which writes desc back under description.
        return GHAppFunction (
            getString(json, "id"),
            decodeGHFunctionCategory(if (json.has("category") && !json.isNull("category")) json.getString("category") else null),
            getString(json, "categoryDictionaryId"),
            getString(json, "name"),
            decodeGHFunctionCode(if (json.has("code") && !json.isNull("code")) json.getString("code") else null),
            getString(json, "description"),
            getString(json, "link"),
            getString(json, "icon"),
            getInt(json, "order"),
            decodeGHBoolEnum(if (json.has("enable") && !json.isNull("enable")) json.getString("enable") else null),
            decodeGHBoolEnum(if (json.has("isAuth") && !json.isNull("isAuth")) json.getString("isAuth") else null),
            decodeGHBoolEnum(if (json.has("isCanRemove") && !json.isNull("isCanRemove")) json.getString("isCanRemove") else null),
            decodeGHBoolEnum(if (json.has("isCanSelect") && !json.isNull("isCanSelect")) json.getString("isCanSelect") else null),
            decodeGHBoolEnum(if (json.has("isNeedCertification") && !json.isNull("isNeedCertification")) json.getString("isNeedCertification") else null)
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Holds an appId and appKey pair. decodeGHShareConfig uses this shape for both its qq and weixin
 * entries.
 */
fun JsonUtil.Companion.decodeGHAppKey(value: String?): GHAppKey? {
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        return GHAppKey (
            getString(json, "appId"),
            getString(json, "appKey")
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Reads the two fetch intervals as plain integers. No unit conversion or range check happens here,
 * so a value such as 0 or a negative number passes through unchanged.
 */
fun JsonUtil.Companion.decodeGHBasic(value: String?): GHBasic? {
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        return GHBasic (
            getInt(json, "deviceStatusFetchInterval"),
            getInt(json, "deviceIdentifierFetchInterval")
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Reads id, name and communityId as strings and sort as an integer. getCategoryDictionaries keeps
 * entries in response order and does not reorder them by sort.
 */
fun JsonUtil.Companion.decodeGHCategoryDictionaryItem(value: String?): GHCategoryDictionaryItem? {
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        return GHCategoryDictionaryItem (
            getString(json, "id"),
            getString(json, "name"),
            getString(json, "communityId"),
            getInt(json, "sort")
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * type is an integer code decoded by decodeGHCategoryType. functionCode reuses the FUN string
 * codes of decodeGHFunctionCode, and isAuth and isOpenNewWeb go through decodeGHBoolEnum.
 */
fun JsonUtil.Companion.decodeGHCategoryItem(value: String?): GHCategoryItem? {
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        return GHCategoryItem (
            getString(json, "id"),
            decodeGHCategoryType(if (json.has("type") && !json.isNull("type")) json.getString("type") else null),
            getString(json, "name"),
            getString(json, "iconUrl"),
            getString(json, "iconPressedUrl"),
            getString(json, "link"),
            decodeGHBoolEnum(if (json.has("isAuth") && !json.isNull("isAuth")) json.getString("isAuth") else null),
            decodeGHBoolEnum(if (json.has("isOpenNewWeb") && !json.isNull("isOpenNewWeb")) json.getString("isOpenNewWeb") else null),
            decodeGHFunctionCode(if (json.has("functionCode") && !json.isNull("functionCode")) json.getString("functionCode") else null)
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Turns numeric code text into a category. "3" gives Service, and "5" gives null through the else
 * branch. "abc" or "" makes toInt throw NumberFormatException, and the catch turns that into null.
 * Only null is checked up front, so an empty string relies on that exception path.
 */
fun JsonUtil.Companion.decodeGHCategoryType(value: String?): GHCategoryType? {
    try {
        if (value == null) {
            return null
        }
        return when (value.toInt()) {
            1 -> GHCategoryType.Life
            2 -> GHCategoryType.Home
            3 -> GHCategoryType.Service
            4 -> GHCategoryType.Mall
            else -> null
        }
    } catch (e: Exception) {
        // Nothing to do
    }
    // Reached only after an exception, since every branch of the when returns.
    return null
}

fun JsonUtil.Companion.decodeGHCommunityFunction(value: String?): GHCommunityFunction? {
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        return GHCommunityFunction (
            decodeGHCommunityFunctionCode(if (json.has("code") && !json.isNull("code")) json.getString("code") else null),
            getString(json, "value")
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Matches the text exactly against six codes. The comparison is case sensitive, so "fun01005"
 * yields null. This enum is separate from GHFunctionCode even where the text is the same, as with
 * FUN01005.
 */
fun JsonUtil.Companion.decodeGHCommunityFunctionCode(value: String?): GHCommunityFunctionCode? {
    try {
        if (value == null) {
            return null
        }
        // Calling toString on a String returns the same text, so the when compares the raw value.
        return when (value.toString()) {
            "FUN01005" -> GHCommunityFunctionCode.FUN01005
            "FUN01009" -> GHCommunityFunctionCode.FUN01009
            "FUN01012" -> GHCommunityFunctionCode.FUN01012
            "FUN01014" -> GHCommunityFunctionCode.FUN01014
            "FUN01018" -> GHCommunityFunctionCode.FUN01018
            "FUN01021" -> GHCommunityFunctionCode.FUN01021
            else -> null
        }
    } catch (e: Exception) {
        // Nothing to do
    }
    return null
}

/**
 * Only code 1 is known, and it maps to YS. Any other integer or non-numeric text returns null, so
 * a decoded GHGetCustomTokenP would then have a null customPlatform.
 */
fun JsonUtil.Companion.decodeGHCustomPlatform(value: String?): GHCustomPlatform? {
    try {
        if (value == null) {
            return null
        }
        return when (value.toInt()) {
            1 -> GHCustomPlatform.YS
            else -> null
        }
    } catch (e: Exception) {
        // Nothing to do
    }
    return null
}

/**
 * date and createTime are read as longs without conversion, so their epoch and unit are whatever
 * the response carries.
 */
fun JsonUtil.Companion.decodeGHDayStudyInfo(value: String?): GHDayStudyInfo? {
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        return GHDayStudyInfo (
            getString(json, "id"),
            getLong(json, "date"),
            getString(json, "title"),
            getString(json, "picture"),
            getLong(json, "createTime"),
            getString(json, "createUser")
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * The numeric codes differ from decodeGHCategoryType: here 2 is Service and 3 is Other, while
 * there 2 is Home and 3 is Service. For example, "4" gives My here and Mall there, so the two
 * decoders must not be swapped.
 */
fun JsonUtil.Companion.decodeGHFunctionCategory(value: String?): GHFunctionCategory? {
    try {
        if (value == null) {
            return null
        }
        return when (value.toInt()) {
            1 -> GHFunctionCategory.Life
            2 -> GHFunctionCategory.Service
            3 -> GHFunctionCategory.Other
            4 -> GHFunctionCategory.My
            else -> null
        }
    } catch (e: Exception) {
        // Nothing to do
    }
    return null
}

/**
 * Matches the text exactly against 24 codes in three non-contiguous runs: FUN01001 to FUN01005,
 * FUN02000 to FUN02008 and FUN03001 to FUN03010. Any other code becomes null and does not fail the
 * entry.
 */
fun JsonUtil.Companion.decodeGHFunctionCode(value: String?): GHFunctionCode? {
    try {
        if (value == null) {
            return null
        }
        return when (value.toString()) {
            "FUN01001" -> GHFunctionCode.FUN01001
            "FUN01002" -> GHFunctionCode.FUN01002
            "FUN01003" -> GHFunctionCode.FUN01003
            "FUN01004" -> GHFunctionCode.FUN01004
            "FUN01005" -> GHFunctionCode.FUN01005
            "FUN02000" -> GHFunctionCode.FUN02000
            "FUN02001" -> GHFunctionCode.FUN02001
            "FUN02002" -> GHFunctionCode.FUN02002
            "FUN02003" -> GHFunctionCode.FUN02003
            "FUN02004" -> GHFunctionCode.FUN02004
            "FUN02005" -> GHFunctionCode.FUN02005
            "FUN02006" -> GHFunctionCode.FUN02006
            "FUN02007" -> GHFunctionCode.FUN02007
            "FUN02008" -> GHFunctionCode.FUN02008
            "FUN03001" -> GHFunctionCode.FUN03001
            "FUN03002" -> GHFunctionCode.FUN03002
            "FUN03003" -> GHFunctionCode.FUN03003
            "FUN03004" -> GHFunctionCode.FUN03004
            "FUN03005" -> GHFunctionCode.FUN03005
            "FUN03006" -> GHFunctionCode.FUN03006
            "FUN03007" -> GHFunctionCode.FUN03007
            "FUN03008" -> GHFunctionCode.FUN03008
            "FUN03009" -> GHFunctionCode.FUN03009
            "FUN03010" -> GHFunctionCode.FUN03010
            else -> null
        }
    } catch (e: Exception) {
        // Nothing to do
    }
    return null
}

/**
 * Maps hyphenated feature strings to enum values; for example, "sleep-mode-v2" becomes SleepV2.
 * Unknown strings give null, which decodeGHGetGatewayFeaturesQ then drops from its array.
 */
fun JsonUtil.Companion.decodeGHGatewayFeature(value: String?): GHGatewayFeature? {
    try {
        if (value == null) {
            return null
        }
        return when (value.toString()) {
            "ota-upgrade" -> GHGatewayFeature.OTA
            "security-mode" -> GHGatewayFeature.Security
            "sleep-mode-v1" -> GHGatewayFeature.SleepV1
            "sleep-mode-v2" -> GHGatewayFeature.SleepV2
            else -> null
        }
    } catch (e: Exception) {
        // Nothing to do
    }
    return null
}

/**
 * Reverse of encodeGHGetAppConfigP. os goes through decodeGHOs, so an unknown os value gives a
 * null field in an object that is still built.
 */
fun JsonUtil.Companion.decodeGHGetAppConfigP(value: String?): GHGetAppConfigP? {
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        return GHGetAppConfigP (
            decodeGHOs(if (json.has("os") && !json.isNull("os")) json.getString("os") else null)
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * The customPlatform text is passed to decodeGHCustomPlatform, which accepts only the code 1.
 */
fun JsonUtil.Companion.decodeGHGetCustomTokenP(value: String?): GHGetCustomTokenP? {
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        return GHGetCustomTokenP (
            decodeGHCustomPlatform(if (json.has("customPlatform") && !json.isNull("customPlatform")) json.getString("customPlatform") else null)
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Decodes the body of getGatewayFeatures. Example:
 * {"features":["ota-upgrade","x","sleep-mode-v2"]} gives [OTA, SleepV2], because the unknown "x"
 * decodes to null and is skipped.
 */
fun JsonUtil.Companion.decodeGHGetGatewayFeaturesQ(value: String?): GHGetGatewayFeaturesQ? {
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        // Undecodable elements are skipped; a missing or malformed array yields null
        val features: Array<GHGatewayFeature>? = try {
            // getJSONArray throws when features is absent or not an array. The inner catch turns
            // that into a null array, and the outer object is still returned, so callers must tell
            // a null array apart from an empty one.
            val jsonArray = json.getJSONArray("features")
            val list = ArrayList<GHGatewayFeature>()
            for (i in 0 until jsonArray.length()) {
                // Each element is turned into a string before decoding: a string element passes
                // its raw text, and any other element passes its JSON form.
                decodeGHGatewayFeature(jsonArray.get(i).toString())?.let { list.add(it) }
            }
            list.toTypedArray()
        } catch (e: Exception) {
            null
        }
        return GHGetGatewayFeaturesQ (
            features
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Decode side of the param sent by _getWebLatestVersion. appVersionCode is read as an integer and
 * os through decodeGHOs.
 */
fun JsonUtil.Companion.decodeGHGetWebLatestVersionP(value: String?): GHGetWebLatestVersionP? {
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        return GHGetWebLatestVersionP (
            getInt(json, "appVersionCode"),
            decodeGHOs(if (json.has("os") && !json.isNull("os")) json.getString("os") else null)
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Reads a version name, three integer version codes, the url, md5 and notes strings, and
 * updateTime as a long. The md5 is only carried through; nothing in this code checks a download
 * against it.
 */
fun JsonUtil.Companion.decodeGHH5VersionItem(value: String?): GHH5VersionItem? {
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        return GHH5VersionItem (
            getString(json, "versionName"),
            getInt(json, "versionCode"),
            getInt(json, "androidAppVersionCode"),
            getInt(json, "iosAppVersionCode"),
            getString(json, "url"),
            getString(json, "md5"),
            getString(json, "notes"),
            getLong(json, "updateTime")
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Reads three string fields by key in constructor order: name, avatar, phone.
 */
fun JsonUtil.Companion.decodeGHHouseKeeper(value: String?): GHHouseKeeper? {
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        return GHHouseKeeper (
            getString(json, "name"),
            getString(json, "avatar"),
            getString(json, "phone")
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Reads name, icon and url. getRecommends decodes each of its list elements with this function.
 */
fun JsonUtil.Companion.decodeGHRecommend(value: String?): GHRecommend? {
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        return GHRecommend (
            getString(json, "name"),
            getString(json, "icon"),
            getString(json, "url")
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Decode side of the body that setAttentionFunctions posts. Each element is one full GHAppFunction
 * object, turned into a string and passed to decodeGHAppFunction.
 */
fun JsonUtil.Companion.decodeGHSetAttentionFunctionsP(value: String?): GHSetAttentionFunctionsP? {
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        // Undecodable elements are skipped; a missing or malformed array yields null
        val attentionList: Array<GHAppFunction>? = try {
            val jsonArray = json.getJSONArray("attentionList")
            val list = ArrayList<GHAppFunction>()
            for (i in 0 until jsonArray.length()) {
                decodeGHAppFunction(jsonArray.get(i).toString())?.let { list.add(it) }
            }
            list.toTypedArray()
        } catch (e: Exception) {
            null
        }
        return GHSetAttentionFunctionsP (
            attentionList
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * The qq and weixin entries share the GHAppKey shape, and either one can be null while the other
 * decodes.
 */
fun JsonUtil.Companion.decodeGHShareConfig(value: String?): GHShareConfig? {
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        return GHShareConfig (
            decodeGHAppKey(if (json.has("qq") && !json.isNull("qq")) json.getString("qq") else null),
            decodeGHAppKey(if (json.has("weixin") && !json.isNull("weixin")) json.getString("weixin") else null)
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Holds only the yingshi section, decoded as a GHYSConfig with a single appKey.
 */
fun JsonUtil.Companion.decodeGHSmartDeviceConfiguration(value: String?): GHSmartDeviceConfiguration? {
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        return GHSmartDeviceConfiguration (
            decodeGHYSConfig(if (json.has("yingshi") && !json.isNull("yingshi")) json.getString("yingshi") else null)
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * type goes through decodeGHSystemConfigType, which knows only 2 and 3. An item with any other
 * type is still returned, with type null.
 */
fun JsonUtil.Companion.decodeGHSystemConfigItem(value: String?): GHSystemConfigItem? {
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        return GHSystemConfigItem (
            getString(json, "id"),
            decodeGHSystemConfigType(if (json.has("type") && !json.isNull("type")) json.getString("type") else null),
            getString(json, "name"),
            getString(json, "value")
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Code 1 has no entry, so "1" returns null just like "9". Only "2" (ServiceCenter) and "3"
 * (Shopping) decode.
 */
fun JsonUtil.Companion.decodeGHSystemConfigType(value: String?): GHSystemConfigType? {
    try {
        if (value == null) {
            return null
        }
        return when (value.toInt()) {
            2 -> GHSystemConfigType.ServiceCenter
            3 -> GHSystemConfigType.Shopping
            else -> null
        }
    } catch (e: Exception) {
        // Nothing to do
    }
    return null
}

/**
 * Reads the access and refresh tokens, each with its own expiry read as a long. No expiry check
 * happens here.
 */
fun JsonUtil.Companion.decodeGHWmAccessToken(value: String?): GHWmAccessToken? {
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        return GHWmAccessToken (
            getString(json, "accessToken"),
            getLong(json, "accessTokenExpiresTime"),
            getString(json, "refreshToken"),
            getLong(json, "refreshTokenExpiresTime")
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Reads only appKey.
 */
fun JsonUtil.Companion.decodeGHYSConfig(value: String?): GHYSConfig? {
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        return GHYSConfig (
            getString(json, "appKey")
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Reads accessToken and expireTime. This is the parser that _getCustomToken passes to request.
 */
fun JsonUtil.Companion.decodeGHYsAccessToken(value: String?): GHYsAccessToken? {
    try {
        if (value.isNullOrEmpty()) {
            return null
        }
        val json = JSONObject(value)
        return GHYsAccessToken (
            getString(json, "accessToken"),
            getLong(json, "expireTime")
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

//
// Json Encoder
//

fun JsonUtil.Companion.encodeGHALiLog(log: GHALiLog?): JSONObject {
    // Every object encoder throws NullPointerException for a null argument instead of returning an
    // empty object, and writes a key only when its property is non-null. For example, a GHALiLog
    // with only project set to "p" encodes as {"project":"p"} with no other keys.
    if (log == null) {
        throw NullPointerException("GHALiLog is null")
    }
    val json = JSONObject()
    log.endPoint?.let { json.put("endPoint", it) }
    log.project?.let { json.put("project", it) }
    log.store?.let { json.put("store", it) }
    log.accessKey?.let { json.put("accessKey", it) }
    log.accessSecret?.let { json.put("accessSecret", it) }
    return json
}

fun JsonUtil.Companion.encodeGHALiPush(push: GHALiPush?): JSONObject {
    if (push == null) {
        throw NullPointerException("GHALiPush is null")
    }
    val json = JSONObject()
    push.appKey?.let { json.put("appKey", it) }
    push.appSecret?.let { json.put("appSecret", it) }
    return json
}

fun JsonUtil.Companion.encodeGHALiStorage(storage: GHALiStorage?): JSONObject {
    if (storage == null) {
        throw NullPointerException("GHALiStorage is null")
    }
    val json = JSONObject()
    storage.endPoint?.let { json.put("endPoint", it) }
    storage.bucketName?.let { json.put("bucketName", it) }
    storage.accessKey?.let { json.put("accessKey", it) }
    storage.accessSecret?.let { json.put("accessSecret", it) }
    storage.publicBucketName?.let { json.put("publicBucketName", it) }
    storage.privateBucketName?.let { json.put("privateBucketName", it) }
    return json
}

/**
 * sleepMode is written as its raw value, so it must be read back with getBoolean, as
 * decodeGHAbility does.
 */
fun JsonUtil.Companion.encodeGHAbility(ability: GHAbility?): JSONObject {
    if (ability == null) {
        throw NullPointerException("GHAbility is null")
    }
    val json = JSONObject()
    ability.sleepMode?.let { json.put("sleepMode", it) }
    return json
}

/**
 * Nested sections are put as JSONObjects, not as strings. Each nested encoder receives a non-null
 * value because of the let, so none of their NullPointerExceptions can fire from here.
 */
fun JsonUtil.Companion.encodeGHAppConfig(config: GHAppConfig?): JSONObject {
    if (config == null) {
        throw NullPointerException("GHAppConfig is null")
    }
    val json = JSONObject()
    config.share?.let { json.put("share", encodeGHShareConfig(it)) }
    config.push?.let { json.put("push", encodeGHALiPush(it)) }
    config.storage?.let { json.put("storage", encodeGHALiStorage(it)) }
    config.log?.let { json.put("log", encodeGHALiLog(it)) }
    config.basic?.let { json.put("basic", encodeGHBasic(it)) }
    config.smartDeviceConfiguration?.let { json.put("smartDeviceConfiguration", encodeGHSmartDeviceConfiguration(it)) }
    return json
}

fun JsonUtil.Companion.encodeGHAppFeatures(features: GHAppFeatures?): JSONObject {
    if (features == null) {
        throw NullPointerException("GHAppFeatures is null")
    }
    val json = JSONObject()
    features.id?.let { json.put("id", it) }
    features.name?.let { json.put("name", it) }
    return json
}

/**
 * category is written as an integer code and code as a string code, each through its enum encoder.
 * The flags go through encodeGHBoolEnum, and desc is written under the key description so that
 * decodeGHAppFunction reads it back.
 */
fun JsonUtil.Companion.encodeGHAppFunction(function: GHAppFunction?): JSONObject {
    if (function == null) {
        throw NullPointerException("GHAppFunction is null")
    }
    val json = JSONObject()
    function.id?.let { json.put("id", it) }
    function.category?.let { json.put("category", encodeGHFunctionCategory(it)) }
    function.categoryDictionaryId?.let { json.put("categoryDictionaryId", it) }
    function.name?.let { json.put("name", it) }
    function.code?.let { json.put("code", encodeGHFunctionCode(it)) }
    function.desc?.let { json.put("description", it) }
    function.link?.let { json.put("link", it) }
    function.icon?.let { json.put("icon", it) }
    function.order?.let { json.put("order", it) }
    function.enable?.let { json.put("enable", encodeGHBoolEnum(it)) }
    function.isAuth?.let { json.put("isAuth", encodeGHBoolEnum(it)) }
    function.isCanRemove?.let { json.put("isCanRemove", encodeGHBoolEnum(it)) }
    function.isCanSelect?.let { json.put("isCanSelect", encodeGHBoolEnum(it)) }
    function.isNeedCertification?.let { json.put("isNeedCertification", encodeGHBoolEnum(it)) }
    return json
}

fun JsonUtil.Companion.encodeGHAppKey(key: GHAppKey?): JSONObject {
    if (key == null) {
        throw NullPointerException("GHAppKey is null")
    }
    val json = JSONObject()
    key.appId?.let { json.put("appId", it) }
    key.appKey?.let { json.put("appKey", it) }
    return json
}

fun JsonUtil.Companion.encodeGHBasic(basic: GHBasic?): JSONObject {
    if (basic == null) {
        throw NullPointerException("GHBasic is null")
    }
    val json = JSONObject()
    basic.deviceStatusFetchInterval?.let { json.put("deviceStatusFetchInterval", it) }
    basic.deviceIdentifierFetchInterval?.let { json.put("deviceIdentifierFetchInterval", it) }
    return json
}

fun JsonUtil.Companion.encodeGHCategoryDictionaryItem(item: GHCategoryDictionaryItem?): JSONObject {
    if (item == null) {
        throw NullPointerException("GHCategoryDictionaryItem is null")
    }
    val json = JSONObject()
    item.id?.let { json.put("id", it) }
    item.name?.let { json.put("name", it) }
    item.communityId?.let { json.put("communityId", it) }
    item.sort?.let { json.put("sort", it) }
    return json
}

/**
 * type is written as its integer code, so Home becomes 2. functionCode is written as its FUN
 * string.
 */
fun JsonUtil.Companion.encodeGHCategoryItem(item: GHCategoryItem?): JSONObject {
    if (item == null) {
        throw NullPointerException("GHCategoryItem is null")
    }
    val json = JSONObject()
    item.id?.let { json.put("id", it) }
    item.type?.let { json.put("type", encodeGHCategoryType(it)) }
    item.name?.let { json.put("name", it) }
    item.iconUrl?.let { json.put("iconUrl", it) }
    item.iconPressedUrl?.let { json.put("iconPressedUrl", it) }
    item.link?.let { json.put("link", it) }
    item.isAuth?.let { json.put("isAuth", encodeGHBoolEnum(it)) }
    item.isOpenNewWeb?.let { json.put("isOpenNewWeb", encodeGHBoolEnum(it)) }
    item.functionCode?.let { json.put("functionCode", encodeGHFunctionCode(it)) }
    return json
}

/**
 * Inverse of decodeGHCategoryType: Life, Home, Service and Mall map to 1 through 4. A null type
 * takes the else branch and gives null.
 */
fun JsonUtil.Companion.encodeGHCategoryType(type: GHCategoryType?): Int? {
    return when (type) {
        GHCategoryType.Life -> 1
        GHCategoryType.Home -> 2
        GHCategoryType.Service -> 3
        GHCategoryType.Mall -> 4
        else -> null
    }
}

fun JsonUtil.Companion.encodeGHCommunityFunction(function: GHCommunityFunction?): JSONObject {
    if (function == null) {
        throw NullPointerException("GHCommunityFunction is null")
    }
    val json = JSONObject()
    function.code?.let { json.put("code", encodeGHCommunityFunctionCode(it)) }
    function.value?.let { json.put("value", it) }
    return json
}

/**
 * Writes the same text the decoder matches, so each of the six codes comes back unchanged after
 * encoding and decoding.
 */
fun JsonUtil.Companion.encodeGHCommunityFunctionCode(code: GHCommunityFunctionCode?): String? {
    return when (code) {
        GHCommunityFunctionCode.FUN01005 -> "FUN01005"
        GHCommunityFunctionCode.FUN01009 -> "FUN01009"
        GHCommunityFunctionCode.FUN01012 -> "FUN01012"
        GHCommunityFunctionCode.FUN01014 -> "FUN01014"
        GHCommunityFunctionCode.FUN01018 -> "FUN01018"
        GHCommunityFunctionCode.FUN01021 -> "FUN01021"
        else -> null
    }
}

/**
 * YS is the only platform and becomes 1; null gives null.
 */
fun JsonUtil.Companion.encodeGHCustomPlatform(platform: GHCustomPlatform?): Int? {
    return when (platform) {
        GHCustomPlatform.YS -> 1
        else -> null
    }
}

/**
 * date and createTime are written as the longs they hold, without conversion.
 */
fun JsonUtil.Companion.encodeGHDayStudyInfo(info: GHDayStudyInfo?): JSONObject {
    if (info == null) {
        throw NullPointerException("GHDayStudyInfo is null")
    }
    val json = JSONObject()
    info.id?.let { json.put("id", it) }
    info.date?.let { json.put("date", it) }
    info.title?.let { json.put("title", it) }
    info.picture?.let { json.put("picture", it) }
    info.createTime?.let { json.put("createTime", it) }
    info.createUser?.let { json.put("createUser", it) }
    return json
}

/**
 * Uses the same numbers as decodeGHFunctionCategory: Life 1, Service 2, Other 3, My 4. These must
 * stay in step with the decoder, or categories would shift after encoding and decoding.
 */
fun JsonUtil.Companion.encodeGHFunctionCategory(category: GHFunctionCategory?): Int? {
    return when (category) {
        GHFunctionCategory.Life -> 1
        GHFunctionCategory.Service -> 2
        GHFunctionCategory.Other -> 3
        GHFunctionCategory.My -> 4
        else -> null
    }
}

/**
 * Each code's string form is its own name, so encoding and then decoding returns the same enum
 * value for all 24 codes.
 */
fun JsonUtil.Companion.encodeGHFunctionCode(code: GHFunctionCode?): String? {
    return when (code) {
        GHFunctionCode.FUN01001 -> "FUN01001"
        GHFunctionCode.FUN01002 -> "FUN01002"
        GHFunctionCode.FUN01003 -> "FUN01003"
        GHFunctionCode.FUN01004 -> "FUN01004"
        GHFunctionCode.FUN01005 -> "FUN01005"
        GHFunctionCode.FUN02000 -> "FUN02000"
        GHFunctionCode.FUN02001 -> "FUN02001"
        GHFunctionCode.FUN02002 -> "FUN02002"
        GHFunctionCode.FUN02003 -> "FUN02003"
        GHFunctionCode.FUN02004 -> "FUN02004"
        GHFunctionCode.FUN02005 -> "FUN02005"
        GHFunctionCode.FUN02006 -> "FUN02006"
        GHFunctionCode.FUN02007 -> "FUN02007"
        GHFunctionCode.FUN02008 -> "FUN02008"
        GHFunctionCode.FUN03001 -> "FUN03001"
        GHFunctionCode.FUN03002 -> "FUN03002"
        GHFunctionCode.FUN03003 -> "FUN03003"
        GHFunctionCode.FUN03004 -> "FUN03004"
        GHFunctionCode.FUN03005 -> "FUN03005"
        GHFunctionCode.FUN03006 -> "FUN03006"
        GHFunctionCode.FUN03007 -> "FUN03007"
        GHFunctionCode.FUN03008 -> "FUN03008"
        GHFunctionCode.FUN03009 -> "FUN03009"
        GHFunctionCode.FUN03010 -> "FUN03010"
        else -> null
    }
}

/**
 * The branches are in a different order from the decoder, but the pairs match; SleepV1 encodes to
 * "sleep-mode-v1" and decodes back to SleepV1.
 */
fun JsonUtil.Companion.encodeGHGatewayFeature(feature: GHGatewayFeature?): String? {
    return when (feature) {
        GHGatewayFeature.SleepV1 -> "sleep-mode-v1"
        GHGatewayFeature.SleepV2 -> "sleep-mode-v2"
        GHGatewayFeature.OTA -> "ota-upgrade"
        GHGatewayFeature.Security -> "security-mode"
        else -> null
    }
}

/**
 * Builds the param for /app/config. With os null the result is the empty object {}, which is what
 * getAppConfig() sends by default.
 */
fun JsonUtil.Companion.encodeGHGetAppConfigP(p: GHGetAppConfigP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHGetAppConfigP is null")
    }
    val json = JSONObject()
    p.os?.let { json.put("os", encodeGHOs(it)) }
    return json
}

/**
 * With platform YS the param is {"customPlatform":1}; with null it is {}.
 */
fun JsonUtil.Companion.encodeGHGetCustomTokenP(p: GHGetCustomTokenP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHGetCustomTokenP is null")
    }
    val json = JSONObject()
    p.customPlatform?.let { json.put("customPlatform", encodeGHCustomPlatform(it)) }
    return json
}

/**
 * features is put as the JSONArray that toJsonArray builds, with encodeGHGatewayFeature applied to
 * each element.
 */
fun JsonUtil.Companion.encodeGHGetGatewayFeaturesQ(q: GHGetGatewayFeaturesQ?): JSONObject {
    if (q == null) {
        throw NullPointerException("GHGetGatewayFeaturesQ is null")
    }
    val json = JSONObject()
    q.features?.let {
        json.put("features", it.toJsonArray(JsonUtil::encodeGHGatewayFeature)) }
    return json
}

/**
 * appVersionCode goes in as a plain integer and os through encodeGHOs. For example, a call with
 * only appVersionCode 12 sends {"appVersionCode":12}.
 */
fun JsonUtil.Companion.encodeGHGetWebLatestVersionP(p: GHGetWebLatestVersionP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHGetWebLatestVersionP is null")
    }
    val json = JSONObject()
    p.appVersionCode?.let { json.put("appVersionCode", it) }
    p.os?.let { json.put("os", encodeGHOs(it)) }
    return json
}

/**
 * Writes updateTime as a long and the three version codes as integers, matching the getInt and
 * getLong reads in decodeGHH5VersionItem.
 */
fun JsonUtil.Companion.encodeGHH5VersionItem(item: GHH5VersionItem?): JSONObject {
    if (item == null) {
        throw NullPointerException("GHH5VersionItem is null")
    }
    val json = JSONObject()
    item.versionName?.let { json.put("versionName", it) }
    item.versionCode?.let { json.put("versionCode", it) }
    item.androidAppVersionCode?.let { json.put("androidAppVersionCode", it) }
    item.iosAppVersionCode?.let { json.put("iosAppVersionCode", it) }
    item.url?.let { json.put("url", it) }
    item.md5?.let { json.put("md5", it) }
    item.notes?.let { json.put("notes", it) }
    item.updateTime?.let { json.put("updateTime", it) }
    return json
}

fun JsonUtil.Companion.encodeGHHouseKeeper(keeper: GHHouseKeeper?): JSONObject {
    if (keeper == null) {
        throw NullPointerException("GHHouseKeeper is null")
    }
    val json = JSONObject()
    keeper.name?.let { json.put("name", it) }
    keeper.avatar?.let { json.put("avatar", it) }
    keeper.phone?.let { json.put("phone", it) }
    return json
}

fun JsonUtil.Companion.encodeGHRecommend(recommend: GHRecommend?): JSONObject {
    if (recommend == null) {
        throw NullPointerException("GHRecommend is null")
    }
    val json = JSONObject()
    recommend.name?.let { json.put("name", it) }
    recommend.icon?.let { json.put("icon", it) }
    recommend.url?.let { json.put("url", it) }
    return json
}

/**
 * attentionList is sent as an array of full function objects built by encodeGHAppFunction. A null
 * list leaves the key out, so the POST body is {}.
 */
fun JsonUtil.Companion.encodeGHSetAttentionFunctionsP(p: GHSetAttentionFunctionsP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHSetAttentionFunctionsP is null")
    }
    val json = JSONObject()
    p.attentionList?.let {
        json.put("attentionList", it.toJsonArray(JsonUtil::encodeGHAppFunction)) }
    return json
}

/**
 * Writes qq and weixin as nested objects through encodeGHAppKey, leaving out whichever is null.
 */
fun JsonUtil.Companion.encodeGHShareConfig(config: GHShareConfig?): JSONObject {
    if (config == null) {
        throw NullPointerException("GHShareConfig is null")
    }
    val json = JSONObject()
    config.qq?.let { json.put("qq", encodeGHAppKey(it)) }
    config.weixin?.let { json.put("weixin", encodeGHAppKey(it)) }
    return json
}

fun JsonUtil.Companion.encodeGHSmartDeviceConfiguration(configuration: GHSmartDeviceConfiguration?): JSONObject {
    if (configuration == null) {
        throw NullPointerException("GHSmartDeviceConfiguration is null")
    }
    val json = JSONObject()
    configuration.yingshi?.let { json.put("yingshi", encodeGHYSConfig(it)) }
    return json
}

fun JsonUtil.Companion.encodeGHSystemConfigItem(item: GHSystemConfigItem?): JSONObject {
    if (item == null) {
        throw NullPointerException("GHSystemConfigItem is null")
    }
    val json = JSONObject()
    item.id?.let { json.put("id", it) }
    item.type?.let { json.put("type", encodeGHSystemConfigType(it)) }
    item.name?.let { json.put("name", it) }
    item.value?.let { json.put("value", it) }
    return json
}

/**
 * Only ServiceCenter (2) and Shopping (3) have codes, the same two the decoder accepts.
 */
fun JsonUtil.Companion.encodeGHSystemConfigType(type: GHSystemConfigType?): Int? {
    return when (type) {
        GHSystemConfigType.ServiceCenter -> 2
        GHSystemConfigType.Shopping -> 3
        else -> null
    }
}

/**
 * All four fields are optional on output; a token with only accessToken set produces just that
 * key.
 */
fun JsonUtil.Companion.encodeGHWmAccessToken(token: GHWmAccessToken?): JSONObject {
    if (token == null) {
        throw NullPointerException("GHWmAccessToken is null")
    }
    val json = JSONObject()
    token.accessToken?.let { json.put("accessToken", it) }
    token.accessTokenExpiresTime?.let { json.put("accessTokenExpiresTime", it) }
    token.refreshToken?.let { json.put("refreshToken", it) }
    token.refreshTokenExpiresTime?.let { json.put("refreshTokenExpiresTime", it) }
    return json
}

fun JsonUtil.Companion.encodeGHYSConfig(config: GHYSConfig?): JSONObject {
    if (config == null) {
        throw NullPointerException("GHYSConfig is null")
    }
    val json = JSONObject()
    config.appKey?.let { json.put("appKey", it) }
    return json
}

/**
 * Inverse of decodeGHYsAccessToken over accessToken and expireTime.
 */
fun JsonUtil.Companion.encodeGHYsAccessToken(token: GHYsAccessToken?): JSONObject {
    if (token == null) {
        throw NullPointerException("GHYsAccessToken is null")
    }
    val json = JSONObject()
    token.accessToken?.let { json.put("accessToken", it) }
    token.expireTime?.let { json.put("expireTime", it) }
    return json
}

//
// Request
//

fun WebApi.Companion.getAppCategories(): Observable<Pair<Array<GHCategoryItem>, GHSaasListResult>> {
    // Every list endpoint uses this shape. The parser expects the response value to be a JSON
    // array and decodes each element separately, dropping elements that decode to null, so the
    // array can be shorter than the response. JSONArray(value) is not wrapped in a try, so a value
    // that is not an array throws out of the parser. The Observable emits the array paired with a
    // GHSaasListResult.
    val serviceType = ServiceType.Saas
    return getInstance().request(serviceType, HttpMethod.GET, path = "/app/functions/categories", parser = { value ->
        val jsonArray = JSONArray(value)
        val list = ArrayList<GHCategoryItem>()
        for (i in 0 until jsonArray.length()) {
            JsonUtil.decodeGHCategoryItem(jsonArray.get(i).toString())?.let { list.add(it) }
        }
        list.toTypedArray()
    }, isList = true)
}

/**
 * The default os of null still yields a param object, never a null one, so the encoder's
 * NullPointerException cannot fire through this wrapper.
 */
fun WebApi.Companion.getAppConfig(os: GHOs? = null): Observable<GHAppConfig> {
    return _getAppConfig(GHGetAppConfigP(os))
}

/**
 * Reads the followed functions from the same path that _setAttentionFunctions posts to, decoding
 * each element with decodeGHAppFunction.
 */
fun WebApi.Companion.getAttentionFunctions(): Observable<Pair<Array<GHAppFunction>, GHSaasListResult>> {
    val serviceType = ServiceType.Saas
    return getInstance().request(serviceType, HttpMethod.GET, path = "/app/functions/attentions", parser = { value ->
        val jsonArray = JSONArray(value)
        val list = ArrayList<GHAppFunction>()
        for (i in 0 until jsonArray.length()) {
            JsonUtil.decodeGHAppFunction(jsonArray.get(i).toString())?.let { list.add(it) }
        }
        list.toTypedArray()
    }, isList = true)
}

/**
 * Decodes category dictionaries with the same list pattern; elements stay in response order.
 */
fun WebApi.Companion.getCategoryDictionaries(): Observable<Pair<Array<GHCategoryDictionaryItem>, GHSaasListResult>> {
    val serviceType = ServiceType.Saas
    return getInstance().request(serviceType, HttpMethod.GET, path = "/app/function/category/dictionaries", parser = { value ->
        val jsonArray = JSONArray(value)
        val list = ArrayList<GHCategoryDictionaryItem>()
        for (i in 0 until jsonArray.length()) {
            JsonUtil.decodeGHCategoryDictionaryItem(jsonArray.get(i).toString())?.let { list.add(it) }
        }
        list.toTypedArray()
    }, isList = true)
}

/**
 * Each community function decodes its code through the six-value GHCommunityFunctionCode set. An
 * entry with another code is kept with a null code.
 */
fun WebApi.Companion.getCommunitiesFunctions(): Observable<Pair<Array<GHCommunityFunction>, GHSaasListResult>> {
    val serviceType = ServiceType.Saas
    return getInstance().request(serviceType, HttpMethod.GET, path = "/communities/functions", parser = { value ->
        val jsonArray = JSONArray(value)
        val list = ArrayList<GHCommunityFunction>()
        for (i in 0 until jsonArray.length()) {
            JsonUtil.decodeGHCommunityFunction(jsonArray.get(i).toString())?.let { list.add(it) }
        }
        list.toTypedArray()
    }, isList = true)
}

/**
 * platform defaults to null, which sends {} as the param; passing GHCustomPlatform.YS sends
 * customPlatform 1.
 */
fun WebApi.Companion.getCustomToken(platform: GHCustomPlatform? = null): Observable<GHYsAccessToken> {
    return _getCustomToken(GHGetCustomTokenP(platform))
}

/**
 * Single-object endpoint with no parameters; the body is decoded whole by decodeGHDayStudyInfo.
 */
fun WebApi.Companion.getDayStudy(): Observable<GHDayStudyInfo> {
    val serviceType = ServiceType.Saas
    return getInstance().request(serviceType, HttpMethod.GET, path = "/users/dayStudy", parser = { JsonUtil.decodeGHDayStudyInfo(it) })
}

/**
 * getFunctionList, getMenuList and getAttentionFunctions decode GHAppFunction lists the same way
 * and differ only in their path.
 */
fun WebApi.Companion.getFunctionList(): Observable<Pair<Array<GHAppFunction>, GHSaasListResult>> {
    val serviceType = ServiceType.Saas
    return getInstance().request(serviceType, HttpMethod.GET, path = "/app/functions", parser = { value ->
        val jsonArray = JSONArray(value)
        val list = ArrayList<GHAppFunction>()
        for (i in 0 until jsonArray.length()) {
            JsonUtil.decodeGHAppFunction(jsonArray.get(i).toString())?.let { list.add(it) }
        }
        list.toTypedArray()
    }, isList = true)
}

/**
 * The only endpoint here whose service is chosen at call time. When AppEnvironment.isGatewayMode()
 * is true the request goes to the Gateway service, otherwise to Saas; the path and parser are the
 * same either way. The mode is read when this function runs, before the Observable is returned.
 */
fun WebApi.Companion.getGatewayFeatures(): Observable<GHGetGatewayFeaturesQ> {
    val serviceType = if (AppEnvironment.isGatewayMode()) ServiceType.Gateway else ServiceType.Saas
    return getInstance().request(serviceType, HttpMethod.GET, path = "/smarthome/gateway/services/features", parser = { JsonUtil.decodeGHGetGatewayFeaturesQ(it) })
}

/**
 * Takes no parameters and decodes the body as a single GHHouseKeeper.
 */
fun WebApi.Companion.getHouseKeeper(): Observable<GHHouseKeeper> {
    val serviceType = ServiceType.Saas
    return getInstance().request(serviceType, HttpMethod.GET, path = "/housekeeper", parser = { JsonUtil.decodeGHHouseKeeper(it) })
}

/**
 * Menus are decoded with the same GHAppFunction element decoder as getFunctionList.
 */
fun WebApi.Companion.getMenuList(): Observable<Pair<Array<GHAppFunction>, GHSaasListResult>> {
    val serviceType = ServiceType.Saas
    return getInstance().request(serviceType, HttpMethod.GET, path = "/app/menus", parser = { value ->
        val jsonArray = JSONArray(value)
        val list = ArrayList<GHAppFunction>()
        for (i in 0 until jsonArray.length()) {
            JsonUtil.decodeGHAppFunction(jsonArray.get(i).toString())?.let { list.add(it) }
        }
        list.toTypedArray()
    }, isList = true)
}

/**
 * Each element is decoded with decodeGHRecommend, and elements that fail to decode are dropped.
 */
fun WebApi.Companion.getRecommends(): Observable<Pair<Array<GHRecommend>, GHSaasListResult>> {
    val serviceType = ServiceType.Saas
    return getInstance().request(serviceType, HttpMethod.GET, path = "/recommends", parser = { value ->
        val jsonArray = JSONArray(value)
        val list = ArrayList<GHRecommend>()
        for (i in 0 until jsonArray.length()) {
            JsonUtil.decodeGHRecommend(jsonArray.get(i).toString())?.let { list.add(it) }
        }
        list.toTypedArray()
    }, isList = true)
}

/**
 * System config items whose type code is not 2 or 3 stay in the array with a null type.
 */
fun WebApi.Companion.getSystemConfig(): Observable<Pair<Array<GHSystemConfigItem>, GHSaasListResult>> {
    val serviceType = ServiceType.Saas
    return getInstance().request(serviceType, HttpMethod.GET, path = "/system/config", parser = { value ->
        val jsonArray = JSONArray(value)
        val list = ArrayList<GHSystemConfigItem>()
        for (i in 0 until jsonArray.length()) {
            JsonUtil.decodeGHSystemConfigItem(jsonArray.get(i).toString())?.let { list.add(it) }
        }
        list.toTypedArray()
    }, isList = true)
}

/**
 * Both arguments default to null, and each null one is left out of the param JSON rather than sent
 * as a null value.
 */
fun WebApi.Companion.getWebLatestVersion(appVersionCode: Int? = null, os: GHOs? = null): Observable<GHH5VersionItem> {
    return _getWebLatestVersion(GHGetWebLatestVersionP(appVersionCode, os))
}

/**
 * Fetches a GHWmAccessToken from /mall/accessToken with no parameters.
 */
fun WebApi.Companion.getWmAccessToken(): Observable<GHWmAccessToken> {
    val serviceType = ServiceType.Saas
    return getInstance().request(serviceType, HttpMethod.GET, path = "/mall/accessToken", parser = { JsonUtil.decodeGHWmAccessToken(it) })
}

/**
 * Passing null or nothing posts {} with no attentionList key. An empty array is non-null, so it
 * still goes through toJsonArray under the attentionList key.
 */
fun WebApi.Companion.setAttentionFunctions(functions: Array<GHAppFunction>? = null): Observable<Unit> {
    return _setAttentionFunctions(GHSetAttentionFunctionsP(functions))
}
