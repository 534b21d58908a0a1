/*
 * Robolectric tests of the house ads: fetching and caching their config from a MockWebServer, the
 * two house-ad screens, caching of a video creative, and the fallbacks that show a house ad when
 * no AdMob ad is available. Before each test the repository, cache database and downloader
 * singletons are emptied and the config URL points at the local server, so each test begins like a
 * new process with nothing cached. Work done on other threads is awaited with waitFor, which runs
 * the main looper between checks.
 */
package com.synerix.android.direct

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.synerix.android.admob.ad.AppOpenAdDecoration
import com.synerix.android.admob.consent.ConsentManager
import com.synerix.android.direct.ad.IntAdActivity
import com.synerix.android.direct.ad.OpenAdActivity
import com.synerix.android.direct.bean.AdConfig
import com.synerix.android.direct.net.AdData
import com.synerix.android.direct.net.AdTarget
import com.synerix.android.tiktok.resetSingleton
import com.synerix.android.tiktok.startUpLikeTheSystem
import com.synerix.android.tiktok.waitFor
import com.synerix.android.tiktok.ui.activity.MainActivity
import com.synerix.android.direct.cache.db.CacheInfoDatabase
import directad.DirectAds
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import p7.DirectAdRepository
import r7.DirectAdModule
import t9.InterstitialAds
import tiktok.video.downloader.nowatermark.tiktokdownload.R
import v7.DirectAd
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DirectAdsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val main get() = shadowOf(Looper.getMainLooper())
    /**
     * The served config has code 0 and one target, campaign "ins-001" with campaign type "2",
     * whose click URL the screens must open.
     */
    private val config = """{"code":0,"msg":"ok","data":{"token":null,"source":"house app","targets":[{"campaign_id":"ins-001","campaign_type":"2",
        "deepLink":null,"click_url":"https://play.example.com/ins","impression_track_url":null,"click_track_url":null,"a_click_track_url":null}]}}"""

    @Before
    fun freshProcess() {
        // Each of these classes keeps its instance in a static "instance" field; emptying them
        // drops whatever an earlier test loaded.
        listOf("p7.DirectAdRepository", "com.synerix.android.direct.cache.db.CacheInfoDatabase", "download.CacheDownloader")
            .forEach { resetSingleton(it, "instance") }
        server.start()
        // Set before any initializer runs, since the config is fetched from this URL.
        DirectAd.configUrl = server.url("/config").toString()
    }

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun theServedConfigIsCachedAndRestoredOnTheNextStart() {
        server.enqueue(MockResponse().setBody(config))
        DirectAdInitializer().create(app)
        val repository = DirectAdRepository.getInstance(app)
        waitFor { repository.config.adData != null }
        assertEquals("house app", repository.config.adData!!.source)
        assertEquals("house_app_2", repository.config.sourceTag)

        // The second start gets a 500, so the asserts that follow can pass only from the config
        // kept by the first start.
        resetSingleton("p7.DirectAdRepository", "instance")
        server.enqueue(MockResponse().setResponseCode(500))
        DirectAdInitializer().create(app)

        assertEquals("ins-001", DirectAdRepository.getInstance(app).config.adData!!.targets!![0].campaign_id)
        // The campaign type is restored along with the config.
        assertEquals("2", DirectAd.campaignType)
    }

    /**
     * The intent a house-ad screen receives: an AdConfig with an image URL, the title "Story
     * Saver", campaign "ins-001" and the click URL, plus an ad unit id.
     */
    private fun adExtra(activity: Class<out Activity>) = Intent(app, activity)
        .putExtra("intent_config_key", AdConfig(0f, null, "https://i.example.com/ad.png", null, "4.8", "Story Saver", null,
            "ins-001", "house", null, "https://play.example.com/ins", null, null))
        .putExtra("intent_ad_id_key", "unit-1")

    @Test
    fun eachHouseAdShowsItsImageAndAClickOpensItsTarget() {
        DirectAdModule.initialize(app)
        // Both screens are checked alike, each through its own action button.
        for ((screen, button) in listOf(IntAdActivity::class.java to R.id.btnAction, OpenAdActivity::class.java to R.id.btnInstall)) {
            val controller = Robolectric.buildActivity(screen, adExtra(screen)).setup()
            val ad = controller.get()
            // The manager reports a showing ad while the screen lives and none once it is
            // destroyed.
            assertTrue(DirectAds.manager.isShowing())
            assertEquals(View.VISIBLE, ad.findViewById<View>(R.id.ivMedia).visibility)
            assertEquals("Story Saver", ad.findViewById<android.widget.TextView>(R.id.tvTitle).text.toString())

            ad.findViewById<View>(button).performClick()

            // A click starts an activity for the click URL and finishes the ad screen.
            assertEquals("https://play.example.com/ins", shadowOf(ad).nextStartedActivity.dataString)
            assertTrue(ad.isFinishing)
            controller.destroy()
            assertFalse(DirectAds.manager.isShowing())
        }
    }

    @Test
    fun aVideoAdIsDownloadedOnceAndThenPlayedFromTheCache() {
        DirectAdModule.initialize(app)
        // Only one response is queued, and the request count below must stay at one across three
        // showings.
        server.enqueue(MockResponse().setBody("video bytes"))
        val url = server.url("/ad.mp4").toString()
        // This config carries a video URL and no image URL.
        val intent = Intent(app, IntAdActivity::class.java).putExtra("intent_config_key",
            AdConfig(1.8f, url, null, null, null, null, null, "ttd-004", "house", null, "https://play.example.com/ttd", null, null))

        // The first two showings start the download of the video.
        repeat(2) { Robolectric.buildActivity(IntAdActivity::class.java, intent).setup() }
        // the Java class's static Companion field, which Kotlin reads as the nested class
        val cache = (CacheInfoDatabase::class.java.getField("Companion").get(null) as CacheInfoDatabase.Companion).getInstance(app)
        // "video bytes" is 11 bytes long, so a cached size of 11 means the whole body was stored.
        waitFor { cache.cacheDao().findByUrl(url)?.size == 11L }
        val third = Robolectric.buildActivity(IntAdActivity::class.java, intent).setup().get()

        // One request in all, yet the third screen shows the video view, so it played from the
        // cache.
        assertEquals(1, server.requestCount)
        assertEquals(View.VISIBLE, third.findViewById<View>(R.id.videoView).visibility)
    }

    @Test
    fun withNoAdmobAdTheAppOpenPathShowsTheHouseAd() {
        server.enqueue(MockResponse().setBody(config))
        // Consent is fresh and ads are on, as in the AdMob tests, but no AdMob ad is loaded, so
        // the app-open path must fall back.
        ConsentManager.instance = null
        AppOpenAdDecoration.adsEnabled = true
        startUpLikeTheSystem()
        // The config must be loaded before the screen is built, or there is no house ad to show.
        waitFor { DirectAdRepository.getInstance(app).config.adData != null }

        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.idle()

        // The house ad appears as the next activity the home screen starts, with its AdConfig in
        // the extras.
        val houseAd = shadowOf(screen.get()).nextStartedActivity
        assertEquals(OpenAdActivity::class.java.name, houseAd.component!!.className)
        assertNotNull(houseAd.getParcelableExtra<AdConfig>("intent_config_key"))
        screen.pause().stop().destroy()
        main.idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun withNoAdmobInterstitialWaitingTheHouseInterstitialShows() {
        server.enqueue(MockResponse().setBody(config))
        DirectAdInitializer().create(app)
        waitFor { DirectAdRepository.getInstance(app).config.adData != null }
        // Clearing the list leaves no AdMob interstitial waiting, so showAd has to turn to the
        // house ad.
        InterstitialAds.listLiveData.value!!.clear()
        // A plain Activity is enough as host, because the house ad is started from it.
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        var answer: Any? = null

        InterstitialAds.showAd(screen) { answer = it }

        val houseAd = shadowOf(screen).nextStartedActivity
        assertEquals(IntAdActivity::class.java.name, houseAd.component!!.className)
        assertEquals("ins-001", houseAd.getParcelableExtra<AdConfig>("intent_config_key")!!.appId)
        // The callback receives true once the house ad has been started.
        assertEquals(true, answer)
    }
}
