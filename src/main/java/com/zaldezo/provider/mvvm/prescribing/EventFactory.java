package com.zaldezo.provider.mvvm.prescribing;

import com.zaldezo.provider.mvvm.SingleLiveEvent;

import kotlin.e.b.n;

/**
 * Supplies a new SingleLiveEvent for the reset event, cleared by resetSelections.
 */
final class EventFactory extends n implements kotlin.e.a.a_2 {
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
