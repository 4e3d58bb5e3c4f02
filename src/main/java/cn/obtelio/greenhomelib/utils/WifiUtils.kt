/*
 * Reports network state on the device: the local IP address, nearby Wi-Fi networks, the current
 * SSID, and whether the link is wired or Wi-Fi. The context, WifiManager, instance and receiver
 * live in the companion and are shared by every caller. getInstance must run first, because
 * constructing the instance stores the context and registers a broadcast receiver. That receiver
 * pushes each connectivity change into networkChanges, which callers reach through
 * getConnectionSubject.
 */
package cn.obtelio.greenhomelib.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger
import io.reactivex.rxjava3.subjects.PublishSubject
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException

/**
 * 网络工具类 封装了wifi相 关的功能
 */

class WifiUtils private constructor(context: Context) {

    /**
     * Emits the active network's ConnectivityManager type, or -1 when no network is available. As
     * a PublishSubject, it only delivers changes that happen after a subscriber joins.
     */
    private val networkChanges = PublishSubject.create<Int>()


    init {
        // The context must be stored before registerNetworkReceiver runs, because that method
        // registers through appContext.
        appContext = context
        registerNetworkReceiver()
    }

    private fun registerNetworkReceiver() {
        networkReceiver = NetworkChangeReceiver()
        val filter = IntentFilter()
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // The receiver is kept in the companion field networkReceiver.
        appContext?.registerReceiver(networkReceiver, filter)
    }


    fun getConnectionSubject(): PublishSubject<Int> {
        return networkChanges
    }

    /**
     * 有线
     */
    private fun getEthernetAddress(): Pair<String, String> {
        try {
            val en = NetworkInterface.getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val intf = en.nextElement()

                Logger.debug("tag", "网络名字" + intf.displayName)

                // Only an interface whose display name is exactly "eth0" is examined.
                if (intf.displayName == "eth0") {
                    val enumIpAddr = intf.inetAddresses
                    val addr = intf.hardwareAddress

                    val buf = StringBuffer()
                    for (i in addr.indices) {
                        if (i != 0) {
                            buf.append(':')
                        }
                        // Masking with 0xFF turns a negative byte into 0..255, so -16 gives "f0"
                        // rather than "fffffff0". A single digit such as "a" is padded to "0a".
                        var str = Integer.toHexString(0xFF and addr[i].toInt())
                        if (str.length == 1) {
                            str = "0$str"
                        }
                        buf.append(str)
                    }
                    // For example, bytes 0x0a and 0xf0 produce "0A:F0".
                    val macStr = buf.toString().uppercase()
                    while (enumIpAddr.hasMoreElements()) {
                        val inetAddress = enumIpAddr.nextElement()
                        // Returns the first IPv4 address on eth0 that is not a loopback address,
                        // paired with the MAC string.
                        if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                            Logger.debug("tag", "${inetAddress.hostAddress}   ")
                            return Pair(inetAddress.hostAddress, macStr)
                        }
                    }
                }
            }
        } catch (ex: SocketException) {
            ex.printStackTrace()
        }
        // An empty pair means there was no eth0, eth0 had no usable IPv4 address, or enumeration
        // threw SocketException.
        return Pair("", "")
    }


    /**
     * 获取本机IP地址
     * @return 本机IP地址
     */
    fun getIpAddress(): String? {
        // isNetworkConnected is true whenever Wi-Fi is switched on, even if no network has been
        // joined. In that case the zero-address check below returns null.
        if (!isNetworkConnected()) {
            return null
        }
        //判断是有线还是无线
        if (isEthernetConnected()) {
            return getEthernetAddress().first
        }
        val wifiInfo = wifiManager!!.connectionInfo
        val ipAddress = wifiInfo.ipAddress
        if (ipAddress == 0) {
            return null
        }
        // The integer holds the address low byte first. For example, 0x0100A8C0 gives 192.168.0.1.
        return (ipAddress and 0xFF).toString() + "." +
                (ipAddress shr 8 and 0xFF) + "." +
                (ipAddress shr 16 and 0xFF) + "." +
                (ipAddress shr 24 and 0xFF)
    }

    /**
     * 获取周围可用无线信号列表
     * @return 可用的无线信号列表
     */
    fun getScanResults(): List<ScanResult> {
        val scanResults = wifiManager?.scanResults
        val newResults = ArrayList<ScanResult>()
        if (scanResults != null && scanResults.isNotEmpty()) {
            // Networks are keyed by SSID plus capabilities, and only the first result for each key
            // is kept. Results with an empty SSID are skipped.
            val distinctMap = HashMap<String, Int>()
            for (i in scanResults.indices) {
                val result = scanResults[i]
                if (result.SSID.isNotEmpty()) {
                    val key = result.SSID.toString() + " " + result.capabilities
                    if (!distinctMap.containsKey(key)) {
                        distinctMap[key] = i
                        newResults.add(result)
                    }
                }
            }
        }
        return newResults
    }

    /**
     * 获取当前所连接的无线网络名称
     * @return 当前所连接的无线网络名称，没有则返回null
     */
    fun getSsid(): String? {
        val wifiInfo = wifiManager?.connectionInfo
        var ssid = wifiInfo?.ssid
        if (ssid == null) {
            return null
        }
        // Quotes are stripped only when both ends carry them, so "\"home\"" becomes home.
        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length - 1)
        }
        return ssid
    }

    /**
     * 判断是否为有线连接
     */
    fun isEthernetConnected(): Boolean {
        // Returns false when no context has been stored or the connectivity service cannot be
        // obtained.
        val connMgr = appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                ?: return false
        val networkInfo = connMgr.activeNetworkInfo
        return if (networkInfo != null && "ETHERNET" == networkInfo.typeName) {
            true
        } else false

    }

    /**
     * 判断是否有网络连接
     * @return 是否有网络连接
     */
    fun isNetworkConnected(): Boolean {
        // True when Wi-Fi is switched on or the active network is Ethernet. Being switched on does
        // not mean Wi-Fi is associated with a network.
        return isWifiEnabled() || isEthernetConnected()
    }

    /**
     * 判断wifi是否打开
     * @return wifi是否打开
     */
    fun isWifiEnabled(): Boolean {
        if (wifiManager == null) {
            // The WifiManager is loaded lazily here. This throws if getInstance has never set
            // appContext.
            loadWifiManager(appContext!!)
        }
        return wifiManager?.isWifiEnabled ?: false
    }

    /**
     * 判断wifi是否已经连接
     * @return true为已经连接，false为未连接
     */
    fun isWifiConnected(): Boolean {
        val connManager = appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val networkInfo = connManager?.activeNetworkInfo
        return networkInfo != null && (networkInfo?.type == ConnectivityManager.TYPE_WIFI)
    }

    /**
     * Declared as an inner class so it can emit on this instance's networkChanges.
     */
    inner class NetworkChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // NETWORK_STATE_CHANGED_ACTION is also registered, but only CONNECTIVITY_ACTION is
            // handled here.
            if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = connectivityManager.activeNetworkInfo
                if (networkInfo != null && networkInfo.isAvailable) {
                    // 网络可用
                    networkChanges.onNext(networkInfo.type)
                } else {
                    // 网络不可用
                    networkChanges.onNext(-1)
                }
            }
        }
    }

    companion object {
        /**
         * Shared by every caller and set through loadWifiManager, both from getInstance and lazily
         * from isWifiEnabled.
         */
        private var wifiManager: WifiManager? = null

        private var instance: WifiUtils? = null
        private var appContext: Context? = null

        private fun loadWifiManager(it: Context) {
            wifiManager = it.getSystemService(Context.WIFI_SERVICE) as WifiManager
        }

        private var networkReceiver: NetworkChangeReceiver? = null

        /**
         * The first call builds the instance and loads the WifiManager. Later calls ignore their
         * context argument and return that same instance.
         */
        fun getInstance(context: Context): WifiUtils? {
            if (instance == null) {
                instance = WifiUtils(context)
                loadWifiManager(context)
            }
            return instance
        }


    }
}
