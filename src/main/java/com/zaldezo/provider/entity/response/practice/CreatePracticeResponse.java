/*
 * Extends ResultResponse with one public officeID field that callers read and write directly, with
 * no accessor methods.
 */
package com.zaldezo.provider.entity.response.practice;

import com.zaldezo.base.entity.response.ResultResponse;

public class CreatePracticeResponse extends ResultResponse {

    /**
     * {
     * "code": 0,
     * "success": true,
     * "data": {
     * "officeID": 26194,
     * "retVal": 0
     * }
     * }
     */

    public long officeID;
}
