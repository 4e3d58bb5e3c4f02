/*
 * Lists the user's apartments and followed communities, and lets them pick the active one, delete
 * a followed community, or open the authentication and community-management screens. initView
 * builds two adapters over houseList and communityList. loadData then fetches apartments and
 * chains straight into the communities request, filling each list and showing or hiding its
 * section. A successful switch posts a sticky ChangeApartmentEvent and rebinds both lists so the
 * "current" markers move; it also sets firstEnter, which makes onDestroy send an analytics event.
 * A RESULT_OK from the screen started for result closes this activity.
 */
package cn.obtelio.greenhome.ui.main.house

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.obtelio.greenhome.R
import cn.obtelio.greenhome.ui.auth.AuthenticateActivity
import cn.obtelio.greenhome.ui.base.NewBaseTopActivity
import cn.obtelio.greenhome.ui.dialog.ConfirmDialog
import cn.obtelio.greenhome.ui.house.SetHouseActivity
import cn.obtelio.greenhomelib.BaseApplication
import cn.obtelio.greenhomelib.gen.GHAttentionCommunity
import cn.obtelio.greenhomelib.gen.GHResidentType
import cn.obtelio.greenhomelib.gen.GHUserApartment
import cn.obtelio.greenhomelib.model.ChangeApartmentEvent

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.umeng.analytics.MobclickAgent

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Locale

import org.greenrobot.eventbus.EventBus

import unnamed.subscribeBy
import unnamed.lifecycle
import unnamed.ExtraKey

class SwitchHouseActivity : NewBaseTopActivity() {

    /**
     * Both adapters are created once in initRecycler; confirmDialog is replaced by a new instance
     * on every qualifying long click.
     */
    private var houseAdapter: HouseAdapter? = null
    private var communityAdapter: CommunityAdapter? = null
    private var confirmDialog: ConfirmDialog? = null

    /**
     * Becomes true after any successful house or community switch and is read only in onDestroy to
     * decide whether to log the analytics event.
     */
    private var firstEnter: Boolean = false

    /**
     * These lists back the adapters directly; loadData appends to them with addAll rather than
     * replacing them, and it runs once from initView.
     */
    private val houseList = ArrayList<GHUserApartment>()
    private val communityList = ArrayList<GHAttentionCommunity>()

    /**
     * The null checks keep setup to one run per adapter; the layout manager is set before
     * bindToRecyclerView attaches each adapter to its list.
     */
    private fun initRecycler() {
        if (houseAdapter == null) {
            houseAdapter = HouseAdapter(houseList)
            houseAdapter?.setOnItemClickListener { adapter, view, position ->
                onHouseClick(this, adapter, view, position)
            }
            findViewById<RecyclerView>(R.id.recycler_house).layoutManager =
                LinearLayoutManager(this)
            houseAdapter?.bindToRecyclerView(findViewById(R.id.recycler_house))
        }

        if (communityAdapter == null) {
            communityAdapter = CommunityAdapter(communityList)
            communityAdapter?.setOnItemClickListener { adapter, view, position ->
                onCommunityClick(this, adapter, view, position)
            }
            communityAdapter?.setOnItemLongClickListener { adapter, view, position ->
                onCommunityLongClick(this, adapter, view, position)
            }
            findViewById<RecyclerView>(R.id.recycler_community).layoutManager =
                LinearLayoutManager(this)
            communityAdapter?.bindToRecyclerView(findViewById(R.id.recycler_community))
        }
    }

    /**
     * Runs the apartment request first; once apartments arrive on the main thread,
     * concatMapDelayError fills the house section and returns the communities request as the next
     * stage. The four subscriber callbacks fill the community section, toast an error message,
     * hide the loading indicator on completion, and show it on subscription. The chain is tied to
     * this activity with lifecycle(this).
     */
    private fun loadData() {
        mService?.getUserApartmentList(null)?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.concatMapDelayError { pair ->
                houseList.addAll(pair.first?.toList()!!)
                // setNewData is handed the same houseList the adapter was built with, so the call
                // mostly serves to refresh the rows.
                houseAdapter?.setNewData(houseList)
                // The house list and its "my house" header are shown or hidden together, based on
                // whether the adapter has any rows.
                findViewById<RecyclerView>(R.id.recycler_house).visibility =
                    if (houseAdapter?.data?.isNotEmpty() == true) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.text_my_house).visibility =
                    if (houseAdapter?.data?.isNotEmpty() == true) View.VISIBLE else View.GONE

                // The returned observable becomes the next stage of the chain, so community
                // loading starts only after apartments have been handled.
                mService.getAttentionAuthCommunities()
            }?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.lifecycle(this)
            ?.subscribeBy(
                {
                    communityList.addAll(it.toList())
                    communityAdapter?.setNewData(communityList)
                    findViewById<RecyclerView>(R.id.recycler_community).visibility =
                        if (communityAdapter?.data?.isNotEmpty() == true) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.text_see_community).visibility =
                        if (communityAdapter?.data?.isNotEmpty() == true) View.VISIBLE else View.GONE
                    // The tips text follows the community list, so it appears only when at least
                    // one followed community exists.
                    findViewById<TextView>(R.id.text_tips).visibility =
                        if (communityAdapter?.data?.isNotEmpty() == true) View.VISIBLE else View.GONE
                },
                {
                    hideLoading()
                    showToastMessage(it.message)
                },
                {
                    hideLoading()
                },
                {
                    showLoading()
                }
            )
    }

    private fun initListeners() {
        findViewById<Button>(R.id.btn_see_community).setOnClickListener {
            openManageCommunity(this, it)
        }

        findViewById<Button>(R.id.btn_authenticate).setOnClickListener {
            openAuthenticate(this, it)
        }
    }

    /**
     * Tags the launch with the house_switch string under the ENTRANCE extra key; the result of the
     * authentication screen is not awaited.
     */
    private fun openAuthenticate(activity: SwitchHouseActivity, view: View) {
        val intent = Intent(activity, AuthenticateActivity::class.java)
        intent.putExtra(ExtraKey.ENTRANCE.value,getString(R.string.house_switch))
        activity.startActivity(intent)
    }

    /**
     * Started for result with request code 0; onActivityResult ignores the request code and
     * finishes this screen on any RESULT_OK.
     */
    private fun openManageCommunity(activity: SwitchHouseActivity, view: View) {
        val intent = Intent(activity, ManageCommunityActivity::class.java)
        activity.startActivityForResult(intent, 0)
    }

    /**
     * initRecycler must run before loadData, because the loading callbacks update the adapters
     * through safe calls and would silently do nothing if the adapters were still null.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleRes(R.string.switch_house)
        backgroundView.setBackgroundColor(getColor(R.color.general_app_bg))

        initRecycler()
        loadData()
        initListeners()
    }

    /**
     * Supplies the layout resource for this screen to the base activity.
     */
    override fun getMenuId(): Int {
        return R.layout.activity_switch_house
    }

    /**
     * Binds one apartment row: community and apartment names, a coloured resident-type badge, an
     * optional tenant expiry date, and a marker on the current apartment.
     */
    private class HouseAdapter(list: List<GHUserApartment>?) :
        BaseQuickAdapter<GHUserApartment, BaseViewHolder>(R.layout.item_house_switch, list) {

        /**
         * Formats expiry times as year.month.day separated by dots, in the device locale; it is
         * used only from convert.
         */
        private val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())

        override fun convert(helper: BaseViewHolder, item: GHUserApartment) {
            // A null expiredTime gives a null dateText, which keeps the date hidden even for
            // tenants.
            val dateText = item.expiredTime?.let {
                String.format(
                    mContext.getString(R.string.tenant_expired_time),
                    dateFormat.format(
                        item.expiredTime
                    )
                )
            }
            // Maps the resident type to 1, 2 or 3; any other type gives -1, so the row keeps the
            // defaults set below: the resident label, red background and orange-red text.
            val type = when (item.type) {
                GHResidentType.Family -> 1
                GHResidentType.Tenant -> 2
                GHResidentType.Admin -> 3
                else -> -1
            }
            // Defaults used for -1 and partly overridden per type; Admin (3) keeps the resident
            // label and red background and re-sets the same colour.
            var typeRes = R.string.resident
            var typeBgRes = R.drawable.bg_rect_red_corners_2
            var typeColor = Color.parseColor("#F75B12")
            var dateVisible = false
            when (type) {
                1 -> {
                    typeRes = R.string.family
                    typeColor = Color.parseColor("#F75B12")
                }
                2 -> {
                    typeRes = R.string.tenant
                    typeBgRes = R.drawable.bg_rect_yellow_corners_2
                    typeColor = Color.parseColor("#F6AC00")
                    // A tenant row shows the date only when the formatted text is not blank; for
                    // example, a tenant with no expiredTime shows just the yellow badge.
                    dateVisible = !dateText.isNullOrBlank()
                }
                3 -> {
                    typeColor = Color.parseColor("#F75B12")
                }
            }

            // setGone shows a view when its flag is true and removes it otherwise. The
            // current-house marker appears only in apartment mode when the current apartment id
            // matches this row. The divider is hidden on the last row, found through indexOf on
            // the adapter data.
            helper.setText(R.id.text_community, item.apartment?.community?.name)
                .setText(R.id.text_apartment, item.apartment?.fullName)
                .setText(R.id.text_type, typeRes)
                .setTextColor(R.id.text_type, typeColor)
                .setBackgroundRes(R.id.text_type, typeBgRes)
                .setGone(R.id.text_date, dateVisible)
                .setGone(
                    R.id.text_current_house,
                    (mContext.applicationContext as BaseApplication).ghService?.accountManager?.isApartmentMode == true
                            && (mContext.applicationContext as BaseApplication).ghService?.accountManager?.currentApartment?.id == item.id
                )
                .setText(R.id.text_date, dateText)
                .setVisible(R.id.divider, data.indexOf(item) != data.size - 1)
        }
    }

    /**
     * Binds a followed-community row; the divider is hidden on the first row instead of the last,
     * and the current marker appears when the account's attention community id equals this row's
     * id.
     */
    private class CommunityAdapter(list: List<GHAttentionCommunity>?) :
        BaseQuickAdapter<GHAttentionCommunity, BaseViewHolder>(R.layout.item_community_switch, list) {
        override fun convert(helper: BaseViewHolder, item: GHAttentionCommunity) {
            helper.setText(R.id.text_community, item.communityName)
                .setVisible(R.id.divider, data.indexOf(item) != 0)
                .setGone(
                    R.id.text_current_community,
                    (mContext.applicationContext as BaseApplication).ghService?.accountManager?.attentionCommunity?.id == item.id
                )
        }
    }

    /**
     * Offers deletion only for items with a non-blank id, through a new ConfirmDialog whose
     * callback calls deleteCommunity. The method returns true even when no dialog is shown, so the
     * long press is always consumed.
     */
    private fun onCommunityLongClick(
        activity: SwitchHouseActivity,
        adapter: BaseQuickAdapter<*, *>,
        view: View?,
        position: Int
    ): Boolean {
        val communityItem = activity.communityAdapter?.getItem(position)
        if (!communityItem?.id.isNullOrBlank()) {
            activity.confirmDialog = ConfirmDialog(activity) {
                deleteCommunity(activity, communityItem, position, it)
            }
            activity.confirmDialog?.show()
            activity.confirmDialog?.setContent(R.string.delete_community_tips)
        }
        return true
    }

    /**
     * Deletes the followed community on the server. On completion it removes the same position
     * from both the adapter and the account manager's attentionCommunities, so both lists must be
     * in the same order. It then refreshes the section visibility. If the deleted community was
     * the current attention community, it opens SetHouseActivity.
     */
    private fun deleteCommunity(
        activity: SwitchHouseActivity,
        communityItem: GHAttentionCommunity?,
        position: Int,
        it: Any
    ) {
        activity.mService.delAttentionAuthCommunities(communityItem?.id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onNext = {},
                onComplete = {
                    activity.hideLoading()
                    activity.communityAdapter?.remove(position)
                    activity.mService.accountManager?.attentionCommunities?.removeAt(position)
                    activity.findViewById<RecyclerView>(R.id.recycler_community).visibility =

                        if (activity.communityAdapter?.data?.isNotEmpty() == true) View.VISIBLE else View.GONE
                    activity.findViewById<TextView>(R.id.text_see_community).visibility =
                        if (activity.communityAdapter?.data?.isNotEmpty() == true) View.VISIBLE else View.GONE
                    activity.findViewById<TextView>(R.id.text_tips).visibility =
                        if (activity.communityAdapter?.data?.isNotEmpty() == true) View.VISIBLE else View.GONE

                    if (activity.mService.accountManager?.attentionCommunity?.id
                        == communityItem?.id
                    ) {
                        // Reached only when the account's attention community id equals the
                        // deleted one, so the user is sent to choose a home again.
                        val intent = Intent(activity, SetHouseActivity::class.java)
                        activity.startActivity(intent)
                    }
                },
                onError = {
                    activity.hideLoading()
                    activity.showToastMessage(it.message)
                },
                onSubscribe = {
                    activity.showLoading()
                })
    }

    /**
     * Sends the tapped community's id to modifyAuthCommunity. On completion it posts a sticky
     * event, so subscribers that register later still receive it, and rebinds both adapters
     * because their markers read account-manager state at bind time.
     */
    private fun onCommunityClick(
        activity: SwitchHouseActivity,
        adapter: BaseQuickAdapter<*, *>,
        view: View?,
        position: Int
    ) {
        val communityItem = activity.communityAdapter?.getItem(position)
        communityItem?.run {
            activity.mService.modifyAuthCommunity(id).subscribeOn(Schedulers.io())
                .observeOn(
                    AndroidSchedulers.mainThread()
                ).lifecycle(activity).subscribeBy(
                    onNext = {},
                    onComplete = {
                        activity.hideLoading()
                        EventBus.getDefault().postSticky(ChangeApartmentEvent(true))
                        activity.communityAdapter?.notifyDataSetChanged()
                        activity.houseAdapter?.notifyDataSetChanged()
                        activity.firstEnter = true
                    },
                    onError = {
                        activity.hideLoading()
                        activity.showToastMessage(it.message)
                    }, onSubscribe = {
                        activity.showLoading()
                    }
                )
        }
    }

    /**
     * Calls modifyApartment on the tapped apartment, then clears the local attention community,
     * unmarks every followed community as default and sends a null community selection. Choosing a
     * house therefore also drops any community selection. Completion is handled the same way as a
     * community switch.
     */
    private fun onHouseClick(
        activity: SwitchHouseActivity,
        adapter: BaseQuickAdapter<*, *>,
        view: View?,
        position: Int
    ) {
        val houseItem = activity.houseAdapter?.getItem(position)
        houseItem?.run {
            modifyApartment().concatMapDelayError<Unit> {
                activity.mService.accountManager?.attentionCommunity = null
                activity.mService.accountManager!!.attentionCommunities.forEach {
                    it.isDefault = false
                }
                activity.mService.modifyAuthCommunity(null)
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).lifecycle(activity).subscribeBy(
                onNext = {},
                onComplete = {
                    activity.hideLoading()
                    EventBus.getDefault().postSticky(ChangeApartmentEvent(true))
                    activity.communityAdapter?.notifyDataSetChanged()
                    activity.houseAdapter?.notifyDataSetChanged()
                    activity.firstEnter = true
                },
                onError = {
                    activity.hideLoading()
                    activity.showToastMessage(it.message)
                }, onSubscribe = {
                    activity.showLoading()
                })
        }
    }

    /**
     * Any RESULT_OK closes this screen, whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    /**
     * Logs the first_enter_home event with the account's community name, only if a switch
     * succeeded during this screen's lifetime.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (firstEnter) {
            MobclickAgent.onEvent(
                this,
                "first_enter_home",
                hashMapOf("community_name" to mService.accountManager?.communityName)
            )
        }
    }
}
