/*
 * Adds a single boolean, existedAppt, to the ResultResponse fields; it is false until set.
 */
package com.zaldezo.base.entity.response;

public class ExistingAppointmentInTimeResponse extends ResultResponse {
    private boolean existedAppt;

    public boolean isExistedAppt() {
        return existedAppt;
    }

    public void setExistedAppt(boolean existedAppt) {
        this.existedAppt = existedAppt;
    }
}
