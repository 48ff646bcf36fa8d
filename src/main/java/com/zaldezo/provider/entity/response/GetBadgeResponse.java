/*
 * Wraps badge counters in a data object on top of the ResultResponse fields: unread clinical
 * notes, upcoming chat requests, unread messages, upcoming appts and an overall badge number.
 */
package com.zaldezo.provider.entity.response;

import com.zaldezo.base.entity.response.ResultResponse;

public class GetBadgeResponse extends ResultResponse {
    /**
     * Null until set or parsed, so callers must check it before reading any count.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so Java code must build it through an enclosing instance, as
     * response.new Data(); each count reads 0 when absent.
     */
    public class Data {
        private int unreadClinicalNote;
        private int upcomingChatRequest;
        /**
         * Stored as given; nothing here derives it from the other four counts.
         */
        private int badge;
        private int unreadMessage;
        private int upcomingAppt;

        public int getUnreadClinicalNote() {
            return unreadClinicalNote;
        }

        public void setUnreadClinicalNote(int unreadClinicalNote) {
            this.unreadClinicalNote = unreadClinicalNote;
        }

        public int getUpcomingChatRequest() {
            return upcomingChatRequest;
        }

        public void setUpcomingChatRequest(int upcomingChatRequest) {
            this.upcomingChatRequest = upcomingChatRequest;
        }

        public int getBadge() {
            return badge;
        }

        public void setBadge(int badge) {
            this.badge = badge;
        }

        public int getUnreadMessage() {
            return unreadMessage;
        }

        public void setUnreadMessage(int unreadMessage) {
            this.unreadMessage = unreadMessage;
        }

        public int getUpcomingAppt() {
            return upcomingAppt;
        }

        public void setUpcomingAppt(int upcomingAppt) {
            this.upcomingAppt = upcomingAppt;
        }
    }
}
