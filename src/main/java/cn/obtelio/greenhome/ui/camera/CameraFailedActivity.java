/*
 * Shows the failed result of a camera network configuration under its own title; the reset button
 * does nothing but finish this activity.
 */
package cn.obtelio.greenhome.ui.camera;

import android.os.Bundle;

import butterknife.OnClick;

import cn.obtelio.greenhome.ui.base.BaseTopActivity;

import com.obtelio.gwh.pro.R;

public class CameraFailedActivity extends BaseTopActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_failed;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleRes(R.string.configure_failed);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @OnClick(R.id.btn_reset)
    public void onViewClicked() {
        finish();
    }
}
