/*
 * initView first needs a user session. From the session it builds two lists, apartments and
 * followed communities, and each list is hidden together with its title when empty. Choosing an
 * entry goes through enter: it shows a wait dialog, runs the server call on the io scheduler, then
 * opens the main home when the call completes or toasts the error. The authenticate button starts
 * its page without waiting for a result. The community button starts its page for a result, and
 * any RESULT_OK opens the main home in onActivityResult.
 */
package cn.obtelio.greenhome.ui.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.obtelio.greenhome.ui.auth.AuthenticateActivity;
import cn.obtelio.greenhome.ui.base.NewBaseTopActivity;
import cn.obtelio.greenhome.ui.main.house.ManageCommunityActivity;
import cn.obtelio.greenhome.util.ActivityUtil;
import cn.obtelio.greenhome.util.ProgressUtil;
import cn.obtelio.greenhomelib.gen.GHAttentionCommunity;
import cn.obtelio.greenhomelib.gen.GHUserApartment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import unnamed.ExtraKey;
import unnamed.UserSession;

/**
 * 设置房屋页：the user has no current house. It lists the user's houses and followed communities to
 * pick one, or leads on to authenticating a house or following a community. A house or community
 * made current opens the main home.
 */
public class SetHouseActivity extends NewBaseTopActivity {

    @Override
    public int getMenuId() {
        return R.layout.activity_set_house;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleRes(R.string.set_house);
        getBackgroundView().setBackgroundColor(getColor(R.color.general_app_bg));
        // With no service or no account session, nothing can be listed. The page hands over to the
        // launcher and closes, and the return keeps the lists from being built on a null session.
        UserSession session = service == null ? null : service.getAccountManager();
        if (session == null) {
            navigateToLauncher();
            finish();
            return;
        }

        BaseQuickAdapter<GHUserApartment, BaseViewHolder> houseAdapter =
                new BaseQuickAdapter<GHUserApartment, BaseViewHolder>(R.layout.item_house_switch, session.getApartments()) {
                    @Override
                    protected void convert(BaseViewHolder helper, GHUserApartment item) {
                        // A missing apartment or community leaves that text empty instead of
                        // failing. setGone with false hides the type, date and current-house views
                        // of the shared row layout.
                        helper.setText(R.id.text_community, item.getApartment() == null || item.getApartment().getCommunity() == null
                                        ? null : item.getApartment().getCommunity().getName())
                                .setText(R.id.text_apartment, item.getApartment() == null ? null : item.getApartment().getFullName())
                                .setGone(R.id.text_type, false)
                                .setGone(R.id.text_date, false)
                                .setGone(R.id.text_current_house, false);
                    }
                };
        // The house is looked up by the tapped position in the adapter's own data.
        houseAdapter.setOnItemClickListener((adapter, view, position) -> chooseHouse(houseAdapter.getItem(position)));
        showList(R.id.recycler_house, R.id.text_my_house, houseAdapter);

        BaseQuickAdapter<GHAttentionCommunity, BaseViewHolder> communityAdapter =
                new BaseQuickAdapter<GHAttentionCommunity, BaseViewHolder>(R.layout.item_community_switch, session.getAttentionCommunities()) {
                    @Override
                    protected void convert(BaseViewHolder helper, GHAttentionCommunity item) {
                        // Only the name is shown; the current-community marker is hidden.
                        helper.setText(R.id.text_community, item.getCommunityName())
                                .setGone(R.id.text_current_community, false);
                    }
                };
        communityAdapter.setOnItemClickListener((adapter, view, position) ->
                chooseCommunity(communityAdapter.getItem(position)));
        showList(R.id.recycler_community, R.id.text_see_community, communityAdapter);

        findViewById(R.id.btn_authenticate).setOnClickListener(v -> {
            Intent intent = new Intent(this, AuthenticateActivity.class);
            // The entrance extra carries this page's title, so AuthenticateActivity receives where
            // it was opened from.
            intent.putExtra(ExtraKey.ENTRANCE.getKey(), getString(R.string.set_house));
            startActivity(intent);
        });
        // ManageCommunityActivity answers RESULT_OK once a community is followed and made current.
        findViewById(R.id.btn_see_community).setOnClickListener(v ->
                startActivityForResult(new Intent(this, ManageCommunityActivity.class), 0));
    }

    /**
     * Binds the adapter and decides visibility once, from the data at bind time. Example: with no
     * followed communities, both the list and its title are gone, while the buttons stay.
     */
    private void showList(int recyclerId, int titleId, BaseQuickAdapter<?, ?> adapter) {
        RecyclerView recyclerView = findViewById(recyclerId);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recyclerView);
        int visibility = adapter.getData().isEmpty() ? View.GONE : View.VISIBLE;
        recyclerView.setVisibility(visibility);
        findViewById(titleId).setVisibility(visibility);
    }

    /**
     * As on the switch-house page: the house becomes current and no followed community stays
     * current, on the server too.
     */
    private void chooseHouse(GHUserApartment house) {
        // The flatMap makes the community reset run only after modifyApartment succeeds. The reset
        // clears the session's current community, sets every followed community to non-default,
        // then clears it on the server. An error at either step ends in enter's error branch.
        enter(house.modifyApartment().flatMap(apartment -> {
            service.getAccountManager().setAttentionCommunity(null);
            for (GHAttentionCommunity community : service.getAccountManager().getAttentionCommunities()) {
                community.setDefault(false);
            }
            return service.modifyAuthCommunity(null);
        }));
    }

    private void chooseCommunity(GHAttentionCommunity community) {
        // Only the server is asked to make the community current; the session is not changed here.
        enter(service.modifyAuthCommunity(community.getId()));
    }

    /**
     * Emitted values are ignored and only completion matters. The main home opens only when the
     * observable completes. An error closes the wait dialog and toasts its message.
     */
    private <T> void enter(Observable<T> observable) {
        ProgressUtil.showWaitDialog(this);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(value -> {
                }, e -> {
                    ProgressUtil.dismissWaitDialog();
                    showToastMessage(e.getMessage());
                }, () -> {
                    ProgressUtil.dismissWaitDialog();
                    ActivityUtil.openMainHome(this);
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. This page starts only one request for a result, code 0
        // for community management.
        if (resultCode == Activity.RESULT_OK) {
            ActivityUtil.openMainHome(this);
        }
    }
}
