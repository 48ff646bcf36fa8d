/*
 * Represents one selectable instruction text with its numeric ID. The ID and text are fixed at
 * construction, while the selection flag can be toggled through setSelected. Because isSelected is
 * part of equals and hashCode, toggling it changes how the object behaves in sets and as a map
 * key.
 */
package com.zaldezo.provider.mvvm.model.pharmacy;

import kotlin.jvm.internal.Intrinsics;

public final class MedicationInstruction {

    private final String instruction;

    private boolean isSelected;
    private final long medicationInstructionID;
    public final long getMedicationInstructionID() {
        return this.medicationInstructionID;
    }

    public final String getInstruction() {
        return this.instruction;
    }

    /**
     * Changes hashCode, so an object stored in a hash-based collection should be removed before
     * this call and re-added after it.
     */
    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MedicationInstruction) {
                MedicationInstruction medicationInst = (MedicationInstruction) obj;

                if (this.medicationInstructionID == medicationInst.medicationInstructionID && Intrinsics.areEqual(this.instruction, medicationInst.instruction) && this.isSelected == medicationInst.isSelected) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        long id = this.medicationInstructionID;
        int instructionHash = 0;
        // Worked example: ID 5, null text, selected. 5 * 31 = 155, then (155 + 0) * 31 = 4805, and
        // adding 1 for true gives 4806.
        int idHash = ((int) (id ^ (id >>> 32))) * 31;
        String instruction = this.instruction;
        if (instruction != null) {
            instructionHash = instruction.hashCode();
        }
        int withInstruction = (idHash + instructionHash) * 31;
        return withInstruction + (this.isSelected ? 1 : 0);
    }

    public MedicationInstruction(long medicationInstructionID, String instruction, boolean isSelected) {
        // Throws on a null instruction, so getInstruction never returns null for objects built
        // here.
        Intrinsics.checkNotNullParameter(instruction, "instruction");
        this.medicationInstructionID = medicationInstructionID;
        this.instruction = instruction;
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        return "MedicationInstruction(medicationInstructionID=" + this.medicationInstructionID + ", instruction=" + this.instruction + ", isSelected=" + this.isSelected + ")";
    }
}
