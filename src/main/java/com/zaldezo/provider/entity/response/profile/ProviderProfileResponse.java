/*
 * Holds a provider's profile fields on top of ResultResponse and derives a few values from them.
 * roleType drives the role checks isNurse and isPhysician. It also lets getTitle fall back to a
 * string resource for physicians, and that title in turn feeds getDisplayName. Both name getters
 * pass fullName, firstName and lastName to NameFormatter rather than returning the stored fullName
 * field. isVerified combines doctorType with dateVerified. Most other members are plain getters
 * and setters over independent fields.
 */
package com.zaldezo.provider.entity.response.profile;

import android.text.TextUtils;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.ProviderApplication;
import com.zaldezo.provider.entity.model.DailySchedule;
import com.zaldezo.provider.entity.model.MedicalSchool;
import com.zaldezo.provider.entity.model.OfficeInfo;
import com.zaldezo.provider.entity.model.ReviewInfo;
import com.zaldezo.provider.entity.model.Specialty;
import com.zaldezo.provider.entity.model.money.OutstandingBalance;
import com.zaldezo.provider.mvvm.utils.NameFormatter;

import java.util.ArrayList;
import java.util.List;

public class ProviderProfileResponse extends ResultResponse {

    private long userID;
    private String firstName;
    private String lastName;
    private String fullName;
    private String title;
    private int medDegreeID;
    private String medDegree;
    private MedicalSchool medSchool;
    private String roleType;
    private String gender;
    private String aboutMe;
    @Deprecated
    private ArrayList<DailySchedule> dailySchedules;
    /**
     * getOffices and getSpecialties hand back the stored lists themselves, so edits made through
     * them change this profile.
     */
    private ArrayList<OfficeInfo> offices;
    private ArrayList<Specialty> specialties;
    private ReviewInfo review;
    private OutstandingBalance outstandingBalance;
    /**
     * spokenLanguageCodes and the spokenLanguages string further down are separate fields with
     * their own setters; setting one does not update the other.
     */
    private List<String> spokenLanguageCodes;

    private String email;
    private String imageURL;

    private boolean emailIsVerified;
    private boolean connected;
    private boolean defaultAvatar;
    /**
     * Checked only for emptiness in isVerified; its format is never parsed here.
     */
    private String dateVerified;
    private String introduction;
    private String doctorType;
    private boolean clinicalSupportRole;
    private int countryID;
    private String mobilePhone;

    public boolean getClinicalSupportRole() {
        return clinicalSupportRole;
    }

    private int phoneCountryID;
    private boolean phoneVerified;
    private boolean status;
    private String spokenLanguages;

    public int getPhoneCountryID() {
        return phoneCountryID;
    }

    public void setPhoneCountryID(int phoneCountryID) {
        this.phoneCountryID = phoneCountryID;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Passes the title from getTitle, so a physician with no stored title gets the doctor prefix
     * resource as the title here; see getTitle for the fallback rule.
     */
    public String getDisplayName() {
        return NameFormatter.INSTANCE.formatName(fullName, getTitle(), firstName, lastName);
    }

    /**
     * Unlike getDisplayName, this passes an empty title to NameFormatter, and it does not return
     * the stored fullName field as is; setFullName writes that raw field.
     */
    public String getFullName() {
        return NameFormatter.INSTANCE.formatName(fullName, "", firstName, lastName);
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getMedDegree() {
        return medDegree;
    }

    public void setMedDegree(String medDegree) {
        this.medDegree = medDegree;
    }

    public int getMedDegreeID() {
        return medDegreeID;
    }

    public void setMedDegreeID(int medDegreeID) {
        this.medDegreeID = medDegreeID;
    }

    public MedicalSchool getMedSchool() {
        return medSchool;
    }

    public void setMedSchool(MedicalSchool medSchool) {
        this.medSchool = medSchool;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public ArrayList<OfficeInfo> getOffices() {
        return offices;
    }

    public void setOffices(ArrayList<OfficeInfo> offices) {
        this.offices = offices;
    }

    public ArrayList<Specialty> getSpecialties() {
        return specialties;
    }

    public void setSpecialties(ArrayList<Specialty> specialties) {
        this.specialties = specialties;
    }

    @Deprecated
    public ArrayList<DailySchedule> getDailySchedules() {
        return dailySchedules;
    }

    public void setDailySchedules(ArrayList<DailySchedule> dailySchedules) {
        this.dailySchedules = dailySchedules;
    }

    public ReviewInfo getReview() {
        return review;
    }

    public void setReview(ReviewInfo review) {
        this.review = review;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public OutstandingBalance getOutstandingBalance() {
        return outstandingBalance;
    }

    public void setOutstandingBalance(OutstandingBalance outstandingBalance) {
        this.outstandingBalance = outstandingBalance;
    }

    public List<String> getSpokenLanguageCodes() {
        return spokenLanguageCodes;
    }

    public void setSpokenLanguageCodes(List<String> spokenLanguageCodes) {
        this.spokenLanguageCodes = spokenLanguageCodes;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    public boolean isEmailIsVerified() {
        return emailIsVerified;
    }

    public void setEmailIsVerified(boolean emailIsVerified) {
        this.emailIsVerified = emailIsVerified;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isDefaultAvatar() {
        return defaultAvatar;
    }

    public void setDefaultAvatar(boolean defaultAvatar) {
        this.defaultAvatar = defaultAvatar;
    }

    public String getDateVerified() {
        return dateVerified;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getTitle() {
        // Returns title unchanged unless StringUtils.isEmpty reports it empty and roleType equals
        // PHYSICIAN ignoring case. Example: an empty title with roleType "physician" yields the
        // prefix_doctor_plain string, an empty title with roleType "NURSE" yields the empty title
        // as stored, and title "Prof" yields "Prof" whatever the role.
        if (StringUtils.isEmpty(title)) {
            // Physicians without a title fall back to the doctor prefix
            if ("PHYSICIAN".equalsIgnoreCase(roleType)) {
                // Reads the string through ProviderApplication's static context, so this branch
                // depends on that context being available when it runs.
                return ProviderApplication.getContext().getString(R.string.prefix_doctor_plain);
            }
        }

        return title;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public void setClinicalSupportRole(boolean clinicalSupportRole) {
    }

    public boolean isVerified() {
        // Only an OPEN doctorType, matched ignoring case, needs a verification date; any other
        // value, including null, counts as verified. Example: doctorType "open" with dateVerified
        // null or "" gives false, "open" with any non-empty date gives true, and a null doctorType
        // gives true whatever the date.
        if ("OPEN".equalsIgnoreCase(doctorType)) {
            // TextUtils.isEmpty treats both null and a zero-length string as empty.
            return !TextUtils.isEmpty(dateVerified);
        } else {
            return true;
        }
    }

    public int getCountryID() {
        return countryID;
    }

    public void setCountryID(int countryID) {
        this.countryID = countryID;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Case-insensitive and null-safe like the physician check; since roleType holds one value,
     * isNurse and isPhysician are never both true.
     */
    public boolean isNurse() {
        return "NURSE".equalsIgnoreCase(roleType);
    }

    public boolean isPhysician() {
        return "PHYSICIAN".equalsIgnoreCase(roleType);
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }


    public String getSpokenLanguages() {
        return spokenLanguages;
    }

    public void setSpokenLanguages(String spokenLanguages) {
        this.spokenLanguages = spokenLanguages;
    }

}
