package com.zaldezo.provider.mvvm.prescribing;

import java.util.concurrent.CountDownLatch;

import kotlin.jvm.internal.Lambda;

/**
 * Supplies the four-count latch that PrescriptionViewModel waits on before populating an EDIT
 * form.
 */
final class LoadLatchFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final LoadLatchFactory INSTANCE = new LoadLatchFactory();

    LoadLatchFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    // One count for each of the four lookups: detail, units, hows and instructions.
    public final CountDownLatch create() {
        return new CountDownLatch(4);
    }
}
