package com.synerix.android.downloads

import java.io.File

/** File checks of the download engine. */
object NovaDownloader {
    /**
     * False for a null or empty path, and for a directory.
     */
    fun isFileExist(path: String?): Boolean = !path.isNullOrEmpty() && File(path).isFile
}
