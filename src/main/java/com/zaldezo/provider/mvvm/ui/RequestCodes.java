/*
 * Two fixed request codes, 1 for the health-plan launch and 2 for availability. They are read
 * through one shared instance so their activity results can be told apart.
 */
package com.zaldezo.provider.mvvm.ui;

public final class RequestCodes {
    public static final RequestCodes instance = new RequestCodes();
    private static final int healthPlanRequestCode;
    private static final int availabilityRequestCode;
    static {
        healthPlanRequestCode = 1;
        availabilityRequestCode = 2;
    }

    private RequestCodes() {
    }


    public final int getHealthPlanRequestCode() {
        return healthPlanRequestCode;
    }

    public final int getAvailabilityRequestCode() {
        return availabilityRequestCode;
    }
}
