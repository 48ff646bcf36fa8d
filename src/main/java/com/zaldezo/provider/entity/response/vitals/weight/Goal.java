/*
 * Holds a weight goal as mapped by Gson: a success flag and message, the goal's ID, and its
 * initial, latest and target values. Every field uses a boxed or reference type, so any field
 * absent from the JSON is null rather than zero or false. The getters and setters pass values
 * through unchanged.
 */
package com.zaldezo.provider.entity.response.vitals.weight;

import com.google.gson.annotations.Expose;

public class Goal {
  /**
   * This field is typed Object, so Gson's default handling stores whatever the JSON holds: a
   * String for text, a Double for a number, a map for an object, or null.
   */
  @Expose
  private Object dateCreated;
  @Expose
  private Double initialValue;
  @Expose
  private Double latestValue;
  @Expose
  private String message;
  @Expose
  private Boolean success;
  /**
   * Like dateCreated, its runtime type follows the JSON value, so readers must check it before
   * casting.
   */
  @Expose
  private Object targetDate;
  @Expose
  private Double targetValue;
  @Expose
  private Integer userGoalID;

  public Boolean getSuccess() {
    return success;
  }

  public void setSuccess(Boolean success) {
    this.success = success;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public Integer getUserGoalID() {
    return userGoalID;
  }

  public void setUserGoalID(Integer userGoalID) {
    this.userGoalID = userGoalID;
  }

  public Double getTargetValue() {
    return targetValue;
  }

  public void setTargetValue(Double targetValue) {
    this.targetValue = targetValue;
  }

  public Double getInitialValue() {
    return initialValue;
  }

  public void setInitialValue(Double initialValue) {
    this.initialValue = initialValue;
  }

  public Double getLatestValue() {
    return latestValue;
  }

  public void setLatestValue(Double latestValue) {
    this.latestValue = latestValue;
  }

  public Object getTargetDate() {
    return targetDate;
  }

  public void setTargetDate(Object targetDate) {
    this.targetDate = targetDate;
  }

  public Object getDateCreated() {
    return dateCreated;
  }

  public void setDateCreated(Object dateCreated) {
    this.dateCreated = dateCreated;
  }
}
