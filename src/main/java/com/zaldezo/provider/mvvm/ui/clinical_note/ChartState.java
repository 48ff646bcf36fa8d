package com.zaldezo.provider.mvvm.ui.clinical_note;

import kotlin.e.b.m;
import kotlin.k;

/**
 * The nested Empty, None and Range classes are the states; only Range carries data, a pair of
 * Double values.
 */
public abstract class ChartState {

    public static final class ChartStateEmpty extends ChartState {
    }

    public static final class ChartStateNone extends ChartState {
    }

    public static final class ChartStateRange extends ChartState {
        private final k<Double, Double> range;

        public ChartStateRange(k<Double, Double> kVar) {
            super((kotlin.e.b.g) null);
            m.d(kVar, "range");
            this.range = kVar;
        }

        public final k<Double, Double> getRange() {
            return this.range;
        }
    }

    private ChartState() {
    }

    public ChartState(kotlin.e.b.g gVar) {
        this();
    }
}
