package com.zenlenia.eidphotoframe.ads

import android.accounts.AccountManager
import android.content.Context
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.provider.Settings
import android.util.Base64
import android.widget.TextView
import java.net.NetworkInterface
import java.util.Collections
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * App-wide settings: the server and its endpoint paths, network checks, and the values of the task
 * the user picked last.
 */
object AppConfig {
    // the server; endpoint paths below are relative to it, so it ends with "/"
    var baseUrl = "http://localhost:8080/"

    val registerPath = "register"
    val loginPath = "login"
    val taskListPath = "tasks"
    val taskDonePath = "complete"

    /**
     * The task values are strings and stay empty until a task is picked. ElevationAct parses
     * taskSeconds as a whole number of seconds.
     */
    var appSize = ""
    var taskSeconds = ""
    var taskUrl = ""
    var taskName = ""
    var taskOn = ""
    var adsTask = ""
    var levelNo = ""
    var taskString = ""
    var adType = ""
    var advertisingId = ""
    var accountEmail = ""

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when no network is active, and that counts as offline.
        val info = manager.activeNetworkInfo
        return info != null && info.isConnected
    }

    // true while a network interface of a VPN (tun, ppp or pptp) is up
    fun isVpnActive(): Boolean {
        // getNetworkInterfaces returns null when the device has no interfaces.
        val interfaces = NetworkInterface.getNetworkInterfaces() ?: return false
        for (networkInterface in Collections.list(interfaces)) {
            val name = networkInterface.name
            if (networkInterface.isUp
                && (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp"))
            ) {
                return true
            }
        }
        return false
    }

    // the "precise" header: HMAC-SHA256 of value under key, in Base64
    fun scramble(value: String, key: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        // Key and value become bytes in the default charset, which is UTF-8 on Android.
        mac.init(SecretKeySpec(key.toByteArray(), "HmacSHA256"))
        // NO_WRAP keeps the result on one line, as a header value needs.
        return Base64.encodeToString(mac.doFinal(value.toByteArray()), Base64.NO_WRAP)
    }

    fun applyFont(view: TextView, context: Context) {
        view.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
    }

    // fills advertisingId and accountEmail off the main thread
    class LoadAppsTask(private val context: Context) : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void?): Void? {
            AppConfig.advertisingId =
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
            val accounts = AccountManager.get(context).accounts
            // Only the first account's name is kept. With no accounts the email is empty.
            AppConfig.accountEmail = if (accounts.isNotEmpty()) accounts[0].name else ""
            return null
        }
    }
}
