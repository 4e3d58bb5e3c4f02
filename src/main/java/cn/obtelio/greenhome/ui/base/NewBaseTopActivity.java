/*
 * Offers the same top-bar pattern as BaseTopActivity over layout_new_base_top, with a plain
 * ImageView back button and the save button bound from text_sure. Beyond the shared setters, it
 * can make the bar transparent, switch to a white title with a white back icon, expose the
 * background view, and toggle cancel and save together. Bar taps are routed through
 * onTopViewClicked to overridable hooks.
 */
package cn.obtelio.greenhome.ui.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obtelio.gwh.pro.R;

@SuppressLint("Registered")
public class NewBaseTopActivity extends BaseActivity {
    @BindView(R.id.text_title)
    public TextView textTitle;
    @BindView(R.id.image_right)
    public ImageView imageRight;
    @BindView(R.id.image_left)
    public ImageView imageLeft;
    @BindView(R.id.text_cancel)
    public TextView textCancel;
    @BindView(R.id.text_sure)
    public TextView textSave;
    @BindView(R.id.text_subtitle)
    public TextView textSubtitle;

    /**
     * Looked up on each call rather than bound, so this returns null when the layout has no view
     * with id background.
     */
    public View getBackgroundView() {
        return findViewById(R.id.background);
    }

    /**
     * As in BaseTopActivity, this drops only the BELOW rule and reapplies the params so a layout
     * pass picks up the change. The container's parent must be a RelativeLayout.
     */
    public void clearContainerBelowRule() {
        View container = findViewById(R.id.container);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        params.removeRule(RelativeLayout.BELOW);
        container.setLayoutParams(params);
    }

    /**
     * Changes only the bar's background color. It needs a view with id topbar; otherwise
     * findViewById returns null and this throws.
     */
    public void setTopBarTransparent() {
        findViewById(R.id.topbar).setBackgroundColor(getColor(R.color.transparent));
    }

    public void setImageLeftVisible(boolean imageLeftVisible) {
        imageLeft.setVisibility(imageLeftVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSubtitleText(String text) {
        textSubtitle.setText(text);
    }

    public void setTitleText(String text) {
        textTitle.setText(text);
    }

    /**
     * Applies the white text color and white back icon together so they match; nothing here
     * restores the previous color or icon.
     */
    public void setTitleWithBackIcon(String text) {
        textTitle.setText(text);
        textTitle.setTextColor(getColor(R.color.white_text_color));
        imageLeft.setImageResource(R.mipmap.ic_back_white);
    }

    public void setSubtitleRes(int resId) {
        textSubtitle.setText(resId);
    }

    public void setTitleRes(int resId) {
        textTitle.setText(resId);
    }

    public void setTitleWithBackIconRes(int resId) {
        textTitle.setText(resId);
        textTitle.setTextColor(getColor(R.color.white_text_color));
        imageLeft.setImageResource(R.mipmap.ic_back_white);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * The save button is matched by R.id.text_sure even though its field is textSave, and tapping
     * it calls onSaveClicked.
     */
    @OnClick({R.id.image_left, R.id.text_cancel, R.id.text_sure, R.id.image_right, R.id.text_subtitle})
    public void onTopViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left:
                onBackPressed();
                break;
            case R.id.text_cancel:
                onCancelClicked();
                break;
            case R.id.text_sure:
                onSaveClicked();
                break;
            case R.id.image_right:
            case R.id.text_subtitle:
                onRightClicked();
                break;
        }
    }

    public void onRightClicked() {}

    public void onCancelClicked() {}

    public void onSaveClicked() {}

    /**
     * Shows or hides both buttons as a pair; INVISIBLE keeps their space in the layout.
     */
    public void setCancelSaveVisible(boolean isVisible) {
        textCancel.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        textSave.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getMenuId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_new_base_top;
    }
}
