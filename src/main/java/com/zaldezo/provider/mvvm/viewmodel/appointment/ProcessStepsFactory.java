/*
 * Supplies a new empty LiveData of process steps as a no-argument function, which
 * AppointmentViewModel2 uses as its lazy initializer.
 */
package com.zaldezo.provider.mvvm.viewmodel.appointment;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.ProcessStep;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class ProcessStepsFactory extends Lambda implements Function0 {
    /**
     * One shared factory, but each invoke returns a new LiveData.
     */
    public static final ProcessStepsFactory instance = new ProcessStepsFactory();

    ProcessStepsFactory() {
        // Arity 0 matches Function0.
        super(0);
    }

    @NotNull
    public final MutableLiveData<List<ProcessStep>> create() {
        return new MutableLiveData();
    }

    @Override
    public Object invoke() {
        return create();
    }
}
