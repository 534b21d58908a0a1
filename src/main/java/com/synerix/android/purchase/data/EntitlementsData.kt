/*
 * Wraps a nullable list of entitlements and takes its equality and hash from that list. Two
 * instances match when both lists are null or when they hold equal entries in the same order.
 */
package com.synerix.android.purchase.data

import androidx.annotation.Keep

@Keep
class EntitlementsData {
    var entitlements: List<EntitlementsBean>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as EntitlementsData

        if (entitlements != other.entitlements) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return entitlements?.hashCode() ?: 0
    }

}
