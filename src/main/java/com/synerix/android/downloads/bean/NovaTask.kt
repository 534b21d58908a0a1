/*
 * A serializable download task record that pairs a main media download with an optional separate
 * audio download (audioTask) and reports combined size, progress, status and speed for the pair.
 * The is* checks all read mergeStatus rather than the raw status, so a task with audio attached
 * shows as finished only once the audio side is settled. Status changes go through setStatus,
 * which also empties the rolling speed samples. The sample list is guarded by the instance lock
 * through the synchronized addSpeed, getSpeed and clearSpeed.
 */
package com.synerix.android.downloads.bean

import androidx.annotation.Keep
import java.io.Serializable
import java.util.HashMap
import java.util.LinkedList

@Keep
data class NovaTask(
        var taskId: Long = 0,
        var sourceUrl: String = "",
        var mediaUrl: String = "",
        var fromUrl: String? = null,
        var name: String = "",
        var bytesSoFar: Long = 0L,
        var totalSize: Long = 0L,
        private var status: DownloadStatus = DownloadStatus.STATE_WAIT,
        var duration: Float = 0f,
        var thumbnailUrl: String? = null,
        var localUri: String? = null,
        var lastModifiedTime: Long = System.currentTimeMillis(),
        var downloadStartTime: Long = System.currentTimeMillis(),
        var isSelected: Boolean = false,
        var showCheckBox: Boolean = false,
        var hasVisited: Boolean = false,
        var isGroupTask: Boolean = false,
        var isImg: Boolean = false,
        var headerReferer: String? = null,
        var headerUserAgent: String? = null,
        var headerMap: HashMap<String, String>? = null,
        var dataSource: String? = null,
        var mimeType: String? = null,
        var isMergeSuccess: Boolean = false,
        var audioTask: NovaTask? = null,
        var downloadCompleteCount: Int = 0
) : Serializable {

    companion object {
        /**
         * addSpeed trims only when the size is above this value, so the list holds at most 6
         * samples.
         */
        const val SPEED_LIST_SIZE = 5
        private const val serialVersionUID = 1655953024000L
        /**
         * Multiplier applied to the averaged speed in getSpeed.
         */
        const val SPEED_FIX_RATE = 1.3F
    }

    /**
     * Kept out of equals, hashCode and toString, so two tasks with different speed samples can
     * still be equal.
     */
    private val speedList = LinkedList<Long>()

    fun getStatus(): DownloadStatus = status

    fun isStop() = mergeStatus == DownloadStatus.STATE_STOP

    fun isWaiting() =
            mergeStatus == DownloadStatus.STATE_WAIT
                    || mergeStatus == DownloadStatus.STATE_PRE
                    || mergeStatus == DownloadStatus.STATE_POST_PRE

    fun isRunning() =
            mergeStatus == DownloadStatus.STATE_RUNNING

    fun isComplete() =
            mergeStatus == DownloadStatus.ALL_COMPLETE

    fun isFail(): Boolean =
            mergeStatus == DownloadStatus.STATE_FAIL

    /**
     * True only when the merged status is a failure and downloadCompleteCount has gone above zero.
     */
    fun isFileNotExit(): Boolean =
            isFail() && downloadCompleteCount > 0


    val mergeTotalSize: Long
        get() = totalSize + (audioTask?.totalSize ?: 0)

    val mergeBytesSoFar: Long
        get() = bytesSoFar + (audioTask?.bytesSoFar ?: 0)

    /**
     * Percentage of the combined bytes, held under 100 while audio is attached but not merged. For
     * example, 100 of 100 bytes gives 100f, times 0.99 is 99 until isMergeSuccess is set. When
     * both sizes are 0, the float division gives NaN, which converts to 0.
     */
    val mergeProgress: Int
        get() = ((mergeBytesSoFar * 100f / mergeTotalSize).let {
            if (audioTask == null || isMergeSuccess)
                it
            else
                it * 0.99f
        }).toInt()

    val mergeStatus: DownloadStatus
        get() {
            // Derivation applies only when the main download is DOWNLOAD_COMPLETE and an audio
            // task exists; in every other case the raw status is returned.
            return if (status != DownloadStatus.ALL_COMPLETE && audioTask != null
                    && status == DownloadStatus.DOWNLOAD_COMPLETE) {
                // A failed audio download still counts as all complete, and so does a downloaded
                // audio part after a successful merge.
                if (audioTask!!.status == DownloadStatus.STATE_FAIL
                        || (audioTask!!.status == DownloadStatus.DOWNLOAD_COMPLETE && isMergeSuccess)) {
                    DownloadStatus.ALL_COMPLETE
                } else if (audioTask!!.status == DownloadStatus.DOWNLOAD_COMPLETE && !isMergeSuccess) {
                    // Both parts are downloaded but not yet merged, so the task is still reported
                    // as running.
                    DownloadStatus.STATE_RUNNING
                } else {
                    status
                }
            } else {
                status
            }
        }

    /**
     * Each part's speed is the averaged and scaled value from getSpeed, and a missing audio task
     * adds 0.
     */
    val mergeSpeed: Long
        get() {
            return getSpeed() + (audioTask?.getSpeed() ?: 0)
        }


    @Synchronized
    fun addSpeed(speed: Long) {
        // Drops the oldest sample first, so the list acts as a sliding window over recent speeds.
        if (speedList.size > SPEED_LIST_SIZE) {
            speedList.removeAt(0)
        }
        speedList.add(speed)
    }


    // Average of the recent speed samples, scaled by SPEED_FIX_RATE
    @Synchronized
    fun getSpeed(): Long {
        var speed: Long = 0
        for (s in speedList) {
            speed += s
        }
        // The sum is divided as a Long before scaling. For example, samples 100 and 205 give 305 /
        // 2 = 152, then 152 * 1.3 = 197.6, truncated to 197. An empty list returns 0.
        return if (speedList.size != 0) {
            (speed / speedList.size * SPEED_FIX_RATE).toLong()
        } else {
            0
        }
    }

    @Synchronized
    fun clearSpeed() {
        speedList.clear()
    }

    fun setStatus(status: DownloadStatus) {
        // Samples from the previous state are discarded so the new state's average starts fresh.
        clearSpeed()
        this.status = status
    }

    fun info(): String {
        // Reports the merged status, not the raw one.
        return "ID:${taskId};state:$mergeStatus"
    }

    override fun toString(): String {
        return "NovaTask(taskId=$taskId," +
                " sourceUrl='$sourceUrl'," +
                " mediaUrl='$mediaUrl'," +
                " fromUrl=$fromUrl," +
                " name='$name'," +
                " bytesSoFar=$bytesSoFar," +
                " totalSize=$totalSize," +
                " status=$status," +
                " duration=$duration," +
                " thumbnailUrl=$thumbnailUrl," +
                " localUri=$localUri," +
                " lastModifiedTime=$lastModifiedTime," +
                " downloadStartTime=$downloadStartTime," +
                " isSelected=$isSelected," +
                " showCheckBox=$showCheckBox," +
                " hasVisited=$hasVisited," +
                " isGroupTask=$isGroupTask," +
                " isImg=$isImg," +
                " headerReferer=$headerReferer," +
                " headerUserAgent=$headerUserAgent," +
                " headerMap=$headerMap," +
                " dataSource=$dataSource," +
                " mimeType=$mimeType," +
                " isMergeSuccess=$isMergeSuccess," +
                " audioTask=$audioTask)"
    }

    /**
     * Compares only a subset of fields and uses the raw status. mediaUrl, headers, timestamps
     * other than downloadStartTime, showCheckBox, mimeType and isMergeSuccess are ignored.
     * audioTask is compared through its own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NovaTask

        if (taskId != other.taskId) return false
        if (sourceUrl != other.sourceUrl) return false
        if (fromUrl != other.fromUrl) return false
        if (name != other.name) return false
        if (bytesSoFar != other.bytesSoFar) return false
        if (totalSize != other.totalSize) return false
        if (status != other.status) return false
        if (duration != other.duration) return false
        if (thumbnailUrl != other.thumbnailUrl) return false
        if (localUri != other.localUri) return false
        if (downloadStartTime != other.downloadStartTime) return false
        if (isSelected != other.isSelected) return false
        if (hasVisited != other.hasVisited) return false
        if (isGroupTask != other.isGroupTask) return false
        if (isImg != other.isImg) return false
        if (audioTask != other.audioTask) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same fields as equals, so equal tasks produce equal hashes.
        var result = taskId.hashCode()
        result = 31 * result + sourceUrl.hashCode()
        result = 31 * result + (fromUrl?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + bytesSoFar.hashCode()
        result = 31 * result + totalSize.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + (thumbnailUrl?.hashCode() ?: 0)
        result = 31 * result + (localUri?.hashCode() ?: 0)
        result = 31 * result + downloadStartTime.hashCode()
        result = 31 * result + isSelected.hashCode()
        result = 31 * result + hasVisited.hashCode()
        result = 31 * result + isGroupTask.hashCode()
        result = 31 * result + isImg.hashCode()
        result = 31 * result + (audioTask?.hashCode() ?: 0)
        return result
    }
}
