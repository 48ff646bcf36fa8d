/*
 * Tests the range rules for reading inputs in two stages. While the user types, a watcher cuts or
 * reverts the text. When the reading is saved, RangeValidator accepts values above 0 and up to
 * 1000 and shows a dialog for any value it refuses.
 */
package com.zaldezo.provider.vitals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.widget.EditText;

import com.zaldezo.provider.util.validation.RangeValidator;
import com.zaldezo.provider.widget.input.DecimalRangeWatcher;
import com.zaldezo.provider.widget.input.RangeLabelWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The range rules the reading inputs rest on: the typing watchers and the save-time check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VitalInputRulesTest {

    /**
     * A set-up activity gives the watchers and the validator a context for their dialogs.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void wholeNumberWatcherDropsDecimalsAndRevertsAValuePastItsMaximum() {
        EditText input = new EditText(activity);
        input.addTextChangedListener(new RangeLabelWatcher(activity, input, 0, 1000, "At most %s"));
        // The whole-number watcher cuts the text at the decimal point, so "120.7" is left as
        // "120".
        input.setText("120.7");
        assertEquals("120", input.getText().toString());
        // 1200 is above the maximum of 1000, so the text goes back to the last value kept, 120,
        // and a dialog is shown.
        input.setText("1200");
        assertEquals("120", input.getText().toString());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void decimalWatcherRevertsAValuePastItsMaximum() {
        EditText input = new EditText(activity);
        input.addTextChangedListener(new DecimalRangeWatcher(activity, input, 0, 1000, "At most %s"));
        input.setText("12.5");
        // 1000.5 is above 1000, so the decimal watcher puts back the previous value, 12.5.
        input.setText("1000.5");
        assertEquals("12.5", input.getText().toString());
    }

    @Test
    public void savedReadingMustBeAboveZeroAndAtMostAThousand() {
        // The upper bound is inclusive: 1000 passes while 1000.5 fails. The lower bound is
        // exclusive: 0.1 passes while 0 fails.
        assertTrue(RangeValidator.isValidRange(activity, 1000));
        assertTrue(RangeValidator.isValidRange(activity, 0.1));
        assertFalse(RangeValidator.isValidRange(activity, 0));
        // The refusal of 0 shows a dialog.
        AlertDialog refused = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertFalse(RangeValidator.isValidRange(activity, 1000.5));
    }
}
