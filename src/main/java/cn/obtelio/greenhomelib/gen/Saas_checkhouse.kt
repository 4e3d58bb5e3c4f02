/*
 * Sends a sign-reservation request to the Saas service as a POST to "/checkhouses/order/sign", and
 * converts GHSignReservationP to and from JSON. signReservation wraps its argument and passes it
 * to _signReservation, which encodes it and posts the JSON text through the WebApi instance.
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
 * A null p makes encoding throw NullPointerException right away, before any Observable is
 * returned.
 */
fun WebApi.Companion._signReservation(p: GHSignReservationP?): Observable<Unit> {
    val serviceType = ServiceType.Saas
    val obj = (JsonUtil).encodeGHSignReservationP(p)
    val api = (WebApi).getInstance()
    return api.requestUnit(serviceType, HttpMethod.POST, path = "/checkhouses/order/sign", param = obj.toString())
}

/**
 * Returns null for empty input and for any parse failure.
 */
fun JsonUtil.Companion.decodeGHSignReservationP(s: String?): GHSignReservationP? {
    try {
        if (StringUtils.isEmpty(s)) {
            return null
        } else {
            val jsonObj = JSONObject(s!!)

            val batchString: String? = JsonUtil.optString(jsonObj, "batchString")

            val out = GHSignReservationP(
                batchString = batchString,
            )

            return out
        }

    } catch (e: Exception) {
        e.printStackTrace()

        return null
    }
}
fun JsonUtil.Companion.encodeGHSignReservationP(p: GHSignReservationP?): JSONObject {
    val jsonObj = JSONObject()
    val param = p
        ?: throw NullPointerException("GHSignReservationP is null")
    val batchString = param.batchString
    // A null batchString is left out, so it encodes to an empty object "{}".
    if (batchString != null) {
        val value = batchString
        jsonObj.put("batchString", value)
    }

    return jsonObj
}
fun WebApi.Companion.signReservation(batchString: String? = null): Observable<Unit> {
    return _signReservation(
        p = GHSignReservationP(
            batchString = batchString,
        ),
    )
}
