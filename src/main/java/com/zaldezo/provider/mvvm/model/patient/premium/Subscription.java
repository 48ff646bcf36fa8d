/*
 * Immutable subscription entry of three strings that Gson can read and Android can pass between
 * components as a Parcelable. writeToParcel and Creator.createFromParcel form a pair: fields go
 * out and come back in one fixed order. Changing either side alone silently swaps values between
 * fields.
 */
package com.zaldezo.provider.mvvm.model.patient.premium;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class Subscription implements Parcelable {
    /**
     * Android finds this static CREATOR field by name to rebuild instances from a Parcel, so it
     * must stay public and static.
     */
    public static final Parcelable.Creator CREATOR = new Subscription.Creator();
    @SerializedName("category")
    private final String category;
    @SerializedName("memberID")
    private final String memberID;
    @SerializedName("title")
    private final String title;

    public Subscription(String category, String memberID, String title) {
        this.category = category;
        this.memberID = memberID;
        this.title = title;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Subscription) {
                Subscription other = (Subscription) obj;
                if (Intrinsics.areEqual((Object) category, (Object) other.category) && Intrinsics.areEqual((Object) memberID, (Object) other.memberID) && Intrinsics.areEqual((Object) title, (Object) other.title))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String category = this.category;
        int result1 = (category != null ? category.hashCode() : 0) * 31;
        String memberID = this.memberID;
        result1 = (result1 + (memberID != null ? memberID.hashCode() : 0)) * 31;
        String title = this.title;

        return result1 + (title != null ? title.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Subscription(category=" + this.category + ", memberID=" + this.memberID + ", title=" + this.title + ")";
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order is category, memberID, then title, and it must match the read order in
        // createFromParcel.
        parcel.writeString(this.category);
        parcel.writeString(this.memberID);
        parcel.writeString(this.title);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the three readString calls consume
            // category, memberID and title in the order they were written. A null written by
            // writeString comes back as null.
            return new Subscription(source.readString(), source.readString(), source.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            // Returns a typed array of the requested size, with every slot null.
            return new Subscription[size];
        }
    }
}
