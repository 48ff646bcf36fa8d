/*
 * Holds the result of a patient search as a list of Follow records, each one patient with a
 * connection status, profile fields, view type, four flags and an optional Guardian. The outer
 * class adds this list to the success and message that ResultResponse carries. Nothing here builds
 * or changes the data, so every member offers only a getter.
 */
package com.zaldezo.provider.entity.response.patient;

import com.zaldezo.base.entity.response.ResultResponse;

import java.util.List;

/**
 * The patients a search found, each with how they are connected to the doctor.
 */
public class SearchPatientResponse extends ResultResponse {
    /**
     * No constructor or setter assigns this list, so it stays null unless the reply filled it, and
     * callers need a null check before iterating.
     */
    private List<Follow> follows;

    public List<Follow> getFollows() {
        return follows;
    }

    public static class Follow {
        private long userID;
        private String phoneNumber;
        private String connectionStatus;
        private String dob;
        private String imageURL;
        private String fullNameWithFallback;
        /**
         * Unlike the primitive fields, which default to 0 or false when absent, this reference and
         * the String fields stay null when absent.
         */
        private Guardian guardian;
        private int viewType;
        private boolean dependent;
        private boolean defaultAvatar;
        private boolean premium;
        private boolean maternity;

        public long getUserID() {
            return userID;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getConnectionStatus() {
            return connectionStatus;
        }

        public String getDob() {
            return dob;
        }

        public String getImageURL() {
            return imageURL;
        }

        public String getFullNameWithFallback() {
            return fullNameWithFallback;
        }

        public Guardian getGuardian() {
            return guardian;
        }

        public int getViewType() {
            return viewType;
        }

        public boolean isDependent() {
            return dependent;
        }

        public boolean isDefaultAvatar() {
            return defaultAvatar;
        }

        public boolean isPremium() {
            return premium;
        }

        public boolean isMaternity() {
            return maternity;
        }
    }

    /** The account holder a dependent patient is reached through. */
    public static class Guardian {
        private long userId;
        private String firstName;
        private String lastName;

        public long getUserId() {
            return userId;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }
    }
}
