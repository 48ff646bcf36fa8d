/*
 * Holds a step summary that Gson maps from JSON: the current date and step range as strings, the
 * latest StepDataValue, a ResultResponse status, and the tracked step values. The getters and
 * setters only read and write fields. A field absent from the JSON stays null, so the list needs a
 * null check before use.
 */
package com.zaldezo.provider.entity.response.vitals.steps;

import com.google.gson.annotations.Expose;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.vital.step.StepDataValue;

import java.util.List;

public class GetStepQuickViewResponse {
  @Expose
  private String currentDate;
  @Expose
  private StepDataValue latestStep;
  @Expose
  private ResultResponse result;
  @Expose
  private String stepRange;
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

  public String getStepRange() {
    return stepRange;
  }

  public void setStepRange(String stepRange) {
    this.stepRange = stepRange;
  }

  public List<StepDataValue> getTrackDataValues() {
    return trackDataValues;
  }

  public void setTrackDataValues(List<StepDataValue> trackDataValues) {
    this.trackDataValues = trackDataValues;
  }

  public ResultResponse getResult() {
    return result;
  }

  public void setResult(ResultResponse result) {
    this.result = result;
  }
}
