/*
 * Gives fragments shared lifecycle cleanup, navigation shortcuts, keyboard helpers, error dialogs
 * and deferred result delivery. lifecycleHelper's completed requests are dropped on resume, its
 * requests are suspended when the view goes and cancelled in onDestroy, where calls added through
 * trackCall are also cancelled and the cache file is deleted. FragmentRegistry stores a result on
 * the fragment through the setPending methods, and deliverPendingResult hands it to
 * onDeliverResult once, either at once or on the next setInternalChange. Each dialog helper
 * returns null instead of a dialog when there is no activity or building the dialog throws, so
 * callers must check the result.
 */
package com.zaldezo.provider.fragment.base.host;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bolts.Continuation;
import bolts.Task;

import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.base.FragmentNavigator;
import com.zaldezo.provider.mvvm.error.ResultCodes;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.ui.AlertDialogsKt;

import java.io.File;
import java.util.ArrayList;

import retrofit.RetrofitError;

import retrofit2.Call;

/**
 * Base fragment with convenience methods for fragment navigation,
 * retrofit call cleanup, error dialogs and keyboard handling.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class ActionFragment extends ViewFragment {
    public final RequestManager lifecycleHelper = new RequestManager();
    protected final int noCode = 0, defaultCode = 1;
    protected File cacheFile;
    private ArrayList<Call> pendingCalls;
    // -1 marks "no pending result"; deliverPendingResult tests only this field, so a result counts
    // as pending only once a request code has been set.
    private int pendingRequestCode = -1;
    private int pendingResultCode = -1;
    private Object pendingData;

    // True when the Bolts task ended with an error or was cancelled; a task that completed
    // normally gives false.
    public static boolean isFailedOrCancelled(Task task) {
        return task.isFaulted() || task.isCancelled();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleHelper.removeCompleted();
    }

    @Override
    public void onDestroyView() {
        // Leaves every registry list before the view is gone, so later results are no longer
        // stamped onto this fragment.
        FragmentRegistry.unregisterFragment(this);
        hideKeyboard();
        // Requests are only suspended here, since the fragment may get a new view; cancelAll runs
        // later, in onDestroy.
        lifecycleHelper.suspendAll();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isInternalChange returns true in this class, so touch-to-hide is wired to every non-null
        // view unless a subclass overrides it.
        if (view != null && isInternalChange()) {
            KeyboardUtils.setTouchToHideKeyboard(getActivity(), view);
        }
    }

    @Override
    public void onDestroy() {
        lifecycleHelper.cancelAll();
        // The list exists only after the first trackCall. Each cancel has its own try, so one
        // failing call does not stop the rest from being cancelled.
        if (pendingCalls != null) {
            for (Call call : pendingCalls) {
                try {
                    call.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Cleared so that trackCall builds a fresh list if it is used again.
            pendingCalls = null;
        }
        deleteCacheFile();
        super.onDestroy();
    }

    // PhotoFragment overrides this to delete its photoFile instead, so for that subclass cacheFile
    // is not deleted here.
    protected void deleteCacheFile() {
        if (cacheFile != null) {
            cacheFile.delete();
        }
    }

    protected void setToolbar(Toolbar toolbar) {
        getParentActivity().setSupportActionBar(toolbar);
        if (getParentActivity().getSupportActionBar() != null) {
            getParentActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void pushFragmentWithDefaults(BaseFragment fragment) {
        getNavigator().showWithAnimation(fragment);
    }

    // The same as pushFragment with animate set to true.
    public void addFragmentForResult(BaseFragment fragment, int requestCode) {
        getNavigator().showFragment(fragment, true, requestCode);
    }

    public void removeFragment(BaseFragment fragment) {
        getNavigator().showFromBottom(fragment);
    }

    public void notifyTargetCanceled() {
        finishFragment(6);
    }

    @Override
    public void pushFragment(BaseFragment fragment, boolean animate, int requestCode) {
        getNavigator().showFragment(fragment, animate, requestCode);
    }

    public FragmentNavigator getNavigator() {
        return getBackStack();
    }

    // Whitespace does not count as text: "  " trims to "" and gives false, as do a null field and
    // null text.
    public boolean hasText(EditText editText) {
        return editText != null && editText.getText() != null &&
                !TextUtils.isEmpty(editText.getText().toString().trim());
    }

    // Bolts waits off the UI thread and then runs the check on the UI thread. The keyboard is
    // tested again because it may have closed during the wait.
    public void hideAfterDelay(long milliSeconds) {
        Task.delay(milliSeconds)
                .continueWith(new Continuation<Void, Object>() {
                    @Override
                    public Object then(Task<Void> task) throws Exception {
                        if (KeyboardUtils.isKeyboardOpen(getParentActivity())) {
                            hideKeyboard();
                        }
                        // Continuation must return a value, and nothing uses it.
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    // Focus is requested first, so the keyboard shown after the delay attaches to this view.
    public void focusView(View view, long delayTime) {
        view.requestFocus();
        KeyboardUtils.showKeyboardDelayed(view, delayTime);
    }

    public void showErrorDialog(String error, final EditText editText) {
        buildAlertDialog(error, editText).show();
    }

    // Dismissing the alert moves focus back to editText and reopens the keyboard after 200 ms, so
    // the user lands on the field that failed.
    public AlertDialog buildAlertDialog(String error, final EditText editText) {
        return DialogUtils.createStringMessageAlert(getContext(), error, R.string.alert_dismiss_button,
                new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        focusView(editText, 200);
                    }
                }
        );
    }

    public void showErrorDialogForResource(int resId, EditText editText) {
        showErrorDialog(getString(resId), editText);
    }

    // Does nothing for a null layout. Otherwise it stops the spinner and clears its drawing cache
    // and animation.
    public void stopRefreshing(SwipeRefreshLayout swipeRefreshLayout) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    public AlertDialog showThrowableDialog(Throwable throwable) {
        try {
            if (getActivity() != null) return AlertDialogsKt.showErrorAPI(getParentActivity(), throwable);
        } catch (Throwable all) {
            all.printStackTrace();
        }
        return null;
    }

    public AlertDialog showRetrofitErrorDialog(RetrofitError retrofitError) {
        try {
            if (getActivity() != null) return AlertDialogsKt.showAlert(getParentActivity(), retrofitError);
        } catch (Throwable all) {
            all.printStackTrace();
        }
        return null;
    }

    public AlertDialog showErrorMessage(String errorMessage) {
        try {
            if (getActivity() != null) {
                // Wraps the plain message in an ErrorResponse with the shared error code, so it
                // goes through the same API-error dialog as showThrowableDialog. This one uses
                // getHostActivity instead of getParentActivity.
                return AlertDialogsKt.showErrorAPI(getHostActivity(),
                        new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), errorMessage));
            }
        } catch (Throwable all) {
            all.printStackTrace();
        }
        return null;
    }

    public AlertDialog showExceptionDialog(Exception e) {
        try {
            // Unlike the other helpers, this one does not check getActivity. A null exception is
            // replaced by a generic ErrorResponse so showAlert always gets one.
            if (e == null) {
                e = new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), "");
            }
            return AlertDialogsKt.showAlert(getParentActivity(), e);
        } catch (Throwable all) {
            all.printStackTrace();
        }
        return null;
    }

    public AlertDialog showAlertWithCallback(String title, DialogUtils.ButtonCallback callback) {
        try {
            if (getActivity() != null) {
                return AlertDialogsKt.showAlert(getParentActivity(),
                        title, callback);
            }
        } catch (Throwable all) {
            all.printStackTrace();
        }
        return null;
    }

    public AlertDialog showErrorResource(int resId) {
        try {
            if (getActivity() != null) {
                return AlertDialogsKt.showAlert(getParentActivity(), resId);
            }
        } catch (Throwable all) {
            all.printStackTrace();
        }
        return null;
    }

    // Returns the same call so it can be chained when the call is made. Duplicates are not
    // filtered, and each tracked call is cancelled in onDestroy.
    public <T> Call<T> trackCall(Call<T> call) {
        if (pendingCalls == null) pendingCalls = new ArrayList<>();
        pendingCalls.add(call);
        return call;
    }

    protected boolean isInternalChange() {
        return true;
    }

    @Override
    protected void setInternalChange(boolean internalChange) {
        super.setInternalChange(internalChange);
        // Runs after super has stored the new state, so a result that came while the fragment was
        // not in the foreground is handed over on this change.
        deliverPendingResult();
    }

    // Example: the registry sets request 5, result 1 and data X; this calls onDeliverResult(5, 1,
    // X) and resets all three, so a second call does nothing.
    public void deliverPendingResult() {
        if (pendingRequestCode != -1) {
            onDeliverResult(pendingRequestCode, pendingResultCode, pendingData);
            pendingResultCode = -1;
            pendingRequestCode = -1;
            pendingData = null;
        }
    }

    public void setPendingRequestCode(int pendingRequestCode) {
        this.pendingRequestCode = pendingRequestCode;
    }

    public void setPendingResultCode(int pendingResultCode) {
        this.pendingResultCode = pendingResultCode;
    }

    public void setPendingData(Object pendingData) {
        this.pendingData = pendingData;
    }

    // Hook for subclasses. It does nothing here, so results are dropped unless it is overridden.
    protected void onDeliverResult(int requestCode, int resultCode, Object data) {

    }
}
