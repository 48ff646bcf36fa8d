package com.zaldezo.provider.entity.response.verification;

import com.zaldezo.base.entity.response.ResultResponse;

/**
 * Both fields stay null when the response omits them, so check them before use.
 */
public class VerificationDocUploadURL extends ResultResponse {

    /**
     * Document guid associated to the document id
     */
    public String guid;

    /**
     * Document upload URL
     */
    public String imageURL;
}
