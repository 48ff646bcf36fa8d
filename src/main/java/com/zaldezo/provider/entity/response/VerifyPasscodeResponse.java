/*
 * Carries a single flag inside a data object on top of the ResultResponse fields; the flag is a
 * primitive boolean, so an absent value reads false.
 */
package com.zaldezo.provider.entity.response;

import com.zaldezo.base.entity.response.ResultResponse;

public class VerifyPasscodeResponse extends ResultResponse {
    private VerifyPasswordData data;

    public VerifyPasswordData getData() {
        return data;
    }

    public void setData(VerifyPasswordData data) {
        this.data = data;
    }

    public class VerifyPasswordData {
        /**
         * Under Gson's default naming the JSON key must be isPasswordVerified, matching this field
         * rather than the accessor names.
         */
        private boolean isPasswordVerified;

        public boolean isPasswordVerified() {
            return isPasswordVerified;
        }

        public void setPasswordVerified(boolean passwordVerified) {
            isPasswordVerified = passwordVerified;
        }
    }
}
