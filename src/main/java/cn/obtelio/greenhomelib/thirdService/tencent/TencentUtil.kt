package cn.obtelio.greenhomelib.thirdService.tencent

import android.content.Context
import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat sharing, mini programs and payment through the WeChat OpenSDK. Every request goes to the
 * WeChat app; without it installed sendReq answers false and nothing happens.
 */
class TencentUtil private constructor(context: Context) {

    private val api: IWXAPI = WXAPIFactory.createWXAPI(context.applicationContext, WX_APP_ID, true).apply {
        registerApp(WX_APP_ID)
    }

    fun getWxApi(context: Context): IWXAPI = api

    /** Shares a web page to a WeChat chat; false when WeChat did not take it. */
    fun shareWebPage(url: String?, title: String?, desc: String?, thumb: Bitmap?): Boolean {
        val message = WXMediaMessage(WXWebpageObject(url))
        message.title = title
        message.description = desc
        thumb?.let { message.setThumbImage(it) }
        val req = SendMessageToWX.Req()
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = message
        req.scene = SendMessageToWX.Req.WXSceneSession
        return api.sendReq(req)
    }

    fun shareMiniProgram(webPageUrl: String?, type: Int, userName: String?, path: String?, withShareTicket: Boolean,
                         title: String?, desc: String?, thumb: ByteArray?) {
        val program = WXMiniProgramObject()
        program.webpageUrl = webPageUrl
        program.miniprogramType = type
        program.userName = userName
        program.path = path
        program.withShareTicket = withShareTicket
        val message = WXMediaMessage(program)
        message.title = title
        message.description = desc
        message.thumbData = thumb
        val req = SendMessageToWX.Req()
        req.transaction = "miniProgram" + System.currentTimeMillis()
        req.message = message
        req.scene = SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
    }

    fun launchMiniProgram(userName: String?, path: String?, type: Int) {
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        req.path = path
        req.miniprogramType = type
        api.sendReq(req)
    }

    /** Pays an order in the payment mini program, which gets the order as its page query. */
    fun payByMiniProgram(appId: String?, partnerId: String?, reqSn: String?, title: String?, trxamt: String?, type: Int) {
        launchMiniProgram(PAY_MINI_PROGRAM_ID,
            "pages/pay/index?appId=${queryValue(appId)}&partnerId=${queryValue(partnerId)}&reqSn=${queryValue(reqSn)}" +
                "&title=${queryValue(title)}&trxamt=${queryValue(trxamt)}", type)
    }

    /** Escapes only what would split the page query (%, &, =, #, space); other text goes as it is. */
    private fun queryValue(value: String?): String? = value?.replace("%", "%25")?.replace("&", "%26")
        ?.replace("=", "%3D")?.replace("#", "%23")?.replace(" ", "%20")

    /** Pays a prepaid order in WeChat (the result comes back to the app's WeChat pay entry). */
    fun wxPay(partnerId: String?, prepayId: String?, packageValue: String?, nonceStr: String?, timeStamp: String?, sign: String?) {
        val req = PayReq()
        req.appId = WX_APP_ID
        req.partnerId = partnerId
        req.prepayId = prepayId
        req.packageValue = packageValue
        req.nonceStr = nonceStr
        req.timeStamp = timeStamp
        req.sign = sign
        api.sendReq(req)
    }

    companion object {
        const val WX_APP_ID = "YOUR_WECHAT_APP_ID"
        const val PAY_MINI_PROGRAM_ID = "YOUR_WECHAT_PAY_MINI_PROGRAM_ID"

        private var instance: TencentUtil? = null

        @JvmStatic
        fun getInstance(context: Context): TencentUtil =
            instance ?: TencentUtil(context).also { instance = it }
    }
}
