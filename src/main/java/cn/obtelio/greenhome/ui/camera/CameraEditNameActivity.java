/*
 * Lets the user rename a camera passed in through the intent and saves the new name. initData
 * reads the GHDevice from the VALUE bundle and closes the screen when either the bundle or the
 * device is missing. initView fills the EditText with the current name and keeps edits within a
 * display width of 20. Saving trims the text, writes it into the device, runs changeDeviceInfo on
 * the io scheduler, and on completion posts a sticky NameEvent through EventBus before closing.
 */
package cn.obtelio.greenhome.ui.camera;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;

import cn.obtelio.greenhome.ui.base.BaseTopActivity;
import cn.obtelio.greenhome.util.StringUtil;
import cn.obtelio.greenhomelib.gen.GHDevice;

import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import unnamed.ExtraKey;
import unnamed.NameEvent;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class CameraEditNameActivity extends BaseTopActivity {
    @BindView(R.id.edit_name)
    public EditText editName;

    /**
     * Read from the intent in initData; initView and onRightClicked both use it without a null
     * check.
     */
    public GHDevice device;

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera_edit_name;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setSaveText(R.string.save);
        setTitleRes(R.string.modify_device_name);
        editName.setText(device.getName());
        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The selection is captured before the text is rewritten, because setText moves
                // the cursor.
                int selectionStart = editName.getSelectionStart();
                int selectionEnd = editName.getSelectionEnd();
                // The watcher is detached first so the setText calls below do not re-enter
                // afterTextChanged and loop.
                editName.removeTextChangedListener(this);
                if(!TextUtils.isEmpty(editName.getText())){
                    // Leading and trailing spaces are stripped while the user types, not just on
                    // save.
                    editName.setText(editName.getText().toString().trim());
                    // Cut characters before the cursor until the name fits the length limit
                    while (StringUtil.Companion.getDisplayWidth(s.toString())> 20) {
                        // Each pass deletes from one before the selection start to its end. With a
                        // collapsed cursor at 5, the first pass calls delete(4, 5), removing the
                        // character just typed, and the cursor moves to 4. Passes repeat until the
                        // width is at most 20, with one toast per pass.
                        s.delete(selectionStart - 1, selectionEnd);
                        selectionStart--;
                        selectionEnd--;
                        showToastMessage(service.getString(R.string.input_out_of_limit));
                    }
                }
                // Writes the possibly shortened text back, restores the cursor, then re-attaches
                // the watcher for the next edit.
                editName.setText(s);
                editName.setSelection(selectionStart);
                editName.addTextChangedListener(this);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(ExtraKey.VALUE.getKey());
        if (null == bundle) {
            finish();
            return;
        }
        device = (GHDevice) bundle.getSerializable(ExtraKey.DEVICE.getKey());
        if (null == device) {
            finish();
            return;
        }
    }

    // The save button shown by setSaveText saves the name.
    @Override
    public void onSaveClicked() {
        onRightClicked();
    }

    @Override
    public void onRightClicked() {
        super.onRightClicked();
        // Blank or whitespace-only names are rejected with a toast, and no request is sent.
        String name=editName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.please_input_name);
            return;
        }
        // The name is written into the in-memory device before the request, so after an error the
        // object still holds the new name.
        device.setName(name);
        // The request runs on the io scheduler, and callbacks return on the main thread so the
        // loading view and toasts can be touched.
        device.changeDeviceInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading indicator appears on subscribe and is hidden in both onError
                        // and onComplete.
                        showLoading();
                    }

                    @Override
                    public void onNext(Unit unit) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showToastMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        showToast(R.string.modify_successfully);
                        // Posted as sticky, so a subscriber that registers after this screen
                        // finishes still receives the new name.
                        EventBus.getDefault().postSticky(
                                new NameEvent(device.getName())
                        );
                        finish();
                    }
                });

    }
}
