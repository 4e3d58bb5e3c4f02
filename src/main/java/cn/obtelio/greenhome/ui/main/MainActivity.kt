/*
 * Hosts the app's home screen with four bottom-bar tabs (main, service, mall, user) and runs the
 * start-up checks around them. Tab categories are fetched from the server and turned into
 * fragments that are all added at once, then switched by hiding and showing. Each resume chains a
 * one-time device notice into an app version check, and the version check into a satisfaction
 * query. The dialogStates map makes the update dialog and the share dialog wait for both of their
 * network answers. Other work runs alongside: privacy version checks, VoIP login, forced logout
 * handling, and a background download of a newer web package.
 */
package cn.obtelio.greenhome.ui.main

import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import cn.obtelio.greenhome.R
import cn.obtelio.greenhome.cordova.util.CordovaUtils
import cn.obtelio.greenhome.event.ApartmentNotFoundEvent
import cn.obtelio.greenhome.event.TokenInvalidEvent
import cn.obtelio.greenhome.ui.account.PrivacyUpdateActivity
import cn.obtelio.greenhome.ui.base.BaseActivity
import cn.obtelio.greenhome.ui.dialog.ConfirmDialog
import cn.obtelio.greenhome.ui.dialog.ShareInfoDialog
import cn.obtelio.greenhome.ui.dialog.UpdateDialog
import cn.obtelio.greenhome.ui.house.SetHouseActivity
import cn.obtelio.greenhome.util.ActivityUtil
import cn.obtelio.greenhome.util.DeviceUtil
import cn.obtelio.greenhome.util.FileStorageUtil
import cn.obtelio.greenhome.util.ZipUtil
import cn.obtelio.greenhome.voip.VoipManager
import cn.obtelio.greenhomelib.gen.GHAppFunction
import cn.obtelio.greenhomelib.gen.GHBoolEnum
import cn.obtelio.greenhomelib.gen.GHCategoryItem
import cn.obtelio.greenhomelib.gen.GHCategoryType
import cn.obtelio.greenhomelib.gen.GHCustSatisfactionFlag
import cn.obtelio.greenhomelib.gen.GHFunctionCode
import cn.obtelio.greenhomelib.gen.GHH5VersionItem
import cn.obtelio.greenhomelib.gen.GHProjectSatisfactionFlag
import cn.obtelio.greenhomelib.gen.GHSatisfactionInfo
import cn.obtelio.greenhomelib.gen.GHVersionInfo
import cn.obtelio.greenhomelib.model.ChangeApartmentEvent

import com.evideo.voip.sdk.EVVoipAccount
import com.evideo.voip.sdk.EVVoipCall
import com.evideo.voip.sdk.EVVoipException
import com.heytap.msp.push.HeytapPushManager
import com.umeng.analytics.MobclickAgent

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.net.URL
import java.util.HashMap
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import unnamed.AppPreferences
import unnamed.ConstantsCode
import unnamed.ExtraKey as IntentConstants
import unnamed.SatisfactionEvent
import unnamed.bindLifecycle
import unnamed.subscribeBy

class MainActivity : BaseActivity() {
    /**
     * Category data for the service and mall tabs; refreshTabs uses it to pick each tab's label,
     * icon and fragment type, and loadDefaultTabs replaces it only when both are still null.
     */
    private var serviceCategory: GHCategoryItem? = null
    private var mallCategory: GHCategoryItem? = null
    /**
     * The last tab the listener actually showed; the mall branch checks it again when the mall
     * opens a separate activity instead of a tab.
     */
    private var selectedTabId: Int? = null
    private var confirmDialog: ConfirmDialog? = null
    private var updateDialog: UpdateDialog? = null
    private var versionInfo: GHVersionInfo? = null
    private var mainFragment: Fragment? = null
    private var serviceFragment: Fragment? = null
    private var mallFragment: Fragment? = null
    private var userFragment: Fragment? = null
    /**
     * Key 0 holds whether an update dialog is due and key 1 whether the share dialog is due;
     * dispatchPendingDialogs acts only once both keys have been written.
     */
    private val dialogStates = mutableMapOf<Int, Boolean>()

    /**
     * The layout must contain bottom_bar, the four tab buttons, button_unlock and
     * fragment_container, since this class looks them up by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_new_main
    }

    fun getContentType(): Int {
        return 0
    }

    /**
     * Runs on every resume, so the version check, and the satisfaction query after it, repeat each
     * time the screen comes back.
     */
    override fun onResume() {
        super.onResume()
        HeytapPushManager.requestNotificationPermission()
        showMiuiLockNotice()
        connectVoip()
    }

    // 检查原生提醒情况:
    // 1. 检测miui设置
    // 2. 检测app版本
    private fun showMiuiLockNotice() {
        // The notice is shown once per install on devices DeviceUtil.isMiui() accepts; every other
        // resume goes straight to the version check.
        if (!AppPreferences.isMiuiLockNoticeShown() && DeviceUtil.isMiui()) {
            confirmDialog = ConfirmDialog(this) {
                confirmDialog?.dismiss()
                val intent = Intent()
                intent.action = "miui.intent.action.APP_PERM_EDITOR"
                intent.addCategory("android.intent.category.DEFAULT")
                intent.putExtra("extra_pkgname", "com.obtelio.gwh.pro")
                startActivity(intent)
            }
            // The version check starts only when the notice closes, so the update dialog never
            // appears on top of it.
            confirmDialog?.setOnDismissListener { loadVersionInfo() }
            confirmDialog?.show()
            confirmDialog?.setContent(R.string.notify_miui_lock)
            // Marked as shown as soon as it is displayed, so a dismissal without confirming still
            // stops it from returning.
            AppPreferences.setMiuiLockNoticeShown(true)
        } else {
            loadVersionInfo()
        }
    }

    // 获取隐私协议更新的状态
    private fun observePrivacyUpdate() {
        // Errors are only logged, so a failed request leaves the stored agreed version unchanged.
        mService.getPrivacyVersion()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe({
                handlePrivacyUpdate(it)
            }, {
                Log.i("MainActivity", it.message + "")
            })
    }

    // 服务端隐私协议版本高于已同意的版本时进入更新页
    private fun handlePrivacyUpdate(s: String) {
        // The comparison is case-insensitive and by text; for example, server "2.1" against agreed
        // "2.0" gives a positive result and opens the update page.
        val agreedVersion = mService.privacyVersion ?: ""
        // With no stored version yet, the server's version counts as agreed and is saved, so a
        // first run never opens the update page.
        if (mService.privacyVersion == null) {
            mService.savePrivacyVersion(s)
            return
        }
        // An empty server version never triggers the page.
        if (!TextUtils.isEmpty(s)) {
            if (s.compareTo(agreedVersion, true) > 0) {
                val intent = Intent(this, PrivacyUpdateActivity::class.java)
                intent.putExtra(IntentConstants.DATA.value, s)
                startActivity(intent)
            }
        }
    }

    /**
     * The satisfaction prompt belongs to the main tab, so nothing is fetched while another tab is
     * selected.
     */
    private fun loadSatisfaction() {
        val btn = findViewById<RadioButton>(R.id.button_main)
        if (!btn.isChecked) {
            return
        }
        // The result is not returned; each outcome ends as a SatisfactionEvent on EventBus, and a
        // failure posts the same empty event as the nothing-to-rate case.
        mService.getSatisfaction()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindLifecycle(this)
            .subscribe({
                handleSatisfactionResult(it)
            }, {
                postEmptySatisfaction(it)
            })
    }

    private fun connectVoip() {
        // While the VoIP account reports ONLINE, login is repeated with the credentials already
        // held by the account manager; in any other state they are fetched from the server first.
        if (VoipManager.getInstance().getAccountState() == EVVoipAccount.AccountState.ONLINE) {
            val accountManager = mService.accountManager!!
            val voipInfo = accountManager.voipInfo
            try {
                // A missing port skips the login, because login needs a non-null port.
                if (voipInfo != null && voipInfo.port != null) {
                    VoipManager.getInstance().login(voipInfo.username, voipInfo.password, voipInfo.domain, voipInfo.port!!)
                }
            } catch (e: EVVoipException) {
                e.printStackTrace()
            }
        } else {
            fetchVoipInfo()
        }
    }

    /**
     * Handles one of two launch requests: a DATA extra holding an apartment code to switch to, or
     * a BILL type that opens the bill list.
     */
    private fun handleIntent() {
        val type = intent.getStringExtra(IntentConstants.TYPE.value)
        if (intent.hasExtra(IntentConstants.DATA.value)) {
            val apartmentId = intent.getStringExtra(IntentConstants.DATA.value)
            val userApartments = mService?.accountManager?.apartments
            // Only the first apartment whose code matches is switched, and the return ends the
            // scan; an unknown code does nothing.
            userApartments?.forEach { userApartment ->
                if (apartmentId == userApartment.apartment?.code) {
                    userApartment.modifyApartment()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .concatMapDelayError {
                            // After the apartment switch the followed community is cleared and no
                            // community stays marked default before the server-side community is
                            // reset to null.
                            mService.accountManager?.attentionCommunity = null
                            for (community in mService.accountManager!!.attentionCommunities) {
                                community.isDefault = false
                            }
                            mService.modifyAuthCommunity(null)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy({ }, {
                            hideLoading()
                            // The DATA extra is removed here because runLoadCategories(true)
                            // reaches refreshTabs(true), which calls handleIntent again; with the
                            // extra left in place the switch would repeat.
                            intent.removeExtra(IntentConstants.DATA.value)
                        }, {
                            hideLoading()
                            intent.removeExtra(IntentConstants.DATA.value)
                            // After a successful switch the tabs are rebuilt for the new apartment
                            // and the notice and version checks run again.
                            runLoadCategories(true)
                            showMiuiLockNotice()
                        }, {
                            // The loading view shows for the whole switch and is hidden by
                            // whichever terminal callback runs.
                            showLoading()
                        })
                    return
                }
            }
        }
        else if(type == IntentConstants.BILL.value) {
            val accountManager = mService.accountManager
            // The bill page opens only when function FUN03002 exists and is enabled; otherwise the
            // request is ignored.
            val appFunction = accountManager?.appFunctions?.firstOrNull { it.code == GHFunctionCode.FUN03002 }
            if (appFunction != null && appFunction.enable == GHBoolEnum.Yes) {
                val name = appFunction.name
                // The function's own name becomes the page title; for a name "Bills" the path is
                // "bill/billList?title=Bills".
                val url = String.format(Locale.getDefault(), "bill/billList?title=%s", name)
                ActivityUtil.openCordovaPage(this, url)
            }
        }
    }

    /**
     * Sticky, so a change posted before this activity registered is still delivered once it
     * subscribes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onChangeApartmentEvent(event: ChangeApartmentEvent) {
        // The isChanged flag filters out the false event this handler posts itself at its end.
        if (!event.isChanged) {
            return
        }
        // The sticky copy is removed so the same change is not handled again on a later
        // registration.
        EventBus.getDefault().removeStickyEvent(event)
        // With neither a current apartment nor a followed community there is nothing to show, so
        // the user is sent to set up a house.
        if (mService.accountManager!!.currentApartment == null && mService.accountManager!!.attentionCommunity == null) {
            startActivity(Intent(this, SetHouseActivity::class.java))
            return
        }
        // The tabs are rebuilt without handling the launch intent again, and a non-sticky
        // "unchanged" event is posted for any other subscribers.
        runLoadCategories(false)
        EventBus.getDefault().post(ChangeApartmentEvent(false))
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Without a service the screen cannot load, so it goes back to the launcher and closes.
        if (mService == null) {
            navigateToLauncher()
            finish()
            return
        }
        val dataMap = HashMap<String, String?>()
        dataMap["community_name"] = mService.accountManager?.communityName
        MobclickAgent.onEvent(this, "first_enter_home", dataMap)
        // A removed user and an expired login are handled the same way: VoIP logout, a sticky
        // event for other screens, then SMS login.
        mService.userRemovedSubject
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ userRemoved ->
                VoipManager.getInstance().logout()
                EventBus.getDefault().postSticky(ApartmentNotFoundEvent())
                ActivityUtil.openLoginBySms(this)
            })
        mService.reLoginSubject
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ reloginRequired ->
                VoipManager.getInstance().logout()
                EventBus.getDefault().postSticky(TokenInvalidEvent())
                ActivityUtil.openLoginBySms(this)
            })
        fetchShareInfo()
        observePrivacyUpdate()
        // A call that arrived before this screen existed is still answered if it is incoming.
        if (VoipManager.getInstance().getCurrentCall() != null) {
            if (VoipManager.getInstance().getCurrentCall()!!.callState == EVVoipCall.CallState.INCOMING)
                VoipManager.getInstance().handleIncomingCall()
        }

        // 开锁
        findViewById<CircleImageView>(R.id.button_unlock)
            .setOnClickListener({
                // The unlock button opens function FUN01001 from the user's function list, with
                // the bottom menu as its entry source; if the list lacks it the user is asked to
                // wait.
                val functionCode = GHFunctionCode.FUN01001
                var unlockSunflower: GHAppFunction? = null
                for (appFunction in mService.accountManager?.appFunctions!!) {
                    if (appFunction.code != null) {
                        if (appFunction.code == functionCode) {
                            unlockSunflower = appFunction
                            break
                        }
                    }
                }
                if (unlockSunflower != null) {
                    ActivityUtil.openFunction(this, unlockSunflower, getString(R.string.bottom_menu))
                } else {
                    showToast(R.string.please_wait)
                }
            })
        // Tabs are switched only once all four fragments exist; before that the listener commits
        // an empty transaction.
        findViewById<RadioGroup>(R.id.bottom_bar)
                .setOnCheckedChangeListener({
                    group, checkedId ->
                    val fragmentTransaction = supportFragmentManager.beginTransaction()
                    when (checkedId) {
                        R.id.button_service -> {
                            if (serviceFragment != null && mallFragment != null && mainFragment != null && userFragment != null) {
                                fragmentTransaction.hide(mainFragment!!)
                                fragmentTransaction.show(serviceFragment!!)
                                fragmentTransaction.hide(userFragment!!)
                                fragmentTransaction.hide(mallFragment!!)
                                // For a FUN03007 service category only the user tab data is
                                // refreshed; otherwise the service lists reload and the visit is
                                // counted with the bottom menu as its entry.
                                if (serviceCategory?.functionCode == GHFunctionCode.FUN03007) {
                                    refreshUserTab()
                                } else {
                                    showServiceFragment()
                                    val dataMap = HashMap<String, String?>()
                                    dataMap["entrance"] = getString(R.string.bottom_menu)
                                    MobclickAgent.onEvent(this, "all_service", dataMap)
                                }
                                selectedTabId = checkedId
                            }
                        }
                        R.id.button_main -> {
                            if (serviceFragment != null && mallFragment != null && mainFragment != null && userFragment != null) {
                                // The tab is handled only while its button is actually checked;
                                // the early return abandons the transaction without committing it.
                                val btn = findViewById<RadioButton>(R.id.button_main)
                                if (!btn.isChecked) {
                                    return@setOnCheckedChangeListener
                                }
                                fragmentTransaction.show(mainFragment!!)
                                fragmentTransaction.hide(mallFragment!!)
                                fragmentTransaction.hide(userFragment!!)
                                fragmentTransaction.hide(serviceFragment!!)
                                // Showing the main tab also runs the version check again, and
                                // through it the satisfaction query.
                                refreshUserTab()
                                selectedTabId = checkedId
                                loadVersionInfo()
                            }
                        }
                        R.id.button_user -> {
                            if (serviceFragment != null && mallFragment != null && mainFragment != null && userFragment != null) {
                                fragmentTransaction.hide(mallFragment!!)
                                fragmentTransaction.hide(mainFragment!!)
                                fragmentTransaction.show(userFragment!!)
                                fragmentTransaction.hide(serviceFragment!!)
                                refreshUserTab()
                                selectedTabId = checkedId
                            }
                        }
                        R.id.button_mall -> {
                            // An early return leaves the transaction uncommitted.
                            if (serviceFragment != null && mallFragment != null && mainFragment != null && userFragment != null) {
                                val btn = findViewById<RadioButton>(R.id.button_mall)
                                if (!btn.isChecked) {
                                    return@setOnCheckedChangeListener
                                }
                                // A category with a link shows its web page in the tab (refreshTabs made it a
                                // WebFragment); without one the tab opens the mall page.
                                if (mallCategory?.functionCode == GHFunctionCode.FUN03007 || !TextUtils.isEmpty(mallCategory?.link)) {
                                    fragmentTransaction.hide(mainFragment!!)
                                    fragmentTransaction.show(mallFragment!!)
                                    fragmentTransaction.hide(userFragment!!)
                                    fragmentTransaction.hide(serviceFragment!!)
                                    refreshUserTab()
                                    selectedTabId = checkedId
                                } else {
                                    // Checking the previous tab again runs this listener for that
                                    // tab, so the mall button never stays selected; if no tab was
                                    // shown yet, the mall stays checked.
                                    selectedTabId?.let {
                                        findViewById<RadioGroup>(R.id.bottom_bar).check(
                                                it
                                        )
                                    }
                                    startActivity(Intent(this, WmActivity::class.java))
                                    return@setOnCheckedChangeListener
                                }
                            }
                        }
                    }
                    // Every branch that reaches this point commits with state loss allowed, so a
                    // tab change after the state is saved does not throw.
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    fragmentTransaction.commitAllowingStateLoss()
                })
        runLoadCategories(true)
    }

    fun onPreCreate(savedInstanceState: Bundle?) {
    }

    /**
     * 获取网络分享开关信息
     */
    private fun fetchShareInfo() {
        // Only a logged-in user is checked; the body is a JSON object holding the user's code.
        val userInfo = mService.userInfo
        userInfo?.let {
            val jsonRequest = JSONObject().put("userCode", it.code)
            val body = jsonRequest.toString()
            mService.checkShareInfo(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindLifecycle(this)
                    .subscribe({
                        // The answer is only recorded here; a completed or failed request then
                        // runs dispatchPendingDialogs, and a failure counts as "do not show".
                        dialogStates[1] = it
                    }, {
                        dialogStates[1] = false
                        dispatchPendingDialogs()
                    }, {
                        dispatchPendingDialogs()
                    })
        }
    }

    /**
     * The activity is kept alive and the task sent to the background, so Back never finishes the
     * home screen.
     */
    override fun onBackPressed() {
        moveTaskToBack(true)
    }

    private fun showShareInfoDialog() {
        ShareInfoDialog(this).show()
        // The flag is cleared so a later dispatch does not show the dialog again.
        dialogStates[1] = false
    }

    /**
     * Applies the loaded categories to the tabs; the first call builds all four fragments, and
     * later calls rebuild only the service and mall fragments.
     */
    private fun refreshTabs(showIntent: Boolean) {
        // Labels and icons change only when the category supplies them; icons need both the
        // pressed and the normal URL.
        if (!TextUtils.isEmpty(serviceCategory?.name)) {
            val btnService = findViewById<RadioButton>(R.id.button_service)
            btnService.text = serviceCategory?.name
        }
        if (!TextUtils.isEmpty(mallCategory?.name)) {
            val btnMall = findViewById<RadioButton>(R.id.button_mall)
            btnMall.text = mallCategory?.name
        }
        if (!TextUtils.isEmpty(mallCategory?.iconPressedUrl)) {
            if (!TextUtils.isEmpty(mallCategory?.iconUrl)) {
                loadTabIcons(mallCategory?.iconPressedUrl!!, mallCategory?.iconUrl!!, findViewById<RadioButton>(R.id.button_mall))
            }
        }
        if (!TextUtils.isEmpty(serviceCategory?.iconPressedUrl)) {
            if (!TextUtils.isEmpty(serviceCategory?.iconUrl)) {
                loadTabIcons(serviceCategory?.iconPressedUrl!!, serviceCategory?.iconUrl!!, findViewById<RadioButton>(R.id.button_service))
            }
        }
        // Both fragments exist, so this is a reload: the old service and mall fragments are
        // removed and new ones added in the same transaction.
        if (serviceFragment != null && mallFragment != null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.remove(serviceFragment!!)
            fragmentTransaction.remove(mallFragment!!)
            fragmentTransaction.disallowAddToBackStack()
            // The fragment type follows the category: a link gives a WebFragment with the category
            // as its argument, FUN03007 gives a HomeFragment, and anything else gives the tab's
            // own fragment.
            if (!TextUtils.isEmpty(mallCategory?.link)) {
                mallFragment = WebFragment()
                val bundle = Bundle()
                bundle.putSerializable(IntentConstants.DATA.value, mallCategory)
                mallFragment!!.setArguments(bundle)
            } else {
                if (mallCategory?.functionCode != GHFunctionCode.FUN03007) {
                    mallFragment = MallFragment()
                } else {
                    mallFragment = HomeFragment()
                }
            }
            if (!TextUtils.isEmpty(serviceCategory?.link)) {
                serviceFragment = WebFragment()
                val bundle = Bundle()
                bundle.putSerializable(IntentConstants.DATA.value, serviceCategory)
                serviceFragment!!.setArguments(bundle)
            } else {
                if (serviceCategory?.functionCode != GHFunctionCode.FUN03007) {
                    serviceFragment = ServiceFragment()
                } else {
                    serviceFragment = HomeFragment()
                }
            }
            // New fragments are added visible, so the button check below must run the listener to
            // hide them again.
            fragmentTransaction.add(R.id.fragment_container, mallFragment!!)
            fragmentTransaction.add(R.id.fragment_container, serviceFragment!!)
            fragmentTransaction.commit()
            // clearCheck then setChecked makes the group report a change even for the button that
            // was already checked, which makes the listener hide and show fragments for the new
            // set.
            val radioButton = findViewById<RadioButton>(findViewById<RadioGroup>(R.id.bottom_bar).checkedRadioButtonId)
            findViewById<RadioGroup>(R.id.bottom_bar).clearCheck()
            // If the mall tab was open and the new mall category is not FUN03007, the view falls
            // back to the main tab.
            if (radioButton == findViewById<RadioButton>(R.id.button_mall)) {
                if (mallCategory?.functionCode != GHFunctionCode.FUN03007) {
                    findViewById<RadioButton>(R.id.button_main).setChecked(true)
                } else {
                    radioButton.setChecked(true)
                }
            } else {
                radioButton.setChecked(true)
            }
        } else {
            if (!TextUtils.isEmpty(mallCategory?.link)) {
                mallFragment = WebFragment()
                val bundle = Bundle()
                bundle.putSerializable(IntentConstants.DATA.value, mallCategory)
                mallFragment!!.setArguments(bundle)
            } else {
                if (mallCategory?.functionCode != GHFunctionCode.FUN03007) {
                    mallFragment = MallFragment()
                } else {
                    mallFragment = HomeFragment()
                }
            }
            if (!TextUtils.isEmpty(serviceCategory?.link)) {
                serviceFragment = WebFragment()
                val bundle = Bundle()
                bundle.putSerializable(IntentConstants.DATA.value, serviceCategory)
                serviceFragment!!.setArguments(bundle)
            } else {
                if (serviceCategory?.functionCode != GHFunctionCode.FUN03007) {
                    serviceFragment = ServiceFragment()
                } else {
                    serviceFragment = HomeFragment()
                }
            }
            // First build: all four fragments are new and are added together, each visible until
            // the main tab check hides the other three.
            mainFragment = MainFragment()
            userFragment = UserFragment()
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            // Tabs restored after a re-creation are in no field and would never be hidden
            supportFragmentManager.fragments.forEach { fragmentTransaction.remove(it) }
            fragmentTransaction.add(R.id.fragment_container, mainFragment!!)
            fragmentTransaction.add(R.id.fragment_container, serviceFragment!!)
            fragmentTransaction.add(R.id.fragment_container, mallFragment!!)
            fragmentTransaction.add(R.id.fragment_container, userFragment!!)
            fragmentTransaction.commit()
            // After the first build the main tab is always the one selected.
            findViewById<RadioGroup>(R.id.bottom_bar).clearCheck()
            findViewById<RadioButton>(R.id.button_main).setChecked(true)
        }
        hideLoading()
        // The launch intent is handled only after the fragments are in place.
        if (showIntent) {
            handleIntent()
        }
    }

    // 分类获取失败且尚无分类时, 使用默认的商城和服务页
    private fun loadDefaultTabs() {
        // A failed load replaces nothing if any category is already known, so earlier tabs stay as
        // they were.
        if (mallCategory == null && serviceCategory == null) {
            // Empty category items stand in for the loaded ones, so the later branches choose a
            // WebFragment only when such an item has a link.
            serviceCategory = GHCategoryItem()
            mallCategory = GHCategoryItem()
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            if (serviceFragment != null && mallFragment != null) {
                fragmentTransaction.remove(serviceFragment!!)
                fragmentTransaction.remove(mallFragment!!)
                fragmentTransaction.disallowAddToBackStack()
                if (!TextUtils.isEmpty(mallCategory?.link)) {
                    mallFragment = WebFragment()
                    val bundle = Bundle()
                    bundle.putSerializable(IntentConstants.DATA.value, mallCategory)
                    mallFragment?.setArguments(bundle)
                } else {
                    mallFragment = MallFragment()
                }
                if (!TextUtils.isEmpty(serviceCategory?.link)) {
                    serviceFragment = WebFragment()
                    val bundle = Bundle()
                    bundle.putSerializable(IntentConstants.DATA.value, serviceCategory)
                    serviceFragment?.setArguments(bundle)
                } else {
                    serviceFragment = ServiceFragment()
                }
                fragmentTransaction.add(R.id.fragment_container, mallFragment!!)
                fragmentTransaction.add(R.id.fragment_container, serviceFragment!!)
                fragmentTransaction.commit()
                // The checked button is found and checked again, as in refreshTabs, so the
                // listener applies the new fragments.
                val radioButton = findViewById<RadioButton>(findViewById<RadioGroup>(R.id.bottom_bar).checkedRadioButtonId)
                findViewById<RadioGroup>(R.id.bottom_bar).clearCheck()
                radioButton.setChecked(true)
            } else {
                if (mallCategory != null && !TextUtils.isEmpty(mallCategory?.link)) {
                    mallFragment = WebFragment()
                    val bundle = Bundle()
                    bundle.putSerializable(IntentConstants.DATA.value, mallCategory)
                    mallFragment?.setArguments(bundle)
                } else {
                    mallFragment = MallFragment()
                }
                if (serviceCategory != null && !TextUtils.isEmpty(serviceCategory?.link)) {
                    serviceFragment = WebFragment()
                    val bundle = Bundle()
                    bundle.putSerializable(IntentConstants.DATA.value, serviceCategory)
                    serviceFragment?.setArguments(bundle)
                } else {
                    serviceFragment = ServiceFragment()
                }
                // First build with the defaults: the same four-fragment setup as refreshTabs,
                // ending on the main tab.
                mainFragment = MainFragment()
                userFragment = UserFragment()
                // Tabs restored after a re-creation are in no field and would never be hidden
                supportFragmentManager.fragments.forEach { fragmentTransaction.remove(it) }
                fragmentTransaction.add(R.id.fragment_container, mainFragment!!)
                fragmentTransaction.add(R.id.fragment_container, serviceFragment!!)
                fragmentTransaction.add(R.id.fragment_container, mallFragment!!)
                fragmentTransaction.add(R.id.fragment_container, userFragment!!)
                fragmentTransaction.commit()
                findViewById<RadioGroup>(R.id.bottom_bar).clearCheck()
                findViewById<RadioButton>(R.id.button_main).setChecked(true)
            }
            hideLoading()
        }
    }

    private fun postEmptySatisfaction(it: Throwable) {
        EventBus.getDefault().post(SatisfactionEvent("", "", 0))
    }

    private fun handleSatisfactionResult(it: GHSatisfactionInfo) {
        // No prompt is sent when the project's survey is inactive or the user's answer is invalid
        // or already given; the empty event with id 0 stands for "nothing to rate".
        if (it.projectSatisfactionFlag == GHProjectSatisfactionFlag.Inactivated || it.custSatisfactionFlag == GHCustSatisfactionFlag.Invalid || it.custSatisfactionFlag == GHCustSatisfactionFlag.Evaluated) {
            EventBus.getDefault().post(SatisfactionEvent("", "", 0))
        } else {
            // Otherwise the title, description and evaluation id are passed on for display.
            EventBus.getDefault().post(SatisfactionEvent(it.satisfactionDescTitle, it.satisfactionDescription, it.evaluateId!!))
        }
    }

    /**
     * Builds a checked/unchecked icon pair for a tab button from two image URLs, sized like the
     * main button's icon.
     */
    private fun loadTabIcons(pressedUrl: String, normalUrl: String, rbtn: RadioButton) {
        val selector = StateListDrawable()
        val heightReferView = findViewById<RadioButton>(R.id.button_main)
        // Index 1 of getCompoundDrawables is the top drawable, so the main button's top icon sets
        // the width and height for every tab icon.
        val iconDrawable = heightReferView.getCompoundDrawables()
        val width = iconDrawable[1].minimumWidth
        val height = iconDrawable[1].minimumHeight
        // The images load on a new thread because they come over the network; the button is only
        // changed back on its own thread through post.
        Thread({
            val drawableChecked = loadDrawableFromUrl(pressedUrl)
            val drawableUnChecked = loadDrawableFromUrl(normalUrl)
            // The checked state takes the pressed image, and the negated state entry matches every
            // unchecked state.
            selector.addState(intArrayOf(android.R.attr.state_checked), drawableChecked)
            selector.addState(intArrayOf(-android.R.attr.state_checked), drawableUnChecked)
            selector.setBounds(0, 0, width, height)
            rbtn.post({
                rbtn.setCompoundDrawables(null, selector, null, null)
            })
        }).start()
    }

    // Tabs are switched by hide/show, which does not resume the fragments, so the shown tab's
    // data is reloaded here: the user tab's profile and identity, the services lists.
    private fun refreshUserTab() {
        (userFragment as? UserFragment)?.takeIf { it.view != null }?.run {
            updateUserInfo()
            updateIdentityBadge()
        }
    }

    private fun showServiceFragment() {
        (serviceFragment as? ServiceFragment)?.takeIf { it.view != null }?.refreshData()
    }

    private fun loadDrawableFromUrl(url: String): Drawable? {
        var x: Drawable? = null
        // The part after the last slash names the drawable; for a URL ending in /tab/icon.png the
        // name is icon.png.
        val src = url.substring(url.lastIndexOf("/") + 1)
        try {
            // The stream is closed by use; any IOException is logged and the method returns null.
            x = URL(url).openStream().use { Drawable.createFromStream(it, src) }
        } catch (e: IOException) {
            Log.i("MainActivity", e.message + "")
        }
        return x
    }

    private fun dispatchPendingDialogs() {
        // Returns until both the version answer (key 0) and the share answer (key 1) have arrived.
        if (dialogStates.size < 2) {
            return
        }
        // The update dialog wins; for example, with {0: true, 1: true} only the update dialog
        // shows, and the share dialog waits until NEVER_REMIND clears key 0 and calls this again.
        if (dialogStates[0] == true) {
            showUpdateDialog(versionInfo)
            return
        }
        // For example, {0: false, 1: true} shows the share dialog, while {0: false, 1: false}
        // shows nothing.
        if (dialogStates[1] == true) {
            showShareInfoDialog()
        }
    }

    private fun runLoadCategories(showIntent: Boolean) {
        mService.getAppCategories()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindLifecycle(this)
            .subscribe({
                // Categories without a type are skipped, and a later item of the same type
                // replaces an earlier one.
                for (category in it) {
                    if (category.type == null) {
                        continue
                    }
                    if (category.type == GHCategoryType.Service) {
                        this.serviceCategory = category
                    }
                    if (category.type == GHCategoryType.Mall) {
                        this.mallCategory = category
                    }
                }
            }, {
                // An error goes to the default tabs, while completion applies what arrived; only
                // one of these two callbacks runs.
                loadDefaultTabs()
            }, {
                refreshTabs(showIntent)
            })
    }

    private fun showUpdateDialog(versionInfo: GHVersionInfo?) {
        // The dialog and its callback are created once and reused by later calls.
        if (updateDialog == null) {
            updateDialog = UpdateDialog(this) { constantsCode: ConstantsCode ->
                when (constantsCode) {
                    ConstantsCode.UPDATE_VERSION -> {
                        // Choosing to update also stores this version as ignored, so a non-forced
                        // prompt for it does not return after the download.
                        AppPreferences.setIgnoredVersionCode(versionInfo?.versionCode!!)
                        ActivityUtil.openUrl(this, versionInfo?.url!!)
                    }
                    ConstantsCode.NEVER_REMIND -> {
                        // A forced update cannot be dismissed this way; otherwise the version is
                        // ignored from now on and the satisfaction query and the share dialog may
                        // follow.
                        if (versionInfo!!.isForce != GHBoolEnum.Yes) {
                            AppPreferences.setIgnoredVersionCode(versionInfo.versionCode!!)
                            loadSatisfaction()
                            dialogStates[0] = false
                            dispatchPendingDialogs()
                        }
                    }
                    else -> {
                    }
                }
            }
        }
        // The dialog is shown only when the activity is not finishing and it is not already open;
        // a forced update relabels cancel as exit.
        if (!isFinishing && updateDialog?.isShowing != true) {
            updateDialog?.show()
            if (versionInfo?.isForce == GHBoolEnum.Yes) {
                updateDialog?.setCancelText(R.string.exit)
            }
            updateDialog?.setVersionInfo(versionInfo)
        }
    }

    // 2211241 为当前应用的版本号
    private fun loadVersionInfo() {
        mService?.let {
            it.latestVersion
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The flag is cleared before any early return, so every successful answer
                    // writes key 0 for dispatchPendingDialogs.
                    dialogStates[0] = false
                    versionInfo = it
                    if (versionInfo == null) {
                        return@subscribe
                    }
                    val currentVersionCode = AppPreferences.getIgnoredVersionCode()
                    // Server versions at or below 2211241 never prompt.
                    if (versionInfo?.versionCode!! <= 2211241) {
                        return@subscribe
                    }
                    // A version the user chose to ignore prompts again only if it is forced; for
                    // example, server 2211300 with ignored 2211300 prompts only when isForce is
                    // Yes.
                    if (versionInfo?.versionCode!! <= currentVersionCode &&
                            versionInfo?.isForce != GHBoolEnum.Yes) {
                        return@subscribe
                    }
                    dialogStates[0] = true
                }, {
                    showToastMessage(it.message)
                    loadSatisfaction()
                    dialogStates[0] = false
                }, {
                    // The satisfaction prompt is left out while the update dialog is open; the
                    // pending dialogs are then dispatched.
                    if (updateDialog == null || updateDialog?.isShowing == false) {
                        loadSatisfaction()
                    }
                    dispatchPendingDialogs()
                })
            // The web package check runs alongside the app check, and both its request and its
            // result stay on the IO thread.
            mService.getWebLatestVersion(2211241)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({ versionItem ->
                        if (versionItem.versionCode == null || versionItem.androidAppVersionCode == null) {
                            return@subscribe
                        }
                        // A package downloads only when it is newer than the installed web version
                        // and needs an app version no higher than 2211241; for example, web
                        // version 15 against installed 12, needing 2211000, downloads.
                        if (versionItem.versionCode!! > CordovaUtils.getWebVersionCode() && 2211241 >= versionItem.androidAppVersionCode!!) {
                            downloadH5Package(versionItem)
                        }
                    }, {
                        Log.i("CordovaUtils", "onError:" + it.message)
                    })
        }
    }

    private fun downloadH5Package(versionItem: GHH5VersionItem) {
        // Any old archive is deleted first, so the file found in onComplete can only come from
        // this download.
        val targetFile =
                File(getExternalFilesDir("web")!!.absolutePath + File.separator + "greenhome-vue-compress.zip")
        if (targetFile.exists()) {
            targetFile.delete()
        }
        mService
                .download(versionItem.url!!, getExternalFilesDir("web")!!.absolutePath, "greenhome-vue-compress.zip", false)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(DownloadCallback(targetFile, versionItem, this))
    }

    /**
     * Receives the download's progress and completion on the IO thread, then checks and unpacks
     * the archive; progress values are ignored.
     */
    class DownloadCallback(val targetFile: File, val versionItem: GHH5VersionItem, val activity: MainActivity) : Observer<Float> {
        override fun onError(e: Throwable) {
            Log.i("CordovaUtils", "onError:" + e.message)
        }

        override fun onComplete() {
            Log.i("CordovaUtils", "onComplete")
            // The archive is unpacked only if it exists and its MD5 matches the version item's;
            // otherwise the installed web files are left in place.
            if (targetFile.exists() && FileStorageUtil.getFileMd5(targetFile) == versionItem.md5) {
                Log.i("CordovaUtils", "check md5 right")
                // The old unpacked directory is removed before unzipping, so no files from the
                // previous version remain beside the new ones.
                FileStorageUtil.deleteDir(activity.getExternalFilesDir("web")!!.absolutePath + File.separator + "greenhome-vue-compress")
                try {
                    // An unzip failure is only printed, which can leave the directory empty after
                    // the delete above.
                    ZipUtil.unzip(targetFile, activity.getExternalFilesDir("web")!!.absolutePath + File.separator)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else {
                Log.i("CordovaUtils", "check md5 error")
            }
        }

        override fun onNext(progress: Float) {
        }

        override fun onSubscribe(d: Disposable) {
        }
    }

    private fun fetchVoipInfo() {
        // There is no observeOn, so the login below runs on an IO thread.
        mService.fetchVoipInfo()
                .subscribeOn(Schedulers.io())
                .subscribe({
                    try {
                        // As in connectVoip, a missing port skips the login and a VoIP exception
                        // is only printed.
                        if (it.port != null) {
                            VoipManager.getInstance().login(it.username, it.password, it.domain, it.port!!)
                        }
                    } catch (e: EVVoipException) {
                        e.printStackTrace()
                    }
                }, {
                    Log.i("MainActivity", it.message + "")
                })
    }

}
