package prefs

import android.content.Context

/** Reads and writes the app's shared preferences ("common_sp"). */
object SpUtils {
    @JvmStatic
    fun getLong(context: Context, key: String): Long = AppPreferences.get(context).getLong(key, 0L)

    @JvmStatic
    fun getBoolean(context: Context, key: String, default: Boolean): Boolean = AppPreferences.get(context).getBoolean(key, default)

    /** How many times a media file was played, as stored ("played_time"). */
    @JvmStatic
    fun getPlayedTime(context: Context): String? = AppPreferences.get(context).getString("played_time", "")

    /** How many ads were kept back from a VIP user, as stored ("block_ad_times"). */
    @JvmStatic
    fun getBlockAdTimes(context: Context): String? = AppPreferences.get(context).getString("block_ad_times", "")

    @JvmStatic
    fun putLong(context: Context, key: String, value: Long) = AppPreferences.get(context).edit().putLong(key, value).apply()

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) = AppPreferences.get(context).edit().putBoolean(key, value).apply()

    /** Stores an int; the value comes before the key. */
    @JvmStatic
    fun putInt(context: Context, value: Int, key: String) = AppPreferences.get(context).edit().putInt(key, value).apply()

    @JvmStatic
    fun putString(context: Context, key: String, value: String) = AppPreferences.get(context).edit().putString(key, value).apply()
}
