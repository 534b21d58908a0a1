package v7

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.synerix.android.direct.net.AdResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import p7.DebugLog
import p7.DirectAdRepository
import t7.DirectAdConfig
import tiktok.video.downloader.nowatermark.tiktokdownload.R
import java.io.IOException
import java.util.regex.Pattern

/** Fetches the house-ad config from the config server (a setting) and keeps the last one served. */
object DirectAd {
    /** The campaign type of the config in use. */
    var campaignType: String? = null

    /** The config server (a setting: tests point it at a local server); the app's own when unset. */
    var configUrl: String? = null

    private lateinit var client: OkHttpClient

    fun interface DirectAdListener {
        fun onError(e: Throwable?)
    }

    fun initAsync(application: Application) {
        client = OkHttpClient()
    }

    /** Asks for the config; a served one is cached in ad_sp for the next start and put in use. */
    fun requestAd(application: Application, listener: DirectAdListener) {
        val request = Request.Builder().url(configUrl ?: application.getString(R.string.direct_ad_config_url)).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = listener.onError(e)

            override fun onResponse(call: Call, response: Response) {
                val body = response.use { if (it.isSuccessful) it.body()?.string() else null }
                val data = body?.let { runCatching { Gson().fromJson(it, AdResponse::class.java)?.data }.getOrNull() }
                if (data == null) {
                    listener.onError(IllegalStateException("no config served: HTTP ${response.code()}"))
                    return
                }
                application.getSharedPreferences("ad_sp", Context.MODE_PRIVATE).edit().putString("cache_result_data", body).apply()
                Handler(Looper.getMainLooper()).post {
                    campaignType = data.targets?.getOrNull(0)?.campaign_type
                    val config = DirectAdRepository.getInstance(application).config
                    config.adData = data
                    val tag = "${data.source}_${data.targets?.getOrNull(0)?.campaign_type}"
                    config.sourceTag = DirectAdConfig.formatTag(Pattern.compile("\\s").matcher(tag).replaceAll("_"))
                    if (DebugLog.ENABLE) Log.d("DirectAD::", "config served: $data")
                }
            }
        })
    }
}
