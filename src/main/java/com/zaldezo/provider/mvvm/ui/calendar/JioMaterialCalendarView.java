/*
 * A MaterialCalendarView that hides its own top bar and instead attaches a purple PagerTabStrip to
 * the library's internal pager, which it finds by the mcv_pager id, so page titles show as tabs
 * above the grid. The constructor loads the regular font, builds and styles the strip, and hooks
 * each of the strip's title TextViews to one shared TextWatcher. That watcher reads the regular
 * font from the field to restyle the last word of each title and push it onto a second line.
 */
package com.zaldezo.provider.mvvm.ui.calendar;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.zaldezo.provider.R;
import com.zaldezo.provider.util.TextFormatUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;

public class JioMaterialCalendarView extends MaterialCalendarView {
    Typeface typeface;

    public JioMaterialCalendarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Stored before any title text is set, because the watcher reads this field when it builds
        // its span.
        this.typeface = ResourcesCompat.getFont(context, R.font.avenir_next_regular);
        // This is null when the library layout holds no view with this id, and then no strip is
        // added.
        ViewPager viewPager = (ViewPager) findViewById(R.id.mcv_pager);
        // This offset is reused below as the pager's left and right padding.
        int dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.space_8);
        if (viewPager != null) {
            PagerTabStrip pagerTabStrip = new PagerTabStrip(getContext());
            ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.space_80);
            // The strip spans the pager's width along its top.
            layoutParams.width = ViewPager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.TOP;
            pagerTabStrip.setDrawFullUnderline(false);
            pagerTabStrip.setBackgroundColor(getResources().getColor(R.color.purple));
            // With the indicator the same colour as the background, the indicator line blends into
            // the strip.
            pagerTabStrip.setTabIndicatorColor(getResources().getColor(R.color.purple));
            pagerTabStrip.setTextColor(getResources().getColor(R.color.basic_white));
            // Styles each title TextView the strip already holds.
            for (int i2 = 0; i2 < pagerTabStrip.getChildCount(); i2++) {
                View childAt = pagerTabStrip.getChildAt(i2);
                if (childAt instanceof TextView) {
                    TextView textView = (TextView) childAt;
                    textView.setTypeface(ResourcesCompat.getFont(context, R.font.avenir_next_bold), Typeface.NORMAL);
                    // The two lines hold the title after the watcher moves its last word down.
                    textView.setLines(2);
                    textView.setSingleLine(false);
                    // This works even though the field is declared below the constructor, because
                    // Java runs field initializers before the constructor body.
                    textView.addTextChangedListener(this.wordWrapWatcher);
                    textView.setGravity(Gravity.CENTER);
                }
            }
            // The dimension is applied as raw pixels.
            pagerTabStrip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_20));
            // ViewPager keeps a PagerTabStrip child pinned at the gravity set above, rather than
            // treating it as a page.
            viewPager.addView(pagerTabStrip, layoutParams);
        }
        // The added strip now carries the page titles.
        setTopbarVisible(false);
        viewPager.setPadding(dimensionPixelOffset, 0, dimensionPixelOffset, 0);
    }

    // Moves the last word of a title onto its own line in the regular typeface.
    TextWatcher wordWrapWatcher = new TextWatcher() {
        // This flag stops re-entry, because the insert and append below change the text again and
        // call this method while it is still running.
        protected boolean isApplying = false;

        @Override
        public void afterTextChanged(Editable editable) {
            if (this.isApplying || TextFormatUtils.isBlank(editable.toString().trim())) {
                return;
            }
            this.isApplying = true;
            String editable2 = editable.toString();
            String[] split = editable2.split(" ");
            if (split.length > 0) {
                // For example, with "Week One" the last word "One" has 3 characters, so this gives
                // 8 - 3 = 5. The span covers 5 to 8, and the newline goes in at 5, giving "Week
                // \nOne".
                int length = editable2.length() - split[split.length - 1].length();
                editable.setSpan(new CalligraphyTypefaceSpan(JioMaterialCalendarView.this.typeface), length, split[split.length - 1].length() + length, 0);
                editable.insert(length, "\n");
                editable.append(" ");
            }
            this.isApplying = false;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
    };
}
