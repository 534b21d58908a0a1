package vipguide

/** The discount offers' settings. */
object DiscountConfig {
    /** The discount period the developer panel forces (0: none forced). */
    var DEBUG_DISCOUNT_PERIOD_N = 0
}
