/*
 * Connects ClinicalNoteDetailFragment to the views of its inflated layout, in the form Butter
 * Knife's Unbinder expects. The constructor looks up each view under source by id and assigns it
 * to the matching fragment field. It gives the four tappable views a DebouncingOnClickListener
 * that forwards to the fragment's single onClick, so that method must tell taps apart by view id.
 * References to the tappable views are kept here because unbind needs them to detach listeners
 * after it nulls the fragment's fields, and unbind may run only once per binding.
 */
package com.zaldezo.provider.fragment.home.patient.clinical;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.base.widget.scroll.CustomRecycleView;
import com.zaldezo.provider.R;

public class ClinicalNoteDetailFragment_ViewBinding implements Unbinder {
    private ClinicalNoteDetailFragment target;

    private View ivPlayPauseView;
    private View tvDonePlaySoundView;
    private View btnExportNoteView;
    private View toolbarBackView;

    /**
     * Every lookup uses the findRequired helpers, which throw if the id is absent under source or
     * the view has another type, so the layout must contain all of these ids.
     */
    public ClinicalNoteDetailFragment_ViewBinding(final ClinicalNoteDetailFragment target, View source) {
        this.target = target;

        View view;
        target.lvClinicalNoteMedia = Utils.findRequiredViewAsType(source, R.id.lvClinicalNoteMedia, "field 'lvClinicalNoteMedia'", CustomRecycleView.class);
        // The field named viewFlipper is filled from the clinicalTopPanel id, not from an id of
        // the same name.
        target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.clinicalTopPanel, "field 'viewFlipper'", ViewFlipper.class);
        // The raw View is fetched first and then cast, instead of using findRequiredViewAsType,
        // because the uncast view is also needed to attach the click listener and to keep for
        // unbind.
        view = Utils.findRequiredView(source, R.id.iv_play_pause, "field 'ivPlayPause' and method 'onClick'");
        target.ivPlayPause = Utils.castView(view, R.id.iv_play_pause, "field 'ivPlayPause'", ImageView.class);
        ivPlayPauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTimeRunning = Utils.findRequiredViewAsType(source, R.id.tv_time_running, "field 'tvTimeRunning'", TextView.class);
        target.tvTimeTotal = Utils.findRequiredViewAsType(source, R.id.tv_time_total, "field 'tvTimeTotal'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.tv_done_player, "field 'tvDonePlaySound' and method 'onClick'");
        target.tvDonePlaySound = Utils.castView(view, R.id.tv_done_player, "field 'tvDonePlaySound'", TextView.class);
        tvDonePlaySoundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_export_note, "field 'btnExportNote' and method 'onClick'");
        // btnExportNote is declared as a plain View, so no cast step is needed here.
        target.btnExportNote = view;
        btnExportNoteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The toolbar back button is bound only for its click; the fragment has no field for it,
        // so unbind clears nothing on the target for it.
        view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onClick'");
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling the member first makes a second unbind call fail
        // with IllegalStateException instead of repeating the cleanup.
        ClinicalNoteDetailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.lvClinicalNoteMedia = null;
        target.viewFlipper = null;
        target.ivPlayPause = null;
        target.tvTimeRunning = null;
        target.tvTimeTotal = null;
        target.progressBar = null;
        target.tvDonePlaySound = null;
        target.btnExportNote = null;

        // Listeners are detached through the references kept by the constructor, since the
        // fragment's fields were just nulled and the back button never had a field.
        ivPlayPauseView.setOnClickListener(null);
        ivPlayPauseView = null;
        tvDonePlaySoundView.setOnClickListener(null);
        tvDonePlaySoundView = null;
        btnExportNoteView.setOnClickListener(null);
        btnExportNoteView = null;
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
