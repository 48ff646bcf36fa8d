package com.zaldezo.provider.mvvm.utils;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.XMLReader;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;

/**
 * Html passes only tags it does not know to this handler, so <bold> is handled here while <b>
 * keeps the built-in bold.
 */
public class BoldTagHandler implements Html.TagHandler {

    public static String BOLD_OPEN_TAG = "<b>";
    public static String BOLD_CLOSE_TAG = "</b>";
    public static String BOLD_ALT_OPEN_TAG = "<bold>";
    public static String BOLD_ALT_CLOSE_TAG = "</bold>";
    public static String BOLD_TAG_NAME = "bold";
    Typeface typeface;
    /**
     * -1 means no color. Because -1 is also opaque white, white cannot be requested.
     */
    int spanColor = -1;

    public BoldTagHandler(Typeface typeface) {
        this.typeface = typeface;
    }

    public BoldTagHandler(Typeface typeface, int spanColor) {
        this.typeface = typeface;
        this.spanColor = spanColor;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase(BOLD_TAG_NAME)) {
            if (opening) {
                // opening tag <bold> --> mark the start with a typeface span
                output.setSpan(new CalligraphyTypefaceSpan(typeface), output.length(), output.length(), Spannable.SPAN_MARK_MARK);
            } else {
                // closing tag </bold> --> apply the typeface (and color, if set) from the marked start to the end
                final Object span = findLastSpanWithFlag(output, CalligraphyTypefaceSpan.class);
                // Without a mark, span is null and getSpanStart returns -1, which the next check
                // skips.
                final int spanStart = output.getSpanStart(span);
                if (spanStart >= 0 && output.length() >= spanStart){
                    output.setSpan(new CalligraphyTypefaceSpan(typeface), spanStart, output.length(), 0);
                    if (spanColor != -1) {
                        output.setSpan(new ForegroundColorSpan(spanColor), spanStart, output.length(), 0);
                    }
                }
            }
        }
    }

    /**
     * Finds the last span of the instance `type` that has the flag SPAN_MARK_MARK in the
     * given Editable object.
     *
     * @param text - the Editable text to look into for spans
     * @param type - the instance of the class of span to look for
     * @return the Object if found, null if not
     */
    private Object findLastSpanWithFlag(Editable text, Class type) {
        final Object[] spans = text.getSpans(0, text.length(), type);
        if(spans.length == 0) {
            return null;
        }
        // Walks from the end so the latest mark wins. The spans set on closing use flag 0 and
        // never match.
        for(int i = spans.length; i > 0; i--) {
            if(text.getSpanFlags(spans[i - 1]) == Spannable.SPAN_MARK_MARK) {
                return spans[i - 1];
            }
        }
        return null;
    }
}
