/*
 * Base screen for the activities here. onCreate sends the user to the launcher when the app status
 * equals the invalid id. Otherwise it builds the screen in a fixed order: subclass data hook,
 * layout inflation, view binding, status bar setup and view hook. Each activity sits in the shared
 * activity stack from creation to destruction, and stays registered on the default EventBus only
 * between onStart and onStop. Touch dispatch hides the soft keyboard when a press lands outside
 * the focused text field.
 */
package cn.obtelio.greenhome.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.obtelio.greenhome.ui.LauncherActivity;
import cn.obtelio.greenhome.util.ActivityStackManager;
import cn.obtelio.greenhome.util.ProgressUtil;
import cn.obtelio.greenhome.util.ToastUtil;
import cn.obtelio.greenhomelib.BaseApplication;
import cn.obtelio.greenhomelib.constant.Constants;
import cn.obtelio.greenhomelib.service.GHService;
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger;

import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;
import com.obtelio.gwh.pro.R;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import unnamed.IBaseView;

@SuppressLint("Registered")
public abstract class BaseActivity extends RxAppCompatActivity implements IBaseView {

    public BaseApplication app = null;
    public GHService service = null;

    public String className = getClass().getSimpleName();

    public void addContainerView(View view) {
        ViewGroup parent = (ViewGroup) this.findViewById(R.id.container);
        parent.addView(view);
    }

    public final void addLayout(int resId) {
        // Inflating with a null parent means the layout_ attributes on the inflated root are
        // ignored, and the container's defaults apply instead.
        View v = this.getLayoutInflater().inflate(resId, null);
        ViewGroup parent = (ViewGroup) this.findViewById(R.id.container);
        parent.addView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            Logger.log("====", "I\'m Be Back!!!");
        }

        super.onCreate(savedInstanceState);

        // Pushed before the validity check so that an activity finished right away is still
        // removed again in onDestroy.
        ActivityStackManager.getInstance().push(this);

        //If App not Valid
        if(Constants.AppUtils.INSTANCE.getStatus() == Constants.INSTANCE.getInvalidId()) {
            // Returning here skips every step below, so initData and initView never run and app
            // and service stay null for this instance.
            navigateToLauncher();
            finish();
            return;
        }

        checkIntentFlags(savedInstanceState);
        // Runs before app and service are assigned, so initData cannot read them yet.
        initData(savedInstanceState);
        app = (BaseApplication) this.getApplication();
        service = app.getGhService();

        // A zero id lets the subclass set its own content view; when a content layout id is also
        // given, the base layout must hold the container view that addLayout fills.
        if(getLayoutId() != 0) {
            this.setContentView(getLayoutId());
        }
        if(getContentLayoutId() != 0) {
            this.addLayout(getContentLayoutId());
        }

        // Binds only after both layouts are in place, so annotated fields can resolve to views
        // from either one.
        ButterKnife.bind(this);
        initStatusBarDark();
        if(this.findViewById(R.id.topbar) != null) {
            ImmersionBar.with(this).titleBar(this.findViewById(R.id.topbar)).init();
        }
        initView(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().remove(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(View event) {

    }

    public void refreshService() {
        service = app.getGhService();
    }

    // Kotlin screens' names for the members below: mService, show/hide/dismissLoading, showError/showMessage.
    public GHService getMService() { return service; }
    public void showLoading() { showProgressDialog(); }
    public void hideLoading() { dismissProgressDialog(); }
    public void dismissLoading() { dismissProgressDialog(); }
    public void showError(String message) { showToastMessage(message); }
    public void showMessage(String message) { showToastMessage(message); }

    public void showProgressDialog(int resId) {
        ProgressUtil.showProgressDialogWithResId(BaseActivity.this, resId);
    }

    public void dismissProgressDialog() {
        ProgressUtil.dismissDialog();
    }

    public void showProgressDialog() {
        ProgressUtil.showWaitDialog(this);
    }

    public void showToast(int resId){
        ToastUtil.showToastResource(this.getApplicationContext(), resId);
    }

    public void showToastMessage(String message) {
        ToastUtil.showToastText(this.getApplicationContext(), message);
    }

    public void hideTopBar() {
        if(this.findViewById(R.id.topbar) != null) {
            this.findViewById(R.id.topbar).setVisibility(View.INVISIBLE);
        }
    }

    public void navigateToLauncher() {
        Intent i = new Intent(this, LauncherActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the task, so the launcher is left as its only
        // activity and back cannot return here.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(i);
    }

    public void initStatusBarDark() {
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .navigationBarWithKitkatEnable(false)
                .navigationBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .init();
    }

    public void initStatusBarLight() {
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .navigationBarWithKitkatEnable(false)
                .navigationBarColor(R.color.transparent)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        // The event is always passed on, so the touched view still gets it after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(ev);
    }

    public final boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        if (v instanceof EditText) {
            int[] l = { 0, 0 };
            // Example: a field at (100, 200) sized 300 by 50 spans x 100 to 400 and y 200 to 250.
            // A touch at (150, 220) is inside and gives false, one at (50, 220) gives true, and
            // one exactly at x 100 counts as outside because the bounds are strict.
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        // Any focused view that is not an EditText, including no focused view at all, leaves the
        // keyboard as it is.
        return false;
    }

    public final void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
