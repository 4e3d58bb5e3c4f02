/*
 * Success screen shown after registration, with two actions. One opens AuthenticateActivity with
 * an entrance tag for analytics. The other chooses between the launcher, the house-setup screen
 * and the main home, based on the account's apartments and followed communities.
 */
package cn.obtelio.greenhome.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import cn.obtelio.greenhome.ui.base.NewBaseTopActivity;
import cn.obtelio.greenhome.ui.house.SetHouseActivity;
import cn.obtelio.greenhome.util.ActivityUtil;

import com.obtelio.gwh.pro.R;

import unnamed.ExtraKey;

public class RegisterOKActivity extends NewBaseTopActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @OnClick({R.id.btn_authenticate, R.id.btn_look})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_authenticate:
                // The entrance extra is the registered-successfully string, which
                // AuthenticateActivity reports as the "auth_input" entrance.
                Intent intent = new Intent(this, AuthenticateActivity.class);
                intent.putExtra(ExtraKey.ENTRANCE.getKey(), getString(R.string.register_successfully));
                startActivity(intent);
                break;
            case R.id.btn_look:
                // Without a service, the screen falls back to the launcher and closes itself.
                if (service == null) {
                    navigateToLauncher();
                    finish();
                } else if ((!service.getAccountManager().getApartments().isEmpty()
                        || !service.getAccountManager().getAttentionCommunities().isEmpty())
                        && service.getAccountManager().getCurrentApartment() == null
                        && service.getAccountManager().getAttentionCommunity() == null) {
                    // Reached when the account has apartments or followed communities but neither
                    // a current apartment nor a followed community is selected; every other case
                    // opens the main home.
                    startActivity(new Intent(this, SetHouseActivity.class));
                } else {
                    ActivityUtil.openMainHome(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        clearContainerBelowRule();
        setImageLeftVisible(false);
        setTopBarTransparent();
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public int getMenuId() {
        return R.layout.activity_register_successfully;
    }
}
