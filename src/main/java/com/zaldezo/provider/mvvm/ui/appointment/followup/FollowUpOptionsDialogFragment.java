/*
 * Shows a follow-up choice dialog after a visit. It fills a message with the patient name, wires
 * three option cards and a cancel icon, and can hide the clinical-note option. Callers build it
 * through Companion.newInstance, which sets the name, the hide flag and three optional callbacks
 * as plain fields before the dialog is shown. onCreateDialog styles the window, onCreateView
 * inflates the layout, and onViewCreated binds the views. It reaches every view through
 * findCachedView, whose id-to-view map onDestroyView empties so a recreated view never gets views
 * from a destroyed hierarchy.
 */
package com.zaldezo.provider.mvvm.ui.appointment.followup;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.ui.BaseViewModelDialogFragment;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FollowUpOptionsDialogFragment extends BaseViewModelDialogFragment<BaseViewModel> {

    /**
     * Single shared instance that gives callers the newInstance factory.
     */
    public static final Companion Companion = new Companion(null);

    @Override
    @NonNull
    public Class<BaseViewModel> getViewModelClass() {
        // The base class gets the plain BaseViewModel type, because this dialog has no view model
        // of its own.
        return BaseViewModel.class;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment adds the returned view to its window
        // itself; attaching here would add it twice.
        return inflater.inflate(R.layout.fragment_dialog_follow_up_options, container, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        final Window window = dialog.getWindow();
        if (window != null) {
            // The title feature must be requested before any content is set on the window, and
            // onCreateDialog runs before the fragment view is attached.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        // Each styling step reads the window again and checks it for null, so a dialog without a
        // window skips that step and is still returned.
        final Window window1 = dialog.getWindow();
        if (window1 != null) {
            // Replaces the dialog's default window background with the drawable of this framework
            // resource id.
            window1.setBackgroundDrawableResource(17170445);
        }

        Window window2 = dialog.getWindow();
        if (window2 != null) {
            // Keeps the soft keyboard hidden when the dialog opens.
            window2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Every card listener reads its callback through the getter at click time, so a callback
        // set after the view exists still takes effect.
        super.onViewCreated(view, savedInstanceState);

        ((CardView) findCachedView(R.id.btnAddClinicalNote)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                // The callback runs before dismiss. When it is null the click only closes the
                // dialog.
                final Function0<Unit> listener = FollowUpOptionsDialogFragment.this.getAddClinicalNoteListener();
                if (listener != null) {
                    listener.invoke();
                }
                FollowUpOptionsDialogFragment.this.dismiss();
            }
        }));

        ((CardView) findCachedView(R.id.btnSendRequest)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                final Function0<Unit> listener = FollowUpOptionsDialogFragment.this.getSendRequestListener();
                if (listener != null) {
                    listener.invoke();
                }
                FollowUpOptionsDialogFragment.this.dismiss();
            }
        }));

        ((CardView) findCachedView(R.id.btnGetMedicalCode)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                final Function0<Unit> listener = FollowUpOptionsDialogFragment.this.getMedicalCodeListener();
                if (listener != null) {
                    listener.invoke();
                }
                FollowUpOptionsDialogFragment.this.dismiss();
            }
        }));

        ((AppCompatImageView) findCachedView(R.id.btnCancel)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                // Cancel closes the dialog and runs no callback.
                FollowUpOptionsDialogFragment.this.dismiss();
            }
        }));

        // The message template gets the patient name as its only format argument.
        TextView messageView = (TextView) findCachedView(R.id.tv_home_visit_complete_message);
        Intrinsics.checkNotNullExpressionValue(messageView, "tv_home_visit_complete_message");
        String template = FollowUpOptionsDialogFragment.this.getResources().getString(R.string.dialog_hv_complete_msg);
        Intrinsics.checkNotNullExpressionValue(template, "resources.getString(R.st\u2026g.dialog_hv_complete_msg)");
        Object[] args = new Object[]{FollowUpOptionsDialogFragment.this.patientName};
        // String.format fills the template from the args array. With the default patientName of
        // "", a name placeholder in the template is replaced by an empty string.
        String message = String.format(template, Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(message, "java.lang.String.format(this, *args)");
        messageView.setText((CharSequence) message);

        // areEqual against true hides the option only when the flag is Boolean.TRUE. Both null and
        // false leave it visible.
        if (Intrinsics.areEqual(this.hideClinicalNote, true)) {
            CardView addClinicalNoteButton = (CardView) findCachedView(R.id.btnAddClinicalNote);
            Intrinsics.checkNotNullExpressionValue(addClinicalNoteButton, "btnAddClinicalNote");
            addClinicalNoteButton.setVisibility(View.GONE);
            // The separator row next to the clinical-note card is hidden with it, so no stray
            // divider stays behind.
            RelativeLayout orLine = (RelativeLayout) findCachedView(R.id.fdfuo_or_line1);
            Intrinsics.checkNotNullExpressionValue(orLine, "fdfuo_or_line1");
            orLine.setVisibility(View.GONE);
        }
    }

    // Looks views up once by id and caches them until the view is destroyed.
    @Override
    public View findCachedView(int viewId) {
        // The map is created on first lookup and then kept until the fragment is gone;
        // clearViewCache only empties it.
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        View cachedView = (View) this.findViewCache.get(viewId);
        if (cachedView == null) {
            // getView() is null before onCreateView returns and after the view is destroyed.
            // Lookups at those times return null and store nothing.
            View root = getView();
            if (root == null) {
                return null;
            }
            cachedView = root.findViewById(viewId);
            // A null result from findViewById is stored too, but get then returns null again, so
            // that id is searched for on every later call.
            this.findViewCache.put(viewId, cachedView);
        }
        return cachedView;
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is emptied after the base class tears down the view, so later lookups search
        // the new hierarchy.
        clearViewCache();
    }

    /**
     * Never null: the constructor starts it at "" and the setter rejects null.
     */
    @NonNull
    private String patientName;
    /**
     * Three states. Only true hides the clinical-note option, and it is read once, in
     * onViewCreated.
     */
    @Nullable
    private Boolean hideClinicalNote;
    @Nullable
    private Function0<Unit> medicalCodeListener;
    @Nullable
    private Function0<Unit> sendRequestListener;
    @Nullable
    private Function0<Unit> addClinicalNoteListener;
    /**
     * Maps boxed view ids to found views. It is created lazily and emptied in onDestroyView.
     */
    private HashMap findViewCache;

    @Nullable
    public final Function0<Unit> getMedicalCodeListener() {
        return this.medicalCodeListener;
    }

    public final void setMedicalCodeListener(@Nullable Function0<Unit> listener) {
        this.medicalCodeListener = listener;
    }

    @Nullable
    public final Function0<Unit> getSendRequestListener() {
        return this.sendRequestListener;
    }

    public final void setSendRequestListener(@Nullable Function0<Unit> listener) {
        this.sendRequestListener = listener;
    }

    @Nullable
    public final Function0<Unit> getAddClinicalNoteListener() {
        return this.addClinicalNoteListener;
    }

    public final void setAddClinicalNoteListener(@Nullable Function0<Unit> listener) {
        this.addClinicalNoteListener = listener;
    }

    public final void setPatientName(@NonNull String patientName) {
        // Throws at once on a null name, so onViewCreated never formats a null.
        Intrinsics.checkNotNullParameter(patientName, "<set-?>");
        this.patientName = patientName;
    }

    public final void setHideClinicalNote(@Nullable Boolean hideClinicalNote) {
        this.hideClinicalNote = hideClinicalNote;
    }

    public FollowUpOptionsDialogFragment() {
        super();
        // The empty default lets the message still format when setPatientName is never called.
        this.patientName = "";
    }

    public static final class Companion {
        /**
         * All fields are set on a new instance before it is returned. The order does not matter,
         * because they are read only when the view is built or clicked.
         */
        @NonNull
        public final FollowUpOptionsDialogFragment newInstance(@NonNull String patientName, @Nullable Boolean hideClinicalNote, @Nullable Function0<Unit> sendRequestListener, @Nullable Function0<Unit> addClinicalNoteListener, @Nullable Function0<Unit> medicalCodeListener) {
            // A null patientName fails here, before any fragment is created.
            Intrinsics.checkNotNullParameter(patientName, "patientName");
            FollowUpOptionsDialogFragment fragment = new FollowUpOptionsDialogFragment();
            fragment.setSendRequestListener(sendRequestListener);
            fragment.setAddClinicalNoteListener(addClinicalNoteListener);
            fragment.setMedicalCodeListener(medicalCodeListener);
            fragment.setPatientName(patientName);
            fragment.setHideClinicalNote(hideClinicalNote);
            return fragment;
        }

        private Companion() {
            super();
        }

        /**
         * The marker argument is ignored. The static Companion field passes null to reach the
         * private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
