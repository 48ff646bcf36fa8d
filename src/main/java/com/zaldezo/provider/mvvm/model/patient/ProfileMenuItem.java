/*
 * Immutable menu entry holding an id and three resource ids, the last of which is optional and may
 * be null.
 */
package com.zaldezo.provider.mvvm.model.patient;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ProfileMenuItem {
    private final int id;
    private final int iconResId;
    private final int textResId;
    private final Integer actionResId;

    public final int getId() {
        return this.id;
    }

    public final int getIconResId() {
        return this.iconResId;
    }

    public final int getTextResId() {
        return this.textResId;
    }

    public ProfileMenuItem(int id, int iconResId, int textResId, Integer actionResId) {
        this.id = id;
        this.iconResId = iconResId;
        this.textResId = textResId;
        this.actionResId = actionResId;
    }

    // Default-arguments constructor: bit 8 of the mask replaces actionResId with null.
    public ProfileMenuItem(int id, int iconResId, int textResId, Integer actionResId, int mask, DefaultConstructorMarker marker) {
        // Only the fourth argument has a default, so bits 1, 2 and 4 of the mask are ignored, and
        // any value passed while bit 8 is set is dropped.
        this(id, iconResId, textResId, (mask & 8) != 0 ? (Integer)null : actionResId);
    }

    public final Integer getActionResId() {
        return this.actionResId;
    }
}
