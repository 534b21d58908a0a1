package progress

/** How far a task has come: [current] of [total]. */
class TaskProgress(val total: Long, val current: Long)
