/*
 * Base for main screens. When the application supplied no service, it restarts the app at the
 * launcher in a fresh task and finishes the host activity. It uses a shared base layout and no
 * content layout.
 */
package cn.obtelio.greenhome.ui.base;

import android.content.Intent;
import android.os.Bundle;

import cn.obtelio.greenhome.ui.LauncherActivity;
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger;

import com.obtelio.gwh.pro.R;

public class BaseMainFragment extends BaseFragment  {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if(service == null) {
            Logger.log("BaseMainFragment", "Service is Null");
            Intent i = new Intent(getActivity(), LauncherActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            getActivity().finish();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getContentLayoutId() {
        // Zero means no content layout is added to the container.
        return 0;
    }
}
