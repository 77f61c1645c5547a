package com.zenlenia.eidphotoframe.ads

import android.content.Context
import android.content.SharedPreferences

/**
 * Device values that outlive a session: the combined key sent as alterkey, and whether a VPN was
 * seen.
 */
class TaskCounter(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("task_counter", Context.MODE_PRIVATE)

    var combined: String
        get() = prefs.getString("combined", "") ?: ""
        set(value) {
            // apply writes to disk in the background, and the new value can be read back at once.
            prefs.edit().putString("combined", value).apply()
        }

    fun isFlagged(): Boolean {
        return prefs.getBoolean("flagged", false)
    }

    fun setFlagged(flagged: Boolean) {
        prefs.edit().putBoolean("flagged", flagged).apply()
    }
}
