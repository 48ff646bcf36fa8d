/*
 * Single shared helper for launching screens. Result launches from a BaseFragment are skipped once
 * the fragment is detached, the prescription screen gets its arguments from BundleArgs, and the
 * PDF viewer receives the file URL as an extra.
 */
package com.zaldezo.provider.mvvm.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zaldezo.provider.fragment.home.patient.clinical.PdfViewerActivity;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.model.prescription2.PrescribingMethod;
import com.zaldezo.provider.mvvm.ui.prescription2.PrescriptionActivity2;
import com.zaldezo.provider.mvvm.utils.BundleArgs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Navigator {
    public static final Navigator instance = new Navigator();

    private Navigator() {

    }

    public final void startActivityForResultSafely(@NotNull BaseFragment baseFragment, @NotNull Intent intent, int requestCode) {
        // isDetached() is true only after the fragment has been detached from its UI. In that case
        // the launch is silently dropped.
        if (!baseFragment.isDetached()) {
            baseFragment.startActivityForResult(intent, requestCode);
        }
    }

    public final void startPrescriptionActivity(@Nullable Fragment fragment,
                                                @NotNull PrescribingMethod prescribingMethod,
                                                @Nullable Long patientId,
                                                @NotNull String legalName,
                                                int requestCode) {
        // A null fragment makes this a no-op. patientId may be null and is passed as is to
        // BundleArgs, and extras are added only when a bundle comes back.
        if (fragment != null) {
            Intent intent = new Intent(fragment.getContext(), PrescriptionActivity2.class);
            Bundle bundle = BundleArgs.INSTANCE.createPrescriptionArgs(prescribingMethod, patientId, legalName);
            if (bundle != null) intent.putExtras(bundle);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public final void startPdfViewer(@NotNull Context context, @Nullable String fileUrl) {
        Intent intent = new Intent(context, PdfViewerActivity.class);
        // The URL is put under "KEY_FILE_URL" even when it is null.
        intent.putExtra("KEY_FILE_URL", fileUrl);
        context.startActivity(intent);
    }
}
