/*
 * Shows the success result of a camera reset under its own title; the complete button does nothing
 * but finish this activity.
 */
package cn.obtelio.greenhome.ui.camera;

import android.os.Bundle;

import butterknife.OnClick;

import cn.obtelio.greenhome.ui.base.BaseTopActivity;

import com.obtelio.gwh.pro.R;

public class CameraSuccessActivity extends BaseTopActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_success;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleRes(R.string.reset_successfully);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @OnClick(R.id.btn_complete)
    public void onViewClicked() {
        finish();
    }
}
