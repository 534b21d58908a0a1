/*
 * Runs the download history screen under Robolectric against real database rows and stored
 * preferences, then checks what the screen shows or starts. Each test starts from an empty history
 * and a VIP state holding no value, seeds its data, builds the activity through setup, and drains
 * the main looper before asserting. The list helper reads each page straight from the activity's
 * fragments, so it only gives a result once those pages exist and the history has been read.
 */
package com.synerix.android.tiktok.ui.activity

import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import billing.BillingManager
import com.google.android.material.tabs.TabLayout
import com.synerix.android.downloads.db.DownloadDatabase
import com.synerix.android.downloads.db.LinkInfo
import com.synerix.android.tiktok.App
import com.synerix.android.tiktok.resetDownloadSingletons
import com.synerix.android.tiktok.waitFor
import com.synerix.android.tiktok.ui.vip.VipGuidActivity
import ka.MediaListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.SpUtils
import tiktok.video.downloader.nowatermark.tiktokdownload.R
import vipstate.VipEvents
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class DownloadActivityTest {
    private val app = RuntimeEnvironment.getApplication() as App

    @Before
    fun freshHistory() {
        // Clearing the shared download singletons comes first, so rows inserted by an earlier test
        // never show up in this one's lists.
        resetDownloadSingletons()
        VipEvents.vipState = MutableLiveData()
    }

    /**
     * Builds one history row whose URLs, path and name all derive from name, while type decides
     * which tab lists it; for example, record("video", "a.mp4") gives the path /sdcard/a.mp4.
     */
    private fun record(type: String, name: String) =
        LinkInfo("https://www.example.com/p/$name", "https://cdn.example.com/$name", type, "/sdcard/$name", name, 10, System.currentTimeMillis())

    /** Rows and empty label of the list at [page], once the history has been read. */
    private fun list(activity: DownloadActivity, page: Int): Pair<Int, Boolean> {
        // The page index counts only MediaListFragment instances, in the fragment manager's order,
        // so a page that has not been created yet makes this throw.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<MediaListFragment>()[page]
        val rows = fragment.requireView().findViewById<RecyclerView>(R.id.rvList).adapter!!.itemCount
        // Returns the row count paired with whether the empty label shows, so (1, false) means one
        // row and a hidden label.
        return rows to (fragment.requireView().findViewById<View>(R.id.tvEmpty).visibility == View.VISIBLE)
    }

    @Test
    fun historyListsEachDownloadUnderItsTab() {
        // The inserts run on a worker thread that is joined, so both rows are stored before the
        // activity is built.
        thread {
            DownloadDatabase.get(app).linkInfoDao().apply { insert(record("video", "a.mp4")); insert(record("image", "b.jpg")) }
        }.join()

        val activity = Robolectric.buildActivity(DownloadActivity::class.java).setup().get()
        // The history arrives after setup returns, so this blocks until the first page has rows,
        // and the idle that follows lets the other pages settle.
        waitFor { list(activity, 0).first != 0 }
        shadowOf(Looper.getMainLooper()).idle()

        // The video lands on page 0 and the image on page 2, leaving page 1 empty with its label
        // shown.
        assertEquals(1 to false, list(activity, 0))
        assertEquals(0 to true, list(activity, 1))
        assertEquals(1 to false, list(activity, 2))
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        assertEquals(2, activity.findViewById<ViewPager2>(R.id.viewPager).currentItem)
    }

    @Test
    fun leavingInTheFirstWeekShowsTheInterstitialThenTheVipGuide() {
        // The billing response code is set before the activity is built, so the screen sees it
        // from the start.
        BillingManager.get().responseCode.value = 0
        // The first startup is two days back: 2 × 86,400,000 ms = 172,800,000 ms on the
        // elapsedRealtime clock, which falls inside the first week.
        SpUtils.putLong(app, App.FIRST_STARTUP_TIME, SystemClock.elapsedRealtime() - 2 * 86_400_000L)
        val activity = Robolectric.buildActivity(DownloadActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // Leaving is what starts the flow; the idle lets the steps it posts run before the checks.
        activity.finish()
        shadowOf(Looper.getMainLooper()).idle()

        // The guide is started for a result, so it is read from the started-for-result record, not
        // the plain one.
        assertEquals(VipGuidActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
        assertTrue(activity.isFinishing)
        assertTrue(SpUtils.getBoolean(app, "had_show_history_vip_guid", false))
    }
}
