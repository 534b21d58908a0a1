package com.synerix.android.downloads

import java.util.Collections

/** The source urls that came into the app by a share, rather than a pasted link. */
object LinkSources {
    /**
     * A synchronized set so adds and checks from different threads are safe. Iterating it still
     * needs its lock.
     */
    val sources: MutableSet<String> = Collections.synchronizedSet(HashSet())
}
