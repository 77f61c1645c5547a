/*
 * Keeps the member's id, referral code, mobile number and login flag in the private user_session
 * preferences, one key each, written asynchronously with apply. The getters return an empty string
 * or false when nothing has been stored.
 */
package com.zenlenia.eidphotoframe.ads

import android.content.Context
import android.content.SharedPreferences

/**
 * The signed-in member, kept in SharedPreferences.
 */
class UserSession(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("user_session", Context.MODE_PRIVATE)

    fun setUserId(userId: String) {
        prefs.edit().putString("uid", userId).apply()
    }

    fun getUserId(): String {
        return prefs.getString("uid", "") ?: ""
    }

    fun setReferralCode(referralCode: String) {
        prefs.edit().putString("refcode", referralCode).apply()
    }

    fun setLoggedIn(loggedIn: Boolean) {
        // MainActivity reads this flag to choose between the earn screen and the login screen.
        prefs.edit().putBoolean("logged_in", loggedIn).apply()
    }

    fun isLoggedIn(): Boolean {
        return prefs.getBoolean("logged_in", false)
    }

    fun setMobile(mobile: String) {
        prefs.edit().putString("mobile", mobile).apply()
    }

    // the stored mobile number, which requests scramble into their header
    fun getSessionKey(): String {
        return prefs.getString("mobile", "") ?: ""
    }

    fun clearSession() {
        // Removes every key in the file, login flag included, so isLoggedIn returns false
        // afterwards.
        prefs.edit().clear().apply()
    }
}
