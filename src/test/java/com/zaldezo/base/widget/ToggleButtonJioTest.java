package com.zaldezo.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import com.zaldezo.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The build chain: app code, R from aapt and the linked resources, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // ProviderApplication is not in the build yet
public class ToggleButtonJioTest {

    @Test
    public void toggleShowsTheLinkedTextOfEachState() {
        Context context = RuntimeEnvironment.getApplication();
        ToggleButtonJio toggle = new ToggleButtonJio(context, null);
        assertEquals(context.getString(R.string.alert_yes_button), toggle.getText().toString());

        toggle.setToggleState(false);

        assertFalse(toggle.getState());
        assertEquals(context.getString(R.string.alert_no_button), toggle.getText().toString());
    }
}
