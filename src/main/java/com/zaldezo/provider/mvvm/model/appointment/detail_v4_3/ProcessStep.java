/*
 * Describes one step of a process: id, name, resource id, status text and the list of
 * ProcessStepAction values allowed at that step. Getters expose every field except the resource
 * id. Equality and hashing cover all five fields, including the action list.
 */
package com.zaldezo.provider.mvvm.model.appointment.detail_v4_3;

import com.zaldezo.provider.mvvm.ui.appointment.detail.ProcessStepAction;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ProcessStep {
    private Long id;
    private String name;
    private Integer resourceID;
    private String status;
    private List<ProcessStepAction> validActions;

    public ProcessStep() {
    }

    public final Long getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getStatus() {
        return status;
    }

    /**
     * Returns the held list itself, which may be null, so any change made through it shows up in
     * this step's equals and hashCode.
     */
    public final List<ProcessStepAction> getValidActions() {
        return validActions;
    }

    /**
     * The action lists are compared through List.equals, so they must hold equal elements in the
     * same order.
     */
    public boolean equals(final Object object) {
        if (this != object) {
            if ((object instanceof ProcessStep)) {
                final ProcessStep step = (ProcessStep) object;
                if (Intrinsics.areEqual(id, step.id) && Intrinsics.areEqual((Object) name, (Object) step.name) && Intrinsics.areEqual(resourceID, step.resourceID) && Intrinsics.areEqual((Object) status, (Object) step.status) && Intrinsics.areEqual(validActions, step.validActions)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Base-31 fold over id, name, resourceID, status and validActions, with nulls as 0; the list
     * adds its order-sensitive List hash. With only status set, at hash h, the result is h * 31.
     */
    public int hashCode() {
        final int idHash = ((id != null) ? id.hashCode() : 0) * 31;
        final int nameHash = (idHash + ((name != null) ? name.hashCode() : 0)) * 31;
        final int resourceIDHash = (nameHash + ((resourceID != null) ? resourceID.hashCode() : 0)) * 31;
        final int statusHash = (resourceIDHash + ((status != null) ? status.hashCode() : 0)) * 31;

        final int validActionsHash = statusHash + ((validActions != null) ? validActions.hashCode() : 0);
        return validActionsHash;
    }

    public String toString() {
        return "ProcessStep(id=" + id + ", name=" + name + ", resourceID=" + resourceID + ", status=" + status + ", validActions=" + validActions + ")";
    }
}
