/*
 * Carries a practice's OfficeInfo and the doctor's role type as a string on top of
 * ResultResponse's success and message; unlike most of its sibling replies, it has a public
 * no-argument constructor and setters, so callers can build or change one.
 */
package com.zaldezo.provider.entity.response.practice;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.OfficeInfo;

/**
 * A practice and the doctor's role in it.
 */
public class PracticeProfileResponse extends ResultResponse {
    private OfficeInfo officeInfo;
    private String roleType;

    public PracticeProfileResponse() {
    }

    public OfficeInfo getOfficeInfo() {
        return officeInfo;
    }

    public void setOfficeInfo(OfficeInfo officeInfo) {
        this.officeInfo = officeInfo;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }
}
