/*
 * Wraps a user's referral code and its sharing material in a data object on top of the
 * ResultResponse fields: the code, an expiry flag, short and long share messages, an email
 * subject, a share URL, a brochure link, a language and a layout block with icon URL, title and
 * description. Both nested types are non-static inner classes, so each level must be built from
 * the one above it.
 */
package com.zaldezo.provider.entity.response;

import com.zaldezo.base.entity.response.ResultResponse;

public class UserReferralCodeResponse extends ResultResponse {

    /**
     * Null until set or parsed; callers reach every referral field through it.
     */
    private UserReferralCode data;

    public UserReferralCode getData() {
        return data;
    }

    public void setData(UserReferralCode data) {
        this.data = data;
    }

    /**
     * Built in Java code as response.new UserReferralCode(), since it holds a reference to its
     * enclosing response.
     */
    public class UserReferralCode {
        private String referralCode;
        /**
         * A primitive boolean, so an absent value reads false, the same as a code that is not
         * expired.
         */
        private boolean expired;
        private String shareMessage;
        private String language;
        private String brochureLink;
        private String emailSubject;
        /**
         * shareMessage and longShareMessage are separate strings; neither is derived from the
         * other here.
         */
        private String longShareMessage;
        private String shareUrl;
        private LayoutView layoutView;

        public String getReferralCode() {
            return referralCode;
        }

        public void setReferralCode(String referralCode) {
            this.referralCode = referralCode;
        }

        public String getShareMessage() {
            return shareMessage;
        }

        public void setShareMessage(String shareMessage) {
            this.shareMessage = shareMessage;
        }

        public boolean isExpired() {
            return expired;
        }

        public void setExpired(boolean expired) {
            this.expired = expired;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getBrochureLink() {
            return brochureLink;
        }

        public void setBrochureLink(String brochureLink) {
            this.brochureLink = brochureLink;
        }

        public String getEmailSubject() {
            return emailSubject;
        }

        public void setEmailSubject(String emailSubject) {
            this.emailSubject = emailSubject;
        }

        public String getLongShareMessage() {
            return longShareMessage;
        }

        public void setLongShareMessage(String longShareMessage) {
            this.longShareMessage = longShareMessage;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public LayoutView getLayoutView() {
            return layoutView;
        }

        public void setLayoutView(LayoutView layoutView) {
            this.layoutView = layoutView;
        }

        /**
         * Nested one level deeper, so it is built as code.new LayoutView() from an existing
         * UserReferralCode; its three strings start null.
         */
        public class LayoutView {
            private String iconURL;
            private String title;
            private String desc;

            public String getIconURL() {
                return iconURL;
            }

            public void setIconURL(String iconURL) {
                this.iconURL = iconURL;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }
    }
}
