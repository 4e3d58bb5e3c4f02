/*
 * Wraps the app's WebApi calls in RxJava Observables and keeps some results in shared account
 * state and a local database. Each public getter or get method builds its Observable with
 * Observable.create, so the paired load method runs again for every subscription. Most load
 * methods hand the WebApi result to RxHelper, and some also pass a block that writes the result
 * into service.accountManager. The ad and menu loaders can answer from those in-memory lists
 * instead of the network, and the third-party token loader first checks a database row keyed by
 * user id. Implementers supply only service, which every method reads through application,
 * accountManager, userInfo or getString.
 */
package unnamed

import cn.obtelio.greenhomelib.BaseApplication
import cn.obtelio.greenhomelib.R
import cn.obtelio.greenhomelib.db.fetchModel
import cn.obtelio.greenhomelib.db.saveToDB
import cn.obtelio.greenhomelib.db.entry.DBWmToken
import cn.obtelio.greenhomelib.db.model.DBWmTokenDao
import cn.obtelio.greenhomelib.gen.GHAbility
import cn.obtelio.greenhomelib.gen.GHAdInfo
import cn.obtelio.greenhomelib.gen.GHAdType
import cn.obtelio.greenhomelib.gen.GHAppConfig
import cn.obtelio.greenhomelib.gen.GHAppFunction
import cn.obtelio.greenhomelib.gen.GHCategoryDictionaryItem
import cn.obtelio.greenhomelib.gen.GHCategoryItem
import cn.obtelio.greenhomelib.gen.GHCommunityFunction
import cn.obtelio.greenhomelib.gen.GHDayStudyInfo
import cn.obtelio.greenhomelib.gen.GHGatewayFeature
import cn.obtelio.greenhomelib.gen.GHGetGatewayFeaturesQ
import cn.obtelio.greenhomelib.gen.GHH5VersionItem
import cn.obtelio.greenhomelib.gen.GHHouseKeeper
import cn.obtelio.greenhomelib.gen.GHOs
import cn.obtelio.greenhomelib.gen.GHSaasListResult
import cn.obtelio.greenhomelib.gen.GHSatisfactionInfo
import cn.obtelio.greenhomelib.gen.GHSystemConfigItem
import cn.obtelio.greenhomelib.gen.GHWmAccessToken
import cn.obtelio.greenhomelib.gen.getAppConfig
import cn.obtelio.greenhomelib.gen.getCommunitiesFunctions
import cn.obtelio.greenhomelib.gen.getHouseKeeper
import cn.obtelio.greenhomelib.gen.getSystemConfig
import cn.obtelio.greenhomelib.gen.getWmAccessToken
import cn.obtelio.greenhomelib.gen.getCategoryDictionaries
import cn.obtelio.greenhomelib.gen.getDayStudy
import cn.obtelio.greenhomelib.gen.getGatewayFeatures
import cn.obtelio.greenhomelib.gen.getAppCategories
import cn.obtelio.greenhomelib.gen.getAttentionFunctions
import cn.obtelio.greenhomelib.gen.setAttentionFunctions
import cn.obtelio.greenhomelib.gen.getMenuList
import cn.obtelio.greenhomelib.gen.getWebLatestVersion
import cn.obtelio.greenhomelib.gen.getAdvertisings
import cn.obtelio.greenhomelib.gen.bindPush
import cn.obtelio.greenhomelib.gen.signReservation
import cn.obtelio.greenhomelib.gen.getSatisfaction
import cn.obtelio.greenhomelib.model.getPrivacyVersion
import cn.obtelio.greenhomelib.model.checkShareInfo
import cn.obtelio.greenhomelib.model.checkDisagreeShareInfo
import cn.obtelio.greenhomelib.model.saveShareInfo
import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.service.GHService
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

interface AppDataRepository {

    val service: GHService

    /**
     * A property getter, so each read builds a new Observable, and nothing is fetched until
     * something subscribes.
     */
    val appConfig: Observable<GHAppConfig>
        get() = Observable.create { loadAppConfig(it) }

    /**
     * The block passed to RxHelper sets up storage and the device SDK on the application, then
     * copies basic and storage into accountManager. When accountManager is null, the safe calls
     * skip both copies.
     */
    fun loadAppConfig(emitter: ObservableEmitter<GHAppConfig>) {
        val ne = WebApi.getAppConfig(GHOs.Android)
        RxHelper.emitResultTo(ne, emitter, {
            val storage = it.storage

            val appKey = it.smartDeviceConfiguration?.yingshi?.appKey
            (service.application as BaseApplication).configureOss(storage!!)
            (service.application as BaseApplication).initEzOpenSdk(appKey)
            // The basic and storage fields are set in two separate statements on the same
            // accountManager.
            service.accountManager?.basic = it.basic
            service.accountManager?.apply {
                aliStorage = it.storage
            }
        })
    }

    //第三方权限 Token
    val wmAccessToken: Observable<GHWmAccessToken>
        get() = Observable.create { loadWmAccessToken(it) }

    /**
     * Uses a cached row only while its access token is still valid. accessTokenExpiresTime is
     * compared with System.currentTimeMillis(), so it is epoch milliseconds. A row expiring 5000
     * ms from now is emitted as is, while one that expired 1 ms ago causes a network fetch. The
     * refresh token is copied out but never used here.
     */
    fun loadWmAccessToken(emitter: ObservableEmitter<GHWmAccessToken>) {
        //本地 Token 未过期则直接使用
        val token = fetchModel(DBWmToken::class.java, DBWmTokenDao.Properties.UserId.eq(service.userInfo?.userId))
        if (token != null) {
            if (System.currentTimeMillis() < token.accessTokenExpiresTime) {
                emitter.onNext(
                    GHWmAccessToken(
                        accessToken = token.accessToken,
                        accessTokenExpiresTime = token.accessTokenExpiresTime,
                        refreshToken = token.refreshToken,
                        refreshTokenExpiresTime = token.refreshTokenExpiresTime
                    )
                )
                emitter.onComplete()
                // The return skips the network call, so a valid cached token is emitted once and
                // then completed.
                return
            }
        }
        val ne = WebApi.getWmAccessToken()
        // The block builds a DBWmToken for the current user from the fetched token and stores it,
        // so the next call within its lifetime can be served from the database.
        RxHelper.emitResultTo(ne, emitter, result@{ wmAccessToken ->
            val ret = DBWmToken(
                null,
                service.userInfo?.userId,
                wmAccessToken.accessToken,
                wmAccessToken.accessTokenExpiresTime,
                wmAccessToken.refreshToken,
                wmAccessToken.refreshTokenExpiresTime
            )
            ret.saveToDB()
        })
    }

    //注册阿里推送
    fun uploadPushDevice(): Observable<Unit> {
        return Observable.create { this.registerPushDevice(it) }
    }

    fun registerPushDevice(emitter: ObservableEmitter<Unit>) {
        val brand = android.os.Build.BRAND //手机品牌
        val sysVersion = android.os.Build.VERSION.RELEASE //android系统版本号
        val deviceId = (service.application as BaseApplication).getDeviceIdValue()
        // Gives the distinct, non-null community ids of the user's apartments, for example [A, A,
        // null, B] becomes [A, B]. It is null only when accountManager or apartments is null. An
        // empty list is not null, so it still counts as ready.
        val aliTags = service.accountManager?.apartments?.map { it.apartment?.community?.id }?.distinct()?.filterNotNull()
        // Without a device id or apartment data, push is enabled on the application and the
        // Observable completes without emitting and without calling the server.
        if (deviceId == null || aliTags == null) {
            Logger.e("===", "Ali Push Not Ready")
            (service.application as BaseApplication).setPushEnabled(true)
            emitter.onComplete()
            return
        }
        (service.application as BaseApplication).resumePushService()
        val ne = bindPushService(deviceId, brand, GHOs.Android, sysVersion)
        // Binding happens through bindPushService, and RxHelper.emitThen receives a block that
        // calls unbindTags with the community ids computed above.
        RxHelper.emitThen(ne, emitter, block = { (service.application as BaseApplication).unbindTags(aliTags) })
    }

    fun getCommunitiesFunctions(): Observable<Array<GHCommunityFunction>> {
        return Observable.create { this.loadCommunityFunctions(it) }
    }

    fun loadCommunityFunctions(emitter: ObservableEmitter<Array<GHCommunityFunction>>) {
        // Subscribes to WebApi directly and forwards only the first element of each result. Errors
        // and completion are passed through unchanged.
        WebApi.getCommunitiesFunctions().subscribe({ ne -> emitter.onNext(ne.first) },
            {emitter.onError(it)},
            {emitter.onComplete()})
    }

    fun getDayStudy(): Observable<GHDayStudyInfo> {
        return Observable.create { this.loadDayStudy(it) }
    }

    fun loadDayStudy(emitter: ObservableEmitter<GHDayStudyInfo>) {
        val ne = WebApi.getDayStudy()
        RxHelper.emitTo(ne, emitter)
    }

    //能力配置
    fun getGatewayFeatures(): Observable<GHGetGatewayFeaturesQ> {
        return Observable.create { this.loadGatewayFeatures(it) }
    }

    /**
     * The ability goes to accountManager and the features on to the emitter. sleepMode becomes
     * true only when SleepV2 is in features, and on error the ability is not stored.
     */
    fun loadGatewayFeatures(emitter: ObservableEmitter<GHGetGatewayFeaturesQ>) {
        // A fresh GHAbility is created for each subscription, so a sleepMode found on an earlier
        // call is not carried over.
        val ability = GHAbility()
        WebApi.getGatewayFeatures().subscribe({ ne ->
            val smartMode = ne.features?.find { it == GHGatewayFeature.SleepV2 }
            // find returns the matching enum or null, so this is a membership test on features. A
            // null features list leaves sleepMode unset.
            if (smartMode != null) ability.sleepMode = true
            emitter.onNext(ne)
        }, { emitter.onError(it) }, { service.accountManager?.ability = ability; emitter.onComplete() })
    }

    //大管家
    fun getHouseKeeper(): Observable<GHHouseKeeper> {
        return Observable.create { this.loadHouseKeeper(it) }
    }

    fun loadHouseKeeper(emitter: ObservableEmitter<GHHouseKeeper>) {
        val ne = WebApi.getHouseKeeper()
        RxHelper.emitTo(ne, emitter)
    }

    //隐私声明版本
    fun getPrivacyVersion(): Observable<String> {
        return Observable.create { this.loadShareInfo(it) }
    }

    fun loadShareInfo(emitter: ObservableEmitter<String>) {
        val ne = WebApi.getPrivacyVersion()
        RxHelper.emitTo(ne, emitter)
    }

    //获取系统配置
    fun getSystemConfig(): Observable<Pair<Array<GHSystemConfigItem>, GHSaasListResult>> {
        return Observable.create { this.loadSystemConfig(it) }
    }

    fun loadSystemConfig(emitter: ObservableEmitter<Pair<Array<GHSystemConfigItem>, GHSaasListResult>>) {
        val ne = WebApi.getSystemConfig()
        RxHelper.emitTo(ne, emitter)
    }

    //设置关注
    fun setAttentionFunctions(list: List<GHAppFunction>?): Observable<Unit> {
        // Orders are assigned when the Observable is built, not when it is subscribed, and they
        // change the caller's own items. For example, [a, b, c] gets orders 0, 1 and 2.
        list?.forEachIndexed { index, item -> item.order = index }
        return Observable.create { this.loadSetAttentionFunctions(list, it) }
    }

    fun loadSetAttentionFunctions(list: List<GHAppFunction>?, emitter: ObservableEmitter<Unit>) {
        // A null list fails with the localized "param null" message and never reaches the server.
        if (list == null) {
            emitter.onError(GHError(service.getString(R.string.error_msg_param_null)))
            return
        }
        val ne = WebApi.setAttentionFunctions(list.toTypedArray())
        RxHelper.emitTo(ne, emitter)
    }

    //获取分类数据字典
    fun getCategoryDictionaries(): Observable<Pair<Array<GHCategoryDictionaryItem>, GHSaasListResult>> {
        return Observable.create { this.loadCategoryDictionaries(it) }
    }

    fun loadCategoryDictionaries(emitter: ObservableEmitter<Pair<Array<GHCategoryDictionaryItem>, GHSaasListResult>>) {
        val ne = WebApi.getCategoryDictionaries()
        RxHelper.emitTo(ne, emitter)
    }

    //给预约签到
    fun getSignReservation(batchSting: String?): Observable<Unit> {
        return Observable.create { this.signReservation(batchSting, it) }
    }

    fun signReservation(batchSting: String?, emitter: ObservableEmitter<Unit>) {
        // A null batch string fails the same way as a null list, before any request is made.
        if (batchSting == null) {
            emitter.onError(GHError(service.getString(R.string.error_msg_param_null)))
            return
        }
        val ne = WebApi.signReservation(batchSting)
        RxHelper.emitTo(ne, emitter)
    }

    //:获取应用分类列表
    fun getAppCategories(): Observable<Array<GHCategoryItem>> {
        return Observable.create { this.loadAppCategories(it) }
    }

    fun loadAppCategories(emitter: ObservableEmitter<Array<GHCategoryItem>>) {
        // Like loadCommunityFunctions, this emits only the first element of the pair returned by
        // WebApi.
        WebApi.getAppCategories().subscribe({ ne -> emitter.onNext(ne.first) },
            {emitter.onError(it)},
            {emitter.onComplete()})
    }

    //查询关注功能
    fun getAttentionFunctions(): Observable<Array<GHAppFunction>> {
        return Observable.create { this.loadAttentionFunctions(it) }
    }

    fun loadAttentionFunctions(emitter: ObservableEmitter<Array<GHAppFunction>>) {
        // Like the other direct subscriptions, this keeps the first element of the pair and
        // forwards errors and completion.
        WebApi.getAttentionFunctions().subscribe({ ne -> emitter.onNext(ne.first) },
            {emitter.onError(it)},
            {emitter.onComplete()})
    }

    fun checkShareInfo(value: String): Observable<Boolean> {
        return Observable.create { this.loadCheckShareInfo(value, it) }
    }

    fun loadCheckShareInfo(value: String, emitter: ObservableEmitter<Boolean>) {
        val ne = WebApi.checkShareInfo(value)
        RxHelper.emitTo(ne, emitter)
    }

    //保存分享记录
    fun saveShareInfo(value: String): Observable<Boolean> {
        return Observable.create { this.loadSaveShareInfo(value, it) }
    }

    fun loadSaveShareInfo(value: String, emitter: ObservableEmitter<Boolean>) {
        val ne = WebApi.saveShareInfo(value)
        RxHelper.emitTo(ne, emitter)
    }

    fun checkDisagreeShareInfo(value: String): Observable<Boolean> {
        return Observable.create { this.loadCheckDisagreeShareInfo(value, it) }
    }

    fun loadCheckDisagreeShareInfo(value: String, emitter: ObservableEmitter<Boolean>) {
        val ne = WebApi.checkDisagreeShareInfo(value)
        RxHelper.emitTo(ne, emitter)
    }

    /**
     * type defaults to null, and loadAdvertisingList rejects a null type. Callers therefore have
     * to pass a type for this to succeed.
     */
    fun getAdvertisingList(type: GHAdType? = null, useMemory: Boolean? = true): Observable<Pair<Array<GHAdInfo>, GHSaasListResult>> {
        return Observable.create { this.loadAdvertisingList(type, useMemory, it) }
    }

    /**
     * The cache is read through AppContext's ghService, while the network result is written
     * through this repository's service. When ghService is null, the cache block is skipped and
     * the network is used.
     */
    fun loadAdvertisingList(type: GHAdType?, useMemory: Boolean?, emitter: ObservableEmitter<Pair<Array<GHAdInfo>, GHSaasListResult>>) {
        if (type == null) {
            emitter.onError(GHError(service.getString(R.string.error_msg_param_null)))
            return
        }

        //优先使用内存中的缓存
        (AppContext.context as BaseApplication).ghService?.apply {
            // The shared ad list is narrowed to this type. If the cache holds two banners and one
            // popup and type is the popup type, one item is emitted.
            val menu = accountManager?.adInfos?.filter { it.type == type }
            // The network is used when the cache holds no ads of this type, or when useMemory is
            // false or null.
            if (!menu.isNullOrEmpty() && useMemory == true) {
                // Cached results carry an empty GHSaasListResult, because no paging data is kept
                // with the cache.
                emitter.onNext(Pair(menu.toTypedArray(), GHSaasListResult()))
                emitter.onComplete()
                return
            }
        }
        val ne = WebApi.getAdvertisings(type)
        // adInfos is replaced with the ads of just this type. After fetching type B, a later type
        // A request with useMemory true finds no A ads and goes back to the network.
        RxHelper.emitResultTo(ne, emitter, {
            val mutableList = arrayListOf<GHAdInfo>()
            // A null first element stores an empty list, which the next call treats as an empty
            // cache.
            if (it.first != null) {
                mutableList.addAll(it.first!!)
            }
            service.accountManager?.adInfos = mutableList
        })
    }

    fun bindPushService(aliDeviceId: String?, brand: String?, os: GHOs?, sysVersion: String?): Observable<Unit> {
        // The arguments are reordered here: this method takes brand before os, while bindPush
        // takes os before brand.
        return Observable.create { bindPush(aliDeviceId, os, brand, sysVersion, it) }
    }

    fun  bindPush(aliDeviceId: String?, os: GHOs?, brand: String?, sysVersion: String?, emitter: ObservableEmitter<Unit>) {
        // Only the device id and os are required. A null brand or sysVersion is passed on to
        // WebApi unchanged.
        if (aliDeviceId == null || os == null) {
            emitter.onError(GHError(service.getString(R.string.error_msg_param_null)))
            return
        }
        val ne = WebApi.bindPush(aliDeviceId, brand, os, sysVersion)
        RxHelper.emitTo(ne, emitter)
    }

    fun getMenuList(useMemory: Boolean? = true): Observable<Pair<Array<GHAppFunction>, GHSaasListResult>> {
        return Observable.create { this.loadMenuList(useMemory, it) }
    }

    fun loadMenuList(useMemory: Boolean?, emitter: ObservableEmitter<Pair<Array<GHAppFunction>, GHSaasListResult>>) {
        val menu = service.accountManager?.appFunctions
        // Same cache rule as the ads: the in-memory list is used only when it is non-empty and
        // useMemory is exactly true. Passing false or null always fetches.
        if (!menu.isNullOrEmpty() && useMemory == true) {
            emitter.onNext(Pair(menu.toTypedArray(), GHSaasListResult()))
            emitter.onComplete()
            return
        }
        val ne = WebApi.getMenuList()
        RxHelper.emitResultTo(ne, emitter, {
            val mutableList = arrayListOf<GHAppFunction>()
            if (it.first != null) {
                mutableList.addAll(it.first!!)
            }
            // The whole fetched menu replaces appFunctions, and a null first element stores an
            // empty list.
            service.accountManager?.appFunctions = mutableList
        })
    }

    fun getSatisfaction(evaluateYear: Int? = null, evaluateQuarterly: Int? = null): Observable<GHSatisfactionInfo> {
        return Observable.create { loadSatisfaction(evaluateYear, evaluateQuarterly, it)};
    }

    /**
     * A null year or quarter is passed on to WebApi as it is, and no range checks are made here.
     */
    fun loadSatisfaction(evaluateYear: Int?, evaluateQuarterly: Int?, emitter: ObservableEmitter<GHSatisfactionInfo>) {
        val ne = WebApi.getSatisfaction(evaluateYear, evaluateQuarterly)
        RxHelper.emitTo(ne, emitter)
    }

    //H5最新版本查询
    fun getWebLatestVersion(versionCode: Int?): Observable<GHH5VersionItem> {
        return Observable.create { this.loadWebLatestVersion(versionCode, it) }
    }

    fun loadWebLatestVersion(versionCode: Int?, emitter: ObservableEmitter<GHH5VersionItem>) {
        // The os sent is always Android, and a null versionCode is passed through unchanged.
        val ne = WebApi.getWebLatestVersion(versionCode, GHOs.Android)
        RxHelper.emitTo(ne, emitter)
    }

}
