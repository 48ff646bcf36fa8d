/*
 * A block that shows one time section inside the day grid. It inflates its layout into itself and
 * keeps the title label along with the TimeSection it draws. JioTimeView sets the section and
 * label text when it builds the block. It calls saveBounds when a press starts on it, to record
 * the block's current position in its parent.
 */
package com.zaldezo.provider.mvvm.ui.settings.availibility.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zaldezo.base.widget.StyleTextView;
import com.zaldezo.provider.R;

/**
 * Block showing a single time section inside the day view
 */
public class TimeSectionView extends RelativeLayout {

    private StyleTextView sessionLabel;
    private TimeSection timeSession;
    private int top,bottom,height;

    public StyleTextView getSessionLabel() {
        return sessionLabel;
    }

    public void setSessionLabel(StyleTextView sessionLabel) {
        this.sessionLabel = sessionLabel;
    }

    public TimeSection getTimeSession() {
        return timeSession;
    }

    public void setTimeSession(TimeSection timeSession) {
        this.timeSession = timeSession;
    }

    public TimeSectionView(Context context) {
        super(context);
        initLayout(context);
    }

    /**
     * Inflate the section layout and find its title label
     */
    void initLayout(Context context) {
        this.setClipToPadding(false);
        this.setClipChildren(false);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views directly, so section_title can
        // be found on the next line.
        inflater.inflate(R.layout.jio_sectionview, this);

        this.sessionLabel = (StyleTextView)findViewById(R.id.section_title);
    }


    /**
     * Values are in the parent's coordinates, taken at the moment of the call; they stay unset
     * until a press lands here.
     */
    public void saveBounds() {
        this.height = this.getHeight();
        this.top    = this.getTop();
        this.bottom = this.getBottom();
    }

}
