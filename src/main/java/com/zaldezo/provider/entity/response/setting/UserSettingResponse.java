/*
 * Holds one user's settings as Gson reads them from a JSON response: a list of linked social
 * network ids, a set of int alert values, a display unit string and a medication reminder value.
 * Each field has a plain getter and setter that store and return values without checks, so
 * whatever the JSON or a caller supplies is kept as is.
 */
package com.zaldezo.provider.entity.response.setting;

import com.google.gson.annotations.Expose;
import com.zaldezo.base.entity.response.ResultResponse;

import java.util.List;

/**
 * Extends ResultResponse, so Gson reads the inherited fields from the same JSON object as the
 * settings fields below.
 */
public class UserSettingResponse extends ResultResponse {

    /**
     * Stays null when the key is absent from the JSON.
     */
    @Expose
    private List<Integer> linkedSocialNetworks;

    /**
     * Each alert int stays 0 when its key is missing, because Gson builds the object with the
     * no-args constructor and sets only the keys it finds. The setters accept any int, including
     * negatives.
     */
    @Expose
    private int alertME;
    @Expose
    private int alertBG;
    @Expose
    private int alertBP;
    @Expose
    private int alertWE;
    @Expose
    private int alertSY;
    @Expose
    private int alertHR;
    @Expose
    private int alertNewAppt;
    @Expose
    private int alertCancelAppt;
    @Expose
    private int alertPatient;
    @Expose
    private int alertMessage;
    /**
     * Null when absent. No unit value is checked here.
     */
    @Expose
    private String displayUnit;
    @Expose
    private int medicationReminder;

    public UserSettingResponse() {
    }

    public int getAlertBG() {
        return alertBG;
    }

    public void setAlertBG(int alertBG) {
        this.alertBG = alertBG;
    }

    public int getAlertBP() {
        return alertBP;
    }

    public void setAlertBP(int alertBP) {
        this.alertBP = alertBP;
    }

    public int getAlertHR() {
        return alertHR;
    }

    public void setAlertHR(int alertHR) {
        this.alertHR = alertHR;
    }

    public int getAlertME() {
        return alertME;
    }

    public void setAlertME(int alertME) {
        this.alertME = alertME;
    }

    public int getAlertSY() {
        return alertSY;
    }

    public void setAlertSY(int alertSY) {
        this.alertSY = alertSY;
    }

    public int getAlertWE() {
        return alertWE;
    }

    public void setAlertWE(int alertWE) {
        this.alertWE = alertWE;
    }

    public String getDisplayUnit() {
        return displayUnit;
    }

    public void setDisplayUnit(String displayUnit) {
        this.displayUnit = displayUnit;
    }

    public int getAlertNewAppt() {
        return alertNewAppt;
    }

    public void setAlertNewAppt(int alertNewAppt) {
        this.alertNewAppt = alertNewAppt;
    }

    public int getAlertCancelAppt() {
        return alertCancelAppt;
    }

    public void setAlertCancelAppt(int alertCancelAppt) {
        this.alertCancelAppt = alertCancelAppt;
    }

    public int getAlertPatient() {
        return alertPatient;
    }

    public void setAlertPatient(int alertPatient) {
        this.alertPatient = alertPatient;
    }

    public int getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(int alertMessage) {
        this.alertMessage = alertMessage;
    }

    public int getMedicationReminder() {
        return medicationReminder;
    }

    public void setMedicationReminder(int medicationReminder) {
        this.medicationReminder = medicationReminder;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this response.
     */
    public List<Integer> getLinkedSocialNetworks() {
        return linkedSocialNetworks;
    }

    public void setLinkedSocialNetworks(List<Integer> linkedSocialNetworks) {
        this.linkedSocialNetworks = linkedSocialNetworks;
    }


}
