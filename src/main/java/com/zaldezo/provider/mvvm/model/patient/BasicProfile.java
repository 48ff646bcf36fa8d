/*
 * Represents a patient's basic profile and turns its raw dob and gender strings into display
 * labels. getAgeLabel picks the largest non-zero age unit from DateUtils and formats it with
 * formatAgeLabel. getAgeAndGender builds on that label, while getDobAndGender reformats the dob
 * itself. All three return an empty string when formatting inside them throws. The profile travels
 * between Android components as a Parcelable, with writeToParcel and Creator.createFromParcel
 * agreeing on one field order. userID, legalName and bloodType can be changed after construction;
 * the other fields are fixed.
 */
package com.zaldezo.provider.mvvm.model.patient;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.utils.DateUtils;
import com.zaldezo.provider.mvvm.utils.NameFormatter;
import com.zaldezo.provider.util.DateFormats;

import java.text.SimpleDateFormat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.temporal.ChronoUnit;

public final class BasicProfile implements Parcelable {
    /**
     * Android uses this to rebuild profiles from a Parcel; its read order must track writeToParcel
     * exactly.
     */
    public static final Parcelable.Creator CREATOR = new BasicProfile.Creator();
    private BloodType bloodType;
    private final String dob;
    private final String firstName;
    private final String fullName;
    private final String gender;
    private final float height;
    private final String imageURL;
    private final String lastBillDate;
    private final String lastName;
    private String legalName;
    private final String phoneCountryCode;
    private final Long phoneCountryID;
    private final String phoneNumber;
    /**
     * weight, lastBillDate and phoneCountryID have no getter here, but they still take part in
     * equals, hashCode, toString and the parcel.
     */
    private final float weight;
    private Long userID;

    public final void setUserID(Long userID) {
        this.userID = userID;
    }

    public final Long getUserID() {
        return this.userID;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    /**
     * legalName can be replaced after construction and is not one of the values getDisplayName
     * passes on.
     */
    public final void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public final String getLegalName() {
        return this.legalName;
    }

    public final String getDob() {
        return this.dob;
    }

    public final String getGender() {
        return this.gender;
    }

    public final float getHeight() {
        return this.height;
    }

    /**
     * bloodType takes part in equals and hashCode, so replacing it changes both.
     */
    public final void setBloodType(BloodType bloodType) {
        this.bloodType = bloodType;
    }

    public final BloodType getBloodType() {
        return this.bloodType;
    }

    public final String getImageURL() {
        return this.imageURL;
    }

    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    public final String getPhoneCountryCode() {
        return this.phoneCountryCode;
    }

    /**
     * Appends the amount and the localized unit in parentheses. For example, a formatted dob D,
     * amount 3 and the months label give D + " (3 " + label + ")".
     */
    private final String formatAgeLabel(String formattedDob, long amount, int unitLabelRes, Context context) {
        return formattedDob + " (" + amount + " " + context.getResources().getString(unitLabelRes) + ")";
    }

    public final String getDisplayName() {
        // Passes fullName, a null second argument, firstName and lastName to NameFormatter, which
        // decides which of them the display name uses.
        return NameFormatter.INSTANCE.formatName(this.fullName, null, this.firstName, this.lastName);
    }

    public final String getAgeLabel(Context context) {
        String parameterName = "context";
        // A null context fails here, before the try block, so this method throws rather than
        // returning an empty label.
        Intrinsics.checkNotNullParameter(context, parameterName);

        String result;
        try {
            // result holds the dob only long enough to test it for null; every path below
            // overwrites it with the finished label.
            result = this.dob;
            String formattedDob;
            if (result != null) {
                formattedDob = DateUtils.formatDateStringForDisplay(result, context);
            } else {
                // A null dob still reaches unitsSinceDate below, and anything that call throws is
                // caught, turning the whole label into "".
                formattedDob = "";
            }

            // Uses the largest unit that gives a non-zero age.
            long amount = DateUtils.unitsSinceDate(this.dob, ChronoUnit.YEARS);
            // Each smaller unit is queried only when the larger one returned 0. For example, if
            // years give 0 and months give 3, the label is the formatted dob plus " (3 " and the
            // months label, and weeks and days are never queried.
            if (amount == 0L) {
                amount = DateUtils.unitsSinceDate(this.dob, ChronoUnit.MONTHS);
                if (amount == 0L) {
                    amount = DateUtils.unitsSinceDate(this.dob, ChronoUnit.WEEKS);
                    if (amount == 0L) {
                        amount = DateUtils.unitsSinceDate(this.dob, ChronoUnit.DAYS);
                        if (amount == 0L) {
                            // Only when all four counts are zero does the label carry the newborn
                            // text, and it shows no number.
                            result = formattedDob + " (" + context.getResources().getString(R.string.appointment_new_born) + ")";
                        } else {
                            result = this.formatAgeLabel(formattedDob, amount, R.string.appointment_days_old, context);
                        }
                    } else {
                        result = this.formatAgeLabel(formattedDob, amount, R.string.appointment_weeks_old, context);
                    }
                } else {
                    result = this.formatAgeLabel(formattedDob, amount, R.string.appointment_months_old, context);
                }
            } else {
                result = this.formatAgeLabel(formattedDob, amount, R.string.appointment_years_old, context);
            }
        } catch (Exception e) {
            // Any exception from the date helpers or resource lookups ends here: it is printed and
            // replaced by "", so callers never see a partial label.
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    /**
     * Joins the dob, reformatted for the device locale, and a gender label with " | ". A null
     * context returns "" without reading any field.
     */
    public final String getDobAndGender(Context context) {
        String result = "";
        if (context == null) {
            return result;
        } else {
            try {
                // Day-first locales get day, short month, year; other locales put the month first.
                // Month names follow the configuration's locale.
                SimpleDateFormat format = new SimpleDateFormat(DateFormats.isDayFirstLocale(context) ? "dd MMM, yyyy" : "MMM dd, yyyy", context.getResources().getConfiguration().locale);
                CharSequence genderText = null;
                if (this.gender != null) {
                    CharSequence label;
                    int hash;
                    // The labelled block replays a string switch. The hashCode test is a quick
                    // pre-check and equals confirms the exact value, so only "M" and "F" match.
                    // Any other value, lowercase included, leaves the block with genderText still
                    // null.
                    genderSwitch: {
                        String gender = this.gender;
                        hash = gender.hashCode();
                        if (hash != 70) {
                            if (hash != 77 || !gender.equals("M")) {
                                break genderSwitch;
                            }

                            label = context.getText(R.string.frag_search_patient_male_label);
                        } else {
                            if (!gender.equals("F")) {
                                break genderSwitch;
                            }

                            label = context.getText(R.string.frag_search_patient_female_label);
                        }

                        genderText = label;
                    }
                }

                CharSequence text = genderText;
                if (genderText == null) {
                    text = (CharSequence)"--";
                }

                // text is never null at this point, because the "--" fallback above replaces a
                // missing label.
                Intrinsics.checkNotNullExpressionValue(text, "when (gender) {\n        …lse -> \"--\"\n            }");
                StringBuilder builder = new StringBuilder();
                SimpleDateFormat sourceFormat = DateFormats.dateTimeFormat;
                // dob must parse with DateFormats.dateTimeFormat. If parsing throws, the catch
                // below returns "" for the whole label, even when the gender is known.
                builder = builder.append(format.format(sourceFormat.parse(this.dob))).append(" | ");
                result = text.toString();
                result = builder.append(result).toString();
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            }

            return result;
        }
    }

    /**
     * Builds getAgeLabel's text, then " | ", then a gender label. A null context yields "".
     */
    public final String getAgeAndGender(Context context) {
        String result;
        if (context == null) {
            result = "";
            return result;
        } else {
            try {
                boolean genderEmpty;
                // A null gender and an empty gender both count as having no gender.
                if (this.gender != null && ((CharSequence)this.gender).length() != 0) {
                    genderEmpty = false;
                } else {
                    genderEmpty = true;
                }

                if (!genderEmpty) {
                    StringBuilder prefixBuilder = new StringBuilder();
                    // getAgeLabel swallows its own failures and returns "", so a bad dob gives a
                    // result starting with " | " rather than an empty string.
                    result = prefixBuilder.append(this.getAgeLabel(context)).append(" | ").toString();
                    CharSequence genderText = null;
                    if (this.gender != null) {
                        CharSequence label;
                        int hash;
                        genderSwitch: {
                            String gender = this.gender;
                            hash = gender.hashCode();
                            if (hash != 70) {
                                if (hash != 77 || !gender.equals("M")) {
                                    break genderSwitch;
                                }

                                label = context.getText(R.string.frag_search_patient_male_label);
                            } else {
                                if (!gender.equals("F")) {
                                    break genderSwitch;
                                }

                                label = context.getText(R.string.frag_search_patient_female_label);
                            }

                            genderText = label;
                        }
                    }

                    // A gender that is non-empty but neither "M" nor "F" also ends in "--", the
                    // same suffix the empty-gender branch produces.
                    if (genderText == null) {
                        genderText = (CharSequence)"--";
                    }

                    Intrinsics.checkNotNullExpressionValue(genderText, "when (gender) {\n        …-> \"--\"\n                }");
                    StringBuilder builder = new StringBuilder();
                    builder = builder.append(result).append(genderText);
                    result = builder.toString();
                } else {
                    StringBuilder builder = new StringBuilder();
                    builder = builder.append(this.getAgeLabel(context)).append(" | ");
                    // With no gender the suffix is "--" directly; for example, age label A gives
                    // "A | --".
                    result = "--";
                    builder = builder.append(result);
                    result = builder.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            }

            return result;
        }
    }

    /**
     * Stores every argument as given, with no null or range checks on any of them.
     */
    public BasicProfile(Long userID, String firstName, String lastName, String fullName, String legalName, String dob, String gender, float height, float weight, BloodType bloodType, String imageURL, String lastBillDate, String phoneNumber, Long phoneCountryID, String phoneCountryCode) {
        this.userID = userID;
        this.firstName = firstName;
        this.lastName = lastName;
        this.fullName = fullName;
        this.legalName = legalName;
        this.dob = dob;
        this.gender = gender;
        this.height = height;
        this.weight = weight;
        this.bloodType = bloodType;
        this.imageURL = imageURL;
        this.lastBillDate = lastBillDate;
        this.phoneNumber = phoneNumber;
        this.phoneCountryID = phoneCountryID;
        this.phoneCountryCode = phoneCountryCode;
    }

    public BasicProfile() {
        // 32767 is 2^15 - 1, one bit for each of the 15 arguments, so every object field is null
        // and height and weight are 0.0F.
        this((Long)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, 0.0F, 0.0F, (BloodType)null, (String)null, (String)null, (String)null, (Long)null, (String)null, 32767, (DefaultConstructorMarker)null);
    }

    // Each bit set in mask replaces the matching argument with its default.
    public BasicProfile(Long userID, String firstName, String lastName, String fullName, String legalName, String dob, String gender, float height, float weight, BloodType bloodType, String imageURL, String lastBillDate, String phoneNumber, Long phoneCountryID, String phoneCountryCode, int mask, DefaultConstructorMarker marker) {
        // Bits run from 1 for userID to 16384 for phoneCountryCode, in argument order. Bits 128
        // and 256 reset height and weight to 0.0F rather than null. The weight test is written as
        // == 0 with its branches swapped, which has the same effect. For example, mask 384 zeroes
        // both floats and keeps every other argument.
        this((mask & 1) != 0 ? null : userID, (mask & 2) != 0 ? null : firstName, (mask & 4) != 0 ? null : lastName,
                (mask & 8) != 0 ? null : fullName, (mask & 16) != 0 ? null : legalName,
                (mask & 32) != 0 ? null : dob, (mask & 64) != 0 ? null : gender, (mask & 128) != 0 ? 0.0F : height,
                (mask & 256) == 0 ? weight : 0.0F, (mask & 512) != 0 ? null : bloodType,
                (mask & 1024) != 0 ? null : imageURL, (mask & 2048) != 0 ? null : lastBillDate,
                (mask & 4096) != 0 ? null : phoneNumber, (mask & 8192) != 0 ? null : phoneCountryID,
                (mask & 16384) != 0 ? null : phoneCountryCode);
    }

    /**
     * 0 means the parcelled form contains no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The same reference is equal at once; otherwise the other object must be a BasicProfile with
     * all 15 fields matching.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof BasicProfile)) {
                return false;
            }

            BasicProfile profile = (BasicProfile)other;
            // Floats go through Float.compare, so NaN equals NaN and 0.0F differs from -0.0F,
            // which matches the floatToIntBits values hashCode uses. bloodType is compared with
            // BloodType.equals, which includes its isSelected flag. Calling setSelected on a
            // profile's blood type therefore changes the profile's equality and hash.
            if (!Intrinsics.areEqual(this.userID, profile.userID) || !Intrinsics.areEqual(this.firstName, profile.firstName) || !Intrinsics.areEqual(this.lastName, profile.lastName) || !Intrinsics.areEqual(this.fullName, profile.fullName) || !Intrinsics.areEqual(this.legalName, profile.legalName) || !Intrinsics.areEqual(this.dob, profile.dob) || !Intrinsics.areEqual(this.gender, profile.gender) || Float.compare(this.height, profile.height) != 0 || Float.compare(this.weight, profile.weight) != 0 || !Intrinsics.areEqual(this.bloodType, profile.bloodType) || !Intrinsics.areEqual(this.imageURL, profile.imageURL) || !Intrinsics.areEqual(this.lastBillDate, profile.lastBillDate) || !Intrinsics.areEqual(this.phoneNumber, profile.phoneNumber) || !Intrinsics.areEqual(this.phoneCountryID, profile.phoneCountryID) || !Intrinsics.areEqual(this.phoneCountryCode, profile.phoneCountryCode)) {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        Long userID = this.userID;
        // phoneCountryCodeHash starts at 0 and is overwritten only when phoneCountryCode is
        // non-null. The other hashes reach the same 0 default through explicit else branches.
        int phoneCountryCodeHash = 0;
        int userIDHash;
        if (userID != null) {
            userIDHash = userID.hashCode();
        } else {
            userIDHash = 0;
        }

        String text = this.firstName;
        int firstNameHash;
        if (text != null) {
            firstNameHash = text.hashCode();
        } else {
            firstNameHash = 0;
        }

        text = this.lastName;
        int lastNameHash;
        if (text != null) {
            lastNameHash = text.hashCode();
        } else {
            lastNameHash = 0;
        }

        text = this.fullName;
        int fullNameHash;
        if (text != null) {
            fullNameHash = text.hashCode();
        } else {
            fullNameHash = 0;
        }

        text = this.legalName;
        int legalNameHash;
        if (text != null) {
            legalNameHash = text.hashCode();
        } else {
            legalNameHash = 0;
        }

        text = this.dob;
        int dobHash;
        if (text != null) {
            dobHash = text.hashCode();
        } else {
            dobHash = 0;
        }

        text = this.gender;
        int genderHash;
        if (text != null) {
            genderHash = text.hashCode();
        } else {
            genderHash = 0;
        }

        // Combines the first seven field hashes in constructor order with multiplier 31. The
        // return statement below continues the same chain from result.
        int result = (((((userIDHash * 31 + firstNameHash) * 31 + lastNameHash) * 31 + fullNameHash) * 31 + legalNameHash) * 31 + dobHash) * 31 + genderHash;
        int heightBits = Float.floatToIntBits(this.height);
        int weightBits = Float.floatToIntBits(this.weight);
        BloodType bloodType = this.bloodType;
        int bloodTypeHash;
        if (bloodType != null) {
            bloodTypeHash = bloodType.hashCode();
        } else {
            bloodTypeHash = 0;
        }

        text = this.imageURL;
        int imageURLHash;
        if (text != null) {
            imageURLHash = text.hashCode();
        } else {
            imageURLHash = 0;
        }

        text = this.lastBillDate;
        int lastBillDateHash;
        if (text != null) {
            lastBillDateHash = text.hashCode();
        } else {
            lastBillDateHash = 0;
        }

        text = this.phoneNumber;
        int phoneNumberHash;
        if (text != null) {
            phoneNumberHash = text.hashCode();
        } else {
            phoneNumberHash = 0;
        }

        Long phoneCountryID = this.phoneCountryID;
        int phoneCountryIDHash;
        if (phoneCountryID != null) {
            phoneCountryIDHash = phoneCountryID.hashCode();
        } else {
            phoneCountryIDHash = 0;
        }

        text = this.phoneCountryCode;
        if (text != null) {
            phoneCountryCodeHash = text.hashCode();
        }

        // With every object field null and both floats 0.0F, each term is 0, because
        // floatToIntBits(0.0F) is 0; a default-constructed profile therefore hashes to 0.
        return (((((((result * 31 + heightBits) * 31 + weightBits) * 31 + bloodTypeHash) * 31 + imageURLHash) * 31 + lastBillDateHash) * 31 + phoneNumberHash) * 31 + phoneCountryIDHash) * 31 + phoneCountryCodeHash;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Lists all 15 fields in constructor order, with nulls printed as "null".
        builder = builder.append("BasicProfile(userID=").append(this.userID).append(", firstName=").append(this.firstName).append(", lastName=").append(this.lastName).append(", fullName=").append(this.fullName).append(", legalName=").append(this.legalName).append(", dob=").append(this.dob).append(", gender=").append(this.gender).append(", height=").append(this.height).append(", weight=").append(this.weight).append(", bloodType=").append(this.bloodType).append(", imageURL=").append(this.imageURL).append(", lastBillDate=").append(this.lastBillDate).append(", phoneNumber=").append(this.phoneNumber).append(", phoneCountryID=").append(this.phoneCountryID).append(", phoneCountryCode=");
        String phoneCountryCode = this.phoneCountryCode;
        return builder.append(phoneCountryCode).append(")").toString();
    }

    /**
     * Nullable Longs and bloodType are preceded by a presence int: 1 followed by the value, or 0
     * alone. Strings go through writeString, which carries null itself. The order here is the
     * format Creator expects.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        Long userID = this.userID;
        if (userID != null) {
            parcel.writeInt(1);
            parcel.writeLong(userID.longValue());
        } else {
            parcel.writeInt(0);
        }

        parcel.writeString(this.firstName);
        parcel.writeString(this.lastName);
        parcel.writeString(this.fullName);
        parcel.writeString(this.legalName);
        parcel.writeString(this.dob);
        parcel.writeString(this.gender);
        parcel.writeFloat(this.height);
        parcel.writeFloat(this.weight);
        BloodType bloodType = this.bloodType;
        if (bloodType != null) {
            parcel.writeInt(1);
            // The blood type writes its own fields inline in this same parcel, right after its
            // presence flag.
            bloodType.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }

        parcel.writeString(this.imageURL);
        parcel.writeString(this.lastBillDate);
        parcel.writeString(this.phoneNumber);
        Long phoneCountryID = this.phoneCountryID;
        if (phoneCountryID != null) {
            parcel.writeInt(1);
            parcel.writeLong(phoneCountryID.longValue());
        } else {
            parcel.writeInt(0);
        }

        parcel.writeString(this.phoneCountryCode);
    }

    public static final class Creator implements Parcelable.Creator {
        /**
         * Reads fields back in the exact order writeToParcel wrote them; a presence int of 0
         * leaves the matching field null.
         */
        public final Object createFromParcel(Parcel in) {
            String parameterName = "in";
            Intrinsics.checkNotNullParameter(in, parameterName);
            Long phoneCountryID = null;
            Long userID;
            if (in.readInt() != 0) {
                userID = Long.valueOf(in.readLong());
            } else {
                userID = null;
            }

            String firstName = in.readString();
            String lastName = in.readString();
            String fullName = in.readString();
            String legalName = in.readString();
            String dob = in.readString();
            String gender = in.readString();
            float height = in.readFloat();
            float weight = in.readFloat();
            BloodType bloodType;
            if (in.readInt() != 0) {
                // BloodType's Creator consumes the blood type's three values from the same parcel,
                // so the next readString gets imageURL.
                bloodType = (BloodType) BloodType.CREATOR.createFromParcel(in);
            } else {
                bloodType = null;
            }

            String imageURL = in.readString();
            String lastBillDate = in.readString();
            String phoneNumber = in.readString();
            if (in.readInt() != 0) {
                phoneCountryID = Long.valueOf(in.readLong());
            }

            // phoneCountryCode is read as the last constructor argument. Java evaluates arguments
            // left to right, so it is still read after the phoneCountryID flag and value.
            return new BasicProfile(userID, firstName, lastName, fullName, legalName, dob, gender, height, weight, bloodType, imageURL, lastBillDate, phoneNumber, phoneCountryID, in.readString());
        }

        public final Object[] newArray(int size) {
            // The returned array holds only nulls.
            return new BasicProfile[size];
        }
    }
}
