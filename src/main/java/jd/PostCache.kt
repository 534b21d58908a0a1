package jd

/** Posts handed to the gallery screen, by source url; the screen takes its post out. */
object PostCache {
    /**
     * A concurrent map, so puts and removes from different threads need no locking.
     */
    val pendingPosts: MutableMap<String, Any?> = java.util.concurrent.ConcurrentHashMap()
}
