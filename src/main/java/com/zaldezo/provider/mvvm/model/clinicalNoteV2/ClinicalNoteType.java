/*
 * Models a clinical note section as one of four variants, each pairing an untyped data payload
 * with a map from ClinicalNoteAction to a callback that receives the action and the section
 * itself. The base class holds both values as mutable state with getters and setters, and its
 * private constructor limits subclasses to the nested variants. Each variant offers a full
 * constructor, a no-argument constructor that leaves both values null, and a bitmask constructor
 * that links the two.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2;

import java.util.Map;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Unit;

public abstract class ClinicalNoteType {

    private Object data;
    /**
     * Nothing in this class invokes the callbacks; getAction hands back this same map, which may
     * be null.
     */
    private Map<ClinicalNoteAction, Function2<ClinicalNoteAction, ClinicalNoteType, Unit>> action;

    private ClinicalNoteType(Object data, Map<ClinicalNoteAction, Function2<ClinicalNoteAction, ClinicalNoteType, Unit>> action) {
        this.data = data;
        this.action = action;
    }


    public final Object getData() {
        return this.data;
    }

    public final void setData(Object data) {
        this.data = data;
    }

    public final void setAction(Map<ClinicalNoteAction, Function2<ClinicalNoteAction, ClinicalNoteType, Unit>> action) {
        this.action = action;
    }

    public final Map<ClinicalNoteAction, Function2<ClinicalNoteAction, ClinicalNoteType, Unit>> getAction() {
        return this.action;
    }


    public static final class TYPE_DIAGNOSIS extends ClinicalNoteType {
        public TYPE_DIAGNOSIS(Object data, Map<ClinicalNoteAction, Function2<ClinicalNoteAction, ClinicalNoteType, Unit>> action) {
            super(data, action);
        }

        /**
         * Bit 1 of defaults replaces data with null and bit 2 replaces action with null; for
         * example defaults 3 nulls both, and defaults 2 keeps data but nulls action. The marker
         * argument is ignored.
         */
        public TYPE_DIAGNOSIS(Object data, Map action, int defaults, DefaultConstructorMarker marker) {
            this((defaults & 1) != 0 ? null : data, (defaults & 2) != 0 ? (Map) null : action);
        }

        /**
         * Passes defaults 3, so both data and action end up null.
         */
        public TYPE_DIAGNOSIS() {
            this((Object) null, (Map) null, 3, (DefaultConstructorMarker) null);
        }
    }

    public static final class TYPE_PAST_MEDICAL extends ClinicalNoteType {
        public TYPE_PAST_MEDICAL(Object data, Map<ClinicalNoteAction, Function2<ClinicalNoteAction, ClinicalNoteType, Unit>> action) {
            super(data, action);
        }

        /**
         * Same bitmask rule as the TYPE_DIAGNOSIS constructor: bit 1 nulls data, bit 2 nulls
         * action.
         */
        public TYPE_PAST_MEDICAL(Object data, Map action, int defaults, DefaultConstructorMarker marker) {
            this((defaults & 1) != 0 ? null : data, (defaults & 2) != 0 ? (Map) null : action);
        }

        public TYPE_PAST_MEDICAL() {
            this((Object) null, (Map) null, 3, (DefaultConstructorMarker) null);
        }
    }


    public static final class TYPE_CHIEF_COMPLAINT extends ClinicalNoteType {
        public TYPE_CHIEF_COMPLAINT(Object data, Map<ClinicalNoteAction, Function2<ClinicalNoteAction, ClinicalNoteType, Unit>> action) {
            super(data, action);
        }

        /**
         * Same bitmask rule: bit 1 nulls data, bit 2 nulls action.
         */
        public TYPE_CHIEF_COMPLAINT(Object data, Map action, int defaults, DefaultConstructorMarker marker) {
            this((defaults & 1) != 0 ? null : data, (defaults & 2) != 0 ? (Map) null : action);
        }

        public TYPE_CHIEF_COMPLAINT() {
            this((Object) null, (Map) null, 3, (DefaultConstructorMarker) null);
        }
    }


    public static final class TYPE_ALLERGY extends ClinicalNoteType {
        public TYPE_ALLERGY(Object data, Map<ClinicalNoteAction, Function2<ClinicalNoteAction, ClinicalNoteType, Unit>> action) {
            super(data, action);
        }

        /**
         * Same bitmask rule: bit 1 nulls data, bit 2 nulls action.
         */
        public TYPE_ALLERGY(Object data, Map action, int defaults, DefaultConstructorMarker marker) {
            this((defaults & 1) != 0 ? null : data, (defaults & 2) != 0 ? (Map) null : action);
        }

        public TYPE_ALLERGY() {
            this((Object) null, (Map) null, 3, (DefaultConstructorMarker) null);
        }
    }
}
