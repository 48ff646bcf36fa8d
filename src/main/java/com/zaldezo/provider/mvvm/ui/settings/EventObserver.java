/*
 * Dialog events from ProfileViewModel run once: onChanged dispatches the event, then clears the
 * view model's dialog LiveData so the same event is not delivered again.
 */
package com.zaldezo.provider.mvvm.ui.settings;

import androidx.lifecycle.Observer;

import com.zaldezo.provider.mvvm.ui.ConsumableEvent;
import com.zaldezo.provider.mvvm.availability.ProfileViewModel;

final class EventObserver<T> implements Observer<ConsumableEvent<? extends Object>> {
    final ProfileViewModel viewModel;

    @Override
    public final void onChanged(ConsumableEvent<? extends Object> consumableEvent) {
        // The reset below sets the LiveData to null, which calls this observer again; the null
        // check makes that second call do nothing.
        if (consumableEvent != null) {
            consumableEvent.dispatch();
            this.viewModel.getDialog().setValue(null);
        }
    }

    EventObserver(ProfileViewModel profileViewModel) {
        this.viewModel = profileViewModel;
    }
}
