/*
 * Supplies the one-time factory behind MedicationRepository's instanceLazy; invoke builds the
 * repository around the shared service from ApiService2.INSTANCE, and INSTANCE is the single
 * function object handed to LazyKt.lazy.
 */
package com.zaldezo.provider.mvvm.repository;

import com.zaldezo.provider.mvvm.error.ApiService2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MedicationRepositoryProvider extends Lambda<MedicationRepository> implements Function0<MedicationRepository> {
    public static final MedicationRepositoryProvider INSTANCE = new MedicationRepositoryProvider();

    MedicationRepositoryProvider() {
        super(0);
    }

    public final MedicationRepository invoke() {
        return new MedicationRepository(ApiService2.INSTANCE.getInstance());
    }
}
