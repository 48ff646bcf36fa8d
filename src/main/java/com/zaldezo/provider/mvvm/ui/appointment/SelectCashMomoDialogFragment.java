/*
 * Full-screen, title-less dialog that asks the user to pay in cash or by the mobile-money option
 * and reports the choice through SelectPaymentListener. newInstance hands the listener in through
 * a field. onViewCreated wires the two payment cards and the close icon; each of them dismisses
 * the dialog, and the cards then call onCashSelected or onMomoSelected. Views are looked up
 * through findCachedView, whose map is cleared in onDestroyView.
 */
package com.zaldezo.provider.mvvm.ui.appointment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.ui.MarketingDialogFragment;

import java.util.HashMap;

public final class SelectCashMomoDialogFragment extends MarketingDialogFragment {

    public static final Companion Companion = new Companion();
    private static final String TAG = "ContactDialogFragment";

    private SelectPaymentListener listener;

    public final void setListener(SelectPaymentListener selectPaymentListener) {
        this.listener = selectPaymentListener;
    }

    public final SelectPaymentListener getListener() {
        return this.listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // The window changes follow super.onCreateDialog because requestFeature must be called
        // before any content is set on the dialog.
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        Window window = onCreateDialog.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        Window window2 = onCreateDialog.getWindow();
        if (window2 != null) {
            window2.setBackgroundDrawableResource(android.R.color.transparent);
        }
        Window window3 = onCreateDialog.getWindow();
        if (window3 != null) {
            // SOFT_INPUT_STATE_HIDDEN keeps the keyboard closed when the dialog window gains
            // focus.
            window3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        return onCreateDialog;
    }

    @Override
    public void onStart() {
        // Runs on each start, after the window exists, so the MATCH_PARENT size replaces the
        // default size from the dialog theme.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.dialog_fragment_select_cash_momo, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((CardView) findCachedView(R.id.dfscm_pay_cash)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // In every handler dismiss() runs first. Without a listener, a tap only runs dismiss().
                SelectCashMomoDialogFragment.this.dismiss();
                SelectPaymentListener listener = SelectCashMomoDialogFragment.this.getListener();
                if (listener != null) {
                    listener.onCashSelected();
                }
            }
        });
        ((CardView) findCachedView(R.id.dfscm_cv_payMomo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SelectCashMomoDialogFragment.this.dismiss();
                SelectPaymentListener listener = SelectCashMomoDialogFragment.this.getListener();
                if (listener != null) {
                    listener.onMomoSelected();
                }
            }
        });
        ((AppCompatImageView) findCachedView(R.id.dfscm_iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The close icon only dismisses, so the listener is not told, the same as a card
                // tap when no listener is set.
                SelectCashMomoDialogFragment.this.dismiss();
            }
        });
    }

    private HashMap viewCache8;

    @Override
    public View findCachedView(int id) {
        if (this.viewCache8 == null) {
            this.viewCache8 = new HashMap();
        }
        // A hit returns the cached view. A miss, including a cached null, asks the current root
        // view and stores what it finds; with no root view, null is returned.
        View view = (View) this.viewCache8.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache8.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        // Called from onDestroyView after super, so the next view created for this fragment starts
        // with an empty map and never receives views of the old one.
        HashMap hashMap = this.viewCache8;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public static final class Companion {

        private Companion() {
        }

        public final SelectCashMomoDialogFragment newInstance(SelectPaymentListener selectPaymentListener) {
            SelectCashMomoDialogFragment selectCashMomoDialogFragment = new SelectCashMomoDialogFragment();
            // The listener is set on the instance directly, not through fragment arguments.
            selectCashMomoDialogFragment.setListener(selectPaymentListener);
            return selectCashMomoDialogFragment;
        }

    }

    /**
     * Receives one call per card tap, made after dismiss() has been called.
     */
    public interface SelectPaymentListener {
        void onCashSelected();

        void onMomoSelected();
    }

}
