/*
 * A developer screen whose View-taking methods act as button handlers for test actions. They
 * rewind stored first-startup times, reset one-time flags, consume cached purchases, open VIP,
 * score and discount dialogs, and print sample JSON. Most of the shared state lives in the
 * "common_sp" preferences. The rewinding handlers write "user_first_startup_time_new" and
 * "last_discount_dialog_time_new", and discountSkuDialog reads them back. Running setDiscountData
 * first makes the next discount check pass.
 */
package com.synerix.android.tiktok.developer

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.synerix.android.downloader.scaffold.uicore.web.SimpleWebActivity
import com.synerix.android.tiktok.App
import com.synerix.android.tiktok.ui.activity.PushSingleVideoActivity
import com.synerix.android.tiktok.ui.vip.center.MemberCenterActivity
import tiktok.video.downloader.nowatermark.tiktokdownload.R
import vipguide.DiscountConfig
import vipguide.FestivalVipGuideDialog
import vipguide.WeekVipGuideDialog
import vipguide.YearVipGuideDialog
import base.BaseActivity
import discount.DialogListener
import discount.DiscountDialog
import config.AppConfig
import common.VipUtil
import dialog.BaseDialog
import dialog.ScoreDialog
import toast.ToastUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import util.DeviceHelper
import prefs.SpUtils
import debugdialog.DebugParamsProvider
import debugconfig.DebugConfig
import remoteconfig.RemoteConfig
import billing.BillingManager
import privacyconfig.SiteConfigHolder
import util.DialogUtils

class DeveloperActivity : BaseActivity() {
    @SuppressLint("MissingInflatedId", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_developer)
        // Both labels are filled once at creation and are not refreshed if the ad platform value
        // changes later.
        findViewById<TextView>(R.id.tvAdPlatform).text =
            "广告平台：${AppConfig.adPlatform.value}"
        findViewById<TextView>(R.id.tvDeviceID).text = "设备ID：${DeviceHelper.deviceId}"
    }

    fun changeUser2First(v: View) {
        // This is 2 * 30 * 60 * 1000 = 3,600,000 ms, one hour back on the elapsedRealtime clock.
        // That is below the 86,400,000 ms lower bound of the default discount range, so the
        // discount check in this activity will not pass.
        val now = SystemClock.elapsedRealtime() - 2 * 30 * 60 * 1000
        getSharedPreferences("common_sp", Context.MODE_PRIVATE).edit()
            .putLong("user_first_startup_time_new", now)
            .apply()
        // This also clears the debug discount period counter kept in DiscountConfig.
        DiscountConfig.DEBUG_DISCOUNT_PERIOD_N = 0
    }

    fun changeUser2Or7(v: View) {
        // This is two days, 172,800,000 ms, back. It falls inside the default discount window of
        // 86,400,000 to 259,200,000 ms.
        val time = SystemClock.elapsedRealtime() - 2 * 24 * 60 * 60 * 1000
        SpUtils.putLong(this, "user_first_startup_time_new", time)
        // The history and played VIP guide flags are written in opposite forms: false for the
        // first, the int 1 for the second.
        SpUtils.putBoolean(this, "had_show_history_vip_guid", false)
        SpUtils.putInt(this, 1, "had_show_played_vip_guid")
    }

    fun consume(v: View) {
        // If there are no cached purchases, the method returns before consuming anything and shows
        // no toast.
        val list = BillingManager.purchaseCache.purchases() ?: return
        // The callback ignores its result, so the toast below appears right after the request is
        // made, not after consumption finishes.
        BillingManager.billingRepository?.consume(list, ConsumeResultCallback)
        val text = "vip取消成功，重启生效"
        // The text is a constant, so only the isFinishing check can skip the toast. runCatching
        // drops any exception thrown while building or showing it.
        if (text.isNotEmpty() && !isFinishing) {
            kotlin.runCatching {
                ToastUtils.show(
                    Toast.makeText(this, text, Toast.LENGTH_SHORT).apply {
                        setGravity(Gravity.CENTER, 0, 0)
                    })
            }
        }
    }

    fun discountSkuDialog(v: View) {
        val discountListener = object : DialogListener {
            // Only "terms" and "policy" open a page, and every item code dismisses the dialog
            // afterwards.
            override fun onItemClick(itemCode: String) {
                if (itemCode == "terms") {
                    // If no site config holder exists, the web page is opened with an empty URL.
                    val url = SiteConfigHolder.instance?.termsUrl ?: ""
                    startActivity(
                        Intent(this@DeveloperActivity, SimpleWebActivity::class.java).apply {
                            putExtra("URL", url)
                        })
                } else if (itemCode == "policy") {
                    val url = SiteConfigHolder.instance?.policyUrl ?: ""
                    startActivity(
                        Intent(this@DeveloperActivity, SimpleWebActivity::class.java).apply {
                            putExtra("URL", url)
                        })
                }
                DiscountDialog.dismiss(supportFragmentManager)
            }

            override fun onClose() {
                DiscountDialog.dismiss(supportFragmentManager)
            }
        }
        // Shown to non-vip users inside the configured day range, at most once an hour
        val dialog: BaseDialog? = if (RemoteConfig.discountDialogEnabled && !VipUtil.isVip()) {
            // A missing key reads as 0L, so elapsed becomes the whole time since boot.
            val firstStartupTime = App.get().getSharedPreferences("common_sp", Context.MODE_PRIVATE)
                .getLong("user_first_startup_time_new", 0L)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val elapsed = elapsedRealtime - firstStartupTime
            // The range is a "start,end" string in days: "2,5" gives 2 and 5. A missing part falls
            // back to 1 or 3. A part that is not a number makes toInt throw here.
            val dayRange = RemoteConfig.discountDayRange.split(",")
            val startDay = dayRange.getOrNull(0)?.toInt() ?: 1
            val endDay = dayRange.getOrNull(1)?.toInt() ?: 3
            // Both bounds are inclusive, in milliseconds since the stored first-startup time: with
            // the defaults 1 and 3 the dialog can show from 86,400,000 to 259,200,000 ms.
            if (elapsed >= startDay * 86400000L && elapsed <= endDay * 86400000L) {
                val lastShowTime = App.get().getSharedPreferences("common_sp", Context.MODE_PRIVATE)
                    .getLong("last_discount_dialog_time_new", 0L)
                // The one-hour gap is measured on currentTimeMillis, the clock of the time stored
                // below. A stored value of zero always counts as never shown.
                if (lastShowTime != 0L && System.currentTimeMillis() - lastShowTime < 3600000L) {
                    null
                } else {
                    // The show time is stored before the dialog is shown, so the next call within
                    // an hour returns null even if showing fails.
                    App.get().getSharedPreferences("common_sp", Context.MODE_PRIVATE).edit()
                        .putLong("last_discount_dialog_time_new", System.currentTimeMillis()).apply()
                    DiscountDialog(supportFragmentManager).apply {
                        listener = discountListener
                    }
                }
            } else null
        } else null
        // When any condition fails, dialog is null and nothing happens.
        dialog?.showDialog()
    }

    fun setDiscountData(v: View) {
        // This sets the time 1.5 days back on the elapsedRealtime clock, the clock the discount
        // check reads, which falls inside the default range of day 1 to day 3.
        val time = SystemClock.elapsedRealtime() - 1.5 * 24 * 60 * 60 * 1000
        getSharedPreferences("common_sp", Context.MODE_PRIVATE).edit()
            .putLong("user_first_startup_time_new", time.toLong()).apply()
        // Writing zero here makes the one-hour gap check treat the dialog as never shown.
        getSharedPreferences("common_sp", Context.MODE_PRIVATE).edit()
            .putLong("last_discount_dialog_time_new", 0L).apply()
    }

    fun showScoreDialog(view: android.view.View) {
        DialogUtils.showDialog(ScoreDialog(this))
    }

    fun showPolicyDialog(view: android.view.View) {
    }

    fun showSystemSettingDialog(view: android.view.View) {
    }

    fun testAd(view: View) {
        // Test mode is only switched on here; no handler on this screen switches it off.
        BillingManager.get().setTestMode(true)
    }

    @Throws(JSONException::class)
    fun getRemoteVipConfig(view: View) {
        // This builds sample remote VIP config and prints it. Its shape is {"recommendList":[two
        // {recommend,type} objects],"dataList":[four product ids]}. Nothing is stored or sent.
        val jsonObject = JSONObject()
        val recommendList = JSONArray()
        val sectionSales = JSONObject()
        sectionSales.put("recommend", "no_ads_monthly230720")
        sectionSales.put("type", "saved_percent")
        recommendList.put(sectionSales)
        val sectionSales2 = JSONObject()
        sectionSales2.put("recommend", "no_ads_yearly230720")
        sectionSales2.put("type", "saved_percent")
        recommendList.put(sectionSales2)
        val dataList = JSONArray()
        dataList.put("no_ads_weekly230720")
        dataList.put("no_ads_monthly230720")
        dataList.put("no_ads_yearly230720")
        dataList.put("no_ads_forever230720")
        jsonObject.put("recommendList", recommendList)
        jsonObject.put("dataList", dataList)
        println(jsonObject.toString())
    }

    fun resetDownloadGuidData(v: View) {
        // Both download guide values go back to their initial state. The toast says a restart is
        // needed for this to take effect.
        SpUtils.putInt(this, 0, "show_download_guid_times")
        SpUtils.putBoolean(this, "user_click_download_guid", false)
        val text = "重启app生效"
        if (text.isNotEmpty() && !isFinishing) {
            kotlin.runCatching {
                ToastUtils.show(
                    Toast.makeText(this, text, Toast.LENGTH_SHORT).apply {
                        setGravity(Gravity.CENTER, 0, 0)
                    })
            }
        }
    }

    fun openMemberCenter(v: View) {
        startActivity(Intent(this, MemberCenterActivity::class.java))
    }

    fun vipGuideWeekDialog(v: View) {
        DialogUtils.showDialog(WeekVipGuideDialog(this))
    }

    fun vipGuideYearDialog2(v: View) {
        DialogUtils.showDialog(YearVipGuideDialog(this))
    }

    fun vipGuideFestivalDialog(v: View) {
        DialogUtils.showDialog(FestivalVipGuideDialog(this))
    }

    fun resetShareAppData(v: View) {
        // Only the clicked flag is cleared, so the share prompt becomes eligible to show again.
        getSharedPreferences("common_sp", Context.MODE_PRIVATE).edit()
            .putBoolean("user_clicked_share_app", false)
            .apply()
        val text = "已重置展示"
        if (text.isNotEmpty() && !isFinishing) {
            kotlin.runCatching {
                ToastUtils.show(
                    Toast.makeText(this, text, Toast.LENGTH_SHORT).apply {
                        setGravity(Gravity.CENTER, 0, 0)
                    })
            }
        }
    }

    fun pushVideoActivity(v: View) {
        val intent = Intent(
            this,
            PushSingleVideoActivity::class.java
        )
        // The payload is a JSON string under "display_data". The second video omits the counts and
        // description, so the receiver must handle those fields being absent. trimIndent removes
        // the common leading indentation before it is sent.
        intent.putExtra(
            "display_data", """
            {
                "videos":[
                    {
                        "icon":"https://images.example/avatar_1.jpg",
                        "author":"Baby cat",
                        "coverUrl":"https://i.imgur.com/BfjQVr5.png",
                        "videoUrl":"https://i.imgur.com/qzHAOiq.mp4",
                        "commentCount":"100K",
                        "likeCount":"1024",
                        "description":"ShotCut is an easy to use Video editor with music & photo and a video maker ShotCut is an easy to use Video editor with music & photo and a video maker ...ShotCut is an easy to use Video editor with music & photo and a video maker ..."
                    },
                    {
                        "icon":"https://images.example/avatar_2.jpg",
                        "author":"Demo Author",
                        "coverUrl":"https://i.imgur.com/BfjQVr5.png",
                        "videoUrl":"https://i.imgur.com/qzHAOiq.mp4"
                    }
                ],
                "targetActivity":"com.synerix.android.fbdownloader.ui.downloads.DownloadActivity"
            }
        """.trimIndent()
        )
        startActivity(intent)
    }

    @Throws(JSONException::class)
    fun outputDownloadShowVipData(view: View) {
        val json = JSONObject()
        // "${1}" produces the string "1", so the output is {"time":"1","interval":"1"} with string
        // values, not numbers.
        json.put("time", "${1}")
        json.put("interval", "${1}")
        println(json.toString())
    }

    fun serverParseDebugParams(view: View) {
        val dialog = DebugParamsProvider(this)
        // Each value the provider posts replaces DebugConfig.debugParams and shows a confirmation
        // toast while the activity is not finishing.
        dialog.liveData.observeForever { s ->
            DebugConfig.debugParams = s!!
            val text = "设置成功"
            if (!isFinishing) {
                kotlin.runCatching {
                    ToastUtils.show(
                        Toast.makeText(this@DeveloperActivity, text, Toast.LENGTH_SHORT).apply {
                            setGravity(Gravity.CENTER, 0, 0)
                        })
                }
            }
        }
        DialogUtils.showDialog(dialog)
    }

    /**
     * A function object passed to the consume call. Its invoke ignores the Boolean result.
     */
    private object ConsumeResultCallback : (Boolean) -> Unit {
        override fun invoke(result: Boolean) {
        }
    }
}
