package com.zaldezo.provider.fragment.home.patient;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.HomeActivity;

import org.robolectric.shadows.ShadowDialog;



import java.time.Duration;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the patient part's tests: the patients tab, a row tap, the latest dialog. */
final class PatientScreens {
    private PatientScreens() {
    }

    /** Signed in, the start, then the patients tab of the bottom bar. */
    static SearchPatientFragment patientsTab(HomeActivity home) {
        Dialog badges = ShadowDialog.getLatestDialog();
        if (badges != null && badges.isShowing()) badges.dismiss(); // the start's badge summary
        home.findViewById(R.id.tab_patients).performClick();
        SignedInStart.idle();
        SearchPatientFragment tab = SignedInStart.visible(home, SearchPatientFragment.class);
        assertNotNull("the patients tab shows", tab);
        return tab;
    }

    static RecyclerView patientList(SearchPatientFragment tab) {
        return tab.requireView().findViewById(R.id.list_search);
    }

    /** The row at a position, laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " shows", holder);
        return holder.itemView;
    }

    /** A finger tap: down then up on the view. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        SignedInStart.idle();
    }

    /** The patients tab, then a tap on the row of the patient with the given name. */
    static void openProfile(HomeActivity home, String name) {
        RecyclerView list = patientList(patientsTab(home));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_patient_name)).getText().toString())) {
                tap(row.findViewById(R.id.swipe));
                return;
            }
        }
        throw new AssertionError("no row for " + name);
    }

    /** Taps the view with clickId (or the row itself, for 0) in the list row that shows the text. */
    static void clickRow(RecyclerView list, String text, int clickId) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            StringBuilder texts = new StringBuilder();
            collect(row, texts);
            if (texts.toString().contains(text)) {
                if (clickId == 0) tap(row);
                else row.findViewById(clickId).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Lets the screens lay out (a frame passes) before the network answers are delivered. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SignedInStart.idle();
    }

    /** A user's pause before the next tap: the app drops a tap within 300 ms of the last (BaseApplication.isNotRapidClick). */
    static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Runs the main looper until the condition holds (answers from Rx threads take a moment). */
    static void waitFor(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) settle();
        if (!condition.getAsBoolean()) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            StringBuilder shown = new StringBuilder();
            if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), shown);
            throw new AssertionError("the screen did not reach the expected state; dialog: " + shown);
        }
    }

    /** Every text the latest dialog shows, joined. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog shows", dialog);
        StringBuilder out = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
