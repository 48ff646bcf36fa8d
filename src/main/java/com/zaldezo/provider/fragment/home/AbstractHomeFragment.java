/*
 * Gives home-screen fragments a typed handle to their HomeActivity host, a shared bolts
 * continuation that reports a failed or cancelled task through the parent activity and then hides
 * progress, and view teardown that unbinds view bindings before the base class destroys the view.
 */
package com.zaldezo.provider.fragment.home;

import bolts.Continuation;
import bolts.Task;

import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.fragment.base.host.ActionFragment;
import com.zaldezo.provider.mvvm.model.ErrorResponse;

public abstract class AbstractHomeFragment extends ActionBarFragment {

    public HomeActivity getHomeActivity() {
        return (HomeActivity) getParentActivity();
    }

    public Continuation<Void, Void> createResultHandler() {
        return new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                if (ActionFragment.isFailedOrCancelled(task)) {
                    Exception error = task.getError();
                    ErrorResponse errorResponse = new ErrorResponse(error);
                    getParentActivity().showError(errorResponse, null);
                }
                hideProgress();
                return null;
            }
        };
    }

    @Override
    public void onDestroyView() {
        try {
            // Any error thrown while unbinding is swallowed so that super.onDestroyView still
            // runs.
            if (getUnbinder() != null) {
                getUnbinder().unbind();
            }
        } catch (Throwable e) {
        }
        super.onDestroyView();
    }
}
