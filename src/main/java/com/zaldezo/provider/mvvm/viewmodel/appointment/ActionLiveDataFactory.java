/*
 * Supplies the lazy initializer for AppointmentDetailViewModel's action events; its single shared
 * instance returns a new, empty SingleLiveEvent of FollowupDialogAction on every invoke.
 */
package com.zaldezo.provider.mvvm.viewmodel.appointment;

import com.zaldezo.provider.mvvm.SingleLiveEvent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ActionLiveDataFactory extends Lambda implements Function0 {
    public static final ActionLiveDataFactory INSTANCE = new ActionLiveDataFactory();

    @Override
    public Object invoke() {
        return create();
    }

    public SingleLiveEvent<FollowupDialogAction> create() {
        return new SingleLiveEvent<>();
    }

    ActionLiveDataFactory() {
        super(0);
    }
}
