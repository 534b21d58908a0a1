package base

import androidx.appcompat.app.AppCompatActivity

/**
 * The base of the app's screens (imported as base., common., y9., hc. and activities.BaseActivity).
 */
open class BaseActivity : AppCompatActivity()
