/*
 * Wraps AppointmentCalendarFragment.onItemApptClick as a Kotlin Function1, so each
 * AppointmentItemView row can report a tap. invoke casts its argument to AppointmentDetail and
 * passes it to the fragment held as the reference's receiver.
 */
package com.zaldezo.provider.mvvm.ui.appointment.filter;

import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;

final class AppointmentItemClickAdapter extends FunctionReference implements Function1 {

    @Override
    public Object invoke(Object p1) {
        onItemClick((AppointmentDetail)p1);
        return Unit.INSTANCE;
    }

    public final void onItemClick(AppointmentDetail p1) {
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        ((AppointmentCalendarFragment)this.receiver).onItemApptClick(p1);
    }

    AppointmentItemClickAdapter(AppointmentCalendarFragment pFragment) {
        // Gives arity 1, the fragment as bound receiver, and the referenced method's name and JVM
        // signature.
        super(1, pFragment, AppointmentCalendarFragment.class, "onItemApptClick",
                "onItemApptClick(Lcom/zaldezo/provider/mvvm/model/appointment/detail_v4_3/AppointmentDetail;)V", 0);
    }
}
