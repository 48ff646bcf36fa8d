/*
 * Lets the user add or change a pregnancy's delivery date and save it through the view model.
 * Factory.create sets pregnancyId, eddMillis and sequenceId before the fragment is shown. When
 * eddMillis is non-null and non-zero, onViewCreated uses the edit title and shows the stored date;
 * otherwise it uses the add title. The date row opens a dialog whose listener stores selectedDate
 * and refreshes the value text. Save sends an update or an add request based on the same eddMillis
 * test, and each request's callback pops the fragment.
 */
package com.zaldezo.provider.mvvm.ui.patient.healthplan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.patient.SelectPregnancyDeliveryFragmentDialog;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.utils.DateUtils;
import com.zaldezo.provider.mvvm.patientprofile.PatientAppointmentViewModel;
import com.zaldezo.provider.util.DateFormats;

import java.util.Date;
import java.util.HashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class PregnancyEddFragment extends BaseViewModelFragment<PatientAppointmentViewModel> {
    @Override
    public Class<PatientAppointmentViewModel> getViewModelClass() {
        return PatientAppointmentViewModel.class;
    }


    /**
     * Static access point for create(). The marker constructor is the only non-private way to
     * build a Factory.
     */
    public static final Factory companion = new Factory(null);
    private long pregnancyId;
    /**
     * Null or 0 means no stored date and puts both the screen and submitEdd into add mode; any
     * other value means edit mode.
     */
    private Long eddMillis;
    /**
     * Defaults to 0, but create() can set it to null; submitEdd sends 0 in that case.
     */
    private Long sequenceId = 0L;
    /**
     * Stays null until the dialog reports a date. While it is null, save only closes the screen.
     */
    private Date selectedDate;
    /**
     * Created once per fragment, so every dialog opened by showDeliveryDateDialog reports back to
     * this same listener.
     */
    private final Function1<Date, Unit> dateSelectedListener = (Function1<Date, Unit>) new DateSelectedListener();

    /**
     * Static bridges that let the click listeners below reach the private dialog and save methods.
     */
    public static final void onEddClick(PregnancyEddFragment fragment) {
        fragment.showDeliveryDateDialog();
    }

    public static final void onSaveClick(PregnancyEddFragment fragment) {
        fragment.submitEdd();
    }

    public final void setEddMillis(Long eddMillis) {
        this.eddMillis = eddMillis;
    }

    public final void setPregnancyId(long pregnancyId) {
        this.pregnancyId = pregnancyId;
    }

    public final void setSequenceId(Long sequenceId) {
        this.sequenceId = sequenceId;
    }

    public final void setSelectedDate(Date date) {
        this.selectedDate = date;
    }

    public final Date getSelectedDate() {
        return this.selectedDate;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_add_edit_edd, container, false);
    }

    /**
     * Three branches set the title and wire the same back, date-row and save listeners. Only the
     * edit branch also fills in the date value text.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        TextView textView;
        if (eddMillis != null) {
            Long storedEdd = eddMillis;
            // Edit branch for any non-zero stored value. A stored 0 is treated like no date and
            // takes the add branch below.
            if (storedEdd == null || storedEdd.longValue() != 0) {
                textView = (TextView) getCachedView(R.id.faee_tv_eddTitle);
                Intrinsics.checkNotNullExpressionValue(textView, "faee_tv_eddTitle");
                textView.setText(getString(R.string.premium_maternity_edit_edd));
                TextView eddValueView = (TextView) getCachedView(R.id.faee_tv_selectEddValue);
                Intrinsics.checkNotNullExpressionValue(eddValueView, "faee_tv_selectEddValue");
                Context context = getContext();
                // Fails with an exception when getContext() returns null at this point.
                Intrinsics.checkNotNull(context);
                Intrinsics.checkNotNullExpressionValue(context, "context!!");
                Long currentEdd = eddMillis;
                if(currentEdd != null && currentEdd!=0){
                    storedEdd = currentEdd;
                }
                eddValueView.setText((CharSequence) DateUtils.INSTANCE.formatDateMillis(context, storedEdd));
                ((ImageView) getCachedView(R.id.backIcon)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Back closes this fragment without saving.
                        popFragment();
                    }
                });
                ((LinearLayout) getCachedView(R.id.faee_lnl_selectEdd)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        PregnancyEddFragment.onEddClick(PregnancyEddFragment.this);
                    }
                });
                ((TextView) getCachedView(R.id.faee_tv_save)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        PregnancyEddFragment.onSaveClick(PregnancyEddFragment.this);
                    }
                });
                return;
            } else {
                TextView addTitleView = (TextView) getCachedView(R.id.faee_tv_eddTitle);
                Intrinsics.checkNotNullExpressionValue(addTitleView, "faee_tv_eddTitle");
                addTitleView.setText(getString(R.string.premium_maternity_add_edd));
                ((ImageView) getCachedView(R.id.backIcon)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        popFragment();
                    }
                });
                ((LinearLayout) getCachedView(R.id.faee_lnl_selectEdd)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        PregnancyEddFragment.onEddClick(PregnancyEddFragment.this);
                    }
                });
                ((TextView) getCachedView(R.id.faee_tv_save)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        PregnancyEddFragment.onSaveClick(PregnancyEddFragment.this);
                    }
                });
                return;
            }
        }
        // Reached only when eddMillis is null: add title, and the date value text is left as the
        // layout sets it.
        textView = (TextView) getCachedView(R.id.faee_tv_eddTitle);
        Intrinsics.checkNotNullExpressionValue(textView, "faee_tv_eddTitle");
        textView.setText(getString(R.string.premium_maternity_add_edd));
        ((ImageView) getCachedView(R.id.backIcon)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                popFragment();
            }
        });
        ((LinearLayout) getCachedView(R.id.faee_lnl_selectEdd)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                PregnancyEddFragment.onEddClick(PregnancyEddFragment.this);
            }
        });
        ((TextView) getCachedView(R.id.faee_tv_save)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                PregnancyEddFragment.onSaveClick(PregnancyEddFragment.this);
            }
        });
    }

    /**
     * An inner class, so it can write selectedDate and reach this fragment instance's cached
     * views.
     */
    final class DateSelectedListener extends Lambda implements Function1 {
        DateSelectedListener() {
            super(1);
        }

        @Override
        public /* bridge */ Object invoke(Object obj) {
            // Called by the dialog through Function1; the untyped argument is cast to Date.
            onDateSelected((Date) obj);
            return Unit.INSTANCE;
        }

        public final void onDateSelected(Date date) {
            // Throws on a null date before any state changes.
            Intrinsics.checkNotNullParameter(date, "date");
            setSelectedDate(date);
            TextView textView = (TextView) getCachedView(R.id.faee_tv_selectEddValue);
            Intrinsics.checkNotNullExpressionValue(textView, "faee_tv_selectEddValue");
            Context context = getContext();
            Intrinsics.checkNotNull(context);
            Intrinsics.checkNotNullExpressionValue(context, "context!!");
            Date selectedDate = getSelectedDate();
            // Reads the date back and formats its millisecond time. The 0 fallback is only for a
            // null date.
            textView.setText((CharSequence) DateUtils.INSTANCE.formatDateMillis(context, Long.valueOf(selectedDate != null ? selectedDate.getTime() : 0)));
        }
    }

    private final void showDeliveryDateDialog() {
        // A new dialog each time. The listener is attached before the dialog is shown, so a pick
        // made in it lands in selectedDate.
        SelectPregnancyDeliveryFragmentDialog deliveryDateDialogFragment = new SelectPregnancyDeliveryFragmentDialog();
        deliveryDateDialogFragment.setOnDateSelected(this.dateSelectedListener);
        deliveryDateDialogFragment.show(getChildFragmentManager(), "DeliveryDate");
    }


    private final void submitEdd() {
        // Saving without picking a date sends nothing and only closes the screen.
        if (selectedDate == null) {
            popFragment();
            return;
        }
        if (eddMillis != null) {
            Long storedEdd = eddMillis;
            // Same edit-mode test as onViewCreated, so the request type matches the title the user
            // saw.
            if (storedEdd == null || storedEdd.longValue() != 0) {
                Date date = selectedDate;
                // eddMillis is replaced by the picked time before the request, so a later save
                // from this instance still takes the update path.
                eddMillis = date != null ? Long.valueOf(date.getTime()) : null;
                PatientAppointmentViewModel viewModel = getViewModel();
                Long sequence = sequenceId;
                // A null sequence ID is sent as 0.
                long sequenceValue = sequence != null ? sequence.longValue() : 0;
                // The date is sent as text in API_DATE_FORMAT, not as milliseconds.
                String format = DateFormats.API_DATE_FORMAT.format(new Date(eddMillis != null ? eddMillis.longValue() : 0));
                Intrinsics.checkNotNullExpressionValue(format, "ProviderDateUtils.FORMAT…                   ?: 0))");
                // Update request for an existing date. SaveEddCallback pops the fragment when the
                // view model reports back.
                viewModel.updateDeliveryDate(pregnancyId, sequenceValue, format, (Function1<? super ResultResponse, Unit>) new SaveEddCallback());
                return;
            }
        }
        PatientAppointmentViewModel viewModel = getViewModel();
        // Add path, taken when eddMillis is null or 0. The picked date is formatted the same way
        // as in the update path.
        String formattedDate = DateFormats.API_DATE_FORMAT.format(selectedDate);
        Intrinsics.checkNotNullExpressionValue(formattedDate, "ProviderDateUtils.FORMAT…mat(mCurrentSelectedDate)");
        // UpdateEddCallback closes the screen once this add request reports back.
        viewModel.addPregnancy(pregnancyId, formattedDate, (Function1<? super ResultResponse, Unit>) new UpdateEddCallback());
    }

    /**
     * Completion callback passed to addPregnancy. It ignores the ResultResponse content and pops
     * the fragment for any result.
     */
    final class UpdateEddCallback extends Lambda implements Function1 {
        UpdateEddCallback() {
            super(1);
        }

        @Override
        public /* bridge */ Object invoke(Object obj) {
            onUpdated((ResultResponse) obj);
            return Unit.INSTANCE;
        }

        public final void onUpdated(ResultResponse it) {
            popFragment();
        }
    }

    /**
     * Completion callback passed to updateDeliveryDate. Like the add callback, it pops the
     * fragment whatever the response holds.
     */
    final class SaveEddCallback extends Lambda implements Function1 {
        SaveEddCallback() {
            super(1);
        }

        @Override
        public /* bridge */ Object invoke(Object obj) {
            onSaved((ResultResponse) obj);
            return Unit.INSTANCE;
        }

        public final void onSaved(ResultResponse it) {
            popFragment();
        }
    }

    public static final class Factory {

        /**
         * Sets all three arguments on a fresh instance. Nothing else in the fragment assigns
         * pregnancyId or sequenceId, so they must be set here.
         */
        public final PregnancyEddFragment create(long pregnancyId, Long eddMillis, Long sequenceId) {
            PregnancyEddFragment fragment = new PregnancyEddFragment();
            fragment.setPregnancyId(pregnancyId);
            fragment.setEddMillis(eddMillis);
            fragment.setSequenceId(sequenceId);
            return fragment;
        }

        private Factory() {
        }

        /**
         * The only public constructor. The marker argument is ignored, and construction delegates
         * to the private constructor.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }


    /**
     * Map from view ID to View, filled lazily by getCachedView; the int keys are autoboxed.
     */
    private HashMap viewCache;

    @Override
    public View getCachedView(int i) {
        // Created on the first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        // A miss, or a cached null, triggers a fresh findViewById on the root view.
        if (view == null) {
            view = getView();
            // Before onCreateView, or after the view is destroyed, there is no root, so null is
            // returned and nothing is cached.
            if (view == null) {
                return null;
            }
            view = view.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        // Null-safe when no lookup has happened yet.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache after the view hierarchy is destroyed keeps old views from being
        // returned when a new view is created later.
        clearViewCache();
    }
}
