/*
 * Holds step data that Gson maps from JSON: current date, step range and time range as strings,
 * the latest StepDataValue, a ResultResponse status, and a list of step values. It differs from
 * the quick-view step response only by the extra timeRange field. The getters and setters pass
 * fields through unchanged, and absent fields, the list included, stay null.
 */
package com.zaldezo.provider.entity.response.vitals.steps;

import com.google.gson.annotations.Expose;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.vital.step.StepDataValue;

import java.util.List;

public class GetMoreDataOfStepResponse {
  @Expose
  private String currentDate;
  @Expose
  private StepDataValue latestStep;
  @Expose
  private ResultResponse result;
  @Expose
  private String stepRange;
  @Expose
  private String timeRange;
  @Expose
  private List<StepDataValue> trackDataValues;

  public String getCurrentDate() {
    return currentDate;
  }

  public void setCurrentDate(String currentDate) {
    this.currentDate = currentDate;
  }

  public StepDataValue getLatestStep() {
    return latestStep;
  }

  public void setLatestStep(StepDataValue latestStep) {
    this.latestStep = latestStep;
  }

  public ResultResponse getResult() {
    return result;
  }

  public void setResult(ResultResponse result) {
    this.result = result;
  }

  public String getStepRange() {
    return stepRange;
  }

  public void setStepRange(String stepRange) {
    this.stepRange = stepRange;
  }

  public String getTimeRange() {
    return timeRange;
  }

  public void setTimeRange(String timeRange) {
    this.timeRange = timeRange;
  }

  public List<StepDataValue> getTrackDataValues() {
    return trackDataValues;
  }

  public void setTrackDataValues(List<StepDataValue> trackDataValues) {
    this.trackDataValues = trackDataValues;
  }
}
