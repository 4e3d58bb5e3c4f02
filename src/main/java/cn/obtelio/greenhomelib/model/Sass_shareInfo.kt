/*
 * Adds share-consent and privacy-policy calls to WebApi's companion. Each call sends a request to
 * the Saas service through the shared instance. A parser lambda turns the response body into
 * either a Boolean flag or a version string, which the returned Observable emits.
 */
package cn.obtelio.greenhomelib.model

import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.utils.JsonUtil
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import unnamed.HttpMethod
import unnamed.ServiceType

/**
 * The result is true only when the extracted "flag" value equals Boolean true. Any other value,
 * such as the string "true", gives false.
 */
private fun isFlagTrue(data: String):Boolean{
    return JsonUtil.run { JSONObject(data).getValue("flag") } == true
}


/**
 * The caller's string is passed unchanged as the POST parameter. The three share calls differ only
 * in their path.
 */
fun WebApi.Companion.checkShareInfo(value:String): Observable<Boolean>{
    return getInstance().request(ServiceType.Saas, HttpMethod.POST, path = "/users/apartments/userShare/judgeShare", param = value, parser = { subStr ->
        return@request isFlagTrue(subStr)
    })
}

fun WebApi.Companion.saveShareInfo(value:String): Observable<Boolean>{
    return getInstance().request(ServiceType.Saas, HttpMethod.POST, path = "/users/apartments/userShare/save", param = value, parser = { subStr ->
        return@request isFlagTrue(subStr)
    })
}

fun WebApi.Companion.checkDisagreeShareInfo(value:String): Observable<Boolean>{
    return getInstance().request(ServiceType.Saas, HttpMethod.POST, path = "/users/apartments/userShare/judgeDisagreeShare", param = value, parser = { subStr ->
        return@request isFlagTrue(subStr)
    })
}

/**
 * This is a GET with no parameter, and it emits the "versionCode" string from the body.
 */
fun WebApi.Companion.getPrivacyVersion(): Observable<String>{
    return getInstance().request(ServiceType.Saas, HttpMethod.GET, path = "/users/apartments/privacyPolicy/version", parser = { subStr ->
        return@request JsonUtil.run { JSONObject(subStr).getStringValue("versionCode") }
    })
}
