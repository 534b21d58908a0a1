package discount

/** The discount checks' answers. */
object BooleanUtils {
    @JvmStatic
    fun isTrue(value: Boolean?): Boolean = value == true
}
