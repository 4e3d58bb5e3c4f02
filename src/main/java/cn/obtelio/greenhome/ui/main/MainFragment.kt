/*
 * Builds the home screen: a header with house, community and weather, an advert banner, a grid of
 * app functions, a bulletin line, a community service card with a housekeeper and call button, a
 * daily learning entry, a mall image and a list of community activities. Each section has a load
 * method that subscribes to a service stream on an IO thread and hands the result or error to a
 * show or hide method on the main thread. refreshAll runs these loaders from onViewCreated and
 * again from every onResume. The three list fields are the same objects given to the adapters, so
 * loaders change them in place before the adapter or banner redraws. The call button's visibility
 * comes from two shared fields, housekeeper and callPhone, which separate loaders write in either
 * order, while EventBus subscribers reload the function grid, drive the satisfaction prompt and
 * show the unread badge.
 */
package cn.obtelio.greenhome.ui.main

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.obtelio.greenhome.event.AttentionFunEvent
import cn.obtelio.greenhome.ui.auth.AuthenticateActivity
import cn.obtelio.greenhome.ui.base.BaseMainFragment
import cn.obtelio.greenhome.ui.dialog.CallPhoneDialog
import cn.obtelio.greenhome.ui.dialog.LearningDialog
import cn.obtelio.greenhome.ui.dialog.SatisfactionDialog
import cn.obtelio.greenhome.ui.main.house.SwitchHouseActivity
import cn.obtelio.greenhome.util.ActivityUtil
import cn.obtelio.greenhome.util.AuthenticateUtil
import cn.obtelio.greenhome.util.ImageUtility
import cn.obtelio.greenhome.util.ScreenUtil
import cn.obtelio.greenhomelib.BaseApplication
import cn.obtelio.greenhomelib.gen.GHActivityInfo
import cn.obtelio.greenhomelib.gen.GHAdInfo
import cn.obtelio.greenhomelib.gen.GHAdType
import cn.obtelio.greenhomelib.gen.GHAppFunction
import cn.obtelio.greenhomelib.gen.GHBoolEnum
import cn.obtelio.greenhomelib.gen.GHBulletin
import cn.obtelio.greenhomelib.gen.GHCommunityFunction
import cn.obtelio.greenhomelib.gen.GHCommunityFunctionCode
import cn.obtelio.greenhomelib.gen.GHDayStudyInfo
import cn.obtelio.greenhomelib.gen.GHFunctionCode
import cn.obtelio.greenhomelib.gen.GHHouseKeeper
import cn.obtelio.greenhomelib.gen.GHSystemConfigItem
import cn.obtelio.greenhomelib.gen.GHSystemConfigType
import cn.obtelio.greenhomelib.gen.GHWeather
import cn.obtelio.greenhomelib.model.PushEvent

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.umeng.analytics.MobclickAgent
import com.obtelio.gwh.pro.R
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.RectangleIndicator

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import org.greenrobot.eventbus.Subscribe
import unnamed.AccountStore
import unnamed.DataResult
import unnamed.FunctionIconResolver
import unnamed.RxLifecycleUtil
import unnamed.SatisfactionEvent
import unnamed.SatisfactionResult
import unnamed.WeatherIconMapper
import unnamed.data

import zxing.activity.CaptureActivity

class MainFragment : BaseMainFragment() {
    /**
     * Backing list given to AdBannerAdapter; updateAds refills it and showAds or showDefaultAds
     * push a copy of it to the banner.
     */
    private val ads = ArrayList<GHAdInfo>()
    /**
     * Backing list given to FunctionAdapter; showDefaultFunctions writes into it and hands it
     * back, while showFunctions clears it and gives the adapter a new filtered list.
     */
    private val functions = ArrayList<GHAppFunction>()
    /**
     * Backing list given to ActivityAdapter; loadActivities clears it and nothing else adds to it,
     * so showActivitiesError hands the adapter an empty list.
     */
    private val activities = ArrayList<GHActivityInfo>()
    lateinit var adAdapter: AdBannerAdapter
    lateinit var funAdapter: FunctionAdapter
    lateinit var activityAdapter: ActivityAdapter
    lateinit var callPhoneDialog: CallPhoneDialog
    /**
     * Housekeeper from the last successful lookup, or null when unauthenticated or after an error;
     * onCallClick prefers its phone over callPhone.
     */
    private var housekeeper: GHHouseKeeper? = null
    /**
     * Community hotline taken from the community function with code FUN01005; reset to null on
     * every reload and on error.
     */
    private var callPhone: String? = null
    /**
     * Either the first bulletin returned or a placeholder titled with no_bulletin;
     * openBulletinDetail opens it only when it has an id.
     */
    private var bulletin: GHBulletin? = null
    /**
     * Today's learning item; reset to null at the start of each loadLearning and read by
     * updateLearning and onLearningClick.
     */
    private var dayStudyInfo: GHDayStudyInfo? = null
    lateinit var learningDialog: LearningDialog
    lateinit var satisfactionDialog: SatisfactionDialog

    override fun getLayoutId(): Int {
        return R.layout.fragment_main
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 限制房屋名称的最大宽度
        text_apartment.maxWidth =
            ScreenUtil.getScreenWidth(activity) - ScreenUtil.dp2px(activity, 245f).toInt()

        // 设置顶栏的边距
        layout_topbar.setPadding(
            ScreenUtil.dp2px(requireActivity(), 15f).toInt(),
            ScreenUtil.getStatusBarHeight(activity),
            ScreenUtil.dp2px(activity, 15f).toInt(),
            ScreenUtil.dp2px(activity, 5f).toInt()
        )

        // Dialogs, listeners and adapters are set up before any loader runs, because the result
        // handlers and event subscribers use these lateinit fields and would fail if a result
        // arrived first.
        initDialogs()
        setupClickListeners()
        setupBannerAndLists()
        refreshAll()
        // The unread check and the mall image load only once here, unlike the sections in
        // refreshAll, which also reload on resume.
        checkUnread()
        loadMallImage()
    }

    /**
     * 刷新数据
     */
    private fun refreshAll() {
        // Each loader subscribes on its own, so results arrive in any order; only
        // updateApartmentInfo and the unauthenticated branch of updateCommunityInfo change views
        // right away.
        updateApartmentInfo()
        loadWeather()
        loadAds()
        loadBulletin()
        loadAppFunctions()
        updateCommunityInfo()
        loadCommunityFunctions()
        loadActivities()
        loadLearning()
    }

    private fun loadLearning() {
        // The old item is cleared and the entry hidden before the request, so if the stream fails
        // the entry stays hidden.
        dayStudyInfo = null
        layout_learning.visibility = View.GONE
        // Each emitted item overwrites dayStudyInfo and the views change only on completion, so
        // the last item emitted is the one shown; a stream ending in an error never reaches
        // updateLearning.
        RxLifecycleUtil.bindToLifecycle(service.getDayStudy(), this).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).subscribe({
            setLearningInfo(it)
        }, {
            hideLearning(it)
        }, {
            updateLearning()
        })
    }

    /**
     * 初始化弹出框
     */
    private fun initDialogs() {
        // The satisfaction dialog reports its outcome to handleSatisfactionState, and the call
        // dialog passes the chosen number to openUrl, which dials it.
        satisfactionDialog =
            SatisfactionDialog(
                requireActivity()
            ) { state -> handleSatisfactionState(state) }
        callPhoneDialog =
            CallPhoneDialog(
                requireActivity()
            ) { phone -> openUrl(phone) }
        learningDialog = LearningDialog(requireActivity())
    }

    private fun loadAppFunctions() {
        // The backing list is cleared before the request; on error the grid falls back to a single
        // More item.
        functions.clear()
        RxLifecycleUtil.bindToLifecycle(service.getAttentionFunctions(), this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ functions -> showFunctions(functions) },
                { throwable -> showDefaultFunctions(throwable) })
    }

    /**
     * Only the hotline number is taken from the community functions; on error it is cleared and
     * the call button recomputed.
     */
    private fun loadCommunityFunctions() {
        RxLifecycleUtil.bindToLifecycle(
            service.getCommunitiesFunctions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), this
        )
            .subscribe({ functions -> updateCallPhone(functions) },
                { throwable -> clearCallPhone(throwable) })
    }

    private fun updateCommunityInfo(): Unit {
        // Counts as authenticated only when apartment mode is on and a current apartment exists;
        // otherwise the card shows the attention community and the authenticate prompt.
        if (service.accountManager?.isApartmentMode == true && service.accountManager?.currentApartment != null) {
            // 已认证
            text_community_service.text =
                String.format(getString(R.string.estate_service_center), service.accountManager?.currentApartment?.apartment?.community?.name)
            text_butler_tips.text = getString(R.string.housekeeper_tips)
            // The housekeeper is fetched only in the authenticated branch; showHousekeeper or
            // showHousekeeperError then set the card and the call button.
            RxLifecycleUtil.bindToLifecycle(
                service.getHouseKeeper()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()), this
            )
                .subscribe({ housekeeper -> showHousekeeper(housekeeper) }, { throwable -> showHousekeeperError(throwable) })
        } else {
            // 未认证
            housekeeper = null
            // housekeeper was cleared above, so from now on the call button depends on callPhone
            // alone.
            text_community_service.text =
                String.format(getString(R.string.estate_service_center), service.accountManager?.attentionCommunity?.communityName)
            image_housekeeper.setImageResource(R.mipmap.ic_main_default_housekeeper)
            text_housekeeper.text = ""
            text_butler_tips.text = getString(R.string.havent_authenticate)
            text_housekeeper.visibility = View.GONE
            text_authenticate.visibility = View.VISIBLE
        }
    }

    private fun loadBulletin() {
        RxLifecycleUtil.bindToLifecycle(service.getBulletins(), this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> showBulletin(response) },
                { throwable -> showBulletinError(throwable) })
    }

    /**
     * Stops the banner before reloading; each emission refills the backing list through updateAds,
     * showAds pushes it only on completion, and an error shows one blank advert instead.
     */
    private fun loadAds() {
        banner_ad.stop()
        RxLifecycleUtil.bindToLifecycle(service.getAdvertisingList(GHAdType.Main, false), this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ads ->
                updateAds(ads)
            }, { throwable -> showDefaultAds(throwable) }, { showAds() })
    }

    private fun updateApartmentInfo() {
        // Uses the same authenticated test as updateCommunityInfo; when the apartment or attention
        // community is null, nothing changes and the previous texts remain.
        if (service.accountManager?.isApartmentMode == true && service.accountManager?.currentApartment != null) {
            service.accountManager?.currentApartment?.apartment?.let {
                text_apartment.text = it.fullName
                text_community.text = it.community?.name
                text_apartment.visibility = View.VISIBLE
            }
        } else {
            service.accountManager?.attentionCommunity?.let {
                text_community.text = it.communityName
                text_apartment.visibility = View.GONE
                text_apartment.text = ""
            }
        }
    }

    private fun loadActivities() {
        // Cleared before the request so that showActivitiesError can show the empty list.
        activities.clear()
        RxLifecycleUtil.bindToLifecycle(service.getActivities(GHBoolEnum.Yes), this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ activities -> showActivities(activities) },
                { throwable -> showActivitiesError(throwable) })
    }

    private fun loadMallImage() {
        // Errors are ignored, so the mall image keeps what it showed before.
        RxLifecycleUtil.bindToLifecycle(service.getSystemConfig(), this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items -> updateMallImage(items) }, { })
    }

    private fun loadWeather() {
        // An error hides the weather group as INVISIBLE, so the top bar keeps its space for it.
        RxLifecycleUtil.bindToLifecycle(service.getWeather(), this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { weather -> showWeather(weather) },
                { throwable -> hideWeather(throwable) })
    }

    /**
     * Runs when the learning stream completes: with an item it shows the entry and its title,
     * without one it hides the entry.
     */
    private fun updateLearning() {
        dayStudyInfo?.run {
            text_learning_title.text = title
            layout_learning.visibility = View.VISIBLE
        } ?: run {
            layout_learning.visibility = View.GONE
        }
    }

    /**
     * Binds one grid cell: a remote icon when the item has an icon URL, otherwise a local drawable
     * chosen by FunctionIconResolver.
     */
    class FunctionAdapter(data: List<GHAppFunction>) :  BaseQuickAdapter<GHAppFunction, BaseViewHolder>(R.layout.item_service, data) {

        override fun convert(helper: BaseViewHolder, item: GHAppFunction) {
            val images = FunctionIconResolver.getFunctionResourceIds(item)
            if (TextUtils.isEmpty(item.icon)) {
                if (images.isNotEmpty())
                    // Uses the second resource id from the resolver's list; when the list is
                    // empty, no image is set on the cell.
                    helper.setImageResource(R.id.image_fun, images[1])
            } else {
                ImageUtility.displayImage(helper.getView(R.id.image_fun), item.icon, 1)
            }
            helper.setText(R.id.text_fun, item.name)
        }
    }

    /**
     * Binds one activity row; what is shown depends on apartment mode, on whether the activity
     * takes applications and on how many applicant avatars it has.
     */
    class ActivityAdapter(data: List<GHActivityInfo>)
        : BaseQuickAdapter<GHActivityInfo, BaseViewHolder>(R.layout.item_activity, data) {

        /**
         * A time whose hour part formats as 00:00 is shown by date alone as MM.dd, any other time
         * as MM.dd HH:mm.
         */
        val dateTimeFormat = SimpleDateFormat("MM.dd HH:mm", Locale.getDefault())
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val dateFormat = SimpleDateFormat("MM.dd", Locale.getDefault())

        override fun convert(helper: BaseViewHolder, item: GHActivityInfo) {
            var time = ""
            // Authenticated users see address, date and participant details; everyone else gets a
            // plain row with a go_to_look button and all of these hidden.
            if ((mContext.applicationContext as BaseApplication).ghService?.accountManager?.isApartmentMode == true) {
                helper.setVisible(R.id.text_address, true).setVisible(R.id.image_address, true)
                    .setVisible(R.id.text_date, true).setVisible(R.id.image_date, true)
                // 先看活动是否需要报名，报名则有头像等，否则不显示
                item.run {
                    if (enableApply == GHBoolEnum.Yes) {
                        // In BaseViewHolder, setGone takes a visible flag, so the second avatar
                        // shows only with at least two applicant avatars and the third only with
                        // at least three.
                        helper.setVisible(R.id.image_avatar1, true).setGone(
                            R.id.image_avatar2,
                            applyUserAvatar != null && applyUserAvatar!!.size >= 2
                        ).setGone(
                            R.id.image_avatar3,
                            applyUserAvatar != null && applyUserAvatar!!.size >= 3
                        )
                            .setVisible(R.id.text_number, true)

                        // When applying is not open (canApply false or null) the date shows the
                        // start-end range; when open it shows only the apply deadline and the
                        // button invites joining.
                        if (canApply != true) { // 看时间轴
                            val startTimeDate =
                                if (timeFormat.format(item.startTime) == "00:00") dateFormat.format(
                                    item.startTime
                                ) else dateTimeFormat.format(item.startTime)
                            val endTimeDate =
                                if (timeFormat.format(item.endTime) == "00:00") dateFormat.format(
                                    item.endTime
                                ) else dateTimeFormat.format(item.endTime)
                            // For example, a start at midnight and an end at 18:30 give a text of
                            // the form MM.dd-MM.dd 18:30, with the start's time left off.
                            time = "$startTimeDate-$endTimeDate"
                            helper.setText(R.id.text_join, R.string.go_to_look)
                        } else {
                            time =
                                if (timeFormat.format(item.applyEndTime) == "00:00") dateFormat.format(
                                    item.applyEndTime
                                ) else dateTimeFormat.format(item.applyEndTime)
                            helper.setText(R.id.text_join, R.string.go_to_join)
                        }
                    } else { // 不需要报名，不显示任何信息
                        // time stays empty in this branch, so text_date is set to a blank string
                        // below.
                        helper.setVisible(R.id.image_avatar1, false)
                            .setVisible(R.id.image_avatar2, false)
                            .setVisible(R.id.image_avatar3, false)
                            .setVisible(R.id.text_number, false)
                    }
                }
            } else {
                helper.setText(R.id.text_join, R.string.go_to_look)
                    .setVisible(R.id.text_address, false)
                    .setVisible(R.id.image_address, false)
                    .setVisible(R.id.text_date, false)
                    .setVisible(R.id.image_date, false)
                    .setVisible(R.id.image_avatar1, false)
                    .setVisible(R.id.image_avatar2, false)
                    .setVisible(R.id.image_avatar3, false)
                    .setVisible(R.id.text_number, false)
            }
            // Every avatar is reset to the default picture first, because rows are recycled and a
            // row with fewer avatars must not keep pictures from an earlier item.
            helper.setImageResource(R.id.image_avatar1, R.mipmap.ic_main_default_activity)
                .setImageResource(R.id.image_avatar2, R.mipmap.ic_main_default_activity)
                .setImageResource(R.id.image_avatar3, R.mipmap.ic_main_default_activity)

            // Loads at most three avatars in order; extra entries are ignored and an empty list
            // leaves all three defaults.
            item.applyUserAvatar?.let { avatars ->
                if (avatars.size >= 3) {
                    ImageUtility.displayImage(
                        helper.getView(R.id.image_avatar1),
                        avatars[0],
                        1
                    )
                    ImageUtility.displayImage(
                        helper.getView(R.id.image_avatar2),
                        avatars[1],
                        1
                    )
                    ImageUtility.displayImage(
                        helper.getView(R.id.image_avatar3),
                        avatars[2],
                        1
                    )
                } else if (avatars.size == 2) {
                    ImageUtility.displayImage(
                        helper.getView(R.id.image_avatar1),
                        avatars[0],
                        1
                    )
                    ImageUtility.displayImage(
                        helper.getView(R.id.image_avatar2),
                        avatars[1],
                        1
                    )
                } else if (avatars.size == 1) {
                    ImageUtility.displayImage(
                        helper.getView(R.id.image_avatar1),
                        avatars[0],
                        1
                    )
                }
            }

            // text_end shows only when isEnd is exactly true, so null counts as not ended; the
            // participant count comes from applyCount through a format string.
            helper.setText(R.id.text_address, item.place)
                .setText(R.id.text_activity, item.title).setText(R.id.text_date, time).setText(
                    R.id.text_number,
                    String.format(mContext.getString(R.string.the_number_of_participants), item.applyCount)
                ).setVisible(R.id.text_end, item.isEnd == true)

            ImageUtility.displayImage(
                helper.getView(R.id.image_activity),
                item.picture,
                1
            )
        }
    }

    /**
     * Binds one advert per banner page; an advert with a null picture shows the built-in default
     * image and hides the tip text.
     */
    class AdBannerAdapter(datas: List<GHAdInfo>) : BannerAdapter<GHAdInfo, AdBannerAdapter.AdViewHolder>(datas) {

        override fun onBindView(holder: AdViewHolder?, data: GHAdInfo, position: Int, size: Int) {
            data.run {
                picture?.let {
                    // The listener gets the holder so it can switch the tip text as the download
                    // starts, finishes or fails.
                    ImageUtility.displayImageWithListener(
                        holder?.getImageView(),
                        picture,
                        1,
                        AdImageLoadListener(holder)
                    )
                }
                    ?: run {
                        holder?.getImageView()?.setImageResource(R.mipmap.ic_default_ad)
                        holder?.getTipView()?.visibility = View.INVISIBLE
                    }
            }
        }

        override fun onCreateHolder(parent: ViewGroup, viewType: Int): AdViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_ad, parent, false)
            return AdViewHolder(view)
        }

        /**
         * Holds the advert image and the tip text that AdImageLoadListener switches between
         * loading and failed.
         */
        class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            fun getImageView(): ImageView = imageView
            fun getTipView(): TextView = tipView
            private val imageView: ImageView = view.findViewById(R.id.image_ad)
            private val tipView: TextView = view.findViewById(R.id.text_tips)
        }

        /**
         * Started clears the old image and shows the loading text; completion hides the tip;
         * failure and cancel both show loading_failed and leave the tip visible.
         */
        internal class AdImageLoadListener(private val holder: AdViewHolder?) : ImageLoadingListener {
            override fun onLoadingStarted(imageUri: String, view: View) {
                (view as ImageView).setImageDrawable(null)
                holder?.getTipView()?.visibility = View.VISIBLE
                holder?.getTipView()?.setText(R.string.loading)
            }

            override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap?) {
                holder?.getTipView()?.visibility = View.INVISIBLE
            }

            override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
                holder?.getTipView()?.setText(R.string.loading_failed)
            }

            override fun onLoadingCancelled(imageUri: String, view: View) {
                holder?.getTipView()?.setText(R.string.loading_failed)
            }
        }
    }

    /**
     * 设置点击事件
     */
    private fun setupClickListeners() {
        image_satisfaction.setOnClickListener { v -> onSatisfactionClick(v) }
        image_scan.setOnClickListener { v -> onScanClick(v) }
        text_apartment.setOnClickListener { v -> onApartmentClick(v) } // 用户点击，进入房屋切换
        text_community.setOnClickListener { v -> onCommunityClick(v) } // 进入房屋切换
        image_message.setOnClickListener { v -> onMessageClick(v) } // 进入消息
        // Tapping the bulletin text opens that bulletin's detail, while the arrow beside it opens
        // the bulletin function zone.
        text_bulletin.setOnClickListener { v -> openBulletinDetail(v) }
        image_arrow_bulletin.setOnClickListener { v -> openBulletinZone(v) }
        image_call.setOnClickListener { v -> onCallClick(v) }
        text_authenticate.setOnClickListener { v -> onAuthenticateClick(v) }
        layout_community_card.setOnClickListener { v -> onCommunityCardClick(v) }
        layout_learning.setOnClickListener { v -> onLearningClick(v) }
        image_mall.setOnClickListener { v -> onMallClick(v) }
        image_arrow_activity.setOnClickListener { v -> onActivityArrowClick(v) }
    }

    /**
     * 设置Banner，功能区，活动区的适配
     */
    private fun setupBannerAndLists() {
        // The banner adapter is built on the ads list itself, but the banner's data is later
        // replaced through setDatas with copies of that list.
        adAdapter = AdBannerAdapter(ads)
        (banner_ad as Banner<GHAdInfo, AdBannerAdapter>).setAdapter(adAdapter)
        banner_ad.indicator = RectangleIndicator(activity)
        banner_ad.setOnBannerListener { data, position -> onBannerClick(data, position) }
        funAdapter = FunctionAdapter(functions) // 功能区
        funAdapter.setOnItemClickListener { adapter, view, position ->
            onFunItemClick(adapter, view, position)
        }
        // Five columns; showFunctions shows at most nine functions plus the More item, so the grid
        // holds two full rows.
        val mGridLayoutManager = GridLayoutManager(activity, 5, GridLayoutManager.VERTICAL, false)
        recycler_fun.layoutManager = mGridLayoutManager
        funAdapter.bindToRecyclerView(recycler_fun)

        activityAdapter = ActivityAdapter(activities) // 社区活动
        activityAdapter.setOnItemClickListener { adapter, view, position ->
            onActivityItemClick(adapter, view, position)
        }
        val mLinearLayoutManager = LinearLayoutManager(activity)
        recycler_activity.layoutManager = mLinearLayoutManager
        activityAdapter.bindToRecyclerView(recycler_activity)
    }

    /**
     * 检查是否有消息未读
     */
    private fun checkUnread() {
        // Compares the newest message id from the server with the one kept by AccountStore; errors
        // leave the badge as it is.
        RxLifecycleUtil.bindToLifecycle(service.getFirstMessageId(), this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                updateUnreadBadge(it)
            }, { })
    }

    /**
     * Hands the banner a copy, so later clears of the backing list in updateAds do not change the
     * list just passed.
     */
    private fun showAds() {
        (banner_ad as Banner<GHAdInfo, AdBannerAdapter>).setDatas(ads.toList())
    }

    private fun showHousekeeper(house: GHHouseKeeper?) {
        // Once a non-null housekeeper is stored, the check below makes the call button visible
        // whatever callPhone holds.
        this.housekeeper = house
        ImageUtility.displayImage(image_housekeeper, housekeeper?.avatar, 1)
        text_housekeeper.text = housekeeper?.name
        text_housekeeper.visibility = View.VISIBLE
        text_authenticate.visibility = View.INVISIBLE
        image_call.visibility =
            (if (callPhone == null && housekeeper == null) View.INVISIBLE else View.VISIBLE)
    }

    private fun showHousekeeperError(throwable: Throwable) {
        // With housekeeper cleared, the call button depends on callPhone alone: a null or blank
        // number hides it.
        this.housekeeper = null
        image_housekeeper.setImageResource(R.mipmap.ic_main_default_housekeeper)
        text_housekeeper.text = ""
        text_housekeeper.visibility = View.VISIBLE
        text_authenticate.visibility = View.INVISIBLE
        image_call.visibility =
            (if (callPhone.isNullOrBlank() && housekeeper == null) View.INVISIBLE else View.VISIBLE)
    }

    /**
     * Sorts by order, keeps enabled functions that have a category, shows at most nine and then
     * appends a More item; for example, twelve such functions give the first nine by order plus
     * More, ten cells in all.
     */
    private fun showFunctions(functions: Array<GHAppFunction>?) {
        this.functions.clear()

        @Suppress("NAME_SHADOWING") val functions =
            functions?.sortedWith(compareBy { f: GHAppFunction -> f.order })
                ?.filter { f -> f.categoryDictionaryId != null && f.enable == GHBoolEnum.Yes }
        if (functions!!.count() <= 9)
            funAdapter.setNewData(functions)
        else
            funAdapter.setNewData(functions.subList(0, 9))
        // The More item carries only a name; onFunItemClick passes it to ActivityUtil.openFunction
        // like any other entry.
        funAdapter.addData(GHAppFunction(name = getString(R.string.more)))
    }

    /**
     * Takes the value of the first function with code FUN01005; callPhone is reset first, so a
     * list without that code clears the number.
     */
    private fun updateCallPhone(functions: Array<out GHCommunityFunction>) {
        callPhone = null
        for (function in functions) {
            if (function.code != null && function.code == GHCommunityFunctionCode.FUN01005) {
                callPhone = function.value
                break
            }
        }
        image_call.visibility =
            (if (callPhone.isNullOrBlank() && housekeeper == null) View.INVISIBLE else View.VISIBLE)
    }

    private fun setLearningInfo(info: GHDayStudyInfo?) {
        dayStudyInfo = info
    }

    // 认证后最多展示三个，否则只展示第一个
    private fun showActivities(activities: DataResult<Array<GHActivityInfo>>) {
        // An empty array hides the section; a null data field goes to the else branch, which shows
        // the section with an empty adapter.
        if (activities.data?.isEmpty() == true) {
            layout_activity.visibility = View.GONE
        } else {
            layout_activity.visibility = View.VISIBLE
            if (service.accountManager?.isApartmentMode == true) {
                activities.data?.let { activity ->
                    val last = activity.size
                    val list: MutableList<GHActivityInfo> = mutableListOf()
                    // For example, five activities give the range 0..2 and so three rows, while
                    // two give 0..1; the range is never empty here because an empty array took the
                    // branch above. Null entries are skipped.
                    for (position in 0..if (last >= 3) 2 else last - 1) {
                        activity[position]?.let {
                            list.add(it)
                        }
                    }
                    activityAdapter.setNewData(list)
                } ?: run {
                    activityAdapter.setNewData(null)
                }

            } else {
                // Outside apartment mode only the first activity is listed; slice(0..0) needs at
                // least one element, which the empty check above ensures.
                activityAdapter.setNewData(activities.data?.slice(
                    0..0
                ))
            }
        }
    }

    private fun showActivitiesError(throwable: Throwable) {
        // After an error the section is hidden and the adapter holds the cleared backing list.
        activityAdapter.setNewData(activities)
        layout_activity.visibility = View.GONE
    }

    private fun showDefaultFunctions(throwable: Throwable) {
        // Falls back to a grid with only the More item, so the user can still reach all functions.
        functions.clear()
        functions.add(GHAppFunction(name = getString(R.string.more)))
        funAdapter.setNewData(functions)
    }

    private fun showDefaultAds(throwable: Throwable) {
        // One blank GHAdInfo keeps a single page in the banner when the advert request fails.
        ads.clear()
        ads.add(GHAdInfo())
        (banner_ad as Banner<GHAdInfo, AdBannerAdapter>).setDatas(ads.toList())
    }

    /**
     * Shows the first bulletin, or a placeholder titled no_bulletin when the array is null or
     * empty.
     */
    private fun showBulletin(bulletinResponse: DataResult<Array<GHBulletin>>) {
        val bulletins = bulletinResponse.data
        bulletin = if (bulletins?.isNotEmpty() == true) {
            bulletins[0]
        } else {
            GHBulletin(title = getString(R.string.no_bulletin))
        }

        text_bulletin.text = bulletin?.title
    }

    private fun showBulletinError(throwable: Throwable) {
        // Uses the same placeholder as an empty response, so the header line never shows a stale
        // bulletin after an error.
        bulletin = GHBulletin(title = getString(R.string.no_bulletin))
        text_bulletin.text = bulletin?.title
    }

    private fun clearCallPhone(throwable: Throwable) {
        // Clearing callPhone means the button stays visible only when a housekeeper is already
        // known.
        callPhone = null
        image_call.visibility =
            if (callPhone == null && housekeeper == null) View.INVISIBLE else View.VISIBLE
    }

    private fun hideLearning(it: Throwable) {
        text_learning_title.text = ""
        layout_learning.visibility = View.GONE
    }

    private fun showWeather(weather: GHWeather) {
        // Temperature, wind and air quality are filled through format strings, and the icon comes
        // from WeatherIconMapper.
        text_temperature.text = String.format(getString(R.string.celsius), weather.temperature)
        text_wind.text = String.format(getString(R.string.wind_value), weather.wind)
        text_air_quality.text =
            String.format(getString(R.string.air_quality), weather.aqi.toString(), weather.quality)
        image_weather.setImageResource(WeatherIconMapper.getWeatherIconRes(weather.icon))
        group_weather.visibility = View.VISIBLE
        // 刷新 Group 的可见性
        group_weather.updatePreLayout(layout_topbar)
    }

    private fun hideWeather(it: Throwable) {
        group_weather.visibility = View.INVISIBLE
        group_weather.updatePreLayout(layout_topbar)
    }

    /**
     * Looks for the first Shopping config item; no data or no such item leaves the image
     * unchanged, while an empty value shows the default mall picture.
     */
    private fun updateMallImage(items: DataResult<Array<GHSystemConfigItem>>) {
        val items = items.data ?: return
        val item =
            items.firstOrNull { m -> m.type == GHSystemConfigType.Shopping } ?: return
        if (item.value?.isNotEmpty() == true)
            ImageUtility.displayImage(image_mall, item.value, 1)
        else
            image_mall.setImageResource(R.mipmap.ic_default_mall)
    }

    /**
     * Receives the number chosen in callPhoneDialog and dials it through ActivityUtil.callPhone.
     */
    private fun openUrl(url: String) {
        ActivityUtil.callPhone(requireActivity(), url)
    }

    /**
     * The badge shows whenever the two ids differ, including when only one of them is null.
     */
    private fun updateUnreadBadge(messageId: String?) {
        image_unread.visibility =
            if (AccountStore.getLastMessageId() != messageId) View.VISIBLE else View.INVISIBLE
    }

    /**
     * A null or empty response still leaves one blank advert, so a successful empty reply gives
     * the banner one page.
     */
    private fun updateAds(response: DataResult<Array<GHAdInfo>>) {
        ads.clear()
        val ads = response.data
        if (ads.isNullOrEmpty())
            this.ads.add(GHAdInfo())
        else
            this.ads.addAll(ads)
    }

    // ---------------------  事件处理相关 ---------------------

    /**
     * 打开满意度评价
     */
    private fun onSatisfactionClick(view: View) {
        // The floating entry hides itself once tapped; the analytics event records this entrance
        // and the community name when known.
        image_satisfaction.visibility = View.INVISIBLE
        val map: MutableMap<String, String> = HashMap()
        map["entrance"] = getString(R.string.main_floating)
        service.accountManager?.communityName?.let {
            map["community_name"] = it
        }
        MobclickAgent.onEvent(activity, "home_satisfaction_evaluation", map)
        ActivityUtil.openCordovaPage(requireActivity(), "satisfaction")
    }

    /**
     * 扫码
     */
    private fun onScanClick(view: View) {
        val intent = Intent(activity, CaptureActivity::class.java)
        // Scanning is started through a helper that takes camera permission into account, with
        // request code 0.
        ActivityUtil.startIntentWithCameraPermission(requireActivity(), intent, 0)
    }

    /**
     * 房屋名称点击，进入房屋切换页面
     */
    private fun onApartmentClick(view: View) {
        val intent = Intent(activity, SwitchHouseActivity::class.java)
        startActivity(intent)
    }

    /**
     * 小区名称点击，进入房屋切换页面
     */
    private fun onCommunityClick(view: View) {
        val intent = Intent(activity, SwitchHouseActivity::class.java)
        startActivity(intent)
    }

    /**
     * 打开信息页面
     */
    private fun onMessageClick(view: View) {
        // Opening the message page clears the badge locally before the next unread check.
        image_unread.visibility = View.INVISIBLE
        ActivityUtil.openCordovaPage(requireActivity(), "message")
    }

    private fun openBulletinDetail(view: View) {
        // A bulletin without an id, such as the placeholder, makes the tap do nothing.
        val id = bulletin?.id ?: return
        val map: MutableMap<String, String> = HashMap()
        map["entrance"] = getString(R.string.main_bulletin_zone)
        service.accountManager?.communityName?.let {
            map["community_name"] = it
        }
        MobclickAgent.onEvent(activity, "notice_detail", map)
        // The detail route is bulletinDetailForNative/ followed by the bulletin id.
        val url = String.format("bulletinDetailForNative/%s", id)
        ActivityUtil.openCordovaPage(requireActivity(), url)
    }

    private fun openBulletinZone(view: View) {
        // Looks up the function with code FUN02001 among the account's app functions; if it is not
        // there, a please-wait toast is shown instead.
        service.accountManager!!.appFunctions.let {
            val gHAppFunction = it.firstOrNull { f ->
                f.code != null && f.code == GHFunctionCode.FUN02001
            }
            gHAppFunction?.let { function ->
                ActivityUtil.openFunction(requireActivity(), function, getString(R.string.main_bulletin_zone))
            } ?: run {
                showToast(R.string.please_wait)
            }
        }
    }

    /**
     * The housekeeper's phone takes priority over the community hotline; the analytics event below
     * is sent even when there is nothing to call.
     */
    private fun onCallClick(view: View) {
        if (!(housekeeper?.phone).isNullOrEmpty()) {
            callPhoneDialog.show()
            callPhoneDialog.setHouseKeeper(housekeeper)
        } else if (!callPhone.isNullOrEmpty()) {
            callPhoneDialog.show()
            callPhoneDialog.setPhone(callPhone)
            // In the hotline case the dialog is labelled with the service-center string built from
            // the community name on screen.
            val contractUnit =
                String.format(getString(R.string.estate_service_center), text_community.text)
            callPhoneDialog.setContractUnit(contractUnit)
        } else {
            showToast(R.string.no_emergency_number_to_call)
        }

        val map: MutableMap<String, String> = HashMap()
        map["type"] = getString(R.string.call_phone_contract)
        service.accountManager?.communityName?.let {
            map["community_name"] = it
        }
        MobclickAgent.onEvent(activity, "home_community_card", map)
    }

    /**
     * Opens authentication and logs the card tap under the same event name as the call and
     * card-detail taps, told apart by the type value.
     */
    private fun onAuthenticateClick(view: View) {
        val intent = Intent(activity, AuthenticateActivity::class.java)
        startActivity(intent)

        val map: MutableMap<String, String> = HashMap()
        map["type"] = getString(R.string.identification)
        service.accountManager?.communityName?.let {
            map["community_name"] = it
        }
        MobclickAgent.onEvent(activity, "home_community_card", map)
    }

    private fun onCommunityCardClick(view: View) {
        ActivityUtil.openCordovaPage(requireActivity(), "community")
        val map: MutableMap<String, String> = HashMap()
        map["type"] = getString(R.string.estate_service_center_detail)
        service.accountManager?.communityName?.let {
            map["community_name"] = it
        }
        MobclickAgent.onEvent(activity, "home_community_card", map)
    }

    private fun onLearningClick(view: View) {
        // Does nothing until a learning item has loaded; otherwise shows its picture in the dialog
        // and logs the tap.
        dayStudyInfo?.let {
            learningDialog.show()
            learningDialog.setPicture(it.picture)
            val map: MutableMap<String, String> = HashMap()
            service.accountManager?.communityName?.let {
                map["community_name"] = it
            }
            MobclickAgent.onEvent(activity, "home_day_learn", map)
        }
    }

    private fun onMallClick(view: View) {
        // Opens the mall with the advertising-map label and the current community name, which may
        // be null.
        ActivityUtil.openWechatMall(requireActivity(),
            getString(R.string.main_advertising_map),
            service.accountManager?.communityName
        )
    }

    /**
     * 点击活动区的箭头，进入社区活动
     */
    private fun onActivityArrowClick(view: View) {
        // Same lookup as openBulletinZone but for code FUN03001, the activity zone.
        service.accountManager!!.appFunctions.let {
            val gHAppFunction = it.firstOrNull { f ->
                f.code != null && f.code == GHFunctionCode.FUN03001
            }
            gHAppFunction?.let { function ->
                ActivityUtil.openFunction(requireActivity(), function, getString(R.string.main_activity_zone))
            } ?: run {
                showToast(R.string.please_wait)
            }

        }
    }
    
    /**
     * SUCCESS hides the floating entry and opens the satisfaction page with the pop-up entrance,
     * FAIL shows the entry again, and null or any other value does nothing.
     */
    private fun handleSatisfactionState(state: SatisfactionResult?) {
        when (state) {
            SatisfactionResult.SUCCESS -> {
                image_satisfaction.visibility = View.INVISIBLE
                val map: MutableMap<String, String> = HashMap()
                map["entrance"] = getString(R.string.main_pop_ups)
                service.accountManager?.communityName?.let {
                    map["community_name"] = it
                }
                MobclickAgent.onEvent(activity, "home_satisfaction_evaluation", map)
                ActivityUtil.openCordovaPage(requireActivity(), "satisfaction")
            }
            SatisfactionResult.FAIL -> {
                image_satisfaction.visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    /**
     * 重新加载功能区
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeFunEvent(event: AttentionFunEvent?) {
        // Reloads only the function grid; the other sections keep their data.
        loadAppFunctions()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvaluationEvent(m: SatisfactionEvent?) {
        // An id of 0 hides the entry, the id already held by the service shows the floating entry
        // without a dialog, and any other id is saved before its title and content are shown in
        // the dialog.
        when (m?.id) {
            0 -> {
                image_satisfaction.visibility = View.INVISIBLE
            }
            service.satisfactionEvaluateId -> {
                image_satisfaction.visibility = View.VISIBLE
            }
            else -> {
                service.saveSatisfaction(m?.id!!)
                satisfactionDialog.show()
                satisfactionDialog.setContent(m.title, m.content)
            }
        }
    }

    /**
     * Being sticky, this also receives a push posted before the fragment subscribed; removing it
     * stops it from being delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onPushEvent(pushEvent: PushEvent?) {
        EventBus.getDefault().removeStickyEvent(pushEvent)
        image_unread.visibility = View.VISIBLE
    }

    // ---------------------  生命周期 ---------------------

    override fun onResume() {
        super.onResume()
        // Every resume reloads all refreshAll sections, so on first display refreshAll runs from
        // both onViewCreated and here.
        refreshAll()
    }

    /**
     * banner
     */
    private fun onBannerClick(data: Any, position: Int) {
        (data as GHAdInfo).run {
            // Adverts without a link, such as the blank placeholder, ignore taps.
            if (link.isNullOrBlank()) return
            val map: MutableMap<String, String> = HashMap()
            map["home_banner_click_type"] = getString(R.string.ad)
            name?.let {
                map["home_banner_click_title"] = it
            }
            link?.let {
                map["home_banner_click_link"] = it
            }
            MobclickAgent.onEvent(activity, "home_banner_click", map)
            // Opens the link in the in-app browser titled with the advert name after logging its
            // title and link.
            ActivityUtil.openBrowserWithTitle(requireActivity(), link, this.name)
        }
    }

    /**
     * 服务区的Item的点击事件
     */
    private fun onFunItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // The clicked function, the More item included, is opened through
        // ActivityUtil.openFunction with the service-zone label.
        val function = funAdapter.getItem(position)
        ActivityUtil.openFunction(requireActivity(), function, getString(R.string.main_service_zone))
    }

    /**
     * 社区活动的Item点击事件
     */
    private fun onActivityItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val activity = activityAdapter.getItem(position)
        // Unauthenticated users get the authentication dialog instead of the detail page.
        if (service.accountManager?.isApartmentMode == true) { // 已认证，打开活动详情
            val map: MutableMap<String, String> = HashMap()
            map["entrance"] = getString(R.string.main_activity_zone)
            service.accountManager?.communityName?.let {
                map["community_name"] = it
            }
            MobclickAgent.onEvent(
                requireActivity(),
                "community_activities_detail",
                map
            )
            // The detail route is activityDetailForNative/ followed by the activity id.
            val url = String.format("activityDetailForNative/%s", activity?.id)
            ActivityUtil.openCordovaPage(requireActivity(), url)
        } else { // 未认证，弹出认证框
            AuthenticateUtil.showAuthenticateDialog(context)
        }
    }
}
