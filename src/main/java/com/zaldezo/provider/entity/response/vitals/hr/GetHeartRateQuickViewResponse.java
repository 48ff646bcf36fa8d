/*
 * Carries a heart-rate summary that Gson maps from JSON: the current date and heart-rate range as
 * plain strings, the latest reading, a result status, and the tracked readings. The getters and
 * setters only read and write fields, with no checks. @Expose includes a field only when the Gson
 * instance is built to exclude unannotated fields; with a default Gson every field maps anyway.
 */
package com.zaldezo.provider.entity.response.vitals.hr;

import com.google.gson.annotations.Expose;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.vital.hr.ItemHeartRate;

import java.util.List;

public class GetHeartRateQuickViewResponse {
  @Expose
  private String currentDate;
  @Expose
  private String heartRateRange;
  @Expose
  private ItemHeartRate latestHeartRate;
  @Expose
  private ResultResponse result;
  /**
   * No initial list is assigned, so this stays null when the JSON omits it and needs a null check
   * before iterating.
   */
  @Expose
  private java.util.List<ItemHeartRate> trackDataValues;

  public String getCurrentDate() {
    return currentDate;
  }

  public void setCurrentDate(String currentDate) {
    this.currentDate = currentDate;
  }

  public String getHeartRateRange() {
    return heartRateRange;
  }

  public void setHeartRateRange(String heartRateRange) {
    this.heartRateRange = heartRateRange;
  }

  public ItemHeartRate getLatestHeartRate() {
    return latestHeartRate;
  }

  public void setLatestHeartRate(ItemHeartRate latestHeartRate) {
    this.latestHeartRate = latestHeartRate;
  }

  public java.util.List<ItemHeartRate> getTrackDataValues() {
    return trackDataValues;
  }

  public void setTrackDataValues(java.util.List<ItemHeartRate> trackDataValues) {
    this.trackDataValues = trackDataValues;
  }

  public ResultResponse getResult() {
    return result;
  }

  public void setResult(ResultResponse result) {
    this.result = result;
  }
}
