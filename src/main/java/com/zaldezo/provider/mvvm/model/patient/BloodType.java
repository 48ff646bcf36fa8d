/*
 * Represents a blood type with a required code and name plus a mutable isSelected flag. The
 * constructor rejects a null code or name through Kotlin's parameter checks. The flag takes part
 * in equals and hashCode, so selecting a type changes how it compares. Parcelling writes code,
 * name, then the flag as 1 or 0, and Creator reads them back in that order.
 */
package com.zaldezo.provider.mvvm.model.patient;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class BloodType implements Parcelable {
    public static final Parcelable.Creator CREATOR = new BloodType.Creator();
    private final String code;
    private final String name;
    private boolean isSelected;

    public final String getCode() {
        return this.code;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public BloodType(String code, String name, boolean isSelected) {
        // A null here throws a NullPointerException, including when a parcel's string comes back
        // null in createFromParcel.
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(name, "name");
        this.code = code;
        this.name = name;
        this.isSelected = isSelected;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof BloodType)) {
                return false;
            }

            BloodType type = (BloodType) other;
            if (!Intrinsics.areEqual(this.code, type.code) || !Intrinsics.areEqual(this.name, type.name) || this.isSelected != type.isSelected) {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        String text = this.code;
        int nameHash = 0;
        int codeHash;
        if (text != null) {
            codeHash = text.hashCode();
        } else {
            codeHash = 0;
        }

        int result = codeHash * 31;
        text = this.name;
        if (text != null) {
            nameHash = text.hashCode();
        }

        // The flag adds 1 when selected. code and name are final and checked non-null in the
        // constructor, so the null branches above never apply.
        return (result + nameHash) * 31 + (this.isSelected ? 1 : 0);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder = builder.append("BloodType(code=").append(this.code).append(", name=").append(this.name).append(", isSelected=");
        boolean isSelected = this.isSelected;
        return builder.append(isSelected).append(")").toString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.code);
        parcel.writeString(this.name);
        // Creator treats any non-zero int as true.
        parcel.writeInt(this.isSelected ? 1 : 0);
    }

    public static final class Creator implements Parcelable.Creator {
        public final Object createFromParcel(Parcel in) {
            String parameterName = "in";
            Intrinsics.checkNotNullParameter(in, parameterName);
            // Arguments are evaluated left to right, so code, name and flag are read in the order
            // writeToParcel wrote them.
            return new BloodType(in.readString(), in.readString(), in.readInt() != 0);
        }

        public final Object[] newArray(int size) {
            return new BloodType[size];
        }
    }
}
