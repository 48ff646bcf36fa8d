/*
 * Holds the list of field errors returned for a clinical note; equality, hash and string output
 * are all based on that one list.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ClinicalNoteErrorRespone {
    private List<Error> errors;

    public final List<Error> getErrors() {
        return this.errors;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ClinicalNoteErrorRespone) {
                ClinicalNoteErrorRespone response = (ClinicalNoteErrorRespone) other;
                // Delegates to List.equals, so two responses match when their errors match
                // pairwise in order; two null lists also match.
                if (Intrinsics.areEqual(this.errors, response.errors)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        List<Error> errorList = this.errors;
        return errorList != null ? errorList.hashCode() : 0;
    }

    public String toString() {
        return "ClinicalNoteErrorRespone(errors=" + this.errors + ")";
    }
}
