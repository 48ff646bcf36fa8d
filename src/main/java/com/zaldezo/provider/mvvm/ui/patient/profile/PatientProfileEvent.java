/*
 * Event type passed to a profile item's callback, carrying the menu item that was tapped;
 * PatientProfileItemView sends ClickEvent for a row tap and ActionClickEvent for a tap on the
 * action label.
 */
package com.zaldezo.provider.mvvm.ui.patient.profile;

import com.zaldezo.provider.mvvm.model.patient.ProfileMenuItem;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click events on a profile menu item.
 */
public abstract class PatientProfileEvent {

    /**
     * the current selected [ProfileMenuItem]
     */
    private final ProfileMenuItem profileMenuItem;

    private PatientProfileEvent(final ProfileMenuItem profileMenuItem) {
        super();
        this.profileMenuItem = profileMenuItem;
    }

    /**
     * Only the two nested subclasses call this constructor; the marker argument is unused and is
     * passed as null in both.
     */
    public PatientProfileEvent(ProfileMenuItem profileMenuItem, DefaultConstructorMarker marker) {
        this(profileMenuItem);
    }

    /**
     * the current selected [ProfileMenuItem]
     */
    public final ProfileMenuItem getProfileMenuItem() {
        return this.profileMenuItem;
    }

    public static final class ClickEvent extends PatientProfileEvent {
        public ClickEvent(final ProfileMenuItem profileMenuItem) {
            super(profileMenuItem, null);
            // The null check runs after the superclass stores the item, yet a null item still
            // throws before the event can be used.
            Intrinsics.checkNotNullParameter(profileMenuItem, "profileMenuItem");
        }
    }

    public static final class ActionClickEvent extends PatientProfileEvent {
        public ActionClickEvent(final ProfileMenuItem profileMenuItem) {
            super(profileMenuItem, null);
            Intrinsics.checkNotNullParameter(profileMenuItem, "profileMenuItem");
        }
    }
}
