/*
 * A zero-argument Kotlin function, its arity passed to Lambda as 0, whose every invoke returns a
 * new empty MutableLiveData for a VitalTemplateResponse; VitalTemplateViewModel passes INSTANCE to
 * lazyNone so its template holder is built on first use.
 */
package com.zaldezo.provider.mvvm.viewmodel.appointment;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.vital.VitalTemplateResponse;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class VitalTemplateLiveDataFactory extends Lambda implements Function0 {
    public static final VitalTemplateLiveDataFactory INSTANCE = new VitalTemplateLiveDataFactory();

    VitalTemplateLiveDataFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    public final MutableLiveData<VitalTemplateResponse> create() {
        return new MutableLiveData<>();
    }
}
