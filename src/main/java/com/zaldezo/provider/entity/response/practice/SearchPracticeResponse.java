/*
 * Extends ResultResponse with a public list of Practice records.
 */
package com.zaldezo.provider.entity.response.practice;

import com.zaldezo.base.entity.response.ResultResponse;

import java.util.ArrayList;

public class SearchPracticeResponse extends ResultResponse {

    /**
     * Static, so a Practice can be created without an enclosing response instance.
     */
    public static class Practice {
        public long officeID;
        public String practiceName;
        public String logoURL;
    }

    public ArrayList<Practice> practiceNames;
}
