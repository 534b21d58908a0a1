package files

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/** Finds the file behind a media store Uri. */
object UriPathResolver {
    /** The file path ("_data") of the first row the query gives, or null. */
    fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
        uri ?: return null
        return try {
            // use closes the cursor. A null cursor, or no rows, gives null.
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, selectionArgs, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        } catch (e: Exception) {
            // Any failure, such as a missing permission or column, also gives null.
            null
        }
    }
}
