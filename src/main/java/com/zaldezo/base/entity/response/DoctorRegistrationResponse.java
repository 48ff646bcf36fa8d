/*
 * Wraps one flag, under data, telling whether open doctor is enabled, alongside the ResultResponse
 * fields.
 */
package com.zaldezo.base.entity.response;

public class DoctorRegistrationResponse extends ResultResponse {

    private DoctorEnable data;

    public DoctorEnable getData() {
        return data;
    }

    public void setData(DoctorEnable data) {
        this.data = data;
    }

    /**
     * Inner and non-static, so creating one in code needs an enclosing response instance.
     */
    public class DoctorEnable {
        private boolean isOpenDoctorEnable;

        public boolean isOpenDoctorEnable() {
            return isOpenDoctorEnable;
        }

        public void setOpenDoctorEnable(boolean openDoctorEnable) {
            isOpenDoctorEnable = openDoctorEnable;
        }
    }
}
