package com.synerix.android.downloads.manager

import com.synerix.android.downloads.bean.TikTask
import java.util.concurrent.ConcurrentHashMap

/** The downloads waiting for their worker, by media url. */
object TaskRegistry {
    /**
     * A concurrent map, since download writes it and the worker reads it on its own thread.
     */
    val tasks: MutableMap<String, TikTask> = ConcurrentHashMap()
}
