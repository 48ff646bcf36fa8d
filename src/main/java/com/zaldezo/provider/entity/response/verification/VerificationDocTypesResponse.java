/*
 * Carries the list of verification document types in a response that also has the ResultResponse
 * base fields.
 */
package com.zaldezo.provider.entity.response.verification;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.verification.VerificationDocType;

import java.util.ArrayList;

public class VerificationDocTypesResponse extends ResultResponse {

    /**
     * List of Doc Type
     */
    public ArrayList<VerificationDocType> verificationDocTypes;
}
