/*
 * A CoordinatorLayout that measures each child inside a try block, so an exception thrown while
 * measuring a child does not escape the layout pass.
 */
package com.synerix.android.tiktok.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.firebase.crashlytics.FirebaseCrashlytics

class TryCoordinatorLayout (context: Context, attrs: AttributeSet?): CoordinatorLayout(context, attrs, 0) {

    override fun onMeasureChild(child: View, parentWidthMeasureSpec: Int, widthUsed: Int, parentHeightMeasureSpec: Int, heightUsed: Int) {
        // Measuring failures are swallowed; only their cause is reported
        try {
            // The child is measured with its margins directly, and the height passed as already
            // used is always 0.
            this.measureChildWithMargins(
                child,
                parentWidthMeasureSpec,
                widthUsed,
                parentHeightMeasureSpec,
                0
            )
        } catch (e: Exception) {
            // An exception whose cause is null is dropped without any report.
            e.cause?.let { cause ->
                FirebaseCrashlytics.getInstance().recordException(cause)
            }
        }
    }
}
