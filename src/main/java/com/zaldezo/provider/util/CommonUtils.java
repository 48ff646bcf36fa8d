/*
 * Static helpers for screens: parsing amounts typed with locale-specific separators, placing phone
 * calls, checking for Google Play services, and turning text with custom bold tags into styled
 * Spanned text through BoldTagHandler. Extending EmailUtils makes its static helpers reachable
 * through this class as well.
 */
package com.zaldezo.provider.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.zaldezo.base.util.EmailUtils;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.provider.mvvm.utils.BoldTagHandler;

import java.util.Locale;

public class CommonUtils extends EmailUtils {

    public static boolean isParsableDouble(String value) {
        try {
            // Every comma and dot is stripped before parsing, so "1.234,56" becomes "123456" and
            // passes while "12a" fails; a null value throws NullPointerException rather than
            // returning false.
            Double.parseDouble(value.replace(",", "").replace(".", ""));
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    public static double parseInputAmount(EditText editText){
        // Empty text gives 0.0. When the default locale's language displays as Vietnamese, dots
        // are thousands separators and the comma is the decimal point, so "1.234,5" becomes
        // "1234.5"; otherwise commas are dropped, so "1,234.5" becomes "1234.5". Text that still
        // does not parse throws NumberFormatException.
        return !TextUtils.isEmpty(editText.getText().toString()) ?  "Tiếng Việt".equals(Locale.getDefault().getDisplayLanguage()) ? Double.parseDouble(editText.getText().toString().trim().replace(".","").replace(",",".")) : Double.parseDouble(editText.getText().toString().trim().replace(",","")) : 0.00d;
    }

    public static void callPhone(Activity activity, String phone){
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        try {
            // Tries the system phone app first; if starting it throws, a plain call intent is sent
            // only when CALL_PHONE is granted, and otherwise nothing happens.
            intent.setPackage("com.android.phone");
            activity.startActivity(intent);
        }catch (Exception ex){
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            activity.startActivity(callIntent);
        }

    }
    public static double parseLocalizedDouble(String value) {
        // Same conversion as parseInputAmount for a plain string, without the trim; null or empty
        // gives 0.0.
        return !TextUtils.isEmpty(value) ? "Tiếng Việt".equals(Locale.getDefault().getDisplayLanguage()) ? Double.parseDouble(value.replace(".", "").replace(",", ".")) : Double.parseDouble(value.replace(",", "")) : 0.00d;
    }

    public static boolean containsDigit(String s) {
        boolean containsDigit = false;

        // Null or empty gives false; the loop stops at the first digit, and Character.isDigit also
        // accepts non-ASCII digits.
        if (s!= null && !s.isEmpty()) {
            for (char c : s.toCharArray()) {
                    containsDigit = Character.isDigit(c);
                if (containsDigit) {
                    break;
                }
            }
        }

        return containsDigit;
    }

    public static boolean checkPlayServices(Activity activity) {
        int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        // Any result other than SUCCESS returns false: a resolvable problem shows the Play
        // services dialog with request code 9000, and an unresolvable one finishes the activity.
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(activity, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(activity.getLocalClassName(), "This device is not supported.");
                activity.finish();
            }
            return false;
        }
        return true;
    }



    public static Spanned toHtmlSpanned(String text, Boolean bold, Typeface typeface) {

        // Empty text gives null, and bold is unboxed, so passing a null bold throws.
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        // Existing bold tags are removed first so that wrapping the whole text does not nest them.
        if (bold) {
            text = text.replace(BoldTagHandler.BOLD_OPEN_TAG, "");
            text = text.replace(BoldTagHandler.BOLD_CLOSE_TAG, "");
            text = BoldTagHandler.BOLD_OPEN_TAG + text + BoldTagHandler.BOLD_CLOSE_TAG;
        }
        // Bold tags are swapped for the alternate pair before parsing; BoldTagHandler receives the
        // tags that Html does not handle itself.
        String htmlText = "<body>" + text.replace(BoldTagHandler.BOLD_OPEN_TAG, BoldTagHandler.BOLD_ALT_OPEN_TAG).replace(BoldTagHandler.BOLD_CLOSE_TAG, BoldTagHandler.BOLD_ALT_CLOSE_TAG) + "</body> ";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY, null, new BoldTagHandler(typeface));
        } else {
            return Html.fromHtml(htmlText, null, new BoldTagHandler(typeface));
        }
    }

    /**
     * Same steps as toHtmlSpanned, with typeSize also given to BoldTagHandler.
     */
    public static Spanned toHtmlSpannedWithSize(String text, Boolean bold, Typeface typeface, int typeSize) {
        if (StringUtils.isEmpty(text)) {
            return null;
        }

        if (bold) {
            text = text.replace(BoldTagHandler.BOLD_OPEN_TAG, "");
            text = text.replace(BoldTagHandler.BOLD_CLOSE_TAG, "");
            text = BoldTagHandler.BOLD_OPEN_TAG + text + BoldTagHandler.BOLD_CLOSE_TAG;
        }
        String htmlText = "<body>" + text.replace(BoldTagHandler.BOLD_OPEN_TAG, BoldTagHandler.BOLD_ALT_OPEN_TAG).replace(BoldTagHandler.BOLD_CLOSE_TAG, BoldTagHandler.BOLD_ALT_CLOSE_TAG) + "</body> ";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY, null, new BoldTagHandler(typeface, typeSize));
        } else {
            return Html.fromHtml(htmlText, null, new BoldTagHandler(typeface, typeSize));
        }
    }
}
