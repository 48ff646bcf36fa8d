package com.zaldezo.provider.mvvm.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

/**
 * Pairs a value with a handler that `dispatch` applies to it.
 */
public final class ConsumableEvent<T> {

    private final T value;

    private Function1<? super T, Unit> handler;

    public ConsumableEvent(T value, @Nullable Function1<? super T, Unit> handler) {
        this.value = value;
        this.handler = handler;
    }

    /**
     * No-op when the handler is null. The handler's result is discarded, and the handler is cleared
     * so a second dispatch does nothing.
     */
    public final void dispatch() {
        Function1 currentHandler = this.handler;
        if (currentHandler != null) {
            this.handler = null;
            Unit result = (Unit) currentHandler.invoke(this.value);
        }
    }
}
