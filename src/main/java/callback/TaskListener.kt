package callback

import home.HomeTask

/** Told when a home task card is tapped. */
fun interface TaskListener {
    /**
     * The task may be null, so handlers check it before use.
     */
    fun onTaskClick(task: HomeTask?)
}
