/*
 * Drives the screen's UI around the face removal call: a wait dialog opens on subscribe and closes
 * on error or completion. An error shows its message as a toast. Completion clears the screen's
 * image path, redraws the face image, shows a deletion toast and posts a sticky
 * FaceUpdateEvent(false), so screens that register later still learn the face is gone.
 */
package unnamed;

import cn.obtelio.greenhome.ui.community.RegisterFaceActivity;
import cn.obtelio.greenhome.util.ProgressUtil;

import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

/**
 * Removing the registered face: once done the screen shows no face and others hear of it.
 */
public class RemoveFaceObserver implements Observer<Unit> {

    private final RegisterFaceActivity activity;

    public RemoveFaceObserver(RegisterFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        ProgressUtil.showWaitDialog(activity);
    }

    @Override
    public void onNext(Unit unit) {
    }

    @Override
    public void onError(Throwable e) {
        ProgressUtil.dismissProgressDialog();
        activity.showToastMessage(e.getMessage());
    }

    @Override
    public void onComplete() {
        ProgressUtil.dismissProgressDialog();
        activity.imagePath = null;
        activity.refreshFaceImage();
        activity.showToast(R.string.face_deleted);
        EventBus.getDefault().postSticky(new FaceUpdateEvent(false));
    }
}
