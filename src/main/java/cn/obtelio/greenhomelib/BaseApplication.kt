/*
 * Application subclass that sets up the app's libraries at startup, binds two background services
 * when their start broadcasts arrive, and handles cloud push registration, push tags and the OSS
 * storage client. onCreate reads the saved privacy_policy flag to decide between full push and
 * analytics setup or an analytics pre-init only. The receiver is registered before the services
 * are scheduled. Connected service binders fill ghService and nsdpService, push registration fills
 * deviceId, and the pushEnabled flag allows a single device upload once registration succeeds. The
 * ossService object handed to GHService on connect is the same one configureOss initializes.
 */
package cn.obtelio.greenhomelib

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import android.os.StrictMode

import cn.finalteam.galleryfinal.FunctionConfig
import cn.finalteam.galleryfinal.GalleryFinal
import cn.finalteam.galleryfinal.ThemeConfig
import cn.obtelio.greenhomelib.gen.GHALiStorage
import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.service.GHNsdpService
import cn.obtelio.greenhomelib.service.GHService
import cn.obtelio.greenhomelib.service.GHServiceManager
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger
import cn.obtelio.greenhomelib.utils.SharePreferenceUtils
import cn.obtelio.greenhomelib.utils.UILImageLoader

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.push.CloudPushService
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.alibaba.sdk.android.push.register.MiPushRegister
import com.alibaba.sdk.android.push.register.OppoRegister
import com.alibaba.sdk.android.push.register.VivoRegister
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator
import com.nostra13.universalimageloader.core.ImageLoader
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.videogo.openapi.EZOpenSDK
import com.web.library.groups.webviewsdk.core.WebViewSdk

import io.reactivex.rxjava3.plugins.RxJavaPlugins

import thirdService.aliObject.OssService

import unnamed.AppContext
import unnamed.Utils
import cn.finalteam.galleryfinal.CoreConfig
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.QueueProcessingType
import com.nostra13.universalimageloader.core.download.BaseImageDownloader

open class BaseApplication: Application() {

    /**
     * Set only by ghServiceConnection when the bind delivers a GHService.LocalBinder, so it is
     * null until then. onServiceDisconnected does not clear it, so it keeps the last instance
     * after a disconnect.
     */
    var ghService: GHService? = null
        private set
    private val ghServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // A binder of any other type is ignored and ghService stays null.
            if (service is GHService.LocalBinder) {
                ghService = service.getService()
                // Gives the service this application's ossService, so a later configureOss call
                // initializes the same object the service holds.
                ghService?.ossService = ossService
                Logger.d(AppContext.tag, "onServiceConnected:${name}")
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Logger.d(AppContext.tag, "onNHServiceDisconnected:${name}")
        }
    }

    /**
     * Filled by nsdpServiceConnection from a GHNsdpService.NsdpBinder and exposed through
     * getNsdpService. Like ghService, it is not cleared on disconnect.
     */
    private var nsdpService: GHNsdpService? = null
    private val nsdpServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            if (service is GHNsdpService.NsdpBinder) {
                nsdpService = service.getService()
                Logger.d(AppContext.tag, "onNsdpServiceConnected:${name}")
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Logger.d(AppContext.tag, "onNHNsdpServiceDisconnected:${name}")
        }
    }

    /**
     * Maps each of the two start actions to a bindService call. BIND_AUTO_CREATE creates the
     * service if it is not running. Every matching broadcast binds again, and any other action is
     * ignored.
     */
    private val serviceReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("cn.obtelio.greenhome.service.ACTION_NH_SERVICE_START" == intent.action) {
                Logger.d(AppContext.tag, "bind GHServer")
                val gHServiceIntent = Intent(this@BaseApplication, GHService::class.java)
                bindService(gHServiceIntent, ghServiceConnection, Context.BIND_AUTO_CREATE)
            } else if ("cn.obtelio.greenhome.service.ACTION_NH_NSDP_SERVICE_START" == intent.action){
                Logger.d(AppContext.tag, "bind GHNsdpServer")
                val nsdpServiceIntent = Intent(this@BaseApplication, GHNsdpService::class.java)
                bindService(nsdpServiceIntent, nsdpServiceConnection, Context.BIND_AUTO_CREATE)
            }
        }
    }

    /**
     * Null until push registration succeeds in initPush, then read back through getDeviceIdValue.
     */
    private var deviceId: String? = null
    /**
     * Created lazily by whichever of startServices or startNsdpServices runs first, then reused by
     * both.
     */
    private var serviceManager: GHServiceManager? = null

    /**
     * One-shot gate for the push device upload in initPush. It is cleared before the upload is
     * attempted, so another upload needs setPushEnabled(true) first.
     */
    private var pushEnabled = false

    override fun onCreate() {
        super.onCreate()
        // Utils and SharePreferenceUtils are set up first because the preference read below
        // depends on SharePreferenceUtils having a context.
        Utils.init(this)
        SharePreferenceUtils.setContext(this)
        initWebApi()
        // Runs whether or not the policy was accepted. Actual channel registration waits for
        // initPush.
        PushServiceFactory.init(applicationContext)
        val sharedPreferences = SharePreferenceUtils.getPreferences()
        // A null preferences object or a missing key both count as not accepted, because only an
        // explicit true passes.
        if ((sharedPreferences?.getBoolean("privacy_policy", false)) == true) {
            initPush()
            initUmeng()
        } else {
            // Without consent, analytics is only pre-initialized, and initUmeng (which also
            // schedules the Nsdp service) does not run.
            UMConfigure.preInit(this, null, null)
        }
        registerServiceReceiver()
        startServices()
        initImageLoader()
        WebViewSdk.getInstance().init("wmsdk.n.weimob.com")
        initGallery()

        // Assigned only after every init call above, so it is not yet set while those calls run.
        AppContext.context = this
        try {
            // With a handler installed, RxJava errors that have no subscriber to receive them are
            // logged and printed here instead of going to the thread's uncaught-exception handler.
            RxJavaPlugins.setErrorHandler {
                Logger.e("Application", "Detail Uncaught Error!!!")
                it.printStackTrace()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    fun initWebApi() {
        WebApi.getOrCreate(applicationContext)
    }

    /**
     * Turns the channel off asynchronously and, without waiting for that result, calls
     * unbindTags(null). That call removes all existing tags and then binds nothing, because
     * bindTags ignores null.
     */
    fun stopPushService() {
        val pushService = PushServiceFactory.getCloudPushService()
        pushService.turnOffPushChannel(object : CommonCallback {
            override fun onSuccess(response: String?) {
                Logger.i(AppContext.tag, "Turn off Push Service Success")
            }
            override fun onFailed(errorCode: String?, errorMessage: String?) {
                Logger.e(AppContext.tag, "Turn off Push Service Fail")
            }
        })
        unbindTags(null)
    }

    fun isPushEnabled(): Boolean {
        return this.pushEnabled
    }

    fun setPushEnabled(enabled: Boolean) {
        pushEnabled = enabled
    }

    /**
     * Also schedules the Nsdp service, so that service is only scheduled on the consent path or
     * when a caller invokes this later.
     */
    open fun initUmeng() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,null)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)

        startNsdpServices()
    }

     /**
      * Turns the channel on only when the reported status is exactly "off". Any other status is
      * just logged.
      */
     fun resumePushService() {
        val pushService = PushServiceFactory.getCloudPushService()
        pushService.checkPushChannelStatus(object : CommonCallback {
            override fun onSuccess(status: String?) {
                Logger.i(AppContext.tag, "Check Push Service Status $status")
                if (status == "off") {
                    pushService.turnOnPushChannel(object : CommonCallback {
                        override fun onSuccess(response: String?) {
                            Logger.i(AppContext.tag, "Turn on Push Service Success")
                        }
                        override fun onFailed(errorCode: String?, errorMessage: String?) {
                            Logger.e(AppContext.tag, "Turn on Push Service Fail")
                        }
                    })
                }
            }
            override fun onFailed(errorCode: String?, errorMessage: String?) {
                Logger.e(AppContext.tag, "Check Push Service Status Fail")
            }
        })
    }

     /**
      * On API 26 and above, a notification channel is created before registering, because
      * notifications there must belong to a channel.
      */
     fun initPush(){
        val pushService = PushServiceFactory.getCloudPushService()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val androidChannel = NotificationChannel("com.obtelio.homie",
                "Homie",
                NotificationManager.IMPORTANCE_HIGH)
            androidChannel.description = "Homie msg push"
            androidChannel.enableLights(true)
            androidChannel.lightColor = Color.RED
            androidChannel.enableVibration(true)
            // Android reads this array as alternating off and on durations in milliseconds,
            // starting with a wait.
            val vibratePattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            androidChannel.vibrationPattern = vibratePattern
            manager.createNotificationChannel(androidChannel)
        }

        // Registration is asynchronous, and all follow-up work happens in the success callback.
        // Failure is only logged, so deviceId stays null.
        pushService.register(applicationContext, object : CommonCallback {
            override fun onSuccess(response: String) {
                // deviceId is read only after success, which is why getDeviceIdValue can return
                // null early in startup.
                deviceId = pushService.deviceId
                Logger.i(AppContext.tag, "init cloudchannel success : devId = $deviceId")

                MiPushRegister.register(applicationContext, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY")
                HuaWeiRegister.register(this@BaseApplication)
                OppoRegister.register(applicationContext, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET")
                VivoRegister.register(applicationContext)
                // Without authorization nothing is uploaded and pushEnabled is left as it was, so
                // a later successful registration can still upload.
                if (WebApi.getInstance().authorization == null) {
                    Logger.i(AppContext.tag, "AccessToken is not ready")
                } else {
                    if (isPushEnabled()) {
                        // The flag is cleared before subscribing, so a failed upload or a null
                        // ghService does not set it back.
                        setPushEnabled(false)
                        ghService?.uploadPushDevice()?.subscribe(
                            { },
                            { e -> Logger.e(AppContext.tag, "Push-DevId register Fail: ${e.message}") },
                            { Logger.i(AppContext.tag, "Push-DevId register Success") })
                    }
                }
            }
            override fun onFailed(errorCode: String, errorMessage: String) {
                Logger.w(AppContext.tag, "init cloudchannel failed -- errorcode:$errorCode -- errorMessage:$errorMessage")
            }
        })
    }

    /**
     * Each call asks the manager to schedule GHService again. The receiver registered earlier
     * binds it when the start action arrives.
     */
    fun startServices(){
        if (serviceManager == null) {
            serviceManager = GHServiceManager.getInstance(this)
        }
        serviceManager?.scheduleGHService()
        Logger.i(AppContext.tag, "startServices")
    }

    /**
     * Same lazy manager lookup as startServices, but it schedules the Nsdp service instead.
     */
    fun startNsdpServices(){
        if (serviceManager == null) {
            serviceManager = GHServiceManager.getInstance(this)
        }
        serviceManager?.scheduleNsdpService()
        Logger.i(AppContext.tag, "startNsdpServices")

    }

    /**
     * Registered on the application context with both start actions that serviceReceiver handles.
     */
    fun registerServiceReceiver(){
        val intentFilter = IntentFilter()
        intentFilter.addAction("cn.obtelio.greenhome.service.ACTION_NH_SERVICE_START")
        intentFilter.addAction("cn.obtelio.greenhome.service.ACTION_NH_NSDP_SERVICE_START")
        this.registerReceiver(serviceReceiver, intentFilter)
    }

    fun initImageLoader(){
        // 2 MB memory cache, 50 MB disk cache, LIFO task order
        val builder = ImageLoaderConfiguration.Builder(this)
        // At most three image loads run at once. Disk cache file names are MD5 hashes of the image
        // URIs, and decoded bitmaps kept in memory are limited to 720x1080.
        builder.threadPoolSize(3)
        builder.threadPriority(3)
        builder.denyCacheImageMultipleSizesInMemory()
        builder.diskCacheFileNameGenerator(Md5FileNameGenerator())
        builder.memoryCacheExtraOptions(720, 1080)
        builder.memoryCache(LruMemoryCache(2 * 1024 * 1024))
        builder.memoryCacheSizePercentage(10)
        builder.tasksProcessingOrder(QueueProcessingType.LIFO)
        builder.diskCacheExtraOptions(720, 1080, null)
        builder.diskCacheSize(50 * 1024 * 1024) // 50 Mb
        builder.imageDownloader(BaseImageDownloader(this))

        ImageLoader.getInstance().init(builder.build())
    }

    /**
     * Configures the gallery picker for single selection with camera, editing, square cropping and
     * preview, all tinted with the general_basic color. It runs after initImageLoader in onCreate.
     */
    fun initGallery(){
        val themeConfig: ThemeConfig = ThemeConfig.Builder().setTitleBarBgColor(this.getColor(R.color.general_basic))
            .setCheckSelectedColor(this.getColor(R.color.general_basic))
            .setCropControlColor(this.getColor(R.color.general_basic))
            .setFabNornalColor(this.getColor(R.color.general_basic))
            .setFabPressedColor(this.getColor(R.color.general_basic))
            .build()

        val functionConfig: FunctionConfig = FunctionConfig.Builder()
            .setMutiSelect(false)
            .setEnableCamera(true)
            .setEnableEdit(true)
            .setEnableCrop(true)
            .setCropSquare(true)
            .setEnablePreview(true)
            .build()

        val imageloader = UILImageLoader()
        val coreConfig: CoreConfig = CoreConfig.Builder(this, imageloader, themeConfig)
            .setFunctionConfig(functionConfig)
            .build()
        GalleryFinal.init(coreConfig)

        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure();
    }

    /**
     * Lists the device's current tags, unbinds all of them, then binds the given tags. For
     * example, existing "a,b" with tags [c] unbinds a and b, then binds c. If the list is empty or
     * blank, it binds directly. If listing or unbinding fails, the new tags are not bound.
     */
    fun unbindTags(tags: List<String>?) {
        val pushService = PushServiceFactory.getCloudPushService()
        pushService.listTags(CloudPushService.DEVICE_TARGET, object : CommonCallback {
            override fun onSuccess(existingTags: String?) {
                Logger.i("bindTags", "ListTags ($existingTags)")

                if (existingTags.isNullOrBlank()) {
                    bindTags(tags)
                } else {
                    // The listed tags arrive as a single comma-separated string, so they are split
                    // before the unbind call.
                    pushService.unbindTag(CloudPushService.DEVICE_TARGET, existingTags.split(",").toTypedArray(), null, object : CommonCallback {
                        override fun onSuccess(response: String?) {
                            Logger.e("bindTags", "UnbindTag Tags($response) Success")
                            this@BaseApplication.bindTags(tags)
                        }
                        override fun onFailed(errorCode: String?, errorMessage: String?) {
                            Logger.e("bindTags", "UnbindTag Tags Fail")
                        }
                    })
                }
            }
            override fun onFailed(errorCode: String?, errorMessage: String?) {
                Logger.e("bindTags", "ListTags Fail")
            }
        })
    }

    /**
     * A null or empty list makes no call at all, which stopPushService relies on to leave the
     * device with no tags.
     */
    fun bindTags(tags: List<String>?) {
        val pushService = PushServiceFactory.getCloudPushService()
        // 绑定标签，一次可绑定多个标签
        if (tags != null && tags.isNotEmpty()) {
            pushService.bindTag(CloudPushService.DEVICE_TARGET, tags.toTypedArray(), null, object : CommonCallback {
                override fun onSuccess(response: String?) {
                    Logger.i("bindTags", "Bind Tags($tags) Success")
                }
                override fun onFailed(errorCode: String?, errorMessage: String?) {
                    Logger.e("bindTags", "Bind Tags($tags) Fail")
                }
            })
        }
    }


    /**
     * References the OssService object shared with GHService on connect.
     */
    private var ossService = OssService
    /**
     * Builds a client with 15-second connect and socket timeouts, up to 5 concurrent requests and
     * 2 retries after a failure. The AccessKey pair is used directly as a plain-text credential.
     * publicBucketName must not be null, or the non-null assertion throws before init.
     */
    fun configureOss(ali: GHALiStorage) {
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000  // 连接超时
        conf.socketTimeout = 15 * 1000 // socket超时
        conf.maxConcurrentRequest = 5 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数

        val credentialProvider = OSSPlainTextAKSKCredentialProvider(ali.accessKey, ali.accessSecret)
        val client = OSSClient(applicationContext, ali.endPoint, credentialProvider, conf)
        ossService.init(this, client, ali.publicBucketName!!, null)
    }


    /**
     * Null until push registration succeeds.
     */
    fun getDeviceIdValue():String? =deviceId

    /**
     * Null until the Nsdp service binder has connected.
     */
    fun getNsdpService(): GHNsdpService? = nsdpService

    /**
     * Disables SDK logging and P2P before initLib, then passes apiUrl through unchanged, even when
     * it is null.
     */
    fun initEzOpenSdk(apiUrl: String?){
        EZOpenSDK.showSDKLog(false)
        EZOpenSDK.enableP2P(false)
        EZOpenSDK.initLib(this, apiUrl)
    }

}
