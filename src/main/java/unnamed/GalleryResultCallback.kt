package unnamed

import cn.finalteam.galleryfinal.GalleryFinal
import cn.finalteam.galleryfinal.model.PhotoInfo
import cn.obtelio.greenhome.ui.BrowserActivity
import cn.obtelio.greenhome.util.FileStorageUtil
import org.json.JSONObject

/**
 * Answers the web page's photo request (camera, capacity 7): the first photo as Base64 in "data"
 * with code 0, or code 10006 when no photo was taken.
 */
class GalleryResultCallback(private val activity: BrowserActivity, private val responseJson: JSONObject) :
    GalleryFinal.OnHanlderResultCallback {

    override fun onHanlderSuccess(requestCode: Int, resultList: MutableList<PhotoInfo>?) {
        val path = resultList?.firstOrNull()?.photoPath
        responseJson.put("data", if (path == null) null else FileStorageUtil.encodeFileToBase64(path))
        responseJson.put("code", 0)
        activity.callJavascript("gwhNativeResponse", responseJson.toString())
    }

    override fun onHanlderFailure(requestCode: Int, errorMsg: String?) {
        responseJson.put("code", 10006)
        activity.callJavascript("gwhNativeResponse", responseJson.toString())
    }
}
