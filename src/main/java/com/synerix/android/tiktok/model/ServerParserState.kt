/*
 * Lifecycle states of a server parse, from start to success, failure or cancel.
 */
package com.synerix.android.tiktok.model

import androidx.annotation.Keep

@Keep
enum class ServerParserState {
    START,
    SUCCESS,
    FAIL,
    PARSING,
    CANCEL;
}
