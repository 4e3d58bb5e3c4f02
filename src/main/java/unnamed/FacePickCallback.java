/*
 * Hands the gallery picker's result to the face registration screen. A success uploads the first
 * photo's path through uploadImage, and a failure shows the picker's error text as a toast.
 */
package unnamed;

import java.util.List;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.obtelio.greenhome.ui.community.RegisterFaceActivity;

/**
 * The photo picked (or taken) for face registration goes to the screen's upload.
 */
public class FacePickCallback implements GalleryFinal.OnHanlderResultCallback {

    private final RegisterFaceActivity activity;

    public FacePickCallback(RegisterFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
        // Null or empty results upload nothing, and extra photos are ignored.
        if (resultList != null && !resultList.isEmpty()) {
            activity.uploadImage(resultList.get(0).getPhotoPath());
        }
    }

    @Override
    public void onHanlderFailure(int requestCode, String errorMsg) {
        activity.showToastMessage(errorMsg);
    }
}
