// Stand-in for Fotoapparat (io.fotoapparat:fotoapparat is not served, and there is no camera
// hardware here): only the members the app calls.
package io.fotoapparat.selector;

import io.fotoapparat.characteristic.LensPosition;

import kotlin.jvm.functions.Function1;

public final class LensPositionSelectorsKt {
    public static Function1<Iterable<? extends LensPosition>, LensPosition> back() {
        return select(LensPosition.Back);
    }

    public static Function1<Iterable<? extends LensPosition>, LensPosition> front() {
        return select(LensPosition.Front);
    }

    private static Function1<Iterable<? extends LensPosition>, LensPosition> select(LensPosition wanted) {
        return available -> {
            for (LensPosition position : available) if (position == wanted) return position;
            return null;
        };
    }
}
