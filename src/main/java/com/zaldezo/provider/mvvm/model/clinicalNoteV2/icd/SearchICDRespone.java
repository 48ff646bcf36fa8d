package com.zaldezo.provider.mvvm.model.clinicalNoteV2.icd;

import com.zaldezo.base.entity.response.ResultResponse;

import java.util.List;

/**
 * A page of ICD codes matching a search.
 */
public class SearchICDRespone extends ResultResponse {
    private List<ICD> data;

    public List<ICD> getData() {
        return data;
    }
}
