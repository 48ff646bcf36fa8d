package com.zaldezo.provider.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaldezo.base.util.DensityUtils;
import com.zaldezo.base.widget.StyleTextView;
import com.zaldezo.provider.R;

/**
 * This is a Control class for the profile section header.
 *
 *
 */
public class ProfileSectionHeader extends RelativeLayout{

    StyleTextView headerTextView;
    StyleTextView editButton;

    String headerText;
    String editButtonText;

    /**
     * This is a constructor for the Profile section header.
     *
     * @param context The Context the view is running in, through which it can
     *        access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public ProfileSectionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 1 is the header text and index 0 is the edit button text. The order follows
        // R.styleable.ProfileSectionHeader.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ProfileSectionHeader,
                0, 0);
        try {
            headerText = a.getString(R.styleable.ProfileSectionHeader_headerText);
            editButtonText = a.getString(R.styleable.ProfileSectionHeader_editButtonText);
        } finally {
            a.recycle();
        }
        initViews();
    }

    /**
     * Applies the padding, inflates the layout and sets the texts.
     */
    void initViews(){
        // 13dp is converted to pixels, giving 26px at density 2.0, and applied to all four sides.
        int padding = DensityUtils.dpToPx(getContext(), 13);
        setPadding(padding, padding, padding, padding);
        // Must come before findViewById so both text views exist.
        inflate(getContext(), R.layout.profile_section_header, this);
        headerTextView = (StyleTextView) findViewById(R.id.text_header);
        editButton = (StyleTextView) findViewById(R.id.btn_edit);
        headerTextView.setText(headerText);
        editButton.setText(editButtonText);
    }

    /**
     * This is a controller for the edit button visibility.
     *
     * @param visibility To handle the visibility of edit button
     */
    public void setEditButtonVisibility(int visibility){
        editButton.setVisibility(visibility);
    }

    /**
     * This is used to set click listener to edit button.
     * @param listener  it is a event handler
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Sends the listener to the edit button only, so the header itself never receives clicks.
        // It needs initViews to have run first.
        editButton.setOnClickListener(listener);
    }
}
