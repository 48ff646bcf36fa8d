/*
 * Holds a strength unit's id, name and description, all set once by the constructor with no
 * setters. Only id and name have getters.
 */
package com.zaldezo.base.entity.model;

/**
 * A unit a medication strength is measured in.
 */
public class StrengthUnit {
    private long unitID;
    private String name;
    private String description;

    public StrengthUnit(long unitID, String name, String description) {
        this.unitID = unitID;
        this.name = name;
        this.description = description;
    }

    public long getUnitID() {
        return unitID;
    }

    public String getName() {
        return name;
    }
}
