/*
 * Adds a login call to WmApi and defines the log tag that RequestCallback and WmApi share. loginWm
 * formats appid into the login path, serializes the user fields into a WMLoginParam JSON body and
 * posts it through postSaas, and parseLoginInfo turns the reply's data string into the emitted
 * WMLoginInfo.
 */
package cn.obtelio.greenhomelib.http

import cn.obtelio.greenhomelib.model.WMLoginInfo
import cn.obtelio.greenhomelib.model.WMLoginParam
import cn.obtelio.greenhomelib.utils.JsonUtil
import io.reactivex.rxjava3.core.Observable
import unnamed.parseLoginInfo
import unnamed.toJson

/**
 * getInstance(ctx) must have run first, or requireInstance throws. appid is placed in the
 * accesstoken query parameter.
 */
fun WmApi.Companion.loginWm(
    appid: String?,
    mobile: String?,
    openid: String?,
    nickname: String?,
    head: String?
): Observable<WMLoginInfo> {
    requireInstance().apply {
        // String.format writes a null appid as "null", so the request is still sent with that
        // token value.
        val path = String.format(LOGIN_PATH_FORMAT, appid)
        // T is inferred as WMLoginInfo from the return type, matching what parseLoginInfo returns,
        // so the unchecked cast in handleWmResponse holds.
        return postSaas(path, JsonUtil.toJson(WMLoginParam(openid, nickname, head, mobile)).toString()) { str ->
            JsonUtil.parseLoginInfo(str)
        }
    }
}
private const val TAG = "Web-Api"
internal fun getTag(): String{
    return TAG
}

private const val LOGIN_PATH_FORMAT = "/api/1_0/janus/core/login?accesstoken=%s"
