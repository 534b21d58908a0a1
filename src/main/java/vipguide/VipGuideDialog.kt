package vipguide

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.synerix.android.tiktok.ui.vip.VipGuidActivity
import tiktok.video.downloader.nowatermark.tiktokdownload.R

/** Offers VIP with a message; "go" opens the VIP page, marked with where the offer came from. */
open class VipGuideDialog(activity: Activity, message: Int, pageFrom: String) : AlertDialog(activity) {
    init {
        setMessage(activity.getString(message))
        setButton(BUTTON_POSITIVE, activity.getString(R.string.vip_go)) { _, _ ->
            activity.startActivity(Intent(activity, VipGuidActivity::class.java).putExtra("page_from", pageFrom))
        }
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.cancel)) { _, _ -> dismiss() }
    }
}

class WeekVipGuideDialog(activity: Activity) : VipGuideDialog(activity, R.string.vip_guide_week, "guide_week")

class YearVipGuideDialog(activity: Activity) : VipGuideDialog(activity, R.string.vip_guide_year, "guide_year")

class FestivalVipGuideDialog(activity: Activity) : VipGuideDialog(activity, R.string.vip_guide_festival, "guide_festival")
