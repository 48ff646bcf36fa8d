/*
 * Office record with location, org branding, pricing, contact and time-zone data. getOrgName swaps
 * in localized labels for telemedicine and home-visit office types. The price, currency and
 * time-block setters raise flagModified only when the value actually changes, so callers can tell
 * whether an edit happened. Two helpers split logo and photo URLs into a folder and guid pair.
 */
package com.zaldezo.provider.entity.model;

import android.util.Pair;

import com.zaldezo.base.app.BaseApplication;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.provider.R;

import java.util.ArrayList;

public class OfficeInfo {
    public static final int OFFICE_ID_TELEMEDICINE = 0;

    private long officeID;
    private long ecpOfficeID;
    private String officeType;
    private int orgID;

    private String orgName;
    private String orgType;
    private String orgLogoURL;
    private ArrayList<String> officePhotoURLs;

    private String address1;
    private String address2;
    private String city;
    private String state;
    private String zip;
    private double latitude;
    private double longitude;
    private long countryID;
    private String countryCode;

    private OfficeContact officeContact;
    private double price;
    private String currencyCode;
    private String timeZoneName;
    private int timeBlockMinutes; //time block size
    //flag to mark if the info is modified
    public boolean flagModified = false;
    /**
     * No method in this class reads or changes this flag.
     */
    public boolean flagIgnored = false;

    public long getOfficeID() {
        return officeID;
    }

    public String getOrgName() {
        // Both type checks ignore case and return a string resource instead of orgName, which
        // needs BaseApplication's context to be available.
        if ("TELEMEDICINE".equalsIgnoreCase(officeType)) {
            return BaseApplication.getContext().getResources().getString(R.string.appointment_type_telemedicine);
        }
        if ("HOMEVISIT".equalsIgnoreCase(officeType)) {
            return BaseApplication.getContext().getResources().getString(R.string.appointment_type_home_visit);
        }
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean hasLocation() {
        // Zero on either axis counts as no location, so (0, 12.5) returns false.
        return latitude != 0 && longitude != 0;
    }

    public long getCountryID() {
        return countryID;
    }

    public String getTimeZoneName() {
        return timeZoneName;
    }

    public long getEcpOfficeID() {
        return ecpOfficeID;
    }

    public ArrayList<String> getOfficePhotoURLs() {
        return officePhotoURLs;
    }

    public void setOfficePhotoURLs(ArrayList<String> officePhotoURLs) {
        this.officePhotoURLs = officePhotoURLs;
    }

    public OfficeContact getOfficeContact() {
        return officeContact;
    }

    public void setOfficeContact(OfficeContact officeContact) {
        this.officeContact = officeContact;
    }

    public String getOrgLogoURL() {
        return orgLogoURL;
    }

    public void setOrgLogoURL(String orgLogoURL) {
        this.orgLogoURL = orgLogoURL;
    }

    public Pair<String, String> getOrgLogoGUID() {
        // Example: ".../office-logo/f1/g1?sig" gives posFolder at "office-logo", and +11 skips its
        // 11 characters while +1 skips the slash. folder becomes "f1" and guid becomes "g1". A
        // missing '/' after the folder or a missing '?' makes indexOf return -1, and substring
        // then throws.
        final String url = StringUtils.normalize(orgLogoURL);
        final int posFolder = url.indexOf("office-logo");
        final int posFolderStart = posFolder + 11 + 1;
        final int posFolderEnd = url.indexOf('/', posFolderStart);
        final String folder = url.substring(posFolderStart, posFolderEnd);
        final String guid = url.substring(posFolderEnd + 1, url.indexOf('?'));
        return new Pair<>(folder, guid);
    }

    public Pair<String, String> getPhotoGUID(int index) {
        // Same parsing as getOrgLogoGUID, but with the 12-character "office-photo" marker. index
        // must be a valid position in officePhotoURLs.
        final String url = StringUtils.normalize(officePhotoURLs.get(index));
        final int posFolder = url.indexOf("office-photo");
        final int posFolderStart = posFolder + 12 + 1;
        final int posFolderEnd = url.indexOf('/', posFolderStart);
        final String folder = url.substring(posFolderStart, posFolderEnd);
        final String guid = url.substring(posFolderEnd + 1, url.indexOf('?'));
        return new Pair<>(folder, guid);
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        // Exact double comparison. Setting the same price leaves flagModified untouched.
        if (this.price != price) {
            this.price = price;
            flagModified = true;
        }
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        // equals is called on the argument, so a null currency code throws NullPointerException.
        if (!currencyCode.equals(this.currencyCode)) {
            this.currencyCode = currencyCode;
            flagModified = true;
        }
    }

    public int getTimeBlockMinutes() {
        return timeBlockMinutes;
    }

    public void setTimeBlockMinutes(int timeBlockMinutes) {
        // flagModified is only ever set to true here. Clearing it is left to callers.
        if (this.timeBlockMinutes != timeBlockMinutes) {
            this.timeBlockMinutes = timeBlockMinutes;
            flagModified = true;
        }
    }

    public String getOfficeType() {
        return officeType;
    }

    public void setOfficeType(String officeType) {
        this.officeType = officeType;
    }

    public int getOrgID() {
        return orgID;
    }

    public void setOrgID(int orgID) {
        this.orgID = orgID;
    }

    public String getOrgType() {
        return orgType;
    }

    public boolean isNormal() {
        // Case-insensitive match. A null orgType gives false.
        return "NORMAL".equalsIgnoreCase(orgType);
    }

    /**
     * Contact details held inside an office, with plain getters and setters.
     */
    public static class OfficeContact {
        private String officePhone;
        private String officeFax;
        private String officeEmail;
        private String officeWebsite;

        public String getOfficePhone() {
            return officePhone;
        }

        public void setOfficePhone(String officePhone) {
            this.officePhone = officePhone;
        }

        public String getOfficeFax() {
            return officeFax;
        }

        public void setOfficeFax(String officeFax) {
            this.officeFax = officeFax;
        }

        public String getOfficeEmail() {
            return officeEmail;
        }

        public void setOfficeEmail(String officeEmail) {
            this.officeEmail = officeEmail;
        }

        public String getOfficeWebsite() {
            return officeWebsite;
        }

        public void setOfficeWebsite(String officeWebsite) {
            this.officeWebsite = officeWebsite;
        }
    }
}
