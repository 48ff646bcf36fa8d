/*
 * A medical specialty with a description and an id, plus a public checked flag for selection and a
 * search string that is built on first use. contains matches a query against that string, and
 * compareTo sorts specialties by description, ignoring case.
 */
package com.zaldezo.provider.entity.model;

import com.zaldezo.base.util.StringUtils;

public class Specialty implements Comparable<Specialty>{
    private String description;
    private int specialtyID;
    public boolean checked;

    public String searchStr;

    public String getDescription() {
        return description;
    }

    public int getSpecialtyID() {
        return specialtyID;
    }

    /**
     * Normalizes the description on the first call and caches the result. If the description
     * changes later, the cached string is not rebuilt.
     */
    public String getSearchStr(){
        if (searchStr == null){
            searchStr = StringUtils.normalize(description);
        }
        return searchStr;
    }

    /**
     * The query goes through the same StringUtils.normalize as the description, so the substring
     * test compares both in one form.
     */
    public boolean contains(String word) {
        word = StringUtils.normalize(word);
        String searchStr = getSearchStr();
        return searchStr.contains(word);
    }

    @Override
    public int compareTo(Specialty another) {
        if (description != null && another.description != null){
            return description.compareToIgnoreCase(another.description);
        }else if (description == null && another.description == null){
            return 0;
        }else{
            // Exactly one description is null at this point, and the null one sorts last. For
            // example, null compared with "Cardiology" gives 1.
            return description == null ? 1 : -1;
        }
    }
}
