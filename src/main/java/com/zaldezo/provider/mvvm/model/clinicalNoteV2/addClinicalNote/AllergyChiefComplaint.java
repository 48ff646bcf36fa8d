/*
 * Mutable entry used for both the allergy and the chief complaint lists of ClinicalNoteDraft,
 * holding a code, text, note and an editable flag.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote;

public final class AllergyChiefComplaint {
    private Long ID;
    private String code;
    private String text;
    private String note;
    private boolean editable;

    /**
     * Leaves ID null and editable false.
     */
    public AllergyChiefComplaint(String code, String text, String note) {
        this.code = code;
        this.text = text;
        this.note = note;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final String getText() {
        return this.text;
    }

    public final String getNote() {
        return this.note;
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    public final boolean isEditable() {
        return this.editable;
    }

    /**
     * Joins code and text with one space, and a null part prints as "null"; for example code null
     * and text "Rash" give "null Rash".
     */
    public final String getCodeAndText(){
        return this.code + " " + this.text;
    }

}
