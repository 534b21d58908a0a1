package privacyconfig

import com.synerix.android.tiktok.App
import tiktok.video.downloader.nowatermark.tiktokdownload.R

/** The app's site: where its terms of use and privacy policy are published. */
class SiteConfigHolder(val termsUrl: String, val policyUrl: String) {
    companion object {
        val instance: SiteConfigHolder? by lazy {
            val app = App.get()
            SiteConfigHolder(app.getString(R.string.terms_url), app.getString(R.string.privacy_url))
        }
    }
}
