/*
 * Shows a home screen with three tabs: scene, device and linkage. Their fragments share one
 * container and are switched by hiding and showing them rather than replacing them. initView
 * builds the house header first, then the fragments, then selects the initial tab, so updateTabs
 * finds the fragments already created. currentTab is the shared state: tab clicks set it and call
 * updateTabs, which restyles the labels and then calls updateFragmentVisibility. openAddPage reads
 * the same value to choose which creation screen the add button opens.
 */
package cn.obtelio.greenhome.ui.main.aihome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelio.greenhome.ui.base.NewBaseTopActivity;
import cn.obtelio.greenhome.ui.device.AddDeviceActivity;
import cn.obtelio.greenhome.ui.linkage.AutomateInfoActivity;
import cn.obtelio.greenhome.ui.linkage.GuidePageActivity;
import cn.obtelio.greenhome.ui.linkage.LinkageListFragment;
import cn.obtelio.greenhome.ui.scene.SceneInfoActivity;
import cn.obtelio.greenhome.util.ActivityUtil;
import cn.obtelio.greenhome.util.ScreenUtil;

import com.obtelio.gwh.pro.R;

public class AIHomeActivity extends NewBaseTopActivity {

    @BindView(R.id.tab_device)
    public TextView mDeviceTab;
    @BindView(R.id.tab_scene)
    public TextView mSceneTab;
    @BindView(R.id.tab_linkage)
    public TextView mLinkageTab;
    @BindView(R.id.contentLayout)
    public FrameLayout mLayout;
    @BindView(R.id.topBar)
    public ConstraintLayout topbar;
    @BindView(R.id.img_linkage_guide)
    public ImageView imageGuide;
    @BindView(R.id.text_apartment)
    public TextView textApartment;
    @BindView(R.id.text_community)
    public TextView textCommunity;
    /**
     * 0 is scene, 1 is device and 2 is linkage. The tab fields are declared in a different order
     * from these values, so go by the listeners in initView, not by the field order.
     */
    public int currentTab = 0;
    /**
     * Stays null until setupFragments runs; updateFragmentVisibility does nothing while any of the
     * three fragments is still null.
     */
    public SceneFragment sceneFragment = null;
    public DeviceFragment deviceFragment = null;
    public LinkageListFragment linkageFragment = null;

    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        getBackgroundView().setBackgroundColor(getColor(R.color.general_app_bg));
        clearContainerBelowRule();
        refreshHouseInfo();
        setTitleWithBackIconRes(R.string.home);
        initStatusBarLight();
        setTopBarTransparent();
        setupFragments();
        // Set before updateTabs, so the first visibility transaction shows the scene fragment and
        // hides the other two.
        currentTab = 0;
        updateTabs();
        // Each tab listener only sets the index and reruns updateTabs. Tapping the tab that is
        // already selected repeats the same styling and commits an unchanged hide/show
        // transaction.
        mDeviceTab.setOnClickListener(v -> {
            currentTab = 1;
            updateTabs();
        });

        mSceneTab.setOnClickListener(v -> {
            currentTab = 0;
            updateTabs();
        });

        mLinkageTab.setOnClickListener(v -> {
            currentTab = 2;
            updateTabs();
        });
        // Both paddings include the status-bar height because the top bar is made transparent just
        // above. The content container's fixed part is 35 dp larger than the top bar's (85 versus
        // 50), so fragment content starts lower than the top bar's contents.
        topbar.setPadding(0, ScreenUtil.dp2px(this, 50) + ScreenUtil.getStatusBarHeight(this), 0, 0);
        mLayout.setPadding(0, ScreenUtil.dp2px(this, 85) + ScreenUtil.getStatusBarHeight(this), 0, 0);

    }


    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    /**
     * Does nothing without a house. Otherwise tab 0 opens SceneInfoActivity, tab 2 opens
     * AutomateInfoActivity with funType "new", and any other value, in practice tab 1, opens
     * AddDeviceActivity.
     */
    public final void openAddPage() {
        if(!service.getAccountManager().hasHouse()){
            return;
        }
        Intent intent = null;
        if (getCurrentTab() == 0) {
            intent = new Intent(this, SceneInfoActivity.class);
        } else if (getCurrentTab() == 2) {
            intent = new Intent(this, AutomateInfoActivity.class);
            intent.putExtra("funType", "new");
        } else {
            intent = new Intent(this, AddDeviceActivity.class);
        }
        startActivity(intent);
    }

    /**
     * Shows both the apartment and the community only when a house exists and a current apartment
     * is set. Otherwise it shows the account's community name alone, and hides the apartment text
     * with GONE (so it takes no space) and empties it.
     */
    public final void refreshHouseInfo() {
        if (service.getAccountManager().hasHouse() && service.getAccountManager().getCurrentApartment() != null) {
            textApartment.setText(service.getAccountManager().getCurrentApartment().getApartment().getFullName());
            textCommunity.setText(service.getAccountManager().getCurrentApartment().getApartment().getCommunity().getName());
            textApartment.setVisibility(View.VISIBLE);
        } else {
            textCommunity.setText(service.getAccountManager().getCommunityName());
            textApartment.setVisibility(View.GONE);
            textApartment.setText("");
        }

    }

    public final void setupFragments() {
        sceneFragment = new SceneFragment();
        deviceFragment = new DeviceFragment();
        linkageFragment = new LinkageListFragment();

        // Removes any fragments the manager already holds, such as ones restored after the
        // activity is recreated, in the same transaction that adds the three new ones. This keeps
        // the container from holding two copies of a tab.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            transaction.remove(restored);
        }
        transaction.add(R.id.contentLayout, sceneFragment);
        transaction.add(R.id.contentLayout, deviceFragment);
        transaction.add(R.id.contentLayout, linkageFragment);
        // commit schedules the transaction rather than running it at once. The hide/show
        // transaction from the later updateTabs call is queued after it, so it acts on fragments
        // that have already been added.
        transaction.commit();
        sceneFragment.setVisibleState(false);
    }

    public final void updateTabs() {
        // The labels are restyled before the fragments change. Any value other than 0 or 1 styles
        // the linkage tab, and only that case shows the guide image.
        if (currentTab == 0) {  // Scene selected
            mSceneTab.setBackgroundResource(R.drawable.shape_rect_home_tab_select);
            mSceneTab.setTextColor(getColor(R.color.tabhost_text_selected));
            mDeviceTab.setBackground(null);
            mDeviceTab.setTextColor(getColor(R.color.tabhost_text_default));
            mLinkageTab.setBackground(null);
            mLinkageTab.setTextColor(getColor(R.color.tabhost_text_default));
            imageGuide.setVisibility(View.INVISIBLE);
        } else if (currentTab == 1) {  // Device selected
            mDeviceTab.setBackgroundResource(R.drawable.shape_rect_home_tab_select);
            mDeviceTab.setTextColor(getColor(R.color.tabhost_text_selected));
            mSceneTab.setBackground(null);
            mSceneTab.setTextColor(getColor(R.color.tabhost_text_default));
            mLinkageTab.setBackground(null);
            mLinkageTab.setTextColor(getColor(R.color.tabhost_text_default));
            imageGuide.setVisibility(View.INVISIBLE);
        } else {  // Linkage selected
            mLinkageTab.setBackgroundResource(R.drawable.shape_rect_home_tab_select);
            mLinkageTab.setTextColor(getColor(R.color.tabhost_text_selected));
            mSceneTab.setBackground(null);
            mSceneTab.setTextColor(getColor(R.color.tabhost_text_default));
            mDeviceTab.setBackground(null);
            mDeviceTab.setTextColor(getColor(R.color.tabhost_text_default));
            imageGuide.setVisibility(View.VISIBLE);
        }


        updateFragmentVisibility();
    }

    public final void updateFragmentVisibility() {
        // Ensure fragments are not null
        if (deviceFragment == null || sceneFragment == null || linkageFragment == null) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Only the values 0, 1 and 2 change anything; for any other value an empty transaction is
        // committed.
        if (currentTab == 0) {  // Scene is selected
            transaction.hide(deviceFragment);
            transaction.hide(linkageFragment);
            transaction.show(sceneFragment);
        } else if (currentTab == 1) {  // Device is selected
            transaction.show(deviceFragment);
            transaction.hide(sceneFragment);
            transaction.hide(linkageFragment);
        } else if (currentTab == 2) {  // Linkage is selected
            transaction.hide(deviceFragment);
            transaction.hide(sceneFragment);
            transaction.show(linkageFragment);
        }

        transaction.commit(); // Apply the transaction
    }

    @Override
    public int getMenuId() {
        return R.layout.activity_home;
    }

    @OnClick({R.id.image_message, R.id.image_add, R.id.text_community, R.id.text_apartment, R.id.img_linkage_guide})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_add:
                openAddPage();
                break;
            case R.id.image_message:
                ActivityUtil.openCordovaPage(this, "message");
                break;
            case R.id.img_linkage_guide:
                startActivity(new Intent(this, GuidePageActivity.class));
                break;
            default:
                break;
        }
    }
}
