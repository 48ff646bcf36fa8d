/*
 * Extends ResultResponse with a list of OfficeInfo entries that is exposed only through a getter
 * returning the list itself.
 */
package com.zaldezo.provider.entity.response.practice;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.OfficeInfo;

import java.util.ArrayList;

public class PracticeListResponse extends ResultResponse {

    private ArrayList<OfficeInfo> officeInfoList;

    public ArrayList<OfficeInfo> getOfficeInfoList() {
        return officeInfoList;
    }

}
