package com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate;

import java.util.List;

/**
 * The medical tests that can be ordered, grouped by specification.
 */
public class MedicalTestListResponse {
    private List<Specification> specification;

    public List<Specification> getSpecification() {
        return specification;
    }
}
