/*
 * The author of a clinical note as received from the server, compared by value so that notes and
 * note rows holding it can be compared too.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalDetail;

import com.zaldezo.provider.mvvm.model.common.Avatar;

import java.util.Objects;

/**
 * The care provider who wrote a clinical note.
 */
public final class Ecp {
    private Long userID;
    private String name;
    private String fullName;
    private Avatar avatar;

    public Long getUserID() {
        return userID;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Ecp)) {
            return false;
        }
        Ecp other = (Ecp) o;
        // Two authors are equal only when all four fields match; the avatar comparison depends on
        // Avatar's own equals, and null fields match only null.
        return Objects.equals(userID, other.userID) && Objects.equals(name, other.name)
                && Objects.equals(fullName, other.fullName) && Objects.equals(avatar, other.avatar);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userID, name, fullName, avatar);
    }
}
