package com.vungle.ads.internal.network

import ef.e_2

/**
 * Used as a configuration block; each call sets the same three flags on the given e_2.
 */
internal object JsonConfig : Function1<e_2, Unit> {
    override fun invoke(json: e_2) {
        json.c = true
        json.a = true
        json.b = false
    }
}
