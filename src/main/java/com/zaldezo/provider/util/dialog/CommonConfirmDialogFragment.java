/*
 * Full-screen confirmation dialog built from a title, a message, an optional icon and optional
 * button labels. Callers create it through the Companion factories or their static forwarders,
 * which fill the fields before the fragment is shown. onCreate picks the no-title style,
 * onCreateDialog and onStart adjust the window, and onViewCreated copies the fields into the
 * inflated layout and wires the buttons. Both buttons dismiss the dialog and then notify the
 * optional OnConfirmClickListener, while a tap on the container of a cancelable dialog dismisses
 * it without notifying. Views are looked up once and kept in viewCache until onDestroyView clears
 * it.
 */
package com.zaldezo.provider.util.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.ui.MarketingDialogFragment;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CommonConfirmDialogFragment extends MarketingDialogFragment {

    /**
     * Single shared instance through which the factories are reached.
     */
    public static final Companion Companion = new Companion(null);

    // Static forms of the Companion factories, as Kotlin callers reach them.
    public static CommonConfirmDialogFragment newInstance(boolean cancelable, String title, String content, Drawable drawable) {
        return Companion.newInstance(cancelable, title, content, drawable);
    }

    public static CommonConfirmDialogFragment newInstanceWithButtons(boolean cancelable, String title, String content, Drawable drawable, String btnPossitiveStr, String btnNegativeStr) {
        return Companion.newInstanceWithButtons(cancelable, title, content, drawable, btnPossitiveStr, btnNegativeStr);
    }

    public static final class Companion {

        /**
         * Intrinsics throws if title or content is null. Drawable may be null, and then no icon is
         * set and the layout's own image stays.
         */
        public final CommonConfirmDialogFragment newInstance(boolean cancelable, String title, String content, Drawable drawable) {
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(content, "content");
            CommonConfirmDialogFragment commonConfirmDialogFragment = new CommonConfirmDialogFragment();
            // Calls this class's override, which stores the flag and passes it to the framework.
            commonConfirmDialogFragment.setCancelable(cancelable);
            // These static writers set private fields directly, so the values are in place before
            // onViewCreated reads them.
            CommonConfirmDialogFragment.setTitle(commonConfirmDialogFragment, title);
            CommonConfirmDialogFragment.setContent(commonConfirmDialogFragment, content);
            CommonConfirmDialogFragment.setIcon(commonConfirmDialogFragment, drawable);
            return commonConfirmDialogFragment;
        }

        /**
         * Same as newInstance but also stores both button labels; all four strings must be
         * non-null, and an empty label keeps the layout's own button text.
         */
        public final CommonConfirmDialogFragment newInstanceWithButtons(boolean cancelable, String title, String content, Drawable drawable, String btnPossitiveStr, String btnNegativeStr) {
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(content, "content");
            Intrinsics.checkNotNullParameter(btnPossitiveStr, "btnPossitiveStr");
            Intrinsics.checkNotNullParameter(btnNegativeStr, "btnNegativeStr");
            CommonConfirmDialogFragment commonConfirmDialogFragment = new CommonConfirmDialogFragment();
            commonConfirmDialogFragment.setCancelable(cancelable);
            CommonConfirmDialogFragment.setTitle(commonConfirmDialogFragment, title);
            CommonConfirmDialogFragment.setContent(commonConfirmDialogFragment, content);
            CommonConfirmDialogFragment.setIcon(commonConfirmDialogFragment, drawable);
            CommonConfirmDialogFragment.setPositiveText(commonConfirmDialogFragment, btnPossitiveStr);
            CommonConfirmDialogFragment.setNegativeText(commonConfirmDialogFragment, btnNegativeStr);
            return commonConfirmDialogFragment;
        }

        /**
         * Private, so the static Companion field is the only instance; the marker-taking
         * constructor below forwards here.
         */
        private Companion() {

        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * When bit 8 of mask is set, drawable is replaced with null before delegating; other bits
         * and the marker argument are ignored.
         */
        public static /* synthetic */ CommonConfirmDialogFragment newInstance$default(Companion companion, boolean cancelable, String title, String content, Drawable drawable, int mask, Object marker) {
            if ((mask & 8) != 0) {
                drawable = (Drawable) null;
            }
            return companion.newInstance(cancelable, title, content, drawable);
        }
    }

    /**
     * These default to empty strings, not null, and onViewCreated treats an empty label as keeping
     * the layout text, so a dialog built with newInstance shows the layout's own button labels.
     */
    private String title = "";
    private String content = "";
    private String positiveText = "";
    private String negativeText = "";
    /**
     * Null unless set; onViewCreated replaces the image only when this is non-null.
     */
    private Drawable icon;
    /**
     * Kept alongside the framework flag so onCreateDialog can apply it again.
     */
    private boolean cancelable;
    private OnConfirmClickListener clickListener;
    /**
     * Maps view IDs, as boxed ints, to views. findCachedView creates it on first use and
     * onDestroyView empties it, so a recreated view never receives references from the old
     * hierarchy.
     */
    private HashMap viewCache;

    /**
     * Receives one callback per button tap, after dismissal has been requested.
     */
    public interface OnConfirmClickListener {
        void onCancel ();

        void onConfirm ();
    }

    /**
     * This overrides the framework's setter, records the value and passes it on to the
     * framework.
     */
    public final void setCancelable (boolean cancelable) {
        this.cancelable = cancelable;
        super.setCancelable(cancelable);
    }

    /**
     * Unlike setClickListener, this accepts null, which removes the listener so taps only dismiss.
     */
    public final void setOnConfirmClickListener (OnConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final OnConfirmClickListener getClickListener () {
        return this.clickListener;
    }

    @Override
    public void onCreate (Bundle bundle) {
        super.onCreate(bundle);
        // Set in onCreate so the style is in effect before onCreateDialog builds the dialog.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragmentFullScreenTheme);
    }

    @Override
    public Dialog onCreateDialog (Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        Intrinsics.checkNotNullExpressionValue(dialog, "super.onCreateDialog(savedInstanceState)");
        // Goes through the override above, keeping the stored field and the framework value in
        // step.
        setCancelable(this.cancelable);
        Window window = dialog.getWindow();
        // Each window call is guarded because getWindow can return null; requestFeature has to
        // come before any content is added to the window.
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        Window window2 = dialog.getWindow();
        if (window2 != null) {
            window2.setBackgroundDrawableResource(17170445);
        }
        Window window3 = dialog.getWindow();
        if (window3 != null) {
            // Keeps the soft keyboard hidden when the dialog appears.
            window3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // MATCH_PARENT in both directions makes the window fill its parent, giving the
                // full-screen look; there is nothing to size if no dialog was created.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public View onCreateView (LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the framework adds the returned view itself.
        return layoutInflater.inflate(R.layout.dialog_common_confirm, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Title, content and icon are filled only while attached to a context; the button setup
        // below runs either way.
        if (getContext() != null) {
            AppCompatTextView titleView = (AppCompatTextView) findCachedView(R.id.dcc_tv_title);
            Intrinsics.checkNotNullExpressionValue(titleView, "dcc_tv_title");
            titleView.setText(this.title);
            ((AppCompatTextView) findCachedView(R.id.dcc_tv_content)).setText(this.content);
            if (this.icon != null) {
                ((AppCompatImageView) findCachedView(R.id.dcc_imv_icon)).setImageDrawable(this.icon);
            }
        }
        // A label is applied only when non-null and non-empty. For example, positiveText "" leaves
        // the layout's own text, while "Yes" replaces it.
        CharSequence positiveLabel = (CharSequence) this.positiveText;
        // Starts true and becomes false only if negativeText has at least one character.
        boolean isNegativeEmpty = true;
        if (!(positiveLabel == null || positiveLabel.length() == 0)) {
            AppCompatButton okButton = (AppCompatButton) findCachedView(R.id.dcc_btn_ok);
            Intrinsics.checkNotNullExpressionValue(okButton, "dcc_btn_ok");
            okButton.setText(this.positiveText);
        }
        CharSequence negativeLabel = (CharSequence) this.negativeText;
        if (!(negativeLabel == null || negativeLabel.length() == 0)) {
            isNegativeEmpty = false;
        }
        if (!isNegativeEmpty) {
            AppCompatButton cancelButton = (AppCompatButton) findCachedView(R.id.dcc_btn_cancel);
            Intrinsics.checkNotNullExpressionValue(cancelButton, "dcc_btn_cancel");
            cancelButton.setText(this.negativeText);
        }
        ((AppCompatButton) findCachedView(R.id.dcc_btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismissAllowingStateLoss();
                OnConfirmClickListener listener = CommonConfirmDialogFragment.this.getClickListener();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        ((AppCompatButton) findCachedView(R.id.dcc_btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismissAllowingStateLoss();
                OnConfirmClickListener listener = CommonConfirmDialogFragment.this.getClickListener();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // Only a cancelable dialog gets the container tap; it uses plain dismiss and calls no
        // listener, so neither onCancel nor onConfirm fires.
        if (isCancelable()) {
            ((ConstraintLayout) findCachedView(R.id.dcc_container_dialog)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CommonConfirmDialogFragment.this.dismiss();
                }
            });
        }
    }

    /**
     * Rejects null through Intrinsics, unlike setOnConfirmClickListener.
     */
    public final void setClickListener (OnConfirmClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
        this.clickListener = onClickListener;
    }

    @Override
    public View findCachedView (int id) {
        // On the first call for an ID, findViewById runs on the root view and its result is
        // stored; later calls return the stored view. With no root view yet it returns null and
        // stores nothing. A null lookup result is stored too, but get then returns null, so the
        // next call searches again.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache () {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView () {
        // Clearing after super drops references to the destroyed hierarchy before any new view is
        // created.
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * These field writers skip the null checks that the factories make, so they store whatever
     * value is passed.
     */
    public static final /* synthetic */ void setTitle (CommonConfirmDialogFragment commonConfirmDialogFragment, String title) {
        commonConfirmDialogFragment.title = title;
    }

    public static final /* synthetic */ void setContent (CommonConfirmDialogFragment commonConfirmDialogFragment, String content) {
        commonConfirmDialogFragment.content = content;
    }

    public static final /* synthetic */ void setPositiveText (CommonConfirmDialogFragment commonConfirmDialogFragment, String positiveText) {
        commonConfirmDialogFragment.positiveText = positiveText;
    }

    public static final /* synthetic */ void setIcon (CommonConfirmDialogFragment commonConfirmDialogFragment, Drawable drawable) {
        commonConfirmDialogFragment.icon = drawable;
    }

    public static final /* synthetic */ void setNegativeText (CommonConfirmDialogFragment commonConfirmDialogFragment, String negativeText) {
        commonConfirmDialogFragment.negativeText = negativeText;
    }
}
