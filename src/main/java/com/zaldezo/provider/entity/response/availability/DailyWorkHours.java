/*
 * Response model extending ResultResponse with a list of JioDailyWorkHour entries.
 */
package com.zaldezo.provider.entity.response.availability;

import com.zaldezo.base.entity.response.ResultResponse;

import java.util.ArrayList;

public class DailyWorkHours extends ResultResponse {
    /**
     * Not initialised, so getDailyWorkHours returns null until the setter runs.
     */
    private ArrayList<JioDailyWorkHour> dailyWorkHours;

    public ArrayList<JioDailyWorkHour> getDailyWorkHours() {
        return dailyWorkHours;
    }

    public void setDailyWorkHours(ArrayList<JioDailyWorkHour> dailyWorkHours) {
        this.dailyWorkHours = dailyWorkHours;
    }

}
