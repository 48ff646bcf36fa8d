/*
 * Builds a section header that shows a title and an edit button, both labelled from XML
 * attributes. The constructor reads the two strings first, then initViews inflates the layout into
 * this view, pads it and copies the strings into the two child views. Afterwards callers can only
 * show or hide the button and attach a click listener to it.
 */
package com.zaldezo.provider.nonus.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldezo.base.util.DensityUtils;
import com.zaldezo.base.widget.StyleTextView;
import com.zaldezo.provider.R;

public class NonUSProfileSectionHeader extends RelativeLayout {

    StyleTextView headerText;
    StyleTextView editButton;
    String editButtonLabel;
    String headerTitle;

    public NonUSProfileSectionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NonUSProfileSectionHeader, 0, 0);
        try {
            // Indices follow the attribute order in R.styleable.NonUSProfileSectionHeader;
            // reordering that array swaps the title and the button label.
            this.headerTitle = a.getString(1);
            this.editButtonLabel = a.getString(0);
        } finally {
            // Recycling in finally returns the TypedArray even if reading a string throws; the
            // fields already hold plain Strings by then.
            a.recycle();
        }
        initViews();
    }

    void initViews() {
        int padding = DensityUtils.dpToPx(getContext(), 13.0F);
        setPadding(padding, padding, padding, padding);

        inflate(getContext(), R.layout.non_us_profile_section_header, this);
        headerText = (StyleTextView) findViewById(R.id.text_header);
        editButton = (StyleTextView) findViewById(R.id.btn_edit);

        headerText.setText(headerTitle);
        editButton.setText(editButtonLabel);
    }

    public void setEditButtonVisibility(int visibility) {
        editButton.setVisibility(visibility);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Clicks on the rest of the header reach no listener: the listener goes only to the edit
        // button.
        editButton.setOnClickListener(onClickListener);
    }
}
