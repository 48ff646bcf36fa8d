package com.zaldezo.provider.mvvm.model.appointment.detail_v4_3;

import com.zaldezo.provider.mvvm.model.common.Avatar;

import kotlin.jvm.internal.Intrinsics;

/**
 * avatarGUID, imageURL and roleType are typed Object, so their equality and hash depend on the
 * runtime type they hold. Only five fields have getters.
 */
public final class CareProvider {
    private Avatar avatar;
    private Object avatarGUID;
    private String firstName;
    private String fullName;
    private String gender;
    private Object imageURL;
    private String lastName;
    private String phoneCountryCode;
    private String phoneNumber;
    private Object roleType;
    private String title;
    private Long userID;

    public final String getFullName() {
        return this.fullName;
    }

    public final Object getImageURL() {
        return this.imageURL;
    }

    public final String getPhoneCountryCode() {
        return this.phoneCountryCode;
    }

    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    public final Long getUserID() {
        return this.userID;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof CareProvider)) {
                return false;
            }
            CareProvider careProvider = (CareProvider) obj;
            // All twelve fields must match. Two entries with the same userID but a different phone
            // number or title are unequal.
            if (!(Intrinsics.areEqual(this.avatar, careProvider.avatar) && Intrinsics.areEqual(this.avatarGUID, careProvider.avatarGUID) && Intrinsics.areEqual((Object) this.firstName, (Object) careProvider.firstName) && Intrinsics.areEqual((Object) this.fullName, (Object) careProvider.fullName) && Intrinsics.areEqual((Object) this.gender, (Object) careProvider.gender) && Intrinsics.areEqual(this.imageURL, careProvider.imageURL) && Intrinsics.areEqual((Object) this.lastName, (Object) careProvider.lastName) && Intrinsics.areEqual((Object) this.phoneCountryCode, (Object) careProvider.phoneCountryCode) && Intrinsics.areEqual((Object) this.phoneNumber, (Object) careProvider.phoneNumber) && Intrinsics.areEqual(this.roleType, careProvider.roleType) && Intrinsics.areEqual((Object) this.title, (Object) careProvider.title) && Intrinsics.areEqual(this.userID, careProvider.userID))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Same 31-multiplier fold as the other models, with null counting as 0. userID is added
        // last without a multiply.
        Avatar avatar = this.avatar;
        int i = 0;
        int hash1 = (avatar != null ? avatar.hashCode() : 0) * 31;
        Object avatarGUID = this.avatarGUID;
        int hash2 = (hash1 + (avatarGUID != null ? avatarGUID.hashCode() : 0)) * 31;
        String firstName = this.firstName;
        int hash3 = (hash2 + (firstName != null ? firstName.hashCode() : 0)) * 31;
        String fullName = this.fullName;
        int hash4 = (hash3 + (fullName != null ? fullName.hashCode() : 0)) * 31;
        String gender = this.gender;
        int hash5 = (hash4 + (gender != null ? gender.hashCode() : 0)) * 31;
        Object imageURL = this.imageURL;
        int hash6 = (hash5 + (imageURL != null ? imageURL.hashCode() : 0)) * 31;
        String lastName = this.lastName;
        int hash7 = (hash6 + (lastName != null ? lastName.hashCode() : 0)) * 31;
        String phoneCountryCode = this.phoneCountryCode;
        int hash8 = (hash7 + (phoneCountryCode != null ? phoneCountryCode.hashCode() : 0)) * 31;
        String phoneNumber = this.phoneNumber;
        int hash9 = (hash8 + (phoneNumber != null ? phoneNumber.hashCode() : 0)) * 31;
        Object roleType = this.roleType;
        int hash10 = (hash9 + (roleType != null ? roleType.hashCode() : 0)) * 31;
        String title = this.title;
        int hash11 = (hash10 + (title != null ? title.hashCode() : 0)) * 31;
        Long userID = this.userID;
        if (userID != null) {
            i = userID.hashCode();
        }
        return hash11 + i;
    }

    @Override
    public String toString() {
        // The output includes names and phone numbers, and anything logging it will carry them.
        return "CareProvider(avatar=" + this.avatar + ", avatarGUID=" + this.avatarGUID + ", firstName=" + this.firstName + ", fullName=" + this.fullName + ", gender=" + this.gender + ", imageURL=" + this.imageURL + ", lastName=" + this.lastName + ", phoneCountryCode=" + this.phoneCountryCode + ", phoneNumber=" + this.phoneNumber + ", roleType=" + this.roleType + ", title=" + this.title + ", userID=" + this.userID + ")";
    }

    // The same values under the names the smart clinic screen reads.
    public final String getCountryCode() {
        return getPhoneCountryCode();
    }

    public final String getPhone() {
        return getPhoneNumber();
    }

    public final String getName() {
        return getFullName();
    }

    public final Long getUserId() {
        return getUserID();
    }
}
