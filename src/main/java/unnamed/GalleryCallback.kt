package unnamed

import cn.obtelio.greenhome.ui.account.InfoActivity

/**
 * Answers the gallery of the profile screen: the picture chosen becomes the new avatar.
 */
class GalleryCallback(activity: InfoActivity, mode: AddModeValue) : TakePhotoCallback(activity, mode)
