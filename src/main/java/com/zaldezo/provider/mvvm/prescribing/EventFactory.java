/*
 * Produces a new SingleLiveEvent carrying Void on each invoke, letting Kotlin's lazy build the
 * view model's reset event holder on first use.
 */
package com.zaldezo.provider.mvvm.prescribing;

import com.zaldezo.provider.mvvm.SingleLiveEvent;

import kotlin.jvm.internal.Lambda;

final class EventFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final EventFactory INSTANCE = new EventFactory();

    EventFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    public final SingleLiveEvent<Void> create() {
        return new SingleLiveEvent<>();
    }
}
