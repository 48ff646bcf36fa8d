/*
 * Holds a weight summary as mapped by Gson: the BMI value and current BMI range, the current date,
 * the latest WeightDataValue, the tracked weight values, a ResultResponse status, and goal data.
 * Goal data appears twice, as a plain goalValue and as a nested Goal with its own values, success
 * flag and message, which Gson fills from a nested JSON object. Boxed fields stay null when absent
 * from the JSON.
 */
package com.zaldezo.provider.entity.response.vitals.weight;

import com.google.gson.annotations.Expose;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.vital.weight.WeightDataValue;

import java.util.List;

public class WeightResponse {
  @Expose
  private Double bmivalue;
  @Expose
  private String currentBMIRange;
  @Expose
  private String currentDate;
  /**
   * This is null when the JSON has no goal object, so callers must check it before reading its
   * values.
   */
  @Expose
  private Goal goal;
  @Expose
  private Double goalValue;
  @Expose
  private WeightDataValue latestWeight;
  @Expose
  private ResultResponse result;
  @Expose
  private List<WeightDataValue> trackDataValues;

  public ResultResponse getResult() {
    return result;
  }

  public void setResult(ResultResponse result) {
    this.result = result;
  }

  public String getCurrentDate() {
    return currentDate;
  }

  public void setCurrentDate(String currentDate) {
    this.currentDate = currentDate;
  }

  public WeightDataValue getLatestWeight() {
    return latestWeight;
  }

  public void setLatestWeight(WeightDataValue latestWeight) {
    this.latestWeight = latestWeight;
  }

  public String getCurrentBMIRange() {
    return currentBMIRange;
  }

  public void setCurrentBMIRange(String currentBMIRange) {
    this.currentBMIRange = currentBMIRange;
  }

  public List<WeightDataValue> getTrackDataValues() {
    return trackDataValues;
  }

  public void setTrackDataValues(List<WeightDataValue> trackDataValues) {
    this.trackDataValues = trackDataValues;
  }

  public Double getGoalValue() {
    return goalValue;
  }

  public void setGoalValue(Double goalValue) {
    this.goalValue = goalValue;
  }

  public Goal getGoal() {
    return goal;
  }

  public void setGoal(Goal goal) {
    this.goal = goal;
  }

  public Double getBmivalue() {
    return bmivalue;
  }

  public void setBmivalue(Double bmivalue) {
    this.bmivalue = bmivalue;
  }
}
