/*
 * Watches a view model's dialog stream and dispatches each non-null event, then sets the stream to
 * null. When observation resumes, it then gets only null, which is ignored.
 */
package com.zaldezo.provider.mvvm.ui.appointment.filter;

import androidx.lifecycle.Observer;

import com.zaldezo.provider.mvvm.ui.ConsumableEvent;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

final class ClearOnEventObserver implements Observer<ConsumableEvent<?>> {

    final BaseViewModel viewModel;

    @Override
    public final void onChanged(ConsumableEvent<?> it) {
        if (it != null) {
            it.dispatch();
            // Clears the handled event.
            viewModel.getDialog().setValue(null);
        }
    }

    ClearOnEventObserver(BaseViewModel pViewModel) {
        this.viewModel = pViewModel;
    }
}
