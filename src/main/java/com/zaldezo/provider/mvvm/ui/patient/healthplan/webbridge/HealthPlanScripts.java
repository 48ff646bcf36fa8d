/*
 * Singleton that builds javascript: URLs calling a page function, with the given JSON spliced in
 * verbatim as its argument; for json {"id":1} the health plan script is
 * javascript:loadHealthPlanData({"id":1}).
 */
package com.zaldezo.provider.mvvm.ui.patient.healthplan.webbridge;

public final class HealthPlanScripts {
    public static final HealthPlanScripts instance;

    static{
        instance = new HealthPlanScripts();
    }

    private HealthPlanScripts() {
        super();
    }

    public final String buildLoadHealthPlanScript(String json) {
        return "javascript:loadHealthPlanData(" + json + ")";
    }

    public final String buildLoadCarePlanScript(String json) {
        return "javascript:loadCarePlanData(" + json + ")";
    }
}
