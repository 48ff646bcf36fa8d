/*
 * Pairs two ItemStepStats records, one for steps and one for distance, on top of ResultResponse;
 * either one is null when absent.
 */
package com.zaldezo.provider.entity.response.vitals.steps;

import com.zaldezo.base.entity.response.ResultResponse;

/**
 * Step and distance statistics over a period.
 */
public class GetActivityStatsResponse extends ResultResponse {
    private ItemStepStats step;
    private ItemStepStats distance;

    public ItemStepStats getStep() {
        return step;
    }

    public ItemStepStats getDistance() {
        return distance;
    }
}
