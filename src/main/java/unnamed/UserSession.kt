/*
 * Holds one logged-in user's state and mirrors the token, apartment and community choices into the
 * shared WebApi instance through property setters. Constructing a session enables database access
 * and takes the tokens from the login result. It also replaces the four global subscriptions held
 * in AccountStore2, so push, third-party push, relogin and user-removed signals reach this
 * session. The companion dispatches push payloads by type: it posts EventBus events, reloads the
 * apartment list through the application's GHService and unbinds tags, or ends in logout, which
 * clears tokens and WebApi ids and stops the push service.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import cn.obtelio.greenhomelib.BaseApplication
import cn.obtelio.greenhomelib.db.setDBRWEnable
import cn.obtelio.greenhomelib.gen.GHALiStorage
import cn.obtelio.greenhomelib.gen.GHAbility
import cn.obtelio.greenhomelib.gen.GHAdInfo
import cn.obtelio.greenhomelib.gen.GHAppFunction
import cn.obtelio.greenhomelib.gen.GHAttentionCommunity
import cn.obtelio.greenhomelib.gen.GHBasic
import cn.obtelio.greenhomelib.gen.GHLoginResult
import cn.obtelio.greenhomelib.gen.GHPlayload
import cn.obtelio.greenhomelib.gen.GHPlayloadType
import cn.obtelio.greenhomelib.gen.GHThirdPushPkg
import cn.obtelio.greenhomelib.gen.GHUserApartment
import cn.obtelio.greenhomelib.gen.GHUserInfo
import cn.obtelio.greenhomelib.gen.GHVersionInfo
import cn.obtelio.greenhomelib.gen.GHVoipInfo
import cn.obtelio.greenhomelib.gen.decodeGHCallDetail
import cn.obtelio.greenhomelib.gen.decodeGHOtherId
import cn.obtelio.greenhomelib.gen.decodeGHThirdPushPkg
import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.model.ChangeApartmentEvent
import cn.obtelio.greenhomelib.model.PushEvent
import cn.obtelio.greenhomelib.service.GHService
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger
import cn.obtelio.greenhomelib.utils.JsonUtil
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import cn.obtelio.greenhomelib.gen.GHSaasListResult
import unnamed.AccountStore2.TAG_ACCOUNT_MANAGER as tag
import unnamed.AccountStore2.gatewaySn
import unnamed.AccountStore2.pushDisposable
import unnamed.AccountStore2.thirdPushDisposable
import unnamed.AccountStore2.reloginDisposable
import unnamed.AccountStore2.userRemovedDisposable

/**
 * The stored subscriptions call back into the most recently constructed session, because each init
 * disposes the previous ones.
 */
class UserSession(ctx: Context, loginResult: GHLoginResult) {

    var basic: GHBasic? = null
    var userInfo: GHUserInfo? = null
    /**
     * Every assignment, including null, is copied into WebApi's authorization, so requests always
     * carry the token the session last set.
     */
    var token: String? = null
        set(value) {
            field = value
            WebApi.getInstance().authorization = value
        }

    var thirdPartyToken: String? = null
    var currentApartment: GHUserApartment? = null
        set(i) {
            field = i
            if (i != null) {
                WebApi.getInstance().apartmentId = i.id
                WebApi.getInstance().communityId = i.apartment?.community?.id
            }
        }

    var attentionCommunity: GHAttentionCommunity? = null
        set(j) {
            field = j
            if (j != null) {
                WebApi.getInstance().apartmentId = null
                WebApi.getInstance().communityId = j.communityId
            }
        }

    //视频对讲信息
    var voipInfo: GHVoipInfo? = null
    //AppVersion
    var versionInfo: GHVersionInfo? = null
    var aliStorage: GHALiStorage? = null

    private val context: Context = ctx
    var ability: GHAbility? = GHAbility()

    var apartments: ArrayList<GHUserApartment> = ArrayList()
        set(value) {
            field = value
            // With no entry flagged default this sets null, which the currentApartment setter
            // ignores, so WebApi keeps its previous ids.
            currentApartment = value.firstOrNull { it.isDefault == true }
        }

    var attentionCommunities: ArrayList<GHAttentionCommunity> = ArrayList()
        set(value) {
            field = value
            // A null result switches the session back to apartment mode, as seen by
            // isApartmentMode and communityName.
            attentionCommunity = value.firstOrNull() { it.isDefault == true }
        }

    val helper = DeviceStore(ctx)
    private val pendingFunctions = arrayListOf<GHAppFunction>()
    var appFunctions = arrayListOf<GHAppFunction>()
    var adInfos = arrayListOf<GHAdInfo>()

    init {
        // Database read/write stays enabled for the session and is disabled again in logout.
        setDBRWEnable(context, true)
        // The assignment goes through the setter, so WebApi authorization is set too. A missing
        // tokenInfo leaves the token null, and isLoggedIn returns false.
        token = loginResult.tokenInfo?.token
        thirdPartyToken = loginResult.tokenInfo?.thirdPartyCheckToken

        // Drop subscriptions still held from a previous session
        pushDisposable?.run { if (!this.isDisposed) this.dispose() }
        thirdPushDisposable?.run { if (!this.isDisposed) this.dispose() }
        reloginDisposable?.run { if (!this.isDisposed) this.dispose() }
        userRemovedDisposable?.run { if (!this.isDisposed) this.dispose() }

        // Each handler receives this session. Once a newer session disposes these subscriptions,
        // events stop reaching this one.
        thirdPushDisposable = PushEvents.thirdPushSubject().subscribe {
            onThirdPushOpen(this, it)
        }

        pushDisposable = PushEvents.pushSubject().subscribe {
            onPlayloadPush(this, it)
        }

        // Both the relogin signal and the user-removed signal end in logout.
        reloginDisposable = EnvUtils.reloginSubject().subscribe {
            onReloginRequired(this, it)
        }

        userRemovedDisposable = EnvUtils.userRemovedSubject().subscribe {
            onUserRemoved(this, it)
        }
    }

    val communityName: String?
        get() = if (isApartmentMode) {
            this.currentApartment?.apartment?.community?.name
        } else {
            this.attentionCommunity?.communityName
        }

    val isApartmentMode: Boolean
        get() = attentionCommunity == null

    fun isLoggedIn() = token != null

    /** Authenticated: in apartment mode with a current apartment. */
    fun isAuthenticated() = isApartmentMode && currentApartment != null

    fun hasHouse() = currentApartment != null

    /** The current apartment's residence has not expired (no expiry time means it does not). */
    fun isCurrentApartmentActive(): Boolean {
        val apartment = currentApartment ?: return false
        // Example: expiredTime 1000 with the clock at 2000 gives false, and a null expiredTime
        // gives true.
        return apartment.expiredTime.let { it == null || it > System.currentTimeMillis() }
    }

    fun clearLists() {
        apartments.clear()
        attentionCommunities.clear()
    }

    fun clearCaches() {
        pendingFunctions.clear()
        appFunctions.clear()
        adInfos.clear()
        // gatewaySn lives in AccountStore2, so this also resets that shared value.
        gatewaySn = null
    }

    /**
     * Clears the shared account store and the lists, then disables the database before dropping
     * the tokens and WebApi ids. The currentApartment and attentionCommunity fields keep their
     * values.
     */
    public fun logout() {
        Logger.i(tag, "App Do Logout!!!")
        AccountStore.clear()
        clearLists()
        setDBRWEnable(context, false)
        userInfo = null
        token = null
        thirdPartyToken = null
        ability = null
        WebApi.getInstance().authorization = null
        WebApi.getInstance().apartmentId = null
        WebApi.getInstance().communityId = null
        (AppContext.context as BaseApplication).stopPushService()
    }

    companion object {

        @JvmStatic
        fun onThirdPushOpen(session: UserSession, playload: GHPlayload) {
            Logger.d("PushEvent Open", "$playload")
            // Only ThirdPush payloads are handled, and a package without a link is dropped.
            if (playload.type == GHPlayloadType.ThirdPush) {
                val pkg = JsonUtil.decodeGHThirdPushPkg("${playload.detail}")
                if (pkg?.link.isNullOrEmpty()) return

                // When the push names an apartment other than the current one, the app switches
                // first and posts the link only on completion. If that apartment is not in the
                // list, nothing is posted. Example: the current apartment is A and the push names
                // B, which is in the list, so B is modified, onApartmentChanged selects it, and
                // then postThirdPush sends the link. An error instead posts a failure event.
                if (!TextUtils.isEmpty(pkg?.apartmentId) &&
                    session.currentApartment?.apartment?.id != pkg?.apartmentId
                ) {
                    val pTarget = session.apartments.
                    firstOrNull { it.apartment?.id == pkg?.apartmentId }
                    pTarget?.modifyApartment()?.subscribe(
                        { onApartmentChanged(session, it) }, this::onModifyError, { postThirdPush(pkg) })
                } else {
                    // The event is sticky, so a subscriber that registers later still receives the
                    // link.
                    EventBus.getDefault().postSticky(ThirdPushEvent(true, pkg?.link, ""))
                }
            }
        }

        @JvmStatic
        fun onPlayloadPush(session: UserSession, playload: GHPlayload) {
            Logger.d("PushEvent", "$playload")

            // Every payload posts one sticky event first. Device calls carry the thumbnail, and
            // the type checks below then run independently.
            if (playload.type == GHPlayloadType.DeviceCall) {
                val detail = JsonUtil.decodeGHCallDetail("${playload.detail}")
                EventBus.getDefault().postSticky(CallEvent(detail?.thumbUrl))
            } else {
                EventBus.getDefault().postSticky(PushEvent())
            }


            // Invitations and regained tenancy reload the apartment list. Nothing happens if the
            // application has no GHService.
            if (playload.type == GHPlayloadType.BeInvitation ||
                playload.type == GHPlayloadType.TenantsAble) {
                val service = (AppContext.context as BaseApplication).ghService

                if (service != null) {
                    service.getUserApartmentList()?.subscribe(
                        { onApartmentsLoaded(service, session, it) }, ::onApartmentListError, ::noop)
                }
            }

            if (playload.type == GHPlayloadType.TenantsRemoved ||
                playload.type == GHPlayloadType.TenantsUnable) {
                val id = JsonUtil.decodeGHOtherId("${playload.detail}")?.id

                // Removal from the apartment that WebApi currently targets ends the session
                // through the user-removed signal. Removal from another apartment only refreshes
                // the tag bindings.
                if (WebApi.getInstance().apartmentId == id) {
                    // userRemoved makes the removal signal fire once, even if several removal
                    // pushes arrive.
                    if (WebApi.getInstance().userRemoved == false) {
                        WebApi.getInstance().userRemoved = true
                        // The currentApartment setter ignores null, so WebApi's apartment id is
                        // cleared separately on the next line.
                        session.currentApartment = null
                        WebApi.getInstance().apartmentId = null
                        // This reaches onUserRemoved through the subscription made in init, which
                        // logs out.
                        EnvUtils.userRemovedSubject().onNext(Unit)
                    }
                } else {
                    val service = (AppContext.context as BaseApplication).ghService
                    service?.getUserApartmentList()?.subscribe(::onApartmentsFetched, ::onApartmentListError, ::noop)
                }
            }

            if (playload.type == GHPlayloadType.AuthApartmentSuccess) {
                // JSONObject throws JSONException if the detail is not a JSON object.
                val json = JSONObject("${playload.detail}")
                val id = JsonUtil.getString(json, "id")
                val communityCode = JsonUtil.getString(json, "communityCode")

                val service = (AppContext.context as BaseApplication).ghService

                if (service != null) {
                    // The list is reloaded first, so the newly authorised apartment can be found
                    // by id.
                    service.getUserApartmentList()?.subscribe { onAuthApartmentSuccess(communityCode, service, id, it) }
                }
            }
        }

        /**
         * Example: apartments in communities c1, c1 and one with no community give [c1], and a
         * null array gives null.
         */
        private fun communityIds(apartments: Array<GHUserApartment>?): List<String>? {
            val ids = apartments?.map { it ->
                it.apartment?.community?.id }
            return ids?.filterNotNull()?.distinct()
        }

        private fun onApartmentsLoaded(service: GHService, session: UserSession, ne: Pair<Array<GHUserApartment>, GHSaasListResult>) {
            val ids = communityIds(ne.first)
            (AppContext.context as BaseApplication).unbindTags(ids)
            // The check runs only after followed communities have been reloaded. It posts a
            // ChangeApartmentEvent if the session then has neither an apartment nor a community.
            service.getAttentionAuthCommunities().subscribe {
                if (session.currentApartment == null && session.attentionCommunity == null) {
                    EventBus.getDefault().post(ChangeApartmentEvent(true))
                }
            }
        }

        private fun onApartmentListError(e: Throwable) {
            Logger.e(tag, "Get Apartment list fail, Not bind tags; $e")
        }

        private fun onApartmentsFetched(ne: Pair<Array<GHUserApartment>, GHSaasListResult>) {
            val ids = communityIds(ne.first)
            (AppContext.context as BaseApplication).unbindTags(ids)
        }

        private fun onAuthApartmentSuccess(communityCode: String?, service: GHService, apartmentId: String?, ne: Pair<Array<GHUserApartment>, GHSaasListResult>) {
            val apartments = ne.first
            val ids = communityIds(apartments)
            val context = (AppContext.context as BaseApplication)
            context.unbindTags(ids)

            // The code is compared with the service's account manager, not with the session passed
            // to onPlayloadPush.
            val sessionCommunityCode = service.accountManager?.attentionCommunity?.communityCode
            if (communityCode == sessionCommunityCode) {
                // Example: with matching codes and a detail id X, the entry whose id is X is
                // modified. A different code or no matching entry does nothing.
                apartments?.let { it.firstOrNull { it.id == apartmentId } }?.modifyApartment()?.subscribe { onApartmentModified(service, it) }
            }
        }

        private fun onApartmentModified(service: GHService, apartment: GHUserApartment?) {
            EventBus.getDefault().post(ChangeApartmentEvent(true))
            service.getAttentionAuthCommunities().subscribeSilently()
        }

        private fun onApartmentChanged(session: UserSession, apartment: GHUserApartment?) {
            // The setter runs before the event is posted, so WebApi already targets the new
            // apartment when listeners react.
            session.currentApartment = apartment
            EventBus.getDefault().post(ChangeApartmentEvent(true))
        }

        private fun onReloginRequired(session: UserSession, unit: Unit) {
            Logger.e(tag, "Relogin, Logout!!!")
            session.logout()
        }

        private fun onUserRemoved(session: UserSession, unit: Unit) {
            Logger.e(tag, "UserRemoved, Logout!!!")
            session.logout()
        }

        private fun onModifyError(e: Throwable) {
            // The failure event is also sticky, with an empty link and the error message.
            EventBus.getDefault().postSticky(ThirdPushEvent(false, "", e.message))
        }

        private fun postThirdPush(pkg: GHThirdPushPkg?) {
            EventBus.getDefault().postSticky(ThirdPushEvent(true, pkg?.link, ""))
        }

        /**
         * Completion handler for subscriptions that need no action when they complete.
         */
        private fun noop() {}
    }

}
