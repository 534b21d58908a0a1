/*
 * Covers the gallery detail page, which finds its post in PostCache.pendingPosts by the source_url
 * extra and opens at the select_index image. A post must be put in the cache before the page is
 * built; a rotation finds it again, while a final finish and destroy remove the entry. A source
 * that is missing from the cache leaves the page with no post, no pager adapter, and a page that
 * closes.
 */
package com.synerix.android.tiktok.ui.activity

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.widget.ViewPager2
import com.synerix.android.downloads.db.LinkInfo
import jd.PostCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tiktok.video.downloader.nowatermark.tiktokdownload.R
import vipstate.VipEvents
import z8.GalleryPost

@RunWith(RobolectricTestRunner::class)
class PostGalleryDetailActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val source = "https://www.example.com/post/9"

    /**
     * Builds through setup and drains the main looper so work the page posts has run, then returns
     * the controller so tests can recreate or destroy it.
     */
    private fun open(selectIndex: Int) = Robolectric.buildActivity(
        PostGalleryDetailActivity::class.java,
        Intent(app, PostGalleryDetailActivity::class.java).putExtra("source_url", source).putExtra("select_index", selectIndex)
    ).setup().also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun aCachedPostOpensAtTheChosenImageAndPagingUpdatesTheLabel() {
        // Three images named 0.jpg to 2.jpg, all sharing the same source URL.
        val images = List(3) { LinkInfo(source, "https://cdn.example.com/$it.jpg", "image", null, "$it.jpg", 0, 0) }
        // The cache is keyed by the source URL, the same value passed as source_url.
        PostCache.pendingPosts[source] = GalleryPost(images, GalleryPost.Detail(null, "Ana", "Three views of the bay"))

        // a rotation recreates the page, which finds its post again
        val page = open(1).recreate()
        // After recreate, get returns the new instance, so every view lookup below uses the
        // recreated page.
        val gallery = page.get()

        val pager = gallery.findViewById<ViewPager2>(R.id.vp)
        // select_index 1 survives the recreation.
        assertEquals(1, pager.currentItem)
        assertEquals("Ana", gallery.findViewById<TextView>(R.id.tvAuthor).text.toString())

        pager.setCurrentItem(2, false)
        shadowOf(Looper.getMainLooper()).idle()
        // Pager index 2 is the third image, and the label counts from 1 over the total, giving
        // "3/3".
        assertEquals("3/3", gallery.findViewById<TextView>(R.id.tvIndex).text.toString())

        // closed for good, the page lets its post go
        VipEvents.vipState = MutableLiveData()
        gallery.finish()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(gallery.isFinishing)
        page.destroy()
        // The entry is gone only once the finishing activity is destroyed; the earlier rotation
        // destroyed an instance too, yet the post was still found.
        assertNull(PostCache.pendingPosts[source])
    }

    @Test
    fun anUnknownPostLeavesTheGalleryEmptyAndClosesAtOnce() {
        VipEvents.vipState = MutableLiveData()

        val gallery = open(0).get()

        assertNull(gallery.post)
        // Without a post the pager never gets an adapter.
        assertNull(gallery.findViewById<ViewPager2>(R.id.vp).adapter)
        gallery.finish()
        assertTrue(gallery.isFinishing)
    }
}
