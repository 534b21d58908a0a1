/*
 * Pairs a parse state with the info items it produced, if any.
 */
package com.synerix.android.tiktok.model

import androidx.annotation.Keep
import n5.InfoItem

@Keep
class ServerParserStateBean(
    val state: ServerParserState,
    val infoList: List<InfoItem>? = null
)
