package util

import java.util.regex.Pattern

/** Tells the sites links come from. */
object UrlUtils {
    /** A Pinterest pin, by its full or short address. */
    val pinterestPattern: Pattern = Pattern.compile("https?://([\\w-]+\\.)?(pinterest\\.[a-z.]+|pin\\.it)/", Pattern.CASE_INSENSITIVE)

    fun isPinterestUrl(url: String?): Boolean = url != null && pinterestPattern.matcher(url).lookingAt()
}
