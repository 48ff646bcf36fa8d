/*
 * Single error entry with a field name and a message, both nullable, compared, hashed and printed
 * by those two values; ClinicalNoteErrorRespone holds a list of these.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote;

import kotlin.jvm.internal.Intrinsics;

public final class Error {
    private String field;
    private String message;

    public final String getField() {
        return field;
    }

    public final String getMessage() {
        return this.message;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Error) {
                Error error = (Error) other;
                // Intrinsics.areEqual is null-safe, so two errors with a null field and equal
                // messages are equal.
                if (Intrinsics.areEqual((Object) this.field, (Object) error.field) && Intrinsics.areEqual((Object) this.message, (Object) error.message)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        String fieldValue = this.field;
        int result = fieldValue != null ? fieldValue.hashCode() : 0;
        String messageValue = this.message;
        // Follows the 31 * hash(field) + hash(message) pattern with null counted as 0, so equal
        // errors keep equal hashes.
        return result * 31 + (messageValue != null ? messageValue.hashCode() : 0);
    }

    public String toString() {
        return "Error(field=" + this.field + ", message=" + this.message + ")";
    }
}
