/*
 * Receives calls from JavaScript running in a WebView and forwards each one to a Kotlin function
 * set on this object. Each of the five exposed methods reads its matching callback field, boxes
 * any long arguments to Long, and invokes it. If no callback has been set yet, the call is dropped
 * without error. The setters may be called at any time and replace the previous callback, and
 * passing null switches that event off.
 */
package com.zaldezo.provider.mvvm.ui.patient.healthplan.webbridge;

import android.webkit.JavascriptInterface;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public final class HealthPlanJsBridge {
    private kotlin.jvm.functions.Function1<? super Long, Unit> memberCarePlanSelectedCallback;
    private Function2<? super Long, ? super String, Unit> carePlanFileSelectedCallback;
    private Function3<? super Long, ? super Long, ? super Long, Unit> updateEddCallback;
    private kotlin.jvm.functions.Function1<? super String, Unit> addNewCarePlanCallback;
    private kotlin.jvm.functions.Function1<? super String, Unit> editCarePlanCallback;

    public HealthPlanJsBridge() {
        super();
    }

    public final void setMemberCarePlanSelectedCallback(kotlin.jvm.functions.Function1<? super Long, Unit> callback) {
        this.memberCarePlanSelectedCallback = callback;
    }

    public final void setCarePlanFileSelectedCallback(Function2<? super Long, ? super String, Unit> callback) {
        this.carePlanFileSelectedCallback = callback;
    }

    public final void setUpdateEddCallback(Function3<? super Long, ? super Long, ? super Long, Unit> callback) {
        this.updateEddCallback = callback;
    }

    public final void setAddNewCarePlanCallback(kotlin.jvm.functions.Function1<? super String, Unit> callback) {
        this.addNewCarePlanCallback = callback;
    }

    public final void setEditCarePlanCallback(kotlin.jvm.functions.Function1<? super String, Unit> callback) {
        this.editCarePlanCallback = callback;
    }

    /**
     * Methods marked this way are run by the WebView on its own background thread, not the main
     * thread, so a callback that updates views must switch to the main thread itself.
     */
    @JavascriptInterface
    public final void onMemberCarePlanSelected(long carePlanId) {
        // The field is read once into a local so the null check and the call use the same value
        // even if a setter replaces it in between.
        kotlin.jvm.functions.Function1<? super Long, Unit> it = this.memberCarePlanSelectedCallback;
        if (it != null) {
            it.invoke(Long.valueOf(carePlanId));
        }
    }

    @JavascriptInterface
    public final void onCarePlanFileSelected(long carePlanId, String fileUrl) {
        Function2<? super Long, ? super String, Unit> it = this.carePlanFileSelectedCallback;
        if (it != null) {
            it.invoke(Long.valueOf(carePlanId), fileUrl);
        }
    }

    @JavascriptInterface
    public final void onUpdateEDDClicked(long carePlanId, long memberId, long eddTimestamp) {
        Function3<? super Long, ? super Long, ? super Long, Unit> it = this.updateEddCallback;
        if (it != null) {
            // The three longs keep their order: care plan id, member id, then the EDD timestamp.
            // Each is boxed because the function type takes objects.
            it.invoke(Long.valueOf(carePlanId), Long.valueOf(memberId), Long.valueOf(eddTimestamp));
        }
    }

    @JavascriptInterface
    public final void onAddNewCarePlanClicked(String url) {
        kotlin.jvm.functions.Function1<? super String, Unit> it = this.addNewCarePlanCallback;
        if (it != null) {
            it.invoke(url);
        }
    }

    @JavascriptInterface
    public final void onEditCarePlanClicked(String url) {
        kotlin.jvm.functions.Function1<? super String, Unit> it = this.editCarePlanCallback;
        if (it != null) {
            it.invoke(url);
        }
    }
}
