package com.synerix.android.tiktok.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/** Registers a receiver of the app's own broadcasts, not open to other apps. */
fun registerReceiverCompat(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
    // ContextCompat accepts the not-exported flag on every API level, not only where the platform
    // call takes it.
    ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
}
