/*
 * Holds one patient review of a physician: the reviewer id and name, the comment text, a numeric
 * rating, the creation date as a string and an image URL. isAnonymous decides whether the name can
 * be shown, and getFriendlyDateCreated turns the stored date string into a short label for
 * display.
 */
package com.zaldezo.provider.entity.model;

import com.zaldezo.base.util.StringUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.ProviderApplication;
import com.zaldezo.provider.mvvm.utils.DateUtils;
import com.zaldezo.provider.mvvm.utils.ResourceHelper;

import java.text.ParseException;
import java.util.Date;

public class PhysicianReview {
    private long userID;
    private String firstName;
    private String lastName;
    private String comment;
    private float rating;
    private String dateCreated;
    private String imageURL;

    /**
     * The reviewer counts as anonymous when either name part is null or empty; one missing part is
     * enough.
     */
    public boolean isAnonymous() {
        return StringUtils.isEmpty(firstName) || StringUtils.isEmpty(lastName);
    }

    public long getUserID() {
        return userID;
    }

    public String getFullName() {
        return firstName + " " + lastName;
    }

    public String getComment() {
        return comment;
    }

    public float getRating() {
        return rating;
    }

    /**
     * Parses dateCreated with the base DATE_FORMAT and checks it against the current time. The
     * same calendar day gives the today string, the day before gives the yesterday string, and any
     * other date is reformatted for display from the original string. If the string cannot be
     * parsed, the stack trace is printed and the result is null.
     */
    public String getFriendlyDateCreated() {
        try {
            Date d = com.zaldezo.base.util.DateUtils.DATE_FORMAT.parse(dateCreated);

            if (com.zaldezo.base.util.DateUtils.isSameDay(d, new Date())) {
                return ResourceHelper.INSTANCE.getString(R.string.format_date_today);
            } else if (com.zaldezo.base.util.DateUtils.isYesterday(d)) {
                return ResourceHelper.INSTANCE.getString(R.string.format_yesterday);
            } else {
                return DateUtils.formatDateStringForDisplay(dateCreated, ProviderApplication.getAppContext());
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
