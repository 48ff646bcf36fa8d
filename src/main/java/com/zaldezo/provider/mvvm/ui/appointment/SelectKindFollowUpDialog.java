/*
 * A full-screen dialog lets the user pick a follow-up appointment kind: telemed, home visit or
 * clinic. Tapping a card dismisses the dialog and then passes "TELEMED", "HOME" or "CLINIC" to the
 * listener; the close icon only dismisses. After the click handlers are set, cards missing from
 * the configuration's followUpSupportApptType list are hidden, and a mode of 31 then changes the
 * title and hides telemed too. Every view lookup goes through a per-id cache that is emptied when
 * the view is destroyed. Companion.create sets the listener and mode before the dialog is shown,
 * so onViewCreated can read them.
 */
package com.zaldezo.provider.mvvm.ui.appointment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.ConfigurationSettings;
import com.zaldezo.provider.mvvm.ui.FullScreenDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class SelectKindFollowUpDialog extends FullScreenDialogFragment {

    public static final Companion Companion = new Companion();

    /**
     * May be null; a card tap then only dismisses the dialog.
     */
    private TypeSelectListener selectListener;
    /**
     * Null or any value other than 31 leaves the title and cards as the layout and configuration
     * set them.
     */
    private Integer mode;
    /**
     * Created on first lookup and keyed by view id.
     */
    private HashMap<Integer, View> viewCache;

    public final void setSelectListener(TypeSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public final TypeSelectListener getSelectListener() {
        return this.selectListener;
    }

    public final void setMode(Integer mode) {
        this.mode = mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(R.layout.dialog_select_kind_followup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((CardView) findCachedView(R.id.dft_cv_telemed)).setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closing.
            dismiss();
            TypeSelectListener listener = SelectKindFollowUpDialog.this.getSelectListener();
            if (listener != null) {
                listener.onTypeSelected("TELEMED");
            }
        });
        ((CardView) findCachedView(R.id.dft_cv_homevisit)).setOnClickListener(v -> {
            dismiss();
            TypeSelectListener listener = SelectKindFollowUpDialog.this.getSelectListener();
            if (listener != null) {
                listener.onTypeSelected("HOME");
            }
        });
        ((CardView) findCachedView(R.id.dft_cv_clinic)).setOnClickListener(v -> {
            dismiss();
            TypeSelectListener listener = SelectKindFollowUpDialog.this.getSelectListener();
            if (listener != null) {
                listener.onTypeSelected("CLINIC");
            }
        });
        ((AppCompatImageView) findCachedView(R.id.dft_iv_close)).setOnClickListener(v -> {
            dismiss();
        });

        // Hide the appointment types the configuration does not allow for follow-ups
        ConfigurationSettings settings = ConfigurationSettings.Companion.getInstance();
        // When the settings instance or its list is null, this block is skipped and all three
        // cards stay visible.
        if ((settings != null ? settings.followUpSupportApptType : null) != null) {
            ConfigurationSettings telemedSettings = ConfigurationSettings.Companion.getInstance();
            if (telemedSettings != null) {
                ArrayList<String> followUpSupportApptType = telemedSettings.followUpSupportApptType;
                if (followUpSupportApptType != null && !followUpSupportApptType.contains("TELEMED")) {
                    CardView telemedCard = (CardView) findCachedView(R.id.dft_cv_telemed);
                    telemedCard.setVisibility(View.GONE);
                    RelativeLayout lineOr1 = (RelativeLayout) findCachedView(R.id.dft_line_or1);
                    // The first separator is hidden when either telemed or home is hidden. For
                    // example, a list of ["CLINIC"] hides telemed, home and dft_line_or1, leaving
                    // clinic and dft_line_or2 visible.
                    lineOr1.setVisibility(View.GONE);
                }
            }
            ConfigurationSettings homeSettings = ConfigurationSettings.Companion.getInstance();
            if (homeSettings != null) {
                ArrayList<String> followUpSupportApptType = homeSettings.followUpSupportApptType;
                if (followUpSupportApptType != null && !followUpSupportApptType.contains("HOME")) {
                    ((CardView) findCachedView(R.id.dft_cv_homevisit)).setVisibility(View.GONE);
                    RelativeLayout lineOr1 = (RelativeLayout) findCachedView(R.id.dft_line_or1);
                    lineOr1.setVisibility(View.GONE);
                }
            }
            ConfigurationSettings clinicSettings = ConfigurationSettings.Companion.getInstance();
            if (clinicSettings != null) {
                ArrayList<String> followUpSupportApptType = clinicSettings.followUpSupportApptType;
                if (followUpSupportApptType != null && !followUpSupportApptType.contains("CLINIC")) {
                    ((CardView) findCachedView(R.id.dft_cv_clinic)).setVisibility(View.GONE);
                    ((RelativeLayout) findCachedView(R.id.dft_line_or2)).setVisibility(View.GONE);
                }
            }
        }
        // This runs after the configuration checks, so mode 31 hides telemed even when the
        // configuration allows it.
        Integer currentMode = mode;
        if (currentMode != null && currentMode.intValue() == 31) {
            TextView title = (TextView) findCachedView(R.id.dft_dialog_title);
            title.setText(getString(R.string.clinical_note_add_investigation));
            CardView telemedCard = (CardView) findCachedView(R.id.dft_cv_telemed);
            telemedCard.setVisibility(View.GONE);
            RelativeLayout lineOr1 = (RelativeLayout) findCachedView(R.id.dft_line_or1);
            lineOr1.setVisibility(View.GONE);
        }
    }

    // Looks a view up once and caches it; returns null when the fragment has no view
    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // A cached null behaves like a miss, so a view not found earlier is searched for again on
        // the next call.
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A null result from findViewById is stored as well; the check above still retries it
            // next time.
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap<Integer, View> cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here stops views from the destroyed hierarchy being returned after
        // the fragment creates a new view.
        clearViewCache();
    }

    public interface TypeSelectListener {
        /**
         * The type is always one of "TELEMED", "HOME" or "CLINIC", matching the card that was
         * tapped.
         */
        void onTypeSelected(String type);
    }

    public static final class Companion {
        private Companion() {}

        /**
         * The listener and mode are held only in fields, and the mode is read in onViewCreated, so
         * it must be set before the view is created to take effect.
         */
        public final SelectKindFollowUpDialog create(TypeSelectListener selectListener, Integer mode) {
            SelectKindFollowUpDialog dialog = new SelectKindFollowUpDialog();
            dialog.setSelectListener(selectListener);
            dialog.setMode(mode);
            return dialog;
        }
    }
}
