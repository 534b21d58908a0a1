/*
 * Checks the storage permission screen. The grant button requests StoragePermissions.PERMISSIONS;
 * if every result is granted, the screen sets RESULT_OK, logs an event and finishes. On Android 9
 * a denial brings up a dialog that leads to the app's settings page, and the close button finishes
 * with the default result. The policy text holds PolicyLinkSpan links that open SimpleWebActivity
 * with the link in its URL extra. Tests that fake SDK_INT put the real value back afterwards.
 */
package com.synerix.android.tiktok.ui.activity

import android.Manifest
import android.app.Activity
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.text.Spanned
import androidx.appcompat.app.AlertDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.synerix.android.downloader.scaffold.uicore.web.SimpleWebActivity
import common.PolicyLinkSpan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import permission.StoragePermissions
import tiktok.video.downloader.nowatermark.tiktokdownload.R

@RunWith(RobolectricTestRunner::class)
class TiktokStoragePermissionActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read when the instance is built, before any test changes it, so the After step can put the
     * true value back.
     */
    private val sdk = Build.VERSION.SDK_INT

    @After
    fun restoreSdk() = ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)

    private fun open() = Robolectric.buildActivity(TiktokStoragePermissionActivity::class.java).setup().get()

    @Test
    fun grantingReturnsOkAndThePolicyLinksOpenInTheApp() {
        val screen = open()
        screen.binding.grantButton.performClick()
        // The click requests exactly the permissions array, in its order.
        assertEquals(StoragePermissions.PERMISSIONS.toList(), shadowOf(screen).lastRequestedPermission.requestedPermissions.toList())

        // Results of 0 are PackageManager.PERMISSION_GRANTED for both permissions, which is the
        // case that sets RESULT_OK.
        screen.onRequestPermissionsResult(1, StoragePermissions.PERMISSIONS, intArrayOf(0, 0))

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
        assertEquals("photopermission_allow", FirebaseAnalytics.getInstance(app).events.last().first)
        val policy = screen.binding.policyText.text as Spanned
        val links = policy.getSpans(0, policy.length, PolicyLinkSpan::class.java)
        // The second span (index 1) is the one expected to open the privacy URL inside the app.
        links[1].onClick(screen.binding.policyText)
        val web = shadowOf(screen).nextStartedActivity
        assertEquals(SimpleWebActivity::class.java.name, web.component!!.className)
        assertEquals(app.getString(R.string.privacy_url), web.getStringExtra("URL"))
    }

    @Test
    fun aDenialOnAnOlderAndroidOffersTheSettings() {
        // Android 9 (API 28) is forced before the screen is built, so it takes its older-Android
        // branch.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        val screen = open()
        assertEquals(false, screen.binding.viewModel.permissionGranted.value)

        // Results of -1 are PERMISSION_DENIED for both permissions.
        screen.onRequestPermissionsResult(1, StoragePermissions.PERMISSIONS, intArrayOf(-1, -1))

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The idle lets the click's work finish before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).nextStartedActivity.action)
    }

    @Test
    fun closingReturnsTheDefaultResult() {
        // The permission is granted up front, yet closing still gives result 0,
        // Activity.RESULT_CANCELED.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val screen = open()

        screen.binding.closeButton.performClick()

        assertEquals(0, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
    }
}
