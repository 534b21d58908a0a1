package vipstate

/** The page a VIP purchase flow was opened from, reported with its purchase events. */
class PageTracker(val pageFrom: String)
