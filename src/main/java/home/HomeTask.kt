package home

/** A task shown on the home screen, with what it is about. */
class HomeTask(val detail: Detail?) {
    /**
     * Both the detail and its description may be null.
     */
    class Detail(val description: String?)
}
