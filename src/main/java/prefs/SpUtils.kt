package prefs

import android.content.Context

/** Reads and writes the app's shared preferences ("common_sp"). */
object SpUtils {
    fun getLong(context: Context, key: String): Long = AppPreferences.get(context).getLong(key, 0L)

    fun getBoolean(context: Context, key: String, default: Boolean): Boolean = AppPreferences.get(context).getBoolean(key, default)

    fun putLong(context: Context, key: String, value: Long) = AppPreferences.get(context).edit().putLong(key, value).apply()

    fun putBoolean(context: Context, key: String, value: Boolean) = AppPreferences.get(context).edit().putBoolean(key, value).apply()
}
