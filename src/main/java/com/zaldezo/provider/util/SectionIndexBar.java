/*
 * Fills a vertical LinearLayout with one letter per section of a SectionIndexer and turns touches
 * on it into list positions. Each letter shows the uppercased first character of its section and
 * carries its section index as a tag. A touch listener on the bar finds the letter under the
 * finger by screen Y and passes the indexer's position for that section to the listener.
 */
package com.zaldezo.provider.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SectionIndexBar {

    public interface OnSectionSelectedListener {
        void onSectionSelected(int position);
    }

    /**
     * Populates the given indexBar by adding alphabets in vertical direction.
     */
    public static void setupIndexBar(Context context, final SectionIndexer indexer,
                                     LinearLayout indexBar, Typeface typeface,
                                     Float textSize, Integer textColor,
                                     final OnSectionSelectedListener listener) {
        Object[] sectionsArr = indexer.getSections();
        int sectionsAmount = sectionsArr.length;
        final List<TextView> sections = new ArrayList<TextView>(sectionsAmount);
        // Clears earlier letters, so calling setup again rebuilds the bar rather than appending to
        // it.
        indexBar.removeAllViews();

        for (int i = 0; i < sectionsAmount; i++) {
            // Each section's toString must be non-empty, or charAt(0) throws.
            char firstInitial = Character.toUpperCase(sectionsArr[i].toString().charAt(0));
            TextView txt = new TextView(context);
            // Weight 1 on every letter splits the bar's length evenly.
            txt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

            txt.setGravity(Gravity.CENTER);

            if (textSize != null) {
                txt.setTextSize(textSize);
            }

            if (textColor != null) {
                txt.setTextColor(textColor);
            }

            txt.setTypeface(typeface);
            txt.setTag(i);
            txt.setText(String.valueOf(firstInitial));
            indexBar.addView(txt);
            sections.add(txt);
        }

        indexBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // Raw Y is in screen coordinates, matching getLocationOnScreen in
                        // isPointInView.
                        final float y = event.getRawY();
                        TextView selectedSection = null;
                        for (TextView section : sections) {
                            if (isPointInView(section, y)) {
                                selectedSection = section;
                                break;
                            }
                        }
                        if (selectedSection != null) {
                            int selectedSectionIndex = (int) selectedSection.getTag();
                            int position = indexer.getPositionForSection(selectedSectionIndex);
                            // Fires on every down and move event over a letter, repeating the same
                            // position while the finger stays on it; listener must not be null.
                            listener.onSectionSelected(position);
                        }
                        break;
                }
                // Consuming every event keeps the move events coming to this bar.
                return true;
            }
        });
    }

    static boolean isPointInView(View view, float y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];

        // Only the vertical span is tested, with both edges inclusive: viewY 200 and height 40
        // match y from 200 to 240. A shared edge goes to the earlier letter because the loop stops
        // at the first match.
        if (y < viewY ||
                y > (viewY + view.getHeight())) {
            return false;
        }

        return true;
    }

}
