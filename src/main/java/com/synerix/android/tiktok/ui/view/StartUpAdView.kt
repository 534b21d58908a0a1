/*
 * A FrameLayout with the constructor that layout inflation uses, adding no behavior of its own.
 */
package com.synerix.android.tiktok.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class StartUpAdView(context: Context, attributes: AttributeSet?) : FrameLayout(context, attributes)
