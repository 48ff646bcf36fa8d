/*
 * Extends ResultResponse with a list of ConditionNote entries, held in a field named conditions
 * and exposed only through its getter.
 */
package com.zaldezo.provider.entity.response.patient;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.patient.ConditionNote;

import java.util.ArrayList;

public class ConditionNotesResponse extends ResultResponse {

    private ArrayList<ConditionNote> conditions;

    public ArrayList<ConditionNote> getConditions() {
        return conditions;
    }

}
