package com.zaldezo.provider.entity.response.vitals.bp;

/**
 * Blood pressure statistics over a period; success and message sit at the top.
 */
public class PressureActivityResponse {
    private Boolean success;
    private String message;
    private Systolic systolic;
    private Diastolic diastolic;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Systolic getSystolic() {
        return systolic;
    }

    public Diastolic getDiastolic() {
        return diastolic;
    }
}
