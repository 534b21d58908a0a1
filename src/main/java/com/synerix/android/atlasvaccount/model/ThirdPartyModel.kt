/*
 * Immutable value holding a third-party uid, account and token, plus an all-empty default
 * instance.
 */
package com.synerix.android.atlasvaccount.model

import androidx.annotation.Keep

@Keep
data class ThirdPartyModel(
    val uid: String,
    val account: String,
    val token: String
) {
    companion object {
        /**
         * Lets Java callers read Anonymous as a static field rather than through the Companion
         * getter.
         */
        @JvmField
        val Anonymous = ThirdPartyModel("", "", "")
    }
}
