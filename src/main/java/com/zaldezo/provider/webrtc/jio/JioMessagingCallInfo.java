/*
 * Holds the connection details for one messaging call on top of the fields inherited from
 * ResultResponse: caller and callee GUIDs, a signalling server address and key, a list of TURN
 * server URLs with user and password, and numeric call and appointment IDs. Accessors store and
 * return each value unchanged, with no checks.
 */
package com.zaldezo.provider.webrtc.jio;

import com.zaldezo.base.entity.response.ResultResponse;

import java.util.ArrayList;

public class JioMessagingCallInfo extends ResultResponse {

    private String type;
    private String fromGUID;
    private String toGUID;
    private String signalServerURL;
    private String signalServerKey;
    /**
     * The setter keeps the list it is given and the getter hands back that same list, so a caller
     * that edits the returned list changes this object.
     */
    private ArrayList<String> turnServerURLs;
    private String turnPwd;
    /**
     * Unset long IDs read as 0. Accessor names differ from field names in spelling and case, for
     * example getMessagingCallId for messagingCallID and getTrnPwd for turnPwd.
     */
    private long messagingCallID;
    private String turnUser;
    private long appointmentID;
    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }

    public long getMessagingCallId() {
        return messagingCallID;
    }

    public void setMessagingCallId(long messagingCallID) {
        this.messagingCallID = messagingCallID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFromGUID() {
        return fromGUID;
    }

    public void setFromGUID(String fromGUID) {
        this.fromGUID = fromGUID;
    }

    public String getToGUID() {
        return toGUID;
    }

    public void setToGUID(String toGUID) {
        this.toGUID = toGUID;
    }

    public String getSignalServerURL() {
        return signalServerURL;
    }

    public void setSignalServerURL(String signalServerURL) {
        this.signalServerURL = signalServerURL;
    }

    public String getSignalServerKEY() {
        return signalServerKey;
    }

    public void setSignalServerKEY(String signalServerKey) {
        this.signalServerKey = signalServerKey;
    }

    public ArrayList<String> getTurnServerURL() {
        return turnServerURLs;
    }

    public void setTurnServerURL(ArrayList<String> turnServerURLs) {
        this.turnServerURLs = turnServerURLs;
    }

    public String getTrnPwd() {
        return turnPwd;
    }

    public void setTrnPwd(String turnPwd) {
        this.turnPwd = turnPwd;
    }

    public String getTurnUser() {
        return turnUser;
    }

    public void setTurnUser(String turnUser) {
        this.turnUser = turnUser;
    }

    public long getAppointmentId() {
        return appointmentID;
    }

    public void setAppointmentId(long appointmentID) {
        this.appointmentID = appointmentID;
    }
}
