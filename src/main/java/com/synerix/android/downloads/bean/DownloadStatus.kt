package com.synerix.android.downloads.bean

/** The states of a download, in the order a task passes through them. */
enum class DownloadStatus {
    /**
     * TaskListener sets STATE_PRE, then STATE_RUNNING, then ends in ALL_COMPLETE, STATE_STOP or
     * STATE_FAIL.
     */
    STATE_WAIT,
    STATE_PRE,
    STATE_POST_PRE,
    STATE_RUNNING,
    STATE_STOP,
    STATE_FAIL,
    DOWNLOAD_COMPLETE,
    ALL_COMPLETE
}
