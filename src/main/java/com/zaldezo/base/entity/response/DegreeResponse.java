/*
 * Carries a list of degrees, each an ID and a name, alongside the ResultResponse fields.
 */
package com.zaldezo.base.entity.response;

import java.util.ArrayList;

public class DegreeResponse extends ResultResponse {

    /**
     * Static nested, so Degree instances can be built without a DegreeResponse.
     */
    public static class Degree {
        public long medDegreeID;
        public String name;

        public long getMedDegreeID() {
            return medDegreeID;
        }

        public void setMedDegreeID(long medDegreeID) {
            this.medDegreeID = medDegreeID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Public and also behind a getter and setter; stays null when never set.
     */
    public ArrayList<Degree> medDegreeList;

    public ArrayList<Degree> getMedDegreeList() {
        return medDegreeList;
    }

    public void setMedDegreeList(ArrayList<Degree> medDegreeList) {
        this.medDegreeList = medDegreeList;
    }

}
