/*
 * The filter kinds filterAndSort applies, each as one narrowing pass.
 */
package com.zaldezo.provider.mvvm.ui.appointment.filter;

public enum FilterOption {
    TAKE_VITALS,
    TAKE_CLINICAL_NOTE
}
