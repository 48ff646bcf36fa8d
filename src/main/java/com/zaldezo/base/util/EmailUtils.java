/*
 * Opens a compose screen through a mailto SENDTO intent, so only apps that handle mailto can
 * answer it.
 */
package com.zaldezo.base.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class EmailUtils {

    /** Opens the mail app with a new message to the address. */
    public static void sendEmail(Activity activity, String to, String subject, String body) {
        // A null address becomes a bare "mailto:", leaving the recipient empty for the user to
        // fill in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (to == null ? "" : to)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
