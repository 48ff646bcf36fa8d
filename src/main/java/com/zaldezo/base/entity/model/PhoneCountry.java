/*
 * Holds one dialing country's ID, code, name, flag data and formatting rules, all marked @Expose
 * for Gson, and formats phone numbers with those rules.
 */
package com.zaldezo.base.entity.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

public class PhoneCountry {
    @Expose
    private Integer phoneCountryID;
    @Expose
    private String phoneCountryCode;
    @Expose
    private String formatStrings;
    @Expose
    private String flagImageUrl;
    @Expose
    private String flagImage;
    @Expose
    private String countryName;

    public Integer getPhoneCountryID() {
        return phoneCountryID;
    }

    public void setPhoneCountryID(Integer phoneCountryID) {
        this.phoneCountryID = phoneCountryID;
    }

    public String getPhoneCountryCode() {
        return phoneCountryCode;
    }

    public void setPhoneCountryCode(String phoneCountryCode) {
        this.phoneCountryCode = phoneCountryCode;
    }

    public String getFormatStrings() {
        return formatStrings;
    }

    public void setFormatStrings(String formatStrings) {
        this.formatStrings = formatStrings;
    }

    public String getFlagImageUrl() {
        return flagImageUrl;
    }

    public void setFlagImageUrl(String flagImageUrl) {
        this.flagImageUrl = flagImageUrl;
    }

    public String getFlagImage() {
        return flagImage;
    }

    public void setFlagImage(String flagImage) {
        this.flagImage = flagImage;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * Returns "" for null or empty input and null when no rule matches the whole number; otherwise
     * it returns the first matching rule's rewrite.
     */
    public String formatPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) return "";
        String formattedPhoneNumber = null;

        // Rules are separated by "|/", each is split into pattern and replacement on "$/", and
        // every "/" is then removed, so a pattern cannot hold a literal slash.
        String[] formatStrings = getFormatStrings().split("\\|/");
        for (String formatString: formatStrings) {
            String[] formatArray = formatString.split("\\$/");
            String format = formatArray[0].replace("/","");

            // matches needs the whole number to fit; for example, rule /(\d{3})(\d{4})/$/$1-$2/
            // turns 5551234 into 555-1234 through replaceFirst.
            if (phoneNumber.matches(format)) {
                String formattedCharacter = formatArray[1].replace("/", "");
                formattedPhoneNumber = phoneNumber.replaceFirst(format, formattedCharacter);
                break;
            }
        }
        return formattedPhoneNumber;
    }
}
