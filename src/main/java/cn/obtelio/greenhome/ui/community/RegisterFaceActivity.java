/*
 * Lets the user register, replace or delete a face image. initView builds the privacy notice with
 * a tappable policy link, then loads the user info and shows its stored face URL. The confirm
 * button checks the privacy box, asks for camera and storage permissions and opens a single-image
 * picker. uploadImage first makes sure the user info is loaded. It then uploads the local file to
 * the private bucket under "<phone>/<uuid>", stores that key in faceUrl and calls
 * uploadFaceToServer, which submits faceUrl and refreshes the view. The shared field imagePath
 * decides what refreshFaceImage shows.
 */
package cn.obtelio.greenhome.ui.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.obtelio.greenhome.ui.BrowserActivity;
import cn.obtelio.greenhome.ui.base.NewBaseTopActivity;
import cn.obtelio.greenhome.ui.dialog.NewConfirmDialog;
import cn.obtelio.greenhome.util.ImageUtility;
import cn.obtelio.greenhome.util.ProgressUtil;
import cn.obtelio.greenhomelib.gen.GHFaceInfo;
import cn.obtelio.greenhomelib.gen.GHUserInfo;
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger;

import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import unnamed.PermissionChecker;
import unnamed.RemoveFaceObserver;
import unnamed.FacePickCallback;
import kotlin.Pair;
import unnamed.AddModeValue;
import unnamed.FaceUpdateEvent;
import unnamed.ExtraKey;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class RegisterFaceActivity extends NewBaseTopActivity {

    /**
     * View fields are filled by RegisterFaceActivity_ViewBinding's constructor and set back to
     * null by its unbind.
     */
    @BindView(R.id.image_face)
    public RoundedImageView imageFace;
    @BindView(R.id.btn_sure)
    public Button btnSure;
    @BindView(R.id.btn_delete)
    public Button btnDelete;
    @BindView(R.id.check_privacy)
    public CheckBox checkPrivacy;
    @BindView(R.id.text_privacy)
    public TextView textPrivacy;

    /**
     * Created on the first delete click and reused afterwards, so its confirm callback is captured
     * only once.
     */
    public NewConfirmDialog confirmDialog;

    /**
     * URL of the face currently shown; null or empty means no face is registered.
     */
    public String imagePath;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setTitleRes(R.string.register_face);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String text = getString(R.string.read_face_privacy);
        // The clickable policy link is enclosed in '#' marks in the string resource
        int start = text.indexOf("#");
        // The end index is taken in the string with the marks removed. For "Read #Policy# now",
        // start is 5 and the second mark is at 12, so end is 11. In "Read Policy now", characters
        // 5 to 10 are "Policy". The resource must contain two marks for these indices to be valid.
        int end = text.indexOf("#", start + 1) - 1;

        spannableStringBuilder.append(text.replace("#", ""));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegisterFaceActivity.this, BrowserActivity.class);
                intent.putExtra(ExtraKey.TITLE.getKey(), getString(R.string.face_protection_policy_title));
                intent.putExtra(ExtraKey.URL.getKey(), "https://docs.example/apps/face-protocol.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the link underline, so the link stands out only by the colour span.
                ds.setUnderlineText(false);
            }
        };

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getColor(R.color.general_basic_text));
        spannableStringBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        textPrivacy.setText(spannableStringBuilder);

        if (service != null) {
            service.getUserInfoObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<GHUserInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(GHUserInfo ghUserInfo) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            // Reads the cached user info rather than the value from onNext. The
                            // image is refreshed even when no user info is present, which shows
                            // the default. On error nothing is refreshed.
                            if (service.getUserInfo() != null) {
                                imagePath = service.getUserInfo().getFaceUrl();
                            }
                            refreshFaceImage();
                        }
                    });
        }
    }

    public final void openFacePicker() {
        PermissionChecker checker = new PermissionChecker(this);
        // The picker opens only when the checker reports the permissions granted; otherwise a
        // camera-failure toast is shown.
        checker.request("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(granted -> {
                    if (granted)
                        GalleryFinal.openGallerySingle(AddModeValue.SELECT_FORM_GALLERY.getValue(),
                                new FacePickCallback(RegisterFaceActivity.this));
                    else
                        showToast(R.string.get_camera_failed1);
                });
    }

    /**
     * Depends on faceUrl having been set by uploadImage's completion handler just before this
     * call. The progress dialog opens on subscribe and is dismissed on either error or completion.
     */
    public final void uploadFaceToServer() {
        service.getUserInfo().setUserFace(faceUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GHFaceInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        ProgressUtil.showProgressDialogWithResId(RegisterFaceActivity.this, R.string.verifying_image);
                    }

                    @Override
                    public void onNext(GHFaceInfo s) {
                        // The server's URL replaces imagePath here, but it is only displayed in
                        // onComplete.
                        imagePath = s.getFaceUrl();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtil.dismissProgressDialog();
                        showToastMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        ProgressUtil.dismissProgressDialog();
                        showToast(R.string.register_face_successfully);
                        // Posted sticky, so subscribers that register later still receive the
                        // latest face update.
                        EventBus.getDefault().postSticky(new FaceUpdateEvent(true));
                        refreshFaceImage();
                        MobclickAgent.onEvent(RegisterFaceActivity.this, "face_id_update");
                    }
                });
    }

    // Object key of the uploaded face image: "<mobile phone>/<uuid>"
    public String faceUrl;

    /**
     * Shows the delete button and loads imagePath when there is one. Otherwise it shows the
     * default image and hides the button with INVISIBLE, which keeps its layout space.
     */
    public final void refreshFaceImage() {
        if (!TextUtils.isEmpty(imagePath)) {
            btnDelete.setVisibility(View.VISIBLE);
            ImageUtility.displayImage(imageFace, imagePath, 1);
        } else {
            btnDelete.setVisibility(View.INVISIBLE);
            imageFace.setImageResource(R.mipmap.ic_face_default);
        }
    }

    /**
     * The screen's content layout comes from this method; getLayoutId keeps the base class value.
     */
    @Override
    public int getMenuId() {
        return R.layout.activity_register_face;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    /**
     * Both buttons reach this method through the debounced listeners set in the binding class.
     */
    @OnClick({R.id.btn_sure, R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                MobclickAgent.onEvent(this, "face_id_click");
                // The picker opens only after the privacy policy box is ticked.
                if (checkPrivacy.isChecked())
                    openFacePicker();
                else
                    showToast(R.string.please_read_face_policy);
                break;
            case R.id.btn_delete:
                if (confirmDialog == null) {
                    confirmDialog = new NewConfirmDialog(this, toolbarTitle -> {
                        // Removal runs on the io scheduler; its result is handled by
                        // RemoveFaceObserver on the main thread.
                        service.getUserInfo().removeUserFace()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new RemoveFaceObserver(RegisterFaceActivity.this));
                    });
                }
                // The dialog text and confirm label are set again on every click, after show.
                confirmDialog.show();
                confirmDialog.setContent(R.string.confirm_to_delete_face);
                confirmDialog.setConfirmText(R.string.sure_to_delete);
                break;
        }
    }

    /**
     * Takes a local image path, stores it in object storage and then registers the resulting key.
     */
    public final void uploadImage(String filePath) {

        // The upload is retried only when the user-info load completes. An error drops it and
        // shows the error message.
        if (service.getUserInfo() == null) {
            // User info not loaded yet: load it first, then retry the upload
            service.getUserInfoObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<GHUserInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(GHUserInfo ghUserInfo) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed user-info load ends the attempt; the picked file is not
                            // uploaded.
                            showToastMessage(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            // Calls itself again now that the user info has been loaded, so the
                            // branch below runs with it available.
                            uploadImage(filePath);
                        }
                    });
            return;
        }

        String phone = service.getUserInfo().getMobilePhone();
        // Without storage settings the method returns silently, with no progress dialog and no
        // message.
        if (service.getAccountManager().getAliStorage() != null) {
            String bucket = service.getAccountManager().getAliStorage().getPrivateBucketName();

            String fileName =
                    UUID.randomUUID().toString();

            service.getOssService()
                    .uploadFileObservable(bucket, phone, fileName, filePath)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Pair<Float, String>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            ProgressUtil.showProgressDialogWithResId(RegisterFaceActivity.this, R.string.uploading_image);
                        }

                        @Override
                        public void onNext(Pair<Float, String> result) {
                            // Each emission pairs an upload progress value with a URL; both are
                            // only logged.
                            Logger.d(className, "progress:" + String.valueOf(result.getFirst()) + " url:" + result.getSecond());
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProgressUtil.dismissProgressDialog();
                            showToastMessage(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            ProgressUtil.dismissProgressDialog();
                            // Built from the same phone and fileName passed to
                            // uploadFileObservable. For phone p and name u this gives "p/u", the
                            // key that uploadFaceToServer submits.
                            faceUrl = phone + "/" + fileName;
                            uploadFaceToServer();
                        }
                    });
        }
    }

}
