package com.vungle.ads.internal.network

import kotlinx.serialization.json.JsonBuilder

/**
 * Used as a configuration block; each call sets the same three flags on the given JsonBuilder.
 */
internal object JsonConfig : Function1<JsonBuilder, Unit> {
    override fun invoke(json: JsonBuilder) {
        json.ignoreUnknownKeys = true
        json.encodeDefaults = true
        json.explicitNulls = false
    }
}
