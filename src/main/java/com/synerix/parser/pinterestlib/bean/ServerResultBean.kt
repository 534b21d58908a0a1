/*
 * Wraps a server reply: status, message and a nullable list of media entries.
 */
package com.synerix.parser.pinterestlib.bean

import androidx.annotation.Keep

@Keep
data class ServerResultBean(
    val msg: String,
    val status: String,
    val data_list: List<ServerResultInfo>?
)
