/*
 * Holds one entitlement record and derives its status by comparing the expiry with
 * PurchaseAgent.currentTimeMillis(), which is re-read on every access, so the same object can
 * change status as time passes. An expiry of zero means no expiry. When the expiry is nonzero and
 * payment_state is 0, the record is either in grace period (expiry not yet passed) or on account
 * hold (expiry passed). Equality and hashing cover all eight stored fields.
 */
package com.synerix.android.purchase.data

import androidx.annotation.Keep
import purchase.PurchaseAgent

@Keep
class EntitlementsBean {
    var entitlement_id: String? = null
    var expires_date_ms: Long = 0
    var purchase_date_ms: Long = 0
    var product_identifier: String? = null
    var is_in_trial_period = false
    var environment: String? = null
    /**
     * Defaults to -1, so a fresh object is neither in grace period nor on account hold, because
     * both checks need 0.
     */
    var payment_state: Int = -1
    var auto_renew: Boolean = false

    /**
     * Example: an expiry of 1000 is valid at time 900 but not at 1000 or later, while an expiry of
     * 0 stays valid forever.
     */
    val isValid get() = expires_date_ms == 0L || expires_date_ms > PurchaseAgent.currentTimeMillis()

    /**
     * Uses >= where isValid uses >, so at the exact expiry instant with payment_state 0 this is
     * true while isValid is already false.
     */
    val isInGracePeriod get() = expires_date_ms != 0L && payment_state == 0 && expires_date_ms >= PurchaseAgent.currentTimeMillis()

    /**
     * With an expiry of 1000 and payment_state 0, this becomes true from time 1001, the same
     * moment isInGracePeriod becomes false.
     */
    val isAccountHold get() = expires_date_ms != 0L && payment_state == 0 && expires_date_ms < PurchaseAgent.currentTimeMillis()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        if (other is EntitlementsBean) {
            if (entitlement_id != other.entitlement_id) {
                return false
            }
            if (expires_date_ms != other.expires_date_ms) {
                return false
            }
            if (purchase_date_ms != other.purchase_date_ms) {
                return false
            }
            if (product_identifier != other.product_identifier) {
                return false
            }
            if (is_in_trial_period != other.is_in_trial_period) {
                return false
            }
            if (environment != other.environment) {
                return false
            }
            if (payment_state != other.payment_state) {
                return false
            }
            return auto_renew == other.auto_renew
        } else {
            return false
        }
    }

    override fun hashCode(): Int {
        var result = entitlement_id?.hashCode() ?: 0
        result = 31 * result + expires_date_ms.hashCode()
        result = 31 * result + purchase_date_ms.hashCode()
        result = 31 * result + (product_identifier?.hashCode() ?: 0)
        result = 31 * result + is_in_trial_period.hashCode()
        result = 31 * result + (environment?.hashCode() ?: 0)
        result = 31 * result + payment_state
        result = 31 * result + auto_renew.hashCode()
        return result
    }

    override fun toString(): String {
        return "EntitlementsBean(entitlement_id=$entitlement_id, expires_date_ms=$expires_date_ms, purchase_date_ms=$purchase_date_ms, product_identifier=$product_identifier, is_in_trial_period=$is_in_trial_period, environment=$environment, payment_state=$payment_state, auto_renew=$auto_renew)"
    }
}
