package com.synerix.android.admob.consent;

import com.google.android.ump.ConsentRequestParameters;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Supplies a new ConsentRequestParameters.Builder. It is used as the initializer for ConsentManager's
 * lazily created builder.
 */
public final class ConsentParamsFactory extends Lambda implements Function0 {
    /**
     * Shared stateless instance with arity 0, meaning invoke takes no arguments.
     */
    public static final ConsentParamsFactory INSTANCE = new ConsentParamsFactory(0);

    public ConsentParamsFactory(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        return new ConsentRequestParameters.Builder();
    }
}
