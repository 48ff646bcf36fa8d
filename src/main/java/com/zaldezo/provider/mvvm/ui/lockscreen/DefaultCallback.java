/*
 * A stateless, zero-argument Kotlin function whose invoke does nothing and returns Unit; the
 * fragment holds its single shared instance until setCallback replaces it.
 */
package com.zaldezo.provider.mvvm.ui.lockscreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/*
 * Callback used until one is set; does nothing
 * */
final class DefaultCallback extends Lambda implements Function0 {
    public static final DefaultCallback INSTANCE = new DefaultCallback();

    public final void doNothing() {
    }

    @Override
    public Object invoke() {
        this.doNothing();
        return Unit.INSTANCE;
    }

    DefaultCallback() {
        // Arity 0 tells the Kotlin Lambda base that this function takes no arguments.
        super(0);
    }
}
