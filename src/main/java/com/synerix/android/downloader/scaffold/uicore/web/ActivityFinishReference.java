/*
 * Turns an activity's finish into a Kotlin no-argument function value. invoke casts the bound
 * receiver to SimpleWebActivity, finishes it and returns Unit, so the receiver passed in must be
 * that activity.
 */
package com.synerix.android.downloader.scaffold.uicore.web;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * The reference {@code SimpleWebActivity::finish}.
 */
final class ActivityFinishReference extends FunctionReferenceImpl implements Function0 {
    ActivityFinishReference(int arity, Object receiver, Class<?> owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public Object invoke() {
        ((SimpleWebActivity) this.receiver).finish();
        return Unit.INSTANCE;
    }
}
