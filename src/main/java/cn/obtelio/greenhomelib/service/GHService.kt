/*
 * Bound Android service that serves as the library's central entry point: it implements the
 * account, device, scene, apartment, video, bulletin and linkage interfaces, and their service and
 * mService properties resolve back to this instance. Clients bind and reach it through
 * LocalBinder. Session state lives in accountManager, whose helper is the DeviceStore used for
 * device lookups, while caches and Rx subjects are module-level objects exposed here as
 * properties. Switching community or apartment clears session caches, resets stored QR and wave
 * content and the gateway SN, then reloads account data. Privacy flags and the privacy version are
 * kept in shared preferences.
 */
package cn.obtelio.greenhomelib.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import cn.obtelio.greenhomelib.db.entry.DBSatisfaction
import cn.obtelio.greenhomelib.db.fetchModel
import cn.obtelio.greenhomelib.db.model.DBSatisfactionDao
import cn.obtelio.greenhomelib.db.saveToDB
import cn.obtelio.greenhomelib.gen.GHOs
import cn.obtelio.greenhomelib.gen.GHToken
import cn.obtelio.greenhomelib.gen.GHUserApartment
import cn.obtelio.greenhomelib.gen.GHUserInfo
import cn.obtelio.greenhomelib.gen.GHVersionInfo
import cn.obtelio.greenhomelib.gen.GHWeather
import cn.obtelio.greenhomelib.gen.encodeGHIrTemplatesDetail
import cn.obtelio.greenhomelib.gen.getLatestVersion
import cn.obtelio.greenhomelib.gen.getMsgList
import cn.obtelio.greenhomelib.gen.getWeather
import cn.obtelio.greenhomelib.gen.refreshToken
import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.manager.deviceCache as DeviceManagerCache
import cn.obtelio.greenhomelib.service.impl.ApartmentInterface
import cn.obtelio.greenhomelib.service.impl.DeviceInterface
import cn.obtelio.greenhomelib.service.impl.GHQRAndWaveInterface
import cn.obtelio.greenhomelib.service.impl.SceneInterface
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger
import cn.obtelio.greenhomelib.utils.JsonUtil
import cn.obtelio.greenhomelib.utils.SharePreferenceUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.UUID

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import thirdService.aliObject.OssService

import unnamed.AccountApi
import unnamed.AccountRepo
import unnamed.AccountStore
import unnamed.AppDataRepository
import unnamed.BulletinApi
import unnamed.DeviceStore
import unnamed.LinkageStore
import unnamed.ResultCallback
import unnamed.AppContext.TAG
import unnamed.UserSession
import unnamed.VideoApi
import unnamed.WmLoginSource
import unnamed.YsDeviceApi
import unnamed.gatewayLocalHostObservable
import unnamed.DeviceEvents
import unnamed.deviceMemoryObservable
import unnamed.lineTo
import unnamed.lineToNext
import unnamed.reLoginObservable
import unnamed.recvMsg
import unnamed.AccountStore.saveToken
import unnamed.subscribeSilently
import unnamed.YsDeviceApi.YsDeviceOps
import unnamed.LinkageStore.LinkageOps
import cn.obtelio.greenhomelib.gen.GHDeviceZone
import cn.obtelio.greenhomelib.gen.GHLinkage
import cn.obtelio.greenhomelib.gen.GHSaasListResult
import unnamed.userRemovedObservable

class GHService : Service(), AccountApi, SceneInterface, DeviceInterface, WmLoginSource, GHQRAndWaveInterface, ApartmentInterface, VideoApi, AppDataRepository, BulletinApi, YsDeviceApi, LinkageStore {

  /**
   * A single binder is returned to every bind, so every client reaches this same service instance
   * through getService.
   */
  private val binder = LocalBinder()

  /**
   * Reads the sn of the agent of the module-level recvMsg, so it is null until a message with an
   * agent has been received.
   */
  val recvMsgToken: String?
    get() = recvMsg?.agent?.sn

  var accountManager: UserSession? = null

  val userSession: DeviceStore?
    get() = accountManager?.helper

  val userInfo: GHUserInfo?
    get() = accountManager?.userInfo

  var ossService: OssService? = null

  val reLoginSubject: PublishSubject<Unit>
    get() = reLoginObservable

  /**
   * Random identifier fixed for the lifetime of this object, so separate service instances can be
   * told apart.
   */
  val instanceId = UUID.randomUUID().toString()

  override val service: GHService
    get() = this

  override val mService: GHService
    get() = this

  val userRemovedSubject: PublishSubject<Unit>
    get() = userRemovedObservable

  val privacyVersion: String?
    get() = SharePreferenceUtils.getPreferences()?.getString("privacy_version", null)

  /**
   * "privacy_policy" and "privacy_agree" are separate keys with separate setters; both read as
   * false when preferences are unavailable.
   */
  val isPrivacyPolicyAccepted: Boolean
    get() = SharePreferenceUtils.getPreferences()?.getBoolean("privacy_policy", false) ?: false

  val isPrivacyAgreed: Boolean
    get() = SharePreferenceUtils.getPreferences()?.getBoolean("privacy_agree", false) ?: false

  val gatewayLocalHostSubject: PublishSubject<Unit>
    get() = gatewayLocalHostObservable

  val deviceManagerMap: HashMap<String, String>
    get() = DeviceManagerCache

  /**
   * Looks up the stored satisfaction row for the current apartment id (written by
   * saveSatisfaction) and gives null when no row exists.
   */
  val satisfactionEvaluateId: Int?
    get() = fetchModel(DBSatisfaction::class.java, DBSatisfactionDao.Properties.UserApartmentId.eq(accountManager?.currentApartment?.id))?.evaluateId


  override fun onRebind(intent: Intent) {
  }

  /**
   * Returning true makes the system call onRebind, which does nothing, when clients bind again
   * after all have unbound.
   */
  override fun onUnbind(intent: Intent): Boolean {
    return true
  }

  /**
   * The broadcast tells listeners the service has started; START_STICKY asks the system to
   * recreate the service if it is killed.
   */
  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    super.onStartCommand(intent, flags, startId)
    Logger.log(TAG, "StartCommand")
    sendBroadcast(Intent("cn.obtelio.greenhome.service.ACTION_NH_SERVICE_START"))
    return START_STICKY
  }

  override fun onBind(intent: Intent): IBinder? {
    return binder
  }

  val recvMsgContent: String?
    get() = recvMsg?.location

  /**
   * Requests page 0 with size 1 and emits the id of the first message, or an empty string when the
   * list is empty; errors and completion are passed through.
   */
  fun getFirstMessageId(): Observable<String> = Observable.create<String> { emitter ->
    WebApi.getMsgList(0, 1).subscribe({
      emitter.onNext(it.first?.firstOrNull()?.id.orEmpty())
    }, {
      emitter.onError(it)
    }, {
      emitter.onComplete()
    })
  }

  /**
   * Builds a property description for a device. If the condition below holds but the template or
   * its templateId is null, nothing is fetched and successCb is never called. If userSession is
   * null, the condition is false and the else branch runs.
   */
  fun connectDevice(address: String?, identifier: String?, delimiter: String?,
                    value: String?, successCb: ResultCallback?) {
    var productId: String? = findDeviceProductId(address)
    val vPhysicalDevice = service.getPhysicalDevice(address)
    val mTemplateDetail = vPhysicalDevice?.template
    // Products 20, 136 and 116 without a custom template cache the IR template keys first
    if (userSession?.isCustomTemplate(mTemplateDetail) == false && (productId == "20" || productId == "136" || productId == "116")) {
      mTemplateDetail?.templateId?.let { templateId ->
        service.getIrTemplateDetail(templateId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
          // The catch also covers the NullPointerException from address!!, so a null address
          // ends quietly after the fetch.
          try {
            saveDeviceKeys(address!!, JsonUtil.encodeGHIrTemplatesDetail(it))
            // Runs only after the template keys for this address are cached.
            userSession?.buildPropertyDescription(address, identifier, delimiter, value, productId, successCb)
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }, { e ->
          e.printStackTrace()
        })
      }
    } else {
      if (productId == null) {
        // Fallback used only in this branch: for example, a device with no known product id
        // becomes "11000", while product "20" with a custom template keeps "20".
        productId = "11000"
      }
      userSession?.buildPropertyDescription(address, identifier, delimiter, value, productId, successCb)
    }
  }

  /**
   * Caches key names under address concatenated with keyId; for example, address "A1" and keyId
   * "Custom1" give "A1Custom1". Keys with "Custom" in their id store keyName, other keys store
   * displayName, and items without keyName are skipped.
   */
  fun saveDeviceKeys(address: String, temp: JSONObject) {
    try {
      // A missing "keys" array, a missing keyId, or a non-custom key without displayName throws
      // JSONException. It is caught below, so keys after the failing one are skipped.
      val keysArr = temp.getJSONArray("keys")
      if (keysArr.length() == 0) {
        // An empty array also skips the pass below over the device's own template keys.
        return
      }
      var i = 0
      val length = keysArr.length()
      while (i < length) {
        val item = keysArr.getJSONObject(i)
        val keyId = item.getString("keyId")
        if (item.has("keyName")) {
          if (keyId.contains("Custom")) {
            DeviceManagerCache[address + keyId] = item.getString("keyName")
          } else {
            DeviceManagerCache[address + keyId] = item.getString("displayName")
          }
        }
        i++
      }
      // Custom keys from the device's stored template overwrite names fetched above, so the
      // locally stored custom names win.
      getPhysicalDevice(address)?.template?.keys?.forEach {
        if (it.keyId?.contains("Custom") == true) {
          DeviceManagerCache[address + it.keyId] = it.keyName.toString()
        }
      }
    } catch (e: JSONException) {
      e.printStackTrace()
    }
  }

  /**
   * When a refreshed token arrives, both tokens are set on accountManager and persisted through
   * saveToken.
   */
  fun refreshToken(): Observable<GHToken> = Observable.create<GHToken> { emitter ->
    WebApi.refreshToken().lineToNext(emitter) {
      accountManager?.token = it.token
      accountManager?.thirdPartyToken = it.thirdPartyCheckToken
      saveToken(it.token, it.thirdPartyCheckToken)
    }
  }

  /**
   * Each read builds a new Observable; the fetched version is kept on accountManager.versionInfo.
   */
  val latestVersion: Observable<GHVersionInfo>
    get() = Observable.create<GHVersionInfo> { emitter ->
      WebApi.getLatestVersion(GHOs.Android).lineToNext(emitter) {
        accountManager?.versionInfo = it
      }
    }

  fun getWeather(): Observable<GHWeather> = Observable.create<GHWeather> { emitter ->
    WebApi.getWeather().lineTo(emitter)
  }

  /**
   * Marks the community with the given id as default. If no community matches, none is default and
   * attentionCommunity becomes null.
   */
  fun selectCommunity(id: String) {
    userSession?.clearAll()
    accountManager?.clearCaches()
    service.accountManager?.attentionCommunities?.forEach {
      it.isDefault = false
    }
    service.accountManager?.attentionCommunities?.firstOrNull { it.id == id }?.isDefault = true
    service.accountManager?.attentionCommunity = service.accountManager?.attentionCommunities?.firstOrNull { it.isDefault == true }
    // Stored QR and wave content and the gateway SN belong to the previous selection, so they are
    // cleared before the reload.
    SharePreferenceUtils.getPreferences()?.edit()?.putString("qr_content", null)?.apply()
    SharePreferenceUtils.getPreferences()?.edit()?.putString("wave_content", null)?.apply()
    AccountStore.setGatewaySn(null)
    AccountRepo.reload(this).subscribeSilently()
  }

  /**
   * Unlike selectCommunity, an apartment not already in the list is appended as-is, and an
   * existing entry is marked default. currentApartment is set to the passed object, not the list
   * entry.
   */
  fun selectApartment(apartment: GHUserApartment) {
    userSession?.clearAll()
    accountManager?.clearCaches()
    service.accountManager?.apartments?.forEach {
      it.isDefault = false
    }
    val current = service.accountManager?.apartments?.firstOrNull { it.id == apartment.id }
    if (current == null) {
      service.accountManager?.apartments?.add(apartment)
    } else {
      current.isDefault = true
    }
    service.accountManager?.currentApartment = apartment
    SharePreferenceUtils.getPreferences()?.edit()?.putString("qr_content", null)?.apply()
    SharePreferenceUtils.getPreferences()?.edit()?.putString("wave_content", null)?.apply()
    AccountStore.setGatewaySn(null)
    // Gateway id and then gateway features are fetched independently of the account reload on the
    // next line.
    getGatewayId().flatMap { getGatewayFeatures() }.subscribeSilently()
    AccountRepo.reload(this).subscribeSilently()
  }

  fun download(url: String, outDirectory: String, fileName: String?, replace: Boolean): Observable<Float> {
    return WebApi.getInstance().download(url, outDirectory, fileName, replace)
  }

  /**
   * What a new session loads before the app goes on: the user, the apartments and followed
   * communities (which pick the current ones), then the app config. A fresh login also binds this
   * device for push (bindPush); after an auto login the binding made at login still holds.
   */
  fun initObservable(bindPush: Boolean = true): Observable<Unit> =
    getUserInfoObservable()
      .flatMap { AccountRepo.reload(this) }
      .doOnComplete {
        appConfig.subscribeSilently()
        if (bindPush) {
          uploadPushDevice().subscribeSilently()
        }
      }

  override fun getAllZoneList(): Observable<Pair<Array<GHDeviceZone>, GHSaasListResult>> = fetchZoneList()

  /**
   * Null when no session exists or the address is unknown to it.
   */
  override fun getDeviceProductId(address: String): String? = userSession?.getProductIdByAddress(address)

  override fun getYsAccessTokenFlow(): Observable<String> = YsDeviceOps.getYsAccessTokenFlow(this)

  override val linkageList: Observable<Array<GHLinkage>>
    get() = LinkageOps.fetchLinkageList(this)

  /**
   * A device the user may control is one of the home's devices.
   */
  fun isDeviceControllable(address: String?): Boolean = userSession?.findDeviceByAddress(address) != null

  /** Signal that the home's devices changed; the device lists are then loaded again. */
  fun getDeviceChangedSubject(): PublishSubject<Unit> = deviceMemoryObservable

  /** Fires once the device lists were loaded again after a change. */
  fun getDeviceRemovedSubject(): PublishSubject<Unit> = DeviceEvents.devicesCleared()

  /**
   * Inner class, so it holds a reference to this service and getService can return it.
   */
  inner class LocalBinder : Binder() {
    fun getService(): GHService = this@GHService
  }

  /**
   * commit writes synchronously and returns whether it succeeded; null means preferences were
   * unavailable.
   */
  fun setPrivacyPolicyAccepted(): Boolean? = SharePreferenceUtils.getPreferences()?.edit()?.putBoolean("privacy_policy", true)?.commit()

  /**
   * Saves a satisfaction row keyed by the current apartment id, which satisfactionEvaluateId reads
   * back.
   */
  fun saveSatisfaction(evaluateId: Int) {
    synchronized(DBSatisfaction(null, accountManager?.currentApartment?.id,
      evaluateId).saveToDB()) {}
  }

  /**
   * Unlike setPrivacyPolicyAccepted, the commit result is discarded.
   */
  fun setPrivacyAgreed() {
    SharePreferenceUtils.getPreferences()?.edit()?.putBoolean("privacy_agree", true)?.commit()
  }

  fun savePrivacyVersion(version: String): Boolean? = SharePreferenceUtils.getPreferences()?.edit()?.putString("privacy_version", version)?.commit()

  /**
   * Keeps only properties that have an accessMode different from the argument. With accessMode 2,
   * the items {accessMode:1}, {accessMode:2} and {} leave only the first. Invalid JSON or a
   * missing "properties" array throws JSONException.
   */
  fun filterProperties(jsonStr: String, accessMode: Int): String {
    val rootObject = JSONObject(jsonStr)
    val properties = rootObject.getJSONArray("properties")
    val availableProperties = JSONArray()
    var i = 0
    val length = properties.length()
    while (i < length) {
      val item = properties.getJSONObject(i)
      if (item.has("accessMode") && item.getInt("accessMode") != accessMode) {
        availableProperties.put(item)
      }
      i++
    }
    rootObject.put("properties", availableProperties)
    return rootObject.toString()
  }

  companion object {
    /**
     * Intent carrying this service's action string, for starting or binding it.
     */
    fun getServiceIntent(): Intent = Intent("cn.obtelio.greenhome.service.GHService")
  }
}
