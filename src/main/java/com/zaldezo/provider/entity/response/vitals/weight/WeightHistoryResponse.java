/*
 * Holds a weight history as mapped by Gson: a BMI range string, the latest WeightDataValue, a
 * ResultResponse status, and a list of weight values. currentDate and timeRange are typed Object,
 * so their runtime type follows the JSON value: text gives a String and a number gives a Double.
 * The getters and setters pass fields through unchanged.
 */
package com.zaldezo.provider.entity.response.vitals.weight;

import com.google.gson.annotations.Expose;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.vital.weight.WeightDataValue;

import java.util.ArrayList;
import java.util.List;

public class WeightHistoryResponse {
  @Expose
  private String bmirange;
  @Expose
  private Object currentDate;
  @Expose
  private WeightDataValue latestWeight;
  @Expose
  private ResultResponse result;
  @Expose
  private Object timeRange;
  /**
   * This starts as an empty list, so an instance built by the no-argument constructor can be
   * iterated before any data is set. A JSON null or a setter call with null still replaces it.
   */
  @Expose
  private List<WeightDataValue> trackDataValues = new ArrayList<WeightDataValue>();

  public ResultResponse getResult() {
    return result;
  }

  public void setResult(ResultResponse result) {
    this.result = result;
  }

  public Object getCurrentDate() {
    return currentDate;
  }

  public void setCurrentDate(Object currentDate) {
    this.currentDate = currentDate;
  }

  public Object getTimeRange() {
    return timeRange;
  }

  public void setTimeRange(Object timeRange) {
    this.timeRange = timeRange;
  }

  public WeightDataValue getLatestWeight() {
    return latestWeight;
  }

  public void setLatestWeight(WeightDataValue latestWeight) {
    this.latestWeight = latestWeight;
  }

  public List<WeightDataValue> getTrackDataValues() {
    return trackDataValues;
  }

  public void setTrackDataValues(List<WeightDataValue> trackDataValues) {
    this.trackDataValues = trackDataValues;
  }

  public String getBmirange() {
    return bmirange;
  }

  public void setBmirange(String bmirange) {
    this.bmirange = bmirange;
  }

}
