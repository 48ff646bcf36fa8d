/*
 * Holds the same five fields as the quick-view heart-rate response: current date and range
 * strings, the latest ItemHeartRate, a ResultResponse status, and a list of readings. Gson fills
 * them from JSON, and @Expose matters only when Gson is set to skip fields that lack it. Each
 * getter and setter passes a field through unchanged, and any field missing from the JSON stays
 * null.
 */
package com.zaldezo.provider.entity.response.vitals.hr;

import com.google.gson.annotations.Expose;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.vital.hr.ItemHeartRate;

import java.util.List;

public class GetMoreDataOfHeartRateResponse {
  @Expose
  private String currentDate;
  @Expose
  private String heartRateRange;
  @Expose
  private ItemHeartRate latestHeartRate;
  @Expose
  private ResultResponse result;
  @Expose
  private List<ItemHeartRate> trackDataValues;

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

  public ResultResponse getResult() {
    return result;
  }

  public void setResult(ResultResponse result) {
    this.result = result;
  }

  public List<ItemHeartRate> getTrackDataValues() {
    return trackDataValues;
  }

  public void setTrackDataValues(List<ItemHeartRate> trackDataValues) {
    this.trackDataValues = trackDataValues;
  }

}
