/*
 * Keeps one JSON array of log entries as a single string in app-private shared preferences under
 * one key. saveLogs overwrites the stored string with the whole array, and takeLogs reads it back
 * and then blanks it, so each stored batch is handed out once. Both lock on the cache object, and
 * getInstance shares one cache across callers.
 */
package com.payu.crashlogger.cache

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray

class CrashLogCache(private val context: Context?) {

    private val preferences =
        context?.getSharedPreferences("PAYU_CRASHLYTICS_APP_PREF", Context.MODE_PRIVATE)
    private var editor: SharedPreferences.Editor? = preferences?.edit()!!


    // Returns the stored logs and clears them from the preferences.
    fun takeLogs(): JSONArray = synchronized(this) {
        var payULogs = JSONArray()
        val payULogsString: String? = preferences?.getString(KEY_PAYU_LOGS, "")

        // A blank stored string, as left by an earlier take, yields an empty array.
        if (payULogsString!!.isNotEmpty()) {
            payULogs = JSONArray(payULogsString)
        }
        editor?.putString(KEY_PAYU_LOGS, "")
        editor?.commit()

        payULogs
    }

    fun saveLogs(jsonArray: JSONArray) {
        synchronized(this) {
            val logString = jsonArray.toString()
            editor?.putString(KEY_PAYU_LOGS, logString)
            editor?.commit()
        }
    }

    companion object {

        private const val KEY_PAYU_LOGS = "KEY_PAYU_LOGS"

        @Volatile
        private var instance: CrashLogCache? = null

        /**
         * The second null check inside the lock stops two threads that both saw null from building
         * two caches.
         */
        fun getInstance(context: Context) = instance ?: synchronized(this) {
            instance ?: CrashLogCache(context).also {
                instance = it
            }
        }
    }
}
