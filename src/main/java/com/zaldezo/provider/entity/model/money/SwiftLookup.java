/*
 * A bank found by a SWIFT lookup, with its bank, country and location codes, its names, and a
 * checked flag for selection. getSwiftCode joins the three codes into one string. toString builds
 * a display label, and that label, normalized once and cached, is what contains searches.
 */
package com.zaldezo.provider.entity.model.money;

import android.text.TextUtils;

import com.zaldezo.base.util.StringUtils;

public class SwiftLookup {
    private String bankCode;
    private String countryCode;
    private String locationCode;
    private String bankName;
    private String localName;
    private String shortName;
    public boolean checked;

    private String searchStr;

    public String getBankCode() {
        return bankCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getLocalName() {
        return localName;
    }

    public String getShortName() {
        return shortName;
    }

    /**
     * Joins the codes in bank, country, location order, so "ABCD", "US" and "33" give "ABCDUS33".
     */
    public String getSwiftCode(){
        return bankCode + countryCode + locationCode;
    }

    /**
     * Built on first use from toString, so the local name and short name are searchable too. It is
     * cached and never rebuilt.
     */
    public String getSearchStr(){
        if (searchStr == null){
            searchStr = StringUtils.normalize(toString());
        }
        return searchStr;
    }

    /**
     * The query is normalized the same way as the label before the substring test.
     */
    public boolean contains(String word) {
        String searchWord = StringUtils.normalize(word);
        String searchStr = getSearchStr();
        return searchStr.contains(searchWord);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(bankName);
        if(!TextUtils.isEmpty(localName)) sb.append('\n').append(localName);
        if(!TextUtils.isEmpty(shortName))sb.append(" - ").append(shortName);
        return sb.toString();
    }
}
