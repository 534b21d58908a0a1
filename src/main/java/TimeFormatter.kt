import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Time labels of the trim bar. */
object TimeFormatter {
    val hourFormat = utc("HH:mm:ss")
    val minuteFormat = utc("mm:ss")

    private fun utc(pattern: String) = SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /** A time in microseconds as seconds with one decimal, minutes first past a minute: "9.5s", "1:05.0s". */
    fun format(us: Long): String {
        val tenths = us / 100_000
        // 600 tenths make a minute: 650 tenths give 1 and "5.0s", padded to "05.0s", so "1:05.0s".
        val minutes = tenths / 600
        val seconds = String.format(Locale.US, "%.1fs", (tenths % 600) / 10.0)
        return if (minutes > 0) "$minutes:${seconds.padStart(5, '0')}" else seconds
    }
}
