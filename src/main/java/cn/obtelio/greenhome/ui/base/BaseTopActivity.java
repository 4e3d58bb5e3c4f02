/*
 * Supplies a reusable top bar for activities: ButterKnife injects the bar views into the public
 * fields, setters change the title, subtitle, back button and the cancel and save buttons, and
 * every bar tap goes through onTopViewClicked to empty hooks that subclasses override. getLayoutId
 * names the layout holding these views, so that layout must contain every id bound here.
 */
package cn.obtelio.greenhome.ui.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelio.greenhome.ui.widget.DrawableTextView;

import com.obtelio.gwh.pro.R;

@SuppressLint("Registered")
public class BaseTopActivity extends BaseActivity {
    @BindView(R.id.text_title)
    public TextView textTitle;
    @BindView(R.id.image_right)
    public ImageView imageRight;
    @BindView(R.id.image_left)
    public DrawableTextView imageLeft;
    @BindView(R.id.text_subtitle)
    public TextView textSubtitle;
    @BindView(R.id.text_cancel)
    public TextView textCancel;
    @BindView(R.id.text_save)
    public TextView textSave;

    /**
     * Removes only the BELOW rule, so the container is no longer kept beneath the view it was
     * anchored to. Calling setLayoutParams again makes a layout pass pick up the change, which
     * editing the params object in place does not do. The cast fails unless the container's parent
     * is a RelativeLayout.
     */
    public void clearContainerBelowRule() {
        View container = findViewById(R.id.container);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        params.removeRule(RelativeLayout.BELOW);
        container.setLayoutParams(params);
    }

    public void setImageLeftVisible(boolean imageLeftVisible) {
        // INVISIBLE, not GONE, so the hidden back button still takes up its space in the layout.
        imageLeft.setVisibility(imageLeftVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitleText(String text) {
        textTitle.setText(text);
    }

    public void setCancelText(int resId) {
        textCancel.setText(resId);
        textCancel.setVisibility(View.VISIBLE);
    }

    /**
     * Besides setting the text, forces black 16sp text on a transparent background, replacing
     * whatever styling the layout gives the save button, and makes it visible.
     */
    public void setSaveText(int resId) {
        textSave.setText(resId);
        textSave.setTextColor(getColor(R.color.black));
        textSave.setVisibility(View.VISIBLE);
        textSave.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textSave.setBackgroundResource(R.color.transparent);
    }

    public void setSubtitleText(int resId) {
        textSubtitle.setText(resId);
    }

    public void setTitleRes(int resId) {
        textTitle.setText(resId);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @OnClick({R.id.image_left, R.id.text_cancel, R.id.text_save, R.id.image_right, R.id.text_subtitle})
    public void onTopViewClicked(View view) {
        // Tapping either image_right or text_subtitle ends in onRightClicked. The back button
        // calls onBackPressed directly rather than going through a hook.
        switch (view.getId()) {
            case R.id.image_left:
                onBackPressed();
                break;
            case R.id.text_cancel:
                onCancelClicked();
                break;
            case R.id.text_save:
                onSaveClicked();
                break;
            case R.id.image_right:
            case R.id.text_subtitle:
                onRightClicked();
                break;
        }
    }

    /**
     * Empty by default; subclasses override these hooks to react to bar taps.
     */
    public void onRightClicked() {}

    public void onCancelClicked() {}

    public void onSaveClicked() {}

    @Override
    public int getMenuId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_base_top;
    }
}
