/*
 * Boots the direct-ad module at app start through App Startup. It starts DirectAd and hands the
 * repository to DirectAdCenter. It then applies any cached config response to the repository's
 * config before requesting a fresh one. A refresh event, observed forever, clears that cache and
 * requests again. ConfigErrorListener only logs failures.
 */
package com.synerix.android.direct

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import androidx.startup.Initializer
import com.synerix.android.direct.net.AdResponse
import com.google.gson.Gson
import g7.DirectAdCenter
import java.util.regex.Pattern
import p7.DebugLog
import p7.DirectAdRepository
import r7.DirectAdModule
import t7.DirectAdConfig
import v7.DirectAd

@Keep
open class DirectAdInitializer : Initializer<DirectAdInitializer> {
    private fun onInitAd(application: Application): DirectAdInitializer {
        if (DebugLog.ENABLE) Log.d("DirectAD::", "DirectAdInitializer onInitAd --- ")
        DirectAd.initAsync(application)
        DirectAdCenter.repository = DirectAdRepository.getInstance(application)
        val listener = ConfigErrorListener(application)

        // drop the cached response and request the config again
        DirectAdRepository.getInstance(application).refreshEvent.observeForever {
            if (DebugLog.ENABLE) Log.e("DirectAD::", "requestAd\uff0cclearResultData: ")
            application.getSharedPreferences("ad_sp", Context.MODE_PRIVATE).edit().putString("cache_result_data", "").apply()
            DirectAd.requestAd(application, listener)
        }

        // restore the last cached config before the new request
        val cacheData = application.getSharedPreferences("ad_sp", Context.MODE_PRIVATE).getString("cache_result_data", "")
        val cacheMsg = "requestAd\uff0cgetCacheData: $cacheData"
        if (DebugLog.ENABLE) Log.e("DirectAD::", cacheMsg)
        // An empty or missing cache skips restoring; the safe call after fromJson covers a null
        // parse result.
        if (!cacheData.isNullOrEmpty()) {
            val data = Gson().fromJson(cacheData, AdResponse::class.java)?.data
            if (data != null && !data.targets.isNullOrEmpty()) {
                // Only the first target's campaign type is used, here and in the tag below.
                DirectAd.campaignType = data.targets?.getOrNull(0)?.campaign_type
                val msg = "get external ad config success:$data"
                if (DebugLog.ENABLE) Log.d("DirectAD::", msg)
                val config = DirectAdRepository.getInstance(application).config
                if (config != null) {
                    config.adData = data
                    // Example: source "My Src" with campaign type "cpi" gives "My Src_cpi", and
                    // whitespace becomes underscores, giving "My_Src_cpi" before formatTag; a null
                    // campaign type is printed as "null".
                    val tag = "${config.adData?.source ?: ""}_${config.adData?.targets?.getOrNull(0)?.campaign_type}"
                    config.sourceTag = DirectAdConfig.formatTag(Pattern.compile("\\s").matcher(tag).replaceAll("_"))
                }
            }
        }

        // This runs after the restore, so the cached config is already in place when the new
        // request starts.
        DirectAd.requestAd(application, listener)
        DirectAdModule.initialize(application)
        return this
    }

    class ConfigErrorListener(
        @Suppress("UNUSED_PARAMETER")
        application: Application
    ) : DirectAd.DirectAdListener {
        /**
         * Failures are only logged, and only when DebugLog.ENABLE is set; nothing here retries.
         */
        override fun onError(e: Throwable?) {
            val msg = "get external ad config failed: ${e?.message}"
            if (DebugLog.ENABLE) Log.e("DirectAD::", msg)
        }
    }

    override fun create(context: Context): DirectAdInitializer {
        // A fresh instance does the work; the cast throws ClassCastException if the application
        // context is not an Application.
        return DirectAdInitializer().onInitAd(context.applicationContext as Application)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // No initializer has to run before this one.
        return emptyList()
    }
}
