/*
 * Checks, under Robolectric, that a document row shows upload progress while its type is
 * uploading, and that rebinding the same holder after the type is marked rejected hides the
 * progress wheel and shows the rejection reason from the attached document.
 */
package com.zaldezo.provider.widget.adapter.verification;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.verification.VerificationDocType;
import com.zaldezo.provider.entity.model.verification.VerificationDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The rows of the physician document screen: upload progress, then the server's verdict. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // ProviderApplication is not in the build yet
public class VerificationDocAdapterTest {

    @Test
    public void uploadingRowShowsItsProgressAndRejectedRowTheServersReason() {
        Context context = RuntimeEnvironment.getApplication();
        // The app theme is set on the context before the adapter creates any row, so the row is
        // built against that theme.
        context.setTheme(R.style.AppTheme);
        VerificationDocType licence = new VerificationDocType();
        licence.title = "Medical licence";
        licence.status = VerificationDocType.STATUS_UPLOADING;
        // With 100 of 400 uploaded, the wheel's label is expected to read "25%".
        licence.uploadSize = 400;
        licence.uploaded = 100;
        ArrayList<VerificationDocType> types = new ArrayList<>();
        types.add(licence);
        VerificationDocAdapter adapter = new VerificationDocAdapter(context, types);
        // One holder is created here and bound twice below, so the second bind checks what a
        // reused row shows after its type's status changes.
        VerificationDocAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);

        adapter.onBindViewHolder(row, 0);

        assertEquals(View.VISIBLE, row.uploadProgressWheel.getVisibility());
        assertEquals(90, row.uploadProgressWheel.getProgress());
        assertEquals("25%", row.uploadProgressWheel.getText());
        assertEquals(context.getString(R.string.fragment_verification_status_uploading), row.docDescriptionTextView.getText().toString());

        // The same licence object is changed and the same position is rebound, so the row must
        // drop the wheel it showed before and replace the status text with the server's reason.
        licence.status = VerificationDocType.STATUS_REJECTED;
        licence.document = new VerificationDocument();
        licence.document.rejectReasonDescription = "The licence has expired.";
        adapter.onBindViewHolder(row, 0);

        assertEquals(View.GONE, row.uploadProgressWheel.getVisibility());
        assertEquals("The licence has expired.", row.docDescriptionTextView.getText().toString());
    }
}
