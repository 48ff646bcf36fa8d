/*
 * Describes one vital measurement with an identifier, unit, name, editable value, optional child
 * measurements and validation settings. getDisplayText builds a readable reading from
 * getFormattedValue on itself or on its first two children. getValidationRules turns the required,
 * min and max settings into ChartState rules.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.vital;

import android.content.Context;

import com.zaldezo.provider.mvvm.ui.clinical_note.ChartState;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class VitalUnit {

    private final Long              id;
    private final String            unit;
    private final String            name;
    private Double                  value;
    private final List<VitalUnit>   childs;
    private String                  type;
    private Double                  min;
    private Double                  max;
    private Boolean                 required;
    private Boolean                 zoomIn;

    public final void setValue(Double value) {
        this.value = value;
    }

    /**
     * Leaves type, min, max, required and zoomIn null.
     */
    public VitalUnit(Long id, String unit, String name, Double value, List<VitalUnit> childs) {
        this.id = id;
        this.unit = unit;
        this.name = name;
        this.value = value;
        this.childs = childs;
    }

    public final Long getId() {
        return this.id;
    }

    public final String getUnit() {
        return this.unit;
    }

    public final String getName() {
        return this.name;
    }

    public final Double getValue() {
        return this.value;
    }

    public final List<VitalUnit> getChilds() {
        return this.childs;
    }

    public final String getFormattedValue() {
        String result = "";
        Double value = this.value;
        if (value != null) {
            // The pattern groups thousands and keeps at most one fraction digit, using the default
            // locale's symbols and half-even rounding; in an English locale 1234.56 becomes
            // 1,234.6 and 98.0 becomes 98. A null value yields an empty string.
            String formatted = new DecimalFormat("#,###.#").format(value.doubleValue());
            result = formatted;
        }
        return result;
    }

    public final Boolean getZoomIn() {
        return this.zoomIn;
    }

    public final void setZoomIn(Boolean zoomIn) {
        this.zoomIn = zoomIn;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    /**
     * The context is not used; the stored name is returned as is.
     */
    public final String getDisplayName(Context context) {
        return this.name;
    }

    // Without children: "value unit"; with children (e.g. blood pressure): "first/second unit"
    public final String getDisplayText() {
        // With value 120 and unit mmHg this gives 120 mmHg; with children 120 and 80 it gives
        // 120/80 mmHg and ignores any further children, a single child gives 120/-- mmHg, and a
        // null unit leaves a trailing space.
        return (childs == null || childs.isEmpty()) ? (getFormattedValue() + " " + (this.unit == null ? "" : this.unit)) :
            (this.childs.size() > 1 ?
                (this.childs.get(0).getFormattedValue() + "/" + this.childs.get(1).getFormattedValue())
                :
                (this.childs.get(0).getFormattedValue() + "/" + "--")
            ) + " " + (this.unit == null ? "" : this.unit);
    }

    public final List<ChartState> getValidationRules() {
        List<ChartState> result = new ArrayList<>();
        // A required value of true adds a ChartStateNone entry first; null or false adds nothing.
        if (this.required != null && Intrinsics.areEqual(this.required, true)) {
            result.add(new ChartState.ChartStateNone());
        }
        // A range rule is added only when both bounds are present; with neither rule the list
        // comes back empty.
        if (this.min != null && this.max != null) {
            result.add(new ChartState.ChartStateRange(new Pair<>(this.min, this.max)));
        }
        return result;
    }

}
