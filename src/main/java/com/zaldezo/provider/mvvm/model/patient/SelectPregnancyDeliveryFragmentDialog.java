/*
 * Shows a title-less, transparent dialog with a month calendar from which the user picks a
 * delivery date. onViewCreated caps the range at 280 days from now, adds weekend and today styling
 * and installs a listener. onResume then points the calendar at the last picked day or, with none,
 * at the month 200 days ahead. Picking a day stores it, dismisses the dialog and passes its Date
 * to the onDateSelected callback if one is set. Views are looked up through a per-view cache that
 * is emptied when the view is destroyed.
 */
package com.zaldezo.provider.mvvm.model.patient;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.ui.BaseViewModelDialogFragment;
import com.zaldezo.provider.mvvm.ui.calendar.JioMaterialCalendarView;
import com.zaldezo.provider.mvvm.ui.calendar.TodayDecorator;
import com.zaldezo.provider.mvvm.ui.calendar.WeekendDecorator;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectPregnancyDeliveryFragmentDialog extends BaseViewModelDialogFragment<BaseViewModel> {
    /**
     * Last day picked in this dialog instance, which onResume uses to reopen on it; null until the
     * user picks one.
     */
    private CalendarDay selectedDate;
    private Function1<? super Date, Unit> onDateSelected;
    /**
     * Maps view ids to views found under getView(); filled lazily by findCachedView.
     */
    private HashMap viewCache;
    private static final String TAG;
    public static final SelectPregnancyDeliveryFragmentDialog.Companion Companion = new SelectPregnancyDeliveryFragmentDialog.Companion((DefaultConstructorMarker) null);

    @Override
    public Class<BaseViewModel> getViewModelClass() {
        return BaseViewModel.class;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onViewCreated has already cleared any selection, so this re-marks the stored day and
        // scrolls to its month.
        if(this.selectedDate != null) {
            ((JioMaterialCalendarView)this.findCachedView(R.id.calendarView)).setCurrentDate(this.selectedDate);
            ((JioMaterialCalendarView)this.findCachedView(R.id.calendarView)).setDateSelected(this.selectedDate, true);
        } else {
            JioMaterialCalendarView calendarView = (JioMaterialCalendarView)this.findCachedView(R.id.calendarView);
            Calendar it = Calendar.getInstance();
            // This adds 200 days and rolls over months and years as needed.
            it.add(Calendar.DATE, 200);
            Unit unit = Unit.INSTANCE;
            calendarView.setCurrentDate(it);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater,"inflater");
        Dialog dialog = this.getDialog();
        if(dialog != null) {
            // 1 is Window.FEATURE_NO_TITLE; the feature must be requested before the dialog's
            // content is set, which is why it happens here before the view is returned.
            dialog.requestWindowFeature(1);
        }

        Dialog currentDialog = this.getDialog();
        if(currentDialog != null) {
            Window window = currentDialog.getWindow();
            if(window != null) {
                // A transparent window background means only the inflated layout's own drawing is
                // visible.
                window.setBackgroundDrawable((Drawable)(new ColorDrawable(this.getResources().getColor(R.color.transparent))));
            }
        }

        return inflater.inflate(R.layout.fragment_calendar, container, false);
    }

    public final void setOnDateSelected(Function1<? super Date, Unit> onDateSelected) {
        this.onDateSelected = onDateSelected;
    }

    public final Function1<Date, Unit> getOnDateSelected() {
        // The stored callback is cast to accept Date, so callers read it back with that type.
        return (Function1<Date, Unit>) this.onDateSelected;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Calendar calendar = Calendar.getInstance();
        // Days later than 280 days from today become unselectable through the maximum date set
        // below.
        calendar.add(Calendar.DATE, 280);
        ((JioMaterialCalendarView)this.findCachedView(R.id.calendarView)).state().edit().setMaximumDate(calendar).commit();
        ((JioMaterialCalendarView)this.findCachedView(R.id.calendarView)).addDecorators((DayViewDecorator)(new WeekendDecorator()), (DayViewDecorator)((new TodayDecorator(this.getResources().getColor(R.color.purple)))));
        ((JioMaterialCalendarView)this.findCachedView(R.id.calendarView)).setOnDateChangedListener((OnDateSelectedListener) (new OnDateSelectedListener() {
            @Override
            public final void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                Intrinsics.checkNotNullParameter(widget, "widget");
                Intrinsics.checkNotNullParameter(date, "calendarDay");
                SelectPregnancyDeliveryFragmentDialog.this.selectedDate = date;
                // The dialog is dismissed before the callback runs. The callback receives the
                // picked day as a Date and is skipped when unset.
                SelectPregnancyDeliveryFragmentDialog.this.dismiss();
                Function1<Date, Unit> callback = SelectPregnancyDeliveryFragmentDialog.this.getOnDateSelected();
                if(callback != null) {
                    Date day = date.getDate();
                    Intrinsics.checkNotNullExpressionValue(day, "calendarDay.date");
                    Unit result = callback.invoke(day);
                }

            }
        }));
        ((JioMaterialCalendarView)this.findCachedView(R.id.calendarView)).addDecorator((DayViewDecorator)(new SelectPregnancyDeliveryFragmentDialog.EnableOneToTenDecorator()));
        JioMaterialCalendarView calendarView = (JioMaterialCalendarView)this.findCachedView(R.id.calendarView);
        Intrinsics.checkNotNullExpressionValue(calendarView, "calendarView");
        // Starts with nothing selected; onResume runs after this and restores selectedDate if
        // there is one.
        calendarView.setSelectedDate((CalendarDay)null);
    }

    // Looks a view up once and caches it by id.
    @Override
    public View findCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        // A null result, whether the id was never looked up or has no view, falls through to a
        // fresh findViewById.
        View view = (View)this.viewCache.get(id);
        if(view == null) {
            View root = this.getView();
            if(root == null) {
                // With no view yet, or after it is gone, this returns null and caches nothing.
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap map = this.viewCache;
        if(map != null) {
            map.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here keeps a later view from being served views of the destroyed one.
        this.clearViewCache();
    }

    static {
        String tag = Companion.getClass().toString();
        Intrinsics.checkNotNullExpressionValue(tag, "SelectPregnancyDeliveryF\u2026alog.javaClass.toString()");
        TAG = tag;
    }

    public final class EnableOneToTenDecorator implements DayViewDecorator {

        @Override
        public void decorate(DayViewFacade view) {
            Intrinsics.checkNotNullParameter(view, "view");
            view.setDaysDisabled(true);
            // Days this decorator applies to are made unselectable and drawn in the light gray
            // color.
            view.addSpan(new ForegroundColorSpan(SelectPregnancyDeliveryFragmentDialog.this.getResources().getColor(R.color.gray_light)));
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            Intrinsics.checkNotNullParameter(day, "day");
            return false;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
