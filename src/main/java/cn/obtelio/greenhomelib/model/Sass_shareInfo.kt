package cn.obtelio.greenhomelib.model

import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.utils.JsonUtil
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import unnamed.HttpMethod
import unnamed.ServiceType

/**
 * True only when "flag" is the Boolean true; a missing flag, false or a non-Boolean value gives
 * false.
 */
private fun isFlagTrue(data: String):Boolean{
    return JsonUtil.run { JSONObject(data).getValue("flag") } == true
}


/**
 * Posts the body unchanged; the response's flag field becomes the emitted Boolean.
 */
fun WebApi.Companion.checkShareInfo(value:String): Observable<Boolean>{
    return instance.request(ServiceType.Saas, HttpMethod.POST, path = "/users/apartments/userShare/judgeShare", body = value, transform = { subStr ->
        return@request isFlagTrue(subStr)
    })
}

fun WebApi.Companion.saveShareInfo(value:String): Observable<Boolean>{
    return instance.request(ServiceType.Saas, HttpMethod.POST, path = "/users/apartments/userShare/save", body = value, transform = { subStr ->
        return@request isFlagTrue(subStr)
    })
}

fun WebApi.Companion.checkDisagreeShareInfo(value:String): Observable<Boolean>{
    return instance.request(ServiceType.Saas, HttpMethod.POST, path = "/users/apartments/userShare/judgeDisagreeShare", body = value, transform = { subStr ->
        return@request isFlagTrue(subStr)
    })
}

/**
 * Emits the response's "versionCode" string; no request body is sent.
 */
fun WebApi.Companion.getPrivacyVersion(): Observable<String>{
    return instance.request(ServiceType.Saas, HttpMethod.GET, path = "/users/apartments/privacyPolicy/version", transform = { subStr ->
        return@request JsonUtil.run { JSONObject(subStr).getStringValue("versionCode") }
    })
}
