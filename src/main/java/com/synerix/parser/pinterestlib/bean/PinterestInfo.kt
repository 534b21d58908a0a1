/*
 * Response payload plus status fields such as code, HTTP status, message and endpoint names; every
 * field is nullable.
 */
package com.synerix.parser.pinterestlib.bean

import androidx.annotation.Keep

@Keep
data class PinterestInfo(
        val code: Int?,
        val `data`: PinterestData?,
        val endpoint_name: String?,
        val http_status: Int?,
        val message: String?,
        val status: String?,
        val x_pinterest_sli_endpoint_name: String?,
)
