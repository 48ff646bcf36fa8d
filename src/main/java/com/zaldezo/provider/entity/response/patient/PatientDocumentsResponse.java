/*
 * Extends ResultResponse with a list of PatientDocument entries; the getter returns the stored
 * list itself, so edits to it change this response.
 */
package com.zaldezo.provider.entity.response.patient;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.patient.PatientDocument;

import java.util.ArrayList;

public class PatientDocumentsResponse extends ResultResponse {

    private ArrayList<PatientDocument> documents;

    public ArrayList<PatientDocument> getDocuments() {
        return documents;
    }

}
