/*
 * Avatar changes run as a chain. onConfirm asks for permissions and opens the camera or a
 * single-image gallery with square cropping. uploadAvatar sends a picture path to the OSS service
 * under a random UUID name, and submitUserInfo hands the resulting URL to changeAvatar on the
 * current user. The avatarUrl field carries the URL between these steps and takes the server's
 * value before the image is redrawn and a sticky AvatarChangedEvent is posted. Face status comes
 * from the user's faceUrl at start and from a sticky FaceUpdateEvent later.
 */
package cn.obtelio.greenhome.ui.account;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.obtelio.greenhome.ui.base.NewBaseTopActivity;
import cn.obtelio.greenhome.ui.community.RegisterFaceActivity;
import cn.obtelio.greenhome.ui.dialog.PopupDialog;
import cn.obtelio.greenhome.ui.dialog.ShareInfoDialog;
import cn.obtelio.greenhome.util.ImageUtility;
import cn.obtelio.greenhome.util.ProgressUtil;
import cn.obtelio.greenhomelib.gen.GHUserInfo;
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger;
import cn.obtelio.greenhomelib.utils.JsonUtils;

import com.trello.rxlifecycle4.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;
import com.obtelio.gwh.pro.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AddModeValue;
import kotlin.Pair;
import unnamed.AvatarChangedEvent;
import io.reactivex.rxjava3.disposables.Disposable;
import org.greenrobot.eventbus.Subscribe;
import unnamed.FaceUpdateEvent;
import unnamed.GalleryCallback;
import unnamed.Listener;
import io.reactivex.rxjava3.core.Observer;
import unnamed.PermissionChecker;
import unnamed.TakePhotoCallback;

/**
 * Profile screen. It shows name, phone, avatar and face registration status. It changes the avatar
 * from the camera or gallery; the choice comes back through onConfirm from PopupDialog. A share
 * entry appears when the server allows it.
 */
public class InfoActivity extends NewBaseTopActivity implements Listener<AddModeValue> {

    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_phone)
    TextView textPhone;
    @BindView(R.id.text_status)
    TextView textStatus;

    /**
     * First holds the last upload URL, then the avatar the server returns. Both loadAvatar and the
     * posted event read it.
     */
    private String avatarUrl;
    /**
     * Created on the first tap and reused after that.
     */
    private PopupDialog popupDialog;

    @BindView(R.id.image_avatar)
    CircleImageView imageAvatar;
    @BindView(R.id.share_info_layout)
    ConstraintLayout shareInfoLayout;

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    private void submitUserInfo() {
        // changeAvatar is called on the user object the service holds, and its callbacks run on
        // the main thread.
        service.getUserInfo().changeAvatar(avatarUrl).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GHUserInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                ProgressUtil.showProgressDialogWithResId(InfoActivity.this, R.string.uploading_image);
            }

            @Override
            public void onNext(GHUserInfo ghUserInfo) {
                // The server's value replaces the uploaded URL, so the shown and broadcast avatar
                // match what was stored.
                avatarUrl = ghUserInfo.getAvatar();
            }

            @Override
            public void onError(Throwable e) {
                ProgressUtil.dismissProgressDialog();
                showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {
                ProgressUtil.dismissProgressDialog();
                loadAvatar();
                // Posted sticky so that a subscriber registering later still receives the latest
                // avatar.
                EventBus.getDefault().postSticky(new AvatarChangedEvent(avatarUrl));
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        getBackgroundView().setBackgroundColor(getColor(R.color.general_app_bg));
        setTitleRes(R.string.info);
        // Without a service there is nothing to read, so the screen closes before using it. A
        // missing user also closes it below.
        if (service == null) {
            finish();
            return;
        }
        GHUserInfo userInfo = service.getUserInfo();
        if (userInfo != null) {
            textName.setText(userInfo.getName());
            textPhone.setText(userInfo.getMobilePhone());
            // A null or empty avatar falls back to the bundled default image.
            if (TextUtils.isEmpty(userInfo.getAvatar())) {
                imageAvatar.setImageResource(R.mipmap.ic_info_default);
            } else {
                ImageUtility.displayImage(imageAvatar, userInfo.getAvatar(),1);
            }
            // Face registration counts as done whenever a face URL is present.
            if (TextUtils.isEmpty(userInfo.getFaceUrl())) {
                textStatus.setText(R.string.unregistered);
            } else {
                textStatus.setText(R.string.registered);
            }
            // An asynchronous request settles the share row's visibility later.
            checkShareEnabled(userInfo);
        } else {
            finish();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateFaceEvent(FaceUpdateEvent event) {
        // Removing the sticky event after handling keeps it from being delivered again to a later
        // subscriber.
        EventBus.getDefault().removeStickyEvent(event);
        textStatus.setText(event.isRegistered() ? R.string.registered : R.string.unregistered);
    }

    @OnClick({R.id.text_avatar_title, R.id.text_face_title,R.id.share_info_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_avatar_title:
                // The dialog is built once and reused. This activity is its listener, so the
                // choice arrives in onConfirm.
                if (popupDialog == null) {
                    popupDialog = new PopupDialog(this, this);
                }
                popupDialog.show();
                break;
            case R.id.text_face_title:
                startActivity(new Intent(this, RegisterFaceActivity.class));
                // The analytics event "face_id" records this screen as the entrance, using the
                // localized personal_info string.
                HashMap<String,String> map = new HashMap<>();
                map.put("entrance",getString(R.string.personal_info));
                MobclickAgent.onEvent(this,"face_id",map);
                break;
            case R.id.share_info_layout:
                // A new dialog is made on each tap, and agreeing to share hides the share row.
                ShareInfoDialog infoDialog =  new ShareInfoDialog(this);
                infoDialog.setListener(new ShareInfoDialog.OnShareListener() {
                    @Override
                    public void onShareAgreed() {
                        shareInfoLayout.setVisibility(View.GONE);
                    }
                });
                infoDialog.show();
                break;
        }
    }

    public void uploadAvatar(String picUrl) {
        String phone = service.getUserInfo().getMobilePhone();
        // A random UUID gives each upload its own file name, and the user's phone is passed along
        // with it.
        service.getOssService().uploadFileObservable(null, phone, UUID.randomUUID().toString(), picUrl).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Pair<Float, String>>() {
            @Override
            public void onSubscribe(Disposable d) {
                ProgressUtil.showProgressDialogWithResId(InfoActivity.this, R.string.uploading_image);
            }

            @Override
            public void onNext(Pair<Float, String> floatStringPair) {
                Logger.d(className, "progress:" + floatStringPair.getFirst() + " url:" + floatStringPair.getSecond());
                // Each emission pairs progress with a URL, and only the last URL seen before
                // completion is kept.
                avatarUrl = floatStringPair.getSecond();
            }

            @Override
            public void onError(Throwable e) {
                ProgressUtil.dismissProgressDialog();
                showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {
                ProgressUtil.dismissProgressDialog();
                // The profile update starts only after the upload completes. The dialog is closed
                // here and reopened by submitUserInfo.
                submitUserInfo();
            }
        });
    }

    private void loadAvatar() {
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageUtility.displayImage(imageAvatar, avatarUrl,1);
        } else {
            imageAvatar.setImageResource(R.mipmap.ic_info_default);
        }
    }

    /**
     * Asks whether this user may share. The request body is JSON holding only the user's code
     * under "userCode". Errors are ignored, so the row keeps its layout visibility. The request is
     * composed with bindUntilEvent(DESTROY), tying it to this activity's lifetime.
     */
    private void checkShareEnabled(GHUserInfo info){
        HashMap<String,String> params = new HashMap<>();
        // For example, a user code of "U1" becomes a JSON object whose single key userCode maps to
        // "U1".
        params.put("userCode",info.getCode());
        String request = JsonUtils.toJson(params);
        // The check runs on an IO thread, and its result comes back on the main thread, where
        // onNext changes the row's visibility.
        service.checkShareInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // True shows the share row and false hides it.
                        shareInfoLayout.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onConfirm(AddModeValue value) {
        // The chosen value also supplies the request code passed to GalleryFinal.
        switch (value) {
            case TAKE_PHOTO:
                // The camera path asks for camera and storage permissions. If the checker reports
                // failure, only a toast is shown.
                new PermissionChecker(this).request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(success -> {
                    if (success) {
                        // Sets single selection with square cropping, editing, rotation and
                        // preview. The gallery branch builds the same settings.
                        FunctionConfig.Builder builder = new FunctionConfig.Builder();
                        builder.setMutiSelect(false);
                        builder.setEnableCrop(true);
                        builder.setEnableEdit(true);
                        builder.setCropSquare(true);
                        builder.setEnableCamera(true);
                        builder.setEnablePreview(true);
                        builder.setEnableRotate(true);
                        FunctionConfig functionConfig = builder.build();
                        GalleryFinal.openCamera(value.getValue(), functionConfig, new TakePhotoCallback(InfoActivity.this, value));
                    } else {
                        showToast(R.string.get_camera_failed1);
                    }
                });
                break;
            case SELECT_FORM_GALLERY:
                // The gallery path asks only for storage permissions.
                new PermissionChecker(this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(success -> {
                    if (success) {
                        FunctionConfig.Builder builder = new FunctionConfig.Builder();
                        builder.setMutiSelect(false);
                        builder.setEnableCrop(true);
                        builder.setEnableEdit(true);
                        builder.setCropSquare(true);
                        builder.setEnableCamera(true);
                        builder.setEnablePreview(true);
                        builder.setEnableRotate(true);
                        FunctionConfig functionConfig = builder.build();
                        GalleryFinal.openGallerySingle(value.getValue(), functionConfig, new GalleryCallback(InfoActivity.this, value));
                    } else {
                        showToast(R.string.gallery_failed1);
                    }
                });
                break;
        }
    }

    @Override
    public int getMenuId() {
        // Supplies this screen's content layout resource.
        return R.layout.activity_info;
    }
}
