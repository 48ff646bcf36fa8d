/*
 * Describes one subscription of a patient as an immutable value object that can also be written
 * into and read back from an Android Parcel. writeToParcel and the nested Creator must keep the
 * same field order, since a Parcel carries no field names. Nullable Longs and the enum go as a
 * presence int followed by the value, strings go as written, and isPrimary goes as 1 or 0. equals,
 * hashCode and toString cover all ten fields.
 */
package com.zaldezo.provider.mvvm.model.patient;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionInfo implements Parcelable {
    private final Long subscriptionID;
    private final Long dateAdded;

    public final String getMemberID() {
        return this.memberID;
    }

    private final String memberID;
    /**
     * Holds an enum constant despite its name; the numeric code comes from getValue on the
     * constant.
     */
    private final SubscriptionType subscriptionTypeID;
    private final boolean isPrimary;
    private final String carePlanInput;

    public final String getSubscriptionCategory() {
        return this.subscriptionCategory;
    }

    private final String subscriptionCategory;

    public final String getImageURL() {
        return this.imageURL;
    }

    private final String imageURL;

    public final String getTitle() {
        return this.title;
    }

    private final String title;

    public final String getSubscriptionType() {
        return this.subscriptionType;
    }

    private final String subscriptionType;
    /**
     * Android finds the unmarshalling factory through a static field with this exact name.
     */
    public static final Parcelable.Creator CREATOR = new SubscriptionInfo.Creator();

    public SubscriptionInfo(Long subscriptionID, Long dateAdded, String memberID, SubscriptionType subscriptionTypeID, boolean isPrimary, String carePlanInput, String subscriptionCategory, String imageURL, String title, String subscriptionType) {

        this.subscriptionID = subscriptionID;
        this.dateAdded = dateAdded;
        this.memberID = memberID;
        this.subscriptionTypeID = subscriptionTypeID;
        this.isPrimary = isPrimary;
        this.carePlanInput = carePlanInput;
        this.subscriptionCategory = subscriptionCategory;
        this.imageURL = imageURL;
        this.title = title;
        this.subscriptionType = subscriptionType;
    }

    // Default-arguments constructor: each set bit of the mask replaces its argument with its default.
    public SubscriptionInfo(Long subscriptionID, Long dateAdded, String memberID, SubscriptionType subscriptionTypeID, boolean isPrimary, String carePlanInput, String subscriptionCategory, String imageURL, String title, String subscriptionType, int mask, DefaultConstructorMarker marker) {
        // Bits 1 through 512 map to the ten parameters in order. A set bit replaces that argument
        // with null, or with false for isPrimary at bit 16. For example, mask 6 = 2 | 4 clears
        // dateAdded and memberID and keeps the rest.
        this((mask & 1) != 0 ? (Long)null : subscriptionID, (mask & 2) != 0 ? (Long)null : dateAdded, (mask & 4) != 0 ? (String)null : memberID, (mask & 8) != 0 ? (SubscriptionType)null : subscriptionTypeID, (mask & 16) != 0 ? false : isPrimary, (mask & 32) != 0 ? (String)null : carePlanInput, (mask & 64) != 0 ? (String)null : subscriptionCategory, (mask & 128) != 0 ? (String)null : imageURL, (mask & 256) != 0 ? (String)null : title, (mask & 512) != 0 ? (String)null : subscriptionType);
    }

    public SubscriptionInfo() {
        // 1023 is the ten lowest bits all set, so every field starts null and isPrimary starts
        // false.
        this((Long)null, (Long)null, (String)null, (SubscriptionType)null, false, (String)null, (String)null, (String)null, (String)null, (String)null, 1023, (DefaultConstructorMarker) null);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) return true;
        if(!(other instanceof SubscriptionInfo)) return false;
        SubscriptionInfo info = (SubscriptionInfo)other;
        // Both Longs compare by value, not by boxed identity, so equal IDs held in separate boxes
        // match.
        return Intrinsics.areEqual(subscriptionID, (info.subscriptionID)) && Intrinsics.areEqual(dateAdded, (info.dateAdded)) && Intrinsics.areEqual((Object)memberID, (Object)info.memberID) && Intrinsics.areEqual(subscriptionTypeID, info.subscriptionTypeID) && isPrimary == info.isPrimary && Intrinsics.areEqual((Object)carePlanInput, (Object)info.carePlanInput) && Intrinsics.areEqual((Object)subscriptionCategory, (Object)info.subscriptionCategory) && Intrinsics.areEqual((Object)imageURL, (Object)info.imageURL) && Intrinsics.areEqual((Object)title, (Object)info.title) && Intrinsics.areEqual((Object)subscriptionType, (Object)info.subscriptionType);
    }

    @Override
    public int hashCode() {
        int result = subscriptionID != null ? subscriptionID.hashCode() : 0;
        result = 31 * result + (dateAdded != null ? dateAdded.hashCode() : 0);
        result = 31 * result + (memberID != null ? memberID.hashCode() : 0);
        result = 31 * result + (subscriptionTypeID != null ? subscriptionTypeID.hashCode() : 0);
        // The boolean contributes 1 or 0 to the running 31-based hash.
        result = 31 * result + (isPrimary ? 1 : 0);
        result = 31 * result + (carePlanInput != null ? carePlanInput.hashCode() : 0);
        result = 31 * result + (subscriptionCategory != null ? subscriptionCategory.hashCode() : 0);
        result = 31 * result + (imageURL != null ? imageURL.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (subscriptionType != null ? subscriptionType.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SubscriptionInfo(subscriptionID=" + this.subscriptionID + ", dateAdded=" + this.dateAdded + ", memberID=" + this.memberID + ", subscriptionTypeID=" + this.subscriptionTypeID + ", isPrimary=" + this.isPrimary + ", carePlanInput=" + this.carePlanInput + ", subscriptionCategory=" + this.subscriptionCategory + ", imageURL=" + this.imageURL + ", title=" + this.title + ", subscriptionType=" + this.subscriptionType + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Nullable values are preceded by a presence flag.
        Long value = subscriptionID;
        if(value != null) {
            parcel.writeInt(1);
            parcel.writeLong(value.longValue());
        } else {
            parcel.writeInt(0);
        }

        value = dateAdded;
        if(value != null) {
            parcel.writeInt(1);
            parcel.writeLong(value.longValue());
        } else {
            parcel.writeInt(0);
        }

        parcel.writeString(memberID);
        SubscriptionType type = subscriptionTypeID;
        if(type != null) {
            parcel.writeInt(1);
            // The enum travels by constant name, not by its numeric value.
            parcel.writeString(type.name());
        } else {
            parcel.writeInt(0);
        }

        parcel.writeInt(isPrimary == true?1:0);
        parcel.writeString(carePlanInput);
        parcel.writeString(subscriptionCategory);
        parcel.writeString(imageURL);
        parcel.writeString(title);
        // writeString accepts null for each of these strings, so they need no presence flag.
        parcel.writeString(subscriptionType);
    }

    public static final class Creator implements android.os.Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Arguments are evaluated left to right, which matches the write order exactly;
            // adding, removing or reordering a field on one side without the other shifts every
            // later read. A written name that matches no SubscriptionType constant makes
            // Enum.valueOf throw IllegalArgumentException.
            return new SubscriptionInfo(in.readInt() != 0 ? Long.valueOf(in.readLong()) : null, in.readInt() != 0 ? Long.valueOf(in.readLong()) : null, in.readString(), in.readInt() != 0 ? Enum.valueOf(SubscriptionType.class, in.readString()) : null, in.readInt() != 0, in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            // Returns an array of nulls of the requested length for the platform to fill.
            return new SubscriptionInfo[size];
        }
    }
}
