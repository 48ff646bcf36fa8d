/*
 * Plain bean for configuration values: PIN session timing and lockout, adult-dependent rules, a
 * clinic appointment refresh interval, feature flags and call settings. Nothing here creates the
 * shared instance. getInstance only casts what GlobalDataStore already holds. Unset fields keep
 * Java defaults (false, 0, null) until something populates them.
 */
package com.zaldezo.provider.entity.model;

import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.provider.mvvm.model.configuration.CallSettings;

import java.util.ArrayList;

public final class ConfigurationSettings {
    /**
     * The single Companion instance, whose private constructor prevents any other.
     */
    public static final Companion Companion = new Companion();
    private boolean isAdultDependentAllowed;
    private int adultAge;
    private long pinSessionTimeoutMinutes;
    private long pinSessionStart;
    private long clinicApptRefreshInterval;
    private PinLockOut pinLockOut;
    private String medicalTestExtraCostNotice;
    /**
     * Public fields are read and written directly, unlike the private fields that go through
     * accessors.
     */
    public ArrayList<String> followUpSupportApptType;
    public CallSettings callSettings;
    public boolean isOpenDoctorEnable;
    public boolean isOnDemandEnable;
    public boolean isHomeVisitEnabled;

    public boolean isAdultDependentAllowed() {
        return isAdultDependentAllowed;
    }

    public void setAdultDependentAllowed(boolean adultDependentAllowed) {
        isAdultDependentAllowed = adultDependentAllowed;
    }

    public int getAdultAge() {
        return adultAge;
    }

    public void setAdultAge(int adultAge) {
        this.adultAge = adultAge;
    }

    public long getPinSessionTimeoutMinutes() {
        return pinSessionTimeoutMinutes;
    }

    public void setPinSessionTimeoutMinutes(long pinSessionTimeoutMinutes) {
        this.pinSessionTimeoutMinutes = pinSessionTimeoutMinutes;
    }

    public long getPinSessionStart() {
        return pinSessionStart;
    }

    public void setPinSessionStart(long pinSessionStart) {
        this.pinSessionStart = pinSessionStart;
    }

    public long getClinicApptRefreshInterval() {
        return clinicApptRefreshInterval;
    }

    public void setClinicApptRefreshInterval(long clinicApptRefreshInterval) {
        this.clinicApptRefreshInterval = clinicApptRefreshInterval;
    }

    public PinLockOut getPinLockOut() {
        return pinLockOut;
    }

    public void setPinLockOut(PinLockOut pinLockOut) {
        this.pinLockOut = pinLockOut;
    }

    public String getMedicalTestExtraCostNotice() {
        return medicalTestExtraCostNotice;
    }

    public void setMedicalTestExtraCostNotice(String medicalTestExtraCostNotice) {
        this.medicalTestExtraCostNotice = medicalTestExtraCostNotice;
    }

    /**
     * Lockout rule carried inside the settings: an attempt count and a wait in seconds, both 0
     * until set.
     */
    public static final class PinLockOut {
        private int waitSeconds;
        private int attempts;

        public int getWaitSeconds() {
            return waitSeconds;
        }

        public void setWaitSeconds(int waitSeconds) {
            this.waitSeconds = waitSeconds;
        }

        public int getAttempts() {
            return attempts;
        }

        public void setAttempts(int attempts) {
            this.attempts = attempts;
        }
    }

    /**
     * Static shortcut to the Companion lookup. A null slot passes through the cast as null, and an
     * object of another type throws ClassCastException.
     */
    public static ConfigurationSettings getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        public ConfigurationSettings getInstance() {
            // global data slot 13 holds the configuration settings
            return (ConfigurationSettings) GlobalDataStore.INSTANCE.getGlobalData(13);
        }
    }
}
