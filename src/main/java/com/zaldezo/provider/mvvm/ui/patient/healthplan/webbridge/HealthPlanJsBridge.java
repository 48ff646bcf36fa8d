package com.zaldezo.provider.mvvm.ui.patient.healthplan.webbridge;

import android.webkit.JavascriptInterface;

import kotlin.e.a.m;
import kotlin.e.a.q;
import kotlin.s;

/**
 * Receives calls from the health plan page's JavaScript and forwards them to whichever callbacks
 * are set. Any callback may be null, and then that event is dropped without error.
 */
public final class HealthPlanJsBridge {
    private kotlin.e.a.b_2<? super Long, s> memberCarePlanSelectedCallback;
    private m<? super Long, ? super String, s> carePlanFileSelectedCallback;
    private q<? super Long, ? super Long, ? super Long, s> updateEddCallback;
    private kotlin.e.a.b_2<? super String, s> addNewCarePlanCallback;
    private kotlin.e.a.b_2<? super String, s> editCarePlanCallback;

    public HealthPlanJsBridge() {
        super();
    }

    /**
     * Callbacks can be replaced or cleared at any time. The bridge methods read the field once, so
     * a change takes effect from the next page call.
     */
    public final void setMemberCarePlanSelectedCallback(kotlin.e.a.b_2<? super Long, s> callback) {
        this.memberCarePlanSelectedCallback = callback;
    }

    public final void setCarePlanFileSelectedCallback(m<? super Long, ? super String, s> callback) {
        this.carePlanFileSelectedCallback = callback;
    }

    public final void setUpdateEddCallback(q<? super Long, ? super Long, ? super Long, s> callback) {
        this.updateEddCallback = callback;
    }

    public final void setAddNewCarePlanCallback(kotlin.e.a.b_2<? super String, s> callback) {
        this.addNewCarePlanCallback = callback;
    }

    public final void setEditCarePlanCallback(kotlin.e.a.b_2<? super String, s> callback) {
        this.editCarePlanCallback = callback;
    }

    @JavascriptInterface
    public final void onMemberCarePlanSelected(long carePlanId) {
        // The field is copied to a local so that the null check and the call see the same
        // callback, even if a setter runs in between.
        kotlin.e.a.b_2<? super Long, s> it = this.memberCarePlanSelectedCallback;
        if (it != null) {
            it.invoke(Long.valueOf(carePlanId));
        }
    }

    @JavascriptInterface
    public final void onCarePlanFileSelected(long carePlanId, String fileUrl) {
        m<? super Long, ? super String, s> it = this.carePlanFileSelectedCallback;
        if (it != null) {
            it.a(Long.valueOf(carePlanId), fileUrl);
        }
    }

    @JavascriptInterface
    public final void onUpdateEDDClicked(long carePlanId, long memberId, long eddTimestamp) {
        q<? super Long, ? super Long, ? super Long, s> it = this.updateEddCallback;
        if (it != null) {
            it.a(Long.valueOf(carePlanId), Long.valueOf(memberId), Long.valueOf(eddTimestamp));
        }
    }

    @JavascriptInterface
    public final void onAddNewCarePlanClicked(String url) {
        kotlin.e.a.b_2<? super String, s> it = this.addNewCarePlanCallback;
        if (it != null) {
            it.invoke(url);
        }
    }

    @JavascriptInterface
    public final void onEditCarePlanClicked(String url) {
        kotlin.e.a.b_2<? super String, s> it = this.editCarePlanCallback;
        if (it != null) {
            it.invoke(url);
        }
    }
}
