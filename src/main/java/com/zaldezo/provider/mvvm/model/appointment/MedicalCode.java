/*
 * Pairs a code string with its description and gives value equality over both; no constructor or
 * setter is declared, so both fields start null.
 */
package com.zaldezo.provider.mvvm.model.appointment;

import kotlin.jvm.internal.Intrinsics;

public final class MedicalCode {

    private String code;
    private String description;

    public final String getCode() {
        return this.code;
    }

    public final String getDescription() {
        return this.description;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof MedicalCode)) {
                return false;
            }
            MedicalCode medicalCode = (MedicalCode) obj;
            if (!Intrinsics.areEqual((Object) this.code, (Object) medicalCode.code) ||
                    !Intrinsics.areEqual((Object) this.description, (Object) medicalCode.description)) return false;
        }
        return true;
    }

    public int hashCode() {
        String code = this.code;
        int i = 0;
        // code's hash is multiplied by 31 and description's hash added, a null adding 0; both null
        // gives 0, only code set gives code.hashCode() * 31.
        int hashCode = (code != null ? code.hashCode() : 0) * 31;
        String description = this.description;
        if (description != null) {
            i = description.hashCode();
        }
        return hashCode + i;
    }

    public final String toString() {
        return "MedicalCode(code=" + this.code + ", description=" + this.description + ")";
    }
}
