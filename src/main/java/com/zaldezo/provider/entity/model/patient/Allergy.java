/*
 * A patient's allergy record: an id, the allergen and the reaction. Only the two text fields have
 * setters, so they can be edited while the id keeps its loaded value.
 */
package com.zaldezo.provider.entity.model.patient;

public class Allergy {
    private long allergyID;
    private String allergy;
    private String reaction;

    public long getAllergyID() {
        return allergyID;
    }

    public String getAllergy() {
        return allergy;
    }

    public String getReaction() {
        return reaction;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public void setReaction(String reaction) {
        this.reaction = reaction;
    }


}
