package task

/** The states of a home task. */
object TaskState {
    enum class TaskStatus { RUNNING, COMPLETE, FAILED }
}
