/*
 * Holds one entry of an appointment's change history: display fields, a status string, the time
 * and user of the update, and a raw JSON payload whose shape depends on the status. Two accessors
 * read that payload on demand. getClinicalNoteId pulls a numeric id out of a JSON object, and
 * getVitals parses a JSON list of VitalUnit with the shared Gson instance. Each does this only
 * when status matches the matching AppointmentStatus value. The isNextStatus flag is the only
 * mutable state and is left out of equals, hashCode and toString.
 */
package com.zaldezo.provider.mvvm.model.appointment.detail_v4_3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zaldezo.base.util.GsonHolder;
import com.zaldezo.provider.mvvm.model.appointment.AppointmentStatus;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.vital.VitalUnit;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryOfChange {
    private final String iconURL;
    private final String label;
    private final String description;
    private final String note;
    private final String status;
    private final Long updateAt;
    private final Long updateBy;
    /**
     * Kept unparsed so that each status can read its own shape from it; it may be null.
     */
    private final JsonElement additionalData;
    /**
     * Starts as false and changes only through setNextStatus after construction.
     */
    private boolean isNextStatus;

    public HistoryOfChange(String iconURL, String label, String description, String note, String status, Long updateAt, Long updateBy, JsonElement additionalData) {
        this.iconURL = iconURL;
        this.label = label;
        this.description = description;
        this.note = note;
        this.status = status;
        this.updateAt = updateAt;
        this.updateBy = updateBy;
        this.additionalData = additionalData;
    }

    public final String getIconURL() {
        return iconURL;
    }

    public final String getLabel() {
        return label;
    }

    public final String getDescription() {
        return description;
    }

    public final String getStatus() {
        return status;
    }

    public final Long getUpdateAt() {
        return updateAt;
    }

    public final Long getUpdateBy() {
        return updateBy;
    }

    public final JsonElement getAdditionalData() {
        return additionalData;
    }

    public final void setNextStatus(boolean bool) {
        this.isNextStatus = bool;
    }

    public final boolean isNextStatus() {
        return this.isNextStatus;
    }

    /**
     * Returns null when status is not the added-note status, when the payload is null, or when it
     * has no clinicalNoteID member. Gson's getAsJsonObject throws on a payload that is not an
     * object, and getAsLong throws on a member that is not a number; the catch turns either into a
     * printed stack trace and null.
     */
    public final Long getClinicalNoteId() {
        if (Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getAddedNote())) {
            try {
                if (additionalData != null) {
                    final JsonObject fromTree = additionalData.getAsJsonObject();
                    if (fromTree != null) {
                        final JsonElement jsonElement = fromTree.get("clinicalNoteID");
                        if (jsonElement != null) {
                            return jsonElement.getAsLong();
                        }
                    }
                }

                return null;
            } catch (final Exception exception) {
                exception.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Parses only for the added-vitals status, turning the payload back into JSON text and reading
     * it as a list. Any other status gives null, and so does any parse failure, after its stack
     * trace is printed.
     */
    public final List<VitalUnit> getVitals() {
        if (Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getAddedVitals())) {
            try {
                // String.valueOf turns a null payload into the text "null" rather than throwing.
                return (List) GsonHolder.getGson().fromJson(String.valueOf(additionalData), new TypeToken<List<VitalUnit>>() {
                }.getType());
            } catch (final Exception exception) {
                exception.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Compares all eight constructor fields with null-safe equality. isNextStatus is left out, so
     * two entries that differ only in that flag are equal.
     */
    public boolean equals(final Object object) {
        if (this != object) {
            if ((object instanceof HistoryOfChange)) {
                final HistoryOfChange history = (HistoryOfChange) object;
                if (Intrinsics.areEqual((Object) iconURL, (Object) history.iconURL) && Intrinsics.areEqual((Object) label, (Object) history.label) && Intrinsics.areEqual((Object) description, (Object) history.description) && Intrinsics.areEqual((Object) note, (Object) history.note) && Intrinsics.areEqual((Object) status, (Object) history.status) && Intrinsics.areEqual(updateAt, history.updateAt) && Intrinsics.areEqual(updateBy, history.updateBy) && Intrinsics.areEqual(additionalData, history.additionalData)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Folds the same eight fields as equals into a base-31 polynomial, with null counting as 0 and
     * int overflow wrapping silently. Example: if only status is set, with hash h, the result is h
     * * 31 * 31 * 31 = h * 29791.
     */
    public int hashCode() {
        int nullHash = 0;
        final int iconURLHash = ((iconURL != null) ? iconURL.hashCode() : 0) * 31;
        final int labelHash = (iconURLHash + ((label != null) ? label.hashCode() : 0)) * 31;
        final int descriptionHash = (labelHash + ((description != null) ? description.hashCode() : 0)) * 31;
        final int noteHash = (descriptionHash + ((note != null) ? note.hashCode() : 0)) * 31;
        final int statusHash = (noteHash + ((status != null) ? status.hashCode() : 0)) * 31;
        final int updateAtHash = (statusHash + ((updateAt != null) ? updateAt.hashCode() : 0)) * 31;
        final int updateByHash = (updateAtHash + ((updateBy != null) ? updateBy.hashCode() : 0)) * 31;

        final int hash;
        if ((additionalData) != null) {
            hash = additionalData.hashCode();
        } else {
            hash = nullHash;
        }

        final int additionalDataHash = updateByHash + hash;
        return additionalDataHash;
    }

    public String toString() {
        return "HistoryOfChange(iconURL=" + iconURL + ", label=" + label + ", description=" + description + ", note=" + note + ", status=" + status + ", updateAt=" + updateAt + ", updateBy=" + updateBy + ", additionalData=" + additionalData + ")";
    }
}
