/*
 * Wraps a list of verification documents as the Data payload of a DataResponse, with a separate
 * public error code string beside it.
 */
package com.zaldezo.provider.entity.response.verification;

import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.provider.entity.model.verification.VerificationDocument;

import java.util.ArrayList;

public class VerificationDocsResponse extends DataResponse<VerificationDocsResponse.Data> {

    /**
     * Error code if any
     */
    public String errorCode;

    public static class Data{

        public ArrayList<VerificationDocument> documentList;

    }

}
