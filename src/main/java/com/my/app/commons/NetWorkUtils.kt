/*
 * Answers questions about the device's connection and identity through Android system services,
 * and keeps no state besides constants. The connection checks come in three strengths.
 * isNetworkAvailable only asks whether the active network uses a cellular, Wi-Fi or Ethernet
 * transport. isDeviceOnline also needs the system to have validated internet access, and
 * isInternetAvailable actually sends an HTTP request. Address lookups go from the Wi-Fi manager to
 * the network interfaces and finally to a loopback default, and many methods turn missing networks
 * or exceptions into a fallback such as an empty string, null, false or -1 instead of throwing.
 */
package com.my.app.commons

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Proxy
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Stateless singleton: each call reads the system services again, so results reflect the moment of
 * the call and nothing is cached.
 */
object NetWorkUtils {
    // 网络类型定义
    const val NETWORK_TYPE_WAP = "wap"
    /**
     * Together with NETWORK_TYPE_WAP above, these six labels are the only values
     * getNetworkTypeName returns.
     */
    const val NETWORK_TYPE_2G = "2g"
    const val NETWORK_TYPE_3G = "3g"
    const val NETWORK_TYPE_WIFI = "wifi"
    const val NETWORK_TYPE_DISCONNECT = "disconnect"
    const val NETWORK_TYPE_UNKNOWN = "unknown"

    /**
     * Returns the legacy ConnectivityManager type int of the active network, or -1 when there is
     * none; it is the raw platform value, not one of the labels above.
     */
    fun getNetworkType(context: Context): Int {
        return (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.type
            ?: -1
    }

    fun getNetworkTypeName(context: Context): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info: NetworkInfo = cm.activeNetworkInfo ?: return NETWORK_TYPE_DISCONNECT
        // Stays disconnected when an active network exists but is not yet connected, matching the
        // result for no active network at all.
        var type = NETWORK_TYPE_DISCONNECT
        if (info.isConnected) {
            val typeName = info.typeName
            type = if ("WIFI".equals(typeName, ignoreCase = true)) {
                NETWORK_TYPE_WIFI
            } else if ("MOBILE".equals(typeName, ignoreCase = true)) {
                // On mobile, a non-empty default proxy host is taken as WAP before speed is
                // checked; otherwise a fast radio gives 3g and a slow one 2g, so LTE also reports
                // as 3g.
                if (TextUtils.isEmpty(Proxy.getDefaultHost())) {
                    if (isFastMobileNetwork(context)) {
                        NETWORK_TYPE_3G
                    } else {
                        NETWORK_TYPE_2G
                    }
                } else {
                    NETWORK_TYPE_WAP
                }
            } else {
                // Any type name other than WIFI or MOBILE lands here.
                NETWORK_TYPE_UNKNOWN
            }
        }
        return type
    }

    /**
     * Check if there is any connectivity to a fast mobile network
     */
    private fun isFastMobileNetwork(context: Context): Boolean {
        val telephonyManager = context
            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Classifies by the reported radio technology: 1xRTT, CDMA, EDGE, GPRS and iDEN count as
        // slow; the EVDO, HSPA family, UMTS, eHRPD and LTE types count as fast; unknown or any
        // unlisted type counts as slow.
        return when (telephonyManager.networkType) {
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_IDEN -> false
            TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_UMTS -> true
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_LTE -> true
            TelephonyManager.NETWORK_TYPE_UNKNOWN -> false
            else -> false
        }
    }

    /**
     * Returns the first non-loopback address of the requested family in interface enumeration
     * order, or an empty string when none matches or enumeration throws; the returns inside the
     * inline forEach lambdas exit this function directly.
     */
    fun getIPAddress(useIPv4: Boolean): String = try {
        val interfaces: List<NetworkInterface> =
            Collections.list(NetworkInterface.getNetworkInterfaces())
        interfaces.forEach { ni -> // 遍历所有的网络接口
            val addrs = Collections.list(ni.inetAddresses)
            addrs.forEach { address ->
                //排除loopback类型地址
                if (!address.isLoopbackAddress) {
                    val sAddr = address.hostAddress
                    // The family is judged from the text alone: any colon means IPv6.
                    val isIPv4 = sAddr.indexOf(':') < 0
                    if (useIPv4) {
                        if (isIPv4) {
                            return sAddr
                        }
                    } else {
                        if (!isIPv4) {
                            // Drops an IPv6 zone suffix and uppercases, e.g. fe80::1%wlan0 becomes
                            // FE80::1.
                            val indexOf = sAddr.indexOf('%')
                            return if (indexOf < 0) sAddr.uppercase(Locale.getDefault()) else sAddr.substring(
                                0,
                                indexOf
                            ).uppercase(Locale.getDefault())

                        }
                    }
                }
            }
        }
        ""
    } catch (e: Exception) {
        ""
    }

    /**
     * 网络是否连接
     */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context?): Boolean {
        if (context == null) return false
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From API 29, only the transports of the active network are checked; missing capabilities
        // or none of the three transports yields false, so this says a link exists, not that it
        // reaches the internet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val activeNetwork = connectivity.activeNetwork
            val nc = connectivity.getNetworkCapabilities(activeNetwork)
            if (nc != null) {
                if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return true
                }
                if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true
                }
                if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return true
                }
            }
        } else {
            // Older releases rely on the legacy connected flag.
            val info = connectivity.activeNetworkInfo
            if (info?.isConnected == true) {
                return true
            }
        }
        return false
    }

    // 获取设备ip
    fun getDeviceIpAddress(context: Context?): String {
        var result: String? = null
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (manager != null && isNetworkAvailable(context)) {
            // This is asked even when the available network is cellular; getWifiIp gives null when
            // Wi-Fi is off or has no address, which lets the next step run.
            result = getWifiIp(context)
        }
        if (TextUtils.isEmpty(result)) {
            result = getNetworkInterfaceIpAddress()
        }
        if (TextUtils.isEmpty(result)) {
            result = "127.0.0.1"
        }
        return result ?: ""
    }

    //获取wifi连接时候的ip
    private fun getWifiIp(context: Context?): String? {
        val wifiManager = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        if (wifiManager != null && wifiManager.isWifiEnabled) {
            val ipAddress = wifiManager.connectionInfo.ipAddress
            // Zero means Wi-Fi has no address assigned; null makes the caller fall back.
            if (ipAddress == 0) return null
            // The int stores the first octet in its lowest byte, so the bytes are read from low to
            // high, e.g. 0x0101A8C0 gives 192.168.1.1.
            return ((ipAddress and 0xFF).toString()
                + "." + (ipAddress shr 8 and 0xFF)
                    + "." + (ipAddress shr 16 and 0xFF)
                    + "." + (ipAddress shr 24 and 0xFF))
        }
        return null
    }

    //获取当前网络类型IP
    private fun getNetworkInterfaceIpAddress(): String? {
        // Returns the first non-loopback IPv4 address, tested by type rather than by the colon
        // check in getIPAddress; any exception during enumeration is swallowed, so the method then
        // returns null.
        try {
            val ifaces = NetworkInterface.getNetworkInterfaces()
            while (ifaces.hasMoreElements()) {
                val iface = ifaces.nextElement()
                val iaddresses = iface.inetAddresses
                while (iaddresses.hasMoreElements()) {
                    val iaddress = iaddresses.nextElement()
                    if (!iaddress.isLoopbackAddress && iaddress is Inet4Address) {
                        val hostAddress = iaddress.hostAddress
                        if (!TextUtils.isEmpty(hostAddress)) {
                            return hostAddress
                        }
                    }
                }
            }
        } catch (ex: java.lang.Exception) {
        }
        return null
    }

    /**
     * Stricter than isNetworkAvailable: from API 23 the active network must offer internet and be
     * validated, and from API 28 it must also not be suspended; older releases accept a connected
     * or connecting legacy network that is available.
     */
    private fun isDeviceOnline(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val nw = connectivityManager.activeNetwork ?: return false
            val actNw = connectivityManager.getNetworkCapabilities(nw) ?: return false
            return actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                    && (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED))
        } else {
            return connectivityManager.activeNetworkInfo?.let {
                it.isConnectedOrConnecting && it.isAvailable
            } ?: false
        }
    }

    /**
     * Probes real reachability with an HTTP GET to a fixed endpoint that answers with status 204;
     * any other status, a timeout or any exception gives false, and the caller suspends while the
     * blocking call runs on the IO dispatcher.
     */
    suspend fun isInternetAvailable(): Boolean = withContext(Dispatchers.Default) {
        async(Dispatchers.IO) {
            return@async try {
                // A new client is built on every call with a one-second connect timeout; the other
                // timeouts keep the OkHttp defaults, so a slow response can take longer.
                val builder = OkHttpClient.Builder()
                builder.connectTimeout(1, TimeUnit.SECONDS)
                val client = builder.build()
                val request = Request.Builder().url("https://clients3.google.com/generate_204").build()
                val res = client.newCall(request).execute()
                // use closes the response whatever the outcome.
                res.use { it.code == 204 }
            } catch (e: Exception) {
                false
            }
        }.await()
    }

    //设备唯一标识
    fun getDeviceUniqueId(application: Application?): String? {
        // A null application gives null; otherwise this returns the platform's ANDROID_ID secure
        // setting.
        return application?.let {
            Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID)
        }
    }

    //设备名称
    fun getDeviceName(context: Context) = try {
        // An absent setting yields null from getString, and any exception while reading it also
        // gives null.
        Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME)
    } catch (e: Exception) {
        null
    }

    fun getModelName() = Build.MODEL

    fun getBrandName() = Build.BRAND

    /**
     * The API level as digits, e.g. "33", not the release name.
     */
    fun getDeviceOSVersion() = Build.VERSION.SDK_INT.toString()
}
