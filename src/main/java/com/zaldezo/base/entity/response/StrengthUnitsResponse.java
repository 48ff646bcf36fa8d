/*
 * Adds a list of strength units, under medicationStrengthUnits, to the inherited ResultResponse
 * fields, unlike MedicationFormsResponse, which nests its result.
 */
package com.zaldezo.base.entity.response;

import com.google.gson.annotations.Expose;
import com.zaldezo.base.entity.model.StrengthUnit;

import java.util.List;

public class StrengthUnitsResponse extends ResultResponse {
    /**
     * Null until set or parsed.
     */
    @Expose
    private List<StrengthUnit> medicationStrengthUnits;

    public List<StrengthUnit> getMedicationStrengthUnits() {
        return medicationStrengthUnits;
    }

    public void setMedicationStrengthUnits(List<StrengthUnit> medicationStrengthUnits) {
        this.medicationStrengthUnits = medicationStrengthUnits;
    }
}
