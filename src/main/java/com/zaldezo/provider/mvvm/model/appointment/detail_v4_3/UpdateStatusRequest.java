/*
 * Immutable request body carrying a required action name, an optional note and optional extra data
 * as a string-keyed map.
 */
package com.zaldezo.provider.mvvm.model.appointment.detail_v4_3;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateStatusRequest {
    private final String action;
    private final String note;
    private final Map<String, ?> jsonData;

    public UpdateStatusRequest(final String action, final String note, final Map<String, ?> jsonData) {
        // Throws at construction when action is null; note and jsonData may be null.
        Intrinsics.checkNotNullParameter(action, "action");
        this.action = action;
        this.jsonData = jsonData;
        this.note = note;
    }

    // Bit 2 of the mask defaults note to null, bit 4 defaults jsonData to null
    public UpdateStatusRequest(String action, String note, Map jsonData, int defaultMask, DefaultConstructorMarker marker) {
        // Example: mask 6 nulls both note and jsonData, while mask 2 nulls only note. Bit 1 is
        // ignored, so action is always taken as passed.
        this(action, (defaultMask & 2) != 0 ? (String) null : note, (defaultMask & 4) != 0 ? (Map) null : jsonData);
    }
}
