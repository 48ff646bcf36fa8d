/*
 * Response model extending ResultResponse with a list of SwiftLookup entries and no setter.
 */
package com.zaldezo.provider.entity.response.money;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.money.SwiftLookup;

import java.util.ArrayList;

/**
 * Model class for swift lookup list response
 */
public class SwiftLookupListResponse extends ResultResponse {
    private ArrayList<SwiftLookup> swiftLookupList;

    /**
     * Returns the stored list without copying; null when the field was never filled.
     */
    public ArrayList<SwiftLookup> getSwiftLookupList() {
        return swiftLookupList;
    }
}
