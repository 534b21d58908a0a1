package window

/** The app's pop-up windows, each with the key of its show configuration. */
enum class WindowId(val key: String) {
    /**
     * The key, not the constant's name, links each window to its configuration.
     */
    SUBSCRIPTION_LAUNCH("subscription_launch"),
    SUBSCRIPTION_AFTER_DOWNLOAD("subscription_after_download"),
    POST_NOTIFICATIONS("post_notifications"),
    DOWNLOAD_NOTIFICATIONS("download_notifications"),
    SCORE_DIALOG_FIVE_STAR("score_dialog_five_star"),
    SCORE_DIALOG_NORMAL("score_dialog_normal")
}
