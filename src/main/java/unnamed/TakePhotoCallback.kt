package unnamed

import cn.finalteam.galleryfinal.GalleryFinal
import cn.finalteam.galleryfinal.model.PhotoInfo
import cn.obtelio.greenhome.ui.account.InfoActivity

/**
 * Answers the camera (and, as GalleryCallback, the gallery) of the profile screen: the picture
 * taken or chosen becomes the new avatar.
 */
open class TakePhotoCallback(private val activity: InfoActivity, private val mode: AddModeValue) :
    GalleryFinal.OnHanlderResultCallback {

    override fun onHanlderSuccess(requestCode: Int, resultList: MutableList<PhotoInfo>?) {
        val path = resultList?.firstOrNull()?.photoPath ?: return
        if (requestCode == mode.value) {
            activity.uploadAvatar(path)
        }
    }

    override fun onHanlderFailure(requestCode: Int, errorMsg: String?) {
        activity.showToastMessage(errorMsg)
    }
}
