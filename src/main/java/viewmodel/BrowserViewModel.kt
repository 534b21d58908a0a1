package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import prefs.AppPreferences

/** The browser's settings: whether its site opens from home, and whether the saved tip shows. */
class BrowserViewModel(application: Application) : AndroidViewModel(application) {
    private val prefs = AppPreferences.get(application)

    /** Whether this site opens from the home screen. */
    val turnHomeSite = MutableLiveData(prefs.getBoolean(TURN_HOME_SITE, false))

    /** Whether the "saved" tip is hidden. */
    val hideSavedTipLd = MutableLiveData(prefs.getBoolean(HIDE_SAVED_TIP, false))

    fun switchTurnHomeSiteFlow() {
        val on = turnHomeSite.value != true
        prefs.edit().putBoolean(TURN_HOME_SITE, on).apply()
        turnHomeSite.value = on
    }

    fun hideSavedTip() {
        prefs.edit().putBoolean(HIDE_SAVED_TIP, true).apply()
        hideSavedTipLd.value = true
    }

    companion object {
        const val TURN_HOME_SITE = "browser_turn_home_site"
        const val HIDE_SAVED_TIP = "browser_hide_saved_tip"
    }
}
