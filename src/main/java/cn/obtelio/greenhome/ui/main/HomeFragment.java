/*
 * Runs the home screen: a top bar showing the current apartment and community, three tab labels,
 * and a content frame holding three child fragments (scene, device, linkage). All three children
 * are added once and then shown or hidden. selectedTab is the shared state: each tab click sets it
 * and calls updateTabs, which restyles the labels and then calls switchFragment to show the
 * matching child. An apartment-change event rebuilds all three children, and the add button opens
 * a creation page chosen by the current tab.
 */
package cn.obtelio.greenhome.ui.main;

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

import cn.obtelio.greenhome.ui.base.BaseMainFragment;
import cn.obtelio.greenhome.ui.device.AddDeviceActivity;
import cn.obtelio.greenhome.ui.linkage.AutomateInfoActivity;
import cn.obtelio.greenhome.ui.linkage.GuidePageActivity;
import cn.obtelio.greenhome.ui.linkage.LinkageListFragment;
import cn.obtelio.greenhome.ui.main.aihome.DeviceFragment;
import cn.obtelio.greenhome.ui.main.aihome.SceneFragment;
import cn.obtelio.greenhome.ui.main.house.SwitchHouseActivity;
import cn.obtelio.greenhome.ui.scene.SceneInfoActivity;
import cn.obtelio.greenhome.util.ActivityUtil;
import cn.obtelio.greenhome.util.ScreenUtil;
import cn.obtelio.greenhomelib.model.ChangeApartmentEvent;

import com.obtelio.gwh.pro.R;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseMainFragment {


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

    @BindView(R.id.image_arrow_apartment)
    public ImageView imageArrow;
    @BindView(R.id.image_arrow_community)
    public ImageView imageArrowCommunity;


    /**
     * Tab index read by updateTabs, switchFragment and onAddClicked: 0 is scene (the default), 1
     * device and 2 linkage. Any other value makes updateTabs style the linkage label while
     * switchFragment changes nothing.
     */
    public int selectedTab = 0;

    /**
     * These stay null until initFragments runs, and switchFragment does nothing while any of them
     * is null. onChangeApartmentEvent replaces all three with new instances.
     */
    public SceneFragment sceneFragment = null;
    public DeviceFragment deviceFragment = null;
    public LinkageListFragment linkageFragment = null;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData( Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initView( Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Children are created and added first so that the updateTabs call below reaches
        // switchFragment with non-null fragments. In the reverse order all three children would
        // end up visible, stacked in the frame.
        initFragments();
        updateApartmentInfo();
        selectedTab = 0;
        updateTabs();
        // Each label sets its own index and reapplies styling and visibility. Clicking the tab
        // that is already selected just reapplies the same state.
        mDeviceTab.setOnClickListener(v -> {
            selectedTab = 1;
            updateTabs();
        });

        mSceneTab.setOnClickListener(v -> {
            selectedTab = 0;
            updateTabs();
        });

        mLinkageTab.setOnClickListener(v -> {
            selectedTab = 2;
            updateTabs();
        });

        // Both paddings include the status bar height so the content starts below it. The content
        // frame gets the larger dp2px offset (55 against 20), which leaves room for the top bar
        // above it.
        topbar.setPadding(0, ScreenUtil.dp2px(getActivity(), 20f) + ScreenUtil.getStatusBarHeight(getActivity()), 0, 0);
        mLayout.setPadding(0, ScreenUtil.dp2px(getActivity(), 55f) + ScreenUtil.getStatusBarHeight(getActivity()), 0, 0);

    }

    @Override
    public int getTitleResId() {
        return super.getTitleResId();
    }


    /**
     * The apartment and community labels open the same house switcher. The message icon opens a
     * Cordova page by the name "message".
     */
    @OnClick({R.id.image_message, R.id.image_add, R.id.img_linkage_guide, R.id.text_apartment, R.id.text_community})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_message:
                ActivityUtil.openCordovaPage(getActivity(), "message");
                break;
            case R.id.image_add:
                onAddClicked();
                break;
            case R.id.img_linkage_guide:
                startActivity(new Intent(getActivity(), GuidePageActivity.class));
                break;
            case R.id.text_apartment:
            case R.id.text_community:
                startActivity(new Intent(getActivity(), SwitchHouseActivity.class));
                break;
        }
    }


    public final void onAddClicked() {
        //游客身份不能进行操作
        if (!service.getAccountManager().isAuthenticated())
            return;
        // The page depends on the tab: 0 opens SceneInfoActivity, 2 opens AutomateInfoActivity
        // with funType "new", and 1 or any other value opens AddDeviceActivity.
        Intent intent;
        if ((getSelectedTab() == 0)) {
            intent = new Intent(getActivity(), SceneInfoActivity.class);
        } else if ((getSelectedTab() == 2)) {
            intent = new Intent(getActivity(), AutomateInfoActivity.class);
            intent.putExtra("funType", "new");
        } else {
            intent = new Intent(getActivity(), AddDeviceActivity.class);
        }
        startActivity(intent);
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public final void updateApartmentInfo() {
        // Apartment details show only when the account is authenticated and an apartment is
        // selected. Exactly one of the two arrows is visible in either branch.
        if (service.getAccountManager().isAuthenticated() && service.getAccountManager().getCurrentApartment() != null) {
            textApartment.setText(service.getAccountManager().getCurrentApartment().getApartment().getFullName());
            textCommunity.setText(service.getAccountManager().getCurrentApartment().getApartment().getCommunity().getName());
            textApartment.setVisibility(View.VISIBLE);
            imageArrow.setVisibility(View.VISIBLE);
            imageArrowCommunity.setVisibility(View.INVISIBLE);
        } else {
            // Without an apartment, only the account's community name is shown. INVISIBLE rather
            // than GONE keeps the hidden apartment label's space in the layout.
            textCommunity.setText(service.getAccountManager().getCommunityName());
            textApartment.setVisibility(View.INVISIBLE);
            imageArrow.setVisibility(View.INVISIBLE);
            imageArrowCommunity.setVisibility(View.VISIBLE);

        }
    }

    public final void initFragments() {
        sceneFragment = new SceneFragment();
        deviceFragment = new DeviceFragment();
        linkageFragment = new LinkageListFragment();

        //添加fragment
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Any children the child FragmentManager already holds, such as ones restored from saved
        // state, are removed in this same transaction. This keeps a second set from sitting in the
        // frame next to the new three.
        for (Fragment restored : getChildFragmentManager().getFragments()) {
            transaction.remove(restored);
        }
        // All three children go into the same frame and start visible. The switchFragment
        // transaction committed afterwards by updateTabs hides all but the selected one.
        transaction.add(R.id.contentLayout, sceneFragment);
        transaction.add(R.id.contentLayout, deviceFragment);
        transaction.add(R.id.contentLayout, linkageFragment);
        transaction.commit();

    }

    /**
     * One label gets the selected background and color, and the other two have their background
     * cleared. The linkage guide image shows only in the linkage branch. Values 0 and 1 match
     * explicitly, and every other value falls into that last branch.
     */
    public final void updateTabs() {
        if (selectedTab == 0) {
            mSceneTab.setBackgroundResource(R.drawable.shape_rect_home_tab_select);
            mSceneTab.setTextColor(getContext().getColor(R.color.tabhost_text_selected));

            mDeviceTab.setBackground(null);
            mDeviceTab.setTextColor(getContext().getColor(R.color.tabhost_text_default));

            mLinkageTab.setBackground(null);
            mLinkageTab.setTextColor(getContext().getColor(R.color.tabhost_text_default));

            imageGuide.setVisibility(View.INVISIBLE);
        } else if (selectedTab == 1) {
            mDeviceTab.setBackgroundResource(R.drawable.shape_rect_home_tab_select);
            mDeviceTab.setTextColor(getContext().getColor(R.color.tabhost_text_selected));

            mSceneTab.setBackground(null);
            mSceneTab.setTextColor(getContext().getColor(R.color.tabhost_text_default));

            mLinkageTab.setBackground(null);
            mLinkageTab.setTextColor(getContext().getColor(R.color.tabhost_text_default));

            imageGuide.setVisibility(View.INVISIBLE);
        } else {
            mLinkageTab.setBackgroundResource(R.drawable.shape_rect_home_tab_select);
            mLinkageTab.setTextColor(getContext().getColor(R.color.tabhost_text_selected));

            mSceneTab.setBackground(null);
            mSceneTab.setTextColor(getContext().getColor(R.color.tabhost_text_default));

            mDeviceTab.setBackground(null);
            mDeviceTab.setTextColor(getContext().getColor(R.color.tabhost_text_default));

            imageGuide.setVisibility(View.VISIBLE);
        }

        switchFragment();
    }


    public final void switchFragment() {
        if (deviceFragment == null || sceneFragment == null || linkageFragment == null) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // A selectedTab outside 0 to 2 matches no branch, so an empty transaction is committed and
        // the previous child stays visible.
        if (selectedTab == 0) {
            transaction.hide(deviceFragment);
            transaction.hide(linkageFragment);
            transaction.show(sceneFragment);
        } else if (selectedTab == 1) {
            transaction.show(deviceFragment);
            transaction.hide(sceneFragment);
            transaction.hide(linkageFragment);
        } else if (selectedTab == 2) {
            transaction.hide(deviceFragment);
            transaction.hide(sceneFragment);
            transaction.show(linkageFragment);
        }

        transaction.commit();
    }


    /**
     * Runs on the main thread. It refreshes the top bar text, then removes and replaces all three
     * children in one transaction.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeApartmentEvent(ChangeApartmentEvent event) {
        updateApartmentInfo();
        // The paused state and edit mode are read from the old scene fragment before it is
        // removed, so the replacement continues with the same values.
        boolean landscape = sceneFragment.isPaused();
        boolean editing = sceneFragment.editMode;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (sceneFragment != null)
            transaction.remove(sceneFragment);

        if (deviceFragment != null)
            transaction.remove(deviceFragment);
        if (linkageFragment != null)
            transaction.remove(linkageFragment);

        sceneFragment = new SceneFragment();
        deviceFragment = new DeviceFragment();
        linkageFragment = new LinkageListFragment();

        // These are set before the add below, so the fresh scene fragment is attached already
        // carrying them.
        sceneFragment.editMode = editing;
        sceneFragment.setPaused(landscape);

        //添加fragment
        transaction.add(R.id.contentLayout, sceneFragment);
        transaction.add(R.id.contentLayout, deviceFragment);
        transaction.add(R.id.contentLayout, linkageFragment);
        transaction.commit();

        // The new children are all visible until this second transaction hides every child except
        // the one for selectedTab, which the rebuild leaves unchanged.
        switchFragment();
    }


    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // Becoming visible again resets to the scene tab and resumes the scene fragment. Being
        // hidden pauses the scene fragment and notifies the device and scene children.
        if (!isHidden) {
            selectedTab = 0;
            updateTabs();
            sceneFragment.setPaused(false);
        } else {
            sceneFragment.setPaused(true);
            deviceFragment.onPauseFragment();
            sceneFragment.onFragmentHidden();
        }
    }
}
