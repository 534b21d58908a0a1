package com.vungle.ads.internal.network

import if_.e_2
import if_.g_2
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Request body that writes the already compressed output buffer,
 * keeping the content type of the original request body.
 */
internal class GzipRequestBody(private val requestBody: RequestBody, private val output: if_.e_2) :
    RequestBody() {
    /**
     * Must equal the number of bytes writeTo sends, or the request length header will not match
     * the body.
     */
    override fun contentLength(): Long {
        return output.u
    }

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    /**
     * Writes the compressed output, not the original request body.
     */
    @Throws(IOException::class)
    override fun writeTo(sink: g_2) {
        sink.l0(output.l())
    }
}
