/*
 * Lists the subscription plans, each tied to an int code from 2 to 11 that getValue returns; no
 * plan has code 0 or 1.
 */
package com.zaldezo.provider.mvvm.model.patient;

public enum SubscriptionType {
    PREMIUM_LEGACY(2),
    PREMIUM_INDIVIDUAL(3),
    PREMIUM_FAMILY(4),
    MATERNITY_FULL_TERM(5),
    MATERNITY_2ND_TRIMESTER(6),
    MATERNITY_3RD_TRIMESTER(7),
    PREMIUM_COUPLE(8),
    PREMIUM_2_INDIVIDUAL(9),
    PREMIUM_2_FAMILY(10),
    PREMIUM_2_COUPLE(11);

    private final int value;

    private SubscriptionType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

}
