/*
 * Represents the user's choice of a service as one of two immutable variants. Each variant wraps a
 * non-null service object of a different type, and callers tell them apart with instanceof and
 * then read the wrapped value through that variant's getService.
 */
package com.zaldezo.provider.mvvm.model.appointment.followup;

import com.zaldezo.provider.mvvm.model.appointment.ClinicService;
import com.zaldezo.provider.mvvm.model.appointment.ServiceCountry;

import kotlin.jvm.internal.Intrinsics;

/**
 * Sealed class to represent selected service can be HVServiceSelected or ClinicServiceSelected
 */
public abstract class ServiceSelection {

    /**
     * The private constructor means only the classes nested here can extend it, so a
     * ServiceSelection is always one of the two variants below.
     */
    private ServiceSelection(){}

    public static final class HVServiceSelected extends ServiceSelection{
        private final ServiceCountry service;

        public HVServiceSelected(ServiceCountry service) {
            Intrinsics.checkNotNullParameter(service, "service");
            this.service = service;
        }

        public final ServiceCountry getService() {
            return this.service;
        }
    }

    public static final class ClinicServiceSelected extends ServiceSelection {
        private final ClinicService service;

        public ClinicServiceSelected(ClinicService service) {
            Intrinsics.checkNotNullParameter(service, "service");
            this.service = service;
        }

        public final ClinicService getService() {
            return this.service;
        }
    }

}
