/*
 * Extends ResultResponse with a list of PatientAlert records, each a plain bean of alert
 * identifiers, timing, text and a numeric value. The outer class only stores the list and hands it
 * back. The inner class holds the fields of one alert, with a getter and a setter for each.
 */
package com.zaldezo.provider.entity.response.patient;

import com.zaldezo.base.entity.response.ResultResponse;

import java.util.List;

public class PatientAlertResponse extends ResultResponse {

    /**
     * The list is stored and returned by reference, so changes made to it through the getter, or
     * to a list passed to setAlerts, show up in this response.
     */
    private List<PatientAlert> alerts;

    public List<PatientAlert> getAlerts() {
        return alerts;
    }

    public void setAlerts(List<PatientAlert> alerts) {
        this.alerts = alerts;
    }

    /**
     * Declared as a non-static inner class, so creating a PatientAlert needs an enclosing
     * PatientAlertResponse instance, as in response.new PatientAlert().
     */
    public class PatientAlert {

        private long alertID;
        private long alertDefinitionID;
        private String alertType;
        private String valueType;
        private long alertTime;
        private String alertText;
        /**
         * Stored as a float, so whole numbers above 2^24 lose precision.
         */
        private float value;
        private boolean isRead;
        private String alertInfo;
        private int alertTemplateID;
        private String duration;
        /**
         * Typed as Object, so it accepts any value and callers must cast what getStoredProcedure
         * returns.
         */
        private Object storedProcedure;
        private long ecpID;

        public long getAlertID() {
            return alertID;
        }

        public void setAlertID(long alertID) {
            this.alertID = alertID;
        }

        public long getAlertDefinitionID() {
            return alertDefinitionID;
        }

        public void setAlertDefinitionID(long alertDefinitionID) {
            this.alertDefinitionID = alertDefinitionID;
        }

        public String getAlertType() {
            return alertType;
        }

        public void setAlertType(String alertType) {
            this.alertType = alertType;
        }

        public String getValueType() {
            return valueType;
        }

        public void setValueType(String valueType) {
            this.valueType = valueType;
        }

        public long getAlertTime() {
            return alertTime;
        }

        public void setAlertTime(long alertTime) {
            this.alertTime = alertTime;
        }

        public String getAlertText() {
            return alertText;
        }

        public void setAlertText(String alertText) {
            this.alertText = alertText;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }

        /**
         * The field isRead is exposed as isRead() and setRead(boolean), following JavaBeans
         * boolean naming rather than the field name.
         */
        public boolean isRead() {
            return isRead;
        }

        public void setRead(boolean read) {
            isRead = read;
        }

        public String getAlertInfo() {
            return alertInfo;
        }

        public void setAlertInfo(String alertInfo) {
            this.alertInfo = alertInfo;
        }

        public int getAlertTemplateID() {
            return alertTemplateID;
        }

        public void setAlertTemplateID(int alertTemplateID) {
            this.alertTemplateID = alertTemplateID;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public Object getStoredProcedure() {
            return storedProcedure;
        }

        public void setStoredProcedure(Object storedProcedure) {
            this.storedProcedure = storedProcedure;
        }

        public long getEcpID() {
            return ecpID;
        }

        public void setEcpID(long ecpID) {
            this.ecpID = ecpID;
        }

    }

}
