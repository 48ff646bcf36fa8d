/*
 * Wraps a single conclusion string that the constructor requires to be non-null; equality, hashing
 * and the text form follow that string.
 */
package com.zaldezo.provider.mvvm.model.medical_test_result;

import kotlin.jvm.internal.Intrinsics;

public final class ConclusionJSON {
    private final String conclusion;
    public ConclusionJSON(String conclusion) {
        // Throws when passed null, so every instance built here holds a string in the final field.
        Intrinsics.checkNotNullParameter(conclusion, "conclusion");
        this.conclusion = conclusion;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConclusionJSON)) {
            return false;
        }
        return Intrinsics.areEqual((Object) this.conclusion, ((ConclusionJSON) obj).conclusion);
    }

    @Override
    public int hashCode() {
        String text = this.conclusion;
        if (text != null) {
            return text.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "ConclusionJSON(conclusion=" + this.conclusion + ")";
    }
}
