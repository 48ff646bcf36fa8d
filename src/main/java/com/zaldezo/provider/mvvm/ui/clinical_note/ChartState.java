/*
 * Closed set of chart states: two marker states that carry no data, and ChartStateRange, which
 * carries a non-null pair of doubles. The nested subclasses reach the private constructor
 * directly.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

public abstract class ChartState {

    public static final class ChartStateEmpty extends ChartState {
    }

    public static final class ChartStateNone extends ChartState {
    }

    public static final class ChartStateRange extends ChartState {
        private final Pair<Double, Double> range;

        public ChartStateRange(Pair<Double, Double> range) {
            super((kotlin.jvm.internal.DefaultConstructorMarker) null);
            // A null range is rejected at construction, so getRange never returns null.
            Intrinsics.checkNotNullParameter(range, "range");
            this.range = range;
        }

        public final Pair<Double, Double> getRange() {
            return this.range;
        }
    }

    private ChartState() {
    }

    public ChartState(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }
}
