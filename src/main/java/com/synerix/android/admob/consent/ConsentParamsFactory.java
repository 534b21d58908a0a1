package com.synerix.android.admob.consent;

import consentsdk.ConsentRequestParams;

import functions.ThumbDistanceStrategy;

import lambdas.LambdaBase;

/**
 * Supplies a new ConsentRequestParams.Builder. It is used as the initializer for ConsentManager's
 * lazily created builder.
 */
public final class ConsentParamsFactory extends LambdaBase implements ThumbDistanceStrategy {
    /**
     * Shared stateless instance with arity 0, meaning invoke takes no arguments.
     */
    public static final ConsentParamsFactory INSTANCE = new ConsentParamsFactory(0);

    public ConsentParamsFactory(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        return new ConsentRequestParams.Builder();
    }
}
