/*
 * Wraps one clinic pass code string that starts null, as no constructor is declared; equality and
 * hashing follow that string alone, and a null code hashes to 0.
 */
package com.zaldezo.provider.mvvm.model.doctor;

import kotlin.jvm.internal.Intrinsics;

public final class ClinicPassCodeResponse {

    private String passCode;

    public String getPassCode() { return passCode; }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClinicPassCodeResponse)) {
            return false;
        }
        return Intrinsics.areEqual(passCode, ((ClinicPassCodeResponse) obj).passCode);
    }

    @Override
    public int hashCode() {
        String code = passCode;
        return code != null ? code.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ClinicPassCodeResponse(passCode=" + passCode + ")";
    }
}
