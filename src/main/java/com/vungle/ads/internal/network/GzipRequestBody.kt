package com.vungle.ads.internal.network

import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink

/**
 * Request body that writes the already compressed output buffer,
 * keeping the content type of the original request body.
 */
internal class GzipRequestBody(private val requestBody: RequestBody, private val output: Buffer) :
    RequestBody() {
    /**
     * Must equal the number of bytes writeTo sends, or the request length header will not match
     * the body.
     */
    override fun contentLength(): Long {
        return output.size
    }

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    /**
     * Writes the compressed output, not the original request body.
     */
    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        sink.write(output.snapshot())
    }
}
