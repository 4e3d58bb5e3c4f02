/*
 * Starts GHNsdpService and GHService inside the app's own package through one shared manager. Each
 * start is posted on a Handler with a 100 ms delay.
 */
package cn.obtelio.greenhomelib.service

import android.content.Context
import android.content.Intent
import android.os.Handler

/**
 *  @description : GreenHome基础服务管理
 */
class GHServiceManager private constructor(val context: Context) {
    companion object {
        /**
         * Keeps the context from the first non-null call. Later calls reuse it and ignore their
         * own context.
         */
        private var instance: GHServiceManager? = null

        /**
         * Returns null for a null context, otherwise instance when it is set, or else a new
         * manager, which is kept as instance.
         */
        fun getInstance(context: Context?) : GHServiceManager? {
            if (context == null) {
                return null
            }
            if (instance != null) {
                return instance
            }
            return GHServiceManager(context).also { instance = it }
        }
    }

    // 启动Nsdp服务
    fun scheduleNsdpService(){
        // The no-argument Handler binds to the calling thread's Looper, so the call must come from
        // a thread that has one, such as the main thread. Start failures are printed, not thrown.
        Handler().postDelayed({
            try {
                val intent = GHNsdpService.getServiceIntent()
                // Setting the package makes the intent explicit, which startService requires.
                intent.setPackage(context.packageName)
                context.startService(intent)
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }, 100)
    }

    // 启动GH服务
    fun scheduleGHService() {
        Handler().postDelayed({
            try {
                val intent = GHService.getServiceIntent()
                intent.setPackage(context.packageName)
                context.startService(intent)
            }catch (e: Exception){
                e.printStackTrace()
            }
        }, 100)
    }
}
