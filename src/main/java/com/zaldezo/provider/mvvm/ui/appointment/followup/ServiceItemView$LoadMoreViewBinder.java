/*
 * Reuses the plain ServiceItemView binder unchanged and adds the load-more hook that the library's
 * callback interface requires, which does nothing here.
 */
package com.zaldezo.provider.mvvm.ui.appointment.followup;

public class ServiceItemView$LoadMoreViewBinder extends ServiceItemView$ViewBinder implements com.mindorks.placeholderview.LoadMoreCallbackBinder<ServiceItemView> {
    public ServiceItemView$LoadMoreViewBinder(ServiceItemView resolver) {
        super(resolver);
    }

    public void bindLoadMore(ServiceItemView resolver) {
    }
}
