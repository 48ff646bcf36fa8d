/*
 * Draws a 24-hour day grid and places one TimeSectionView per TimeSection at the height its times
 * map to, at 50dp per hour below a 20dp top offset. Touch handling finds the section under the
 * finger on ACTION_DOWN and stores it in pressedSection. On ACTION_UP it opens a two-item
 * edit/delete menu whose choice goes to availabilityCallback together with the selected section.
 * Call setTimeSection before touches, since hit testing relies on the views that rendering
 * attaches to each section.
 */
package com.zaldezo.provider.mvvm.ui.settings.availibility.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import com.zaldezo.base.util.DensityUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.availability.AvailabilityListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Main Day Structure a day view for editing shifts
 */
public class JioTimeView extends RelativeLayout {
    private ArrayList<TimeSection>   timeSections;
    private ArrayList<Long>          times;
    private SimpleDateFormat         timeFormatter;
    /**
     * Only stored and returned; the menu reports through availabilityCallback.
     */
    private AvailabilityListener     callback;
    /**
     * Built on the first showSectionMenu call and reused, so its item list stays the one passed
     * that first time.
     */
    private AlertDialog              dialog;
    /**
     * Set on every ACTION_DOWN, null when the press missed all sections, and read on ACTION_UP.
     */
    private TimeSectionView          pressedSection;
    private AvailabilityListener     availabilityCallback;
    /**
     * Captured when the menu opens; the click listener reads it at click time, so it always acts
     * on the most recent press.
     */
    private TimeSection          selectedSession;
    private String             practiceType;

    public String getPracticeType() {
        return practiceType;
    }

    public void setPracticeType(String practiceType) {
        this.practiceType = practiceType;
    }

    public AvailabilityListener getAvailabilityCallback() {
        return availabilityCallback;
    }

    public void setAvailabilityCallback(AvailabilityListener availabilityCallback) {
        this.availabilityCallback = availabilityCallback;
    }

    final Handler handler = new Handler();
    /**
     * When run, it stops the ScrollView parent from taking the gesture, vibrates for 100 ms and
     * logs.
     */
    Runnable longPressRunnable = new Runnable() {
        @Override public void run() {
            setParentTouchIntercept(false);
            vibrate2();
            Log.i("","Long press!");
        }
    };


    public JioTimeView(Context context,AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    /**
     * Initialise variables and setup layout for time matrix
     */
    void init(Context context) {
        ArrayList<Long> times = new ArrayList<Long>();

        // Hour marks 0 through 86400 seconds, giving 25 grid lines.
        for ( int i = 0; i <= 24; i++) {
            times.add( (long) i * 3600);
        }

        this.times = times;
        this.timeFormatter = new SimpleDateFormat("HH:mm",Locale.getDefault());
        // UTC makes seconds from midnight format as a clock time regardless of device zone, e.g.
        // 3600 gives 01:00.
        this.timeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.setClipChildren(false);
        this.setClipToPadding(false);
        // Giving the layout a background lets onDraw run, which draws the grid.
        this.setBackgroundColor(Color.WHITE);
    }

    public AvailabilityListener getCallback() {
        return callback;
    }

    public void setCallback( AvailabilityListener callback) {
        this.callback = callback;
    }

    public ArrayList<TimeSection> getTimeSections() {
        return timeSections;
    }

    public void setTimeSections(ArrayList<TimeSection> timeSections) {
        this.timeSections = timeSections;
    }

    public ArrayList<Long> getTimes() {
        return times;
    }

    public void setTimes(ArrayList<Long> times) {
        this.times = times;
    }

    public SimpleDateFormat getTimeFormatter() {
        return timeFormatter;
    }

    public void setTimeFormatter(SimpleDateFormat timeFormatter) {
        this.timeFormatter = timeFormatter;
    }

    /**
     * Dims non-Button children to half alpha and removes their focusability when state is false;
     * Buttons are left as they are.
     */
    public void setEnable(boolean state) {
        for (int id = 0; id < this.getChildCount(); id++) {
            View view = this.getChildAt(id);

            if (view instanceof Button) {

            } else {
                view.getBackground().setAlpha(state ? 255 : 128);
                view.setFocusable(state);
            }
        }
    }

    @Override
    protected void onLayout (boolean changed, int left, int top, int right, int bottom){
        super.onLayout(changed,left,top,right,bottom);
    }

    /**
     * Replaces the sections and rebuilds all child views from them.
     */
    public void setTimeSection( ArrayList<TimeSection> timeSections ) {
        this.timeSections = timeSections;
        this.renderSections();

    }

    /**
     * Drops old children first so repeated calls do not stack views; timeSections must be non-null
     * here.
     */
    private void renderSections() {
        if( this.getChildCount() > 0 ) {
            this.removeAllViews();
        }

        for ( TimeSection timeSession: this.timeSections ) {
            TimeSectionView jioSectionView = this.createSectionView( timeSession );
            jioSectionView.getSessionLabel().setText( timeSession.getDisplayName() );
            this.addView( jioSectionView );
        }

        this.invalidate();
    }
    private void vibrate2() {
        Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        v.vibrate(100);
    }

    /**
     * Reused on every hit test to avoid allocating during touch handling.
     */
    private Rect viewRect = new Rect();
    private int[] screenLocation = new int[2];

    /**
     * Compares raw screen coordinates by shifting the view's local drawing rect to its on-screen
     * location.
     */
    public boolean isPointInView(View view, int rawX, int rawY) {
        view.getDrawingRect(viewRect);

        view.getLocationOnScreen(screenLocation);
        viewRect.offset(screenLocation[0], screenLocation[1]);

        return viewRect.contains(rawX, rawY);
    }

    /**
     * Applies only when the direct parent is a ScrollView. true hands scrolling back to the parent
     * and drops any pending long-press runnable, and false keeps the parent from intercepting this
     * gesture.
     */
    public void setParentTouchIntercept( boolean intercept ) {
        if ( this.getParent() instanceof ScrollView ) {
            if (intercept) {
                this.getParent().requestDisallowInterceptTouchEvent(false);
                handler.removeCallbacks(longPressRunnable);
            } else {
                this.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public void cancelLongPress() {

        handler.removeCallbacks(longPressRunnable);
        this.setParentTouchIntercept(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int)event.getRawX();
        int y = (int) event.getRawY();
        int action = event.getActionMasked();

        if( action == MotionEvent.ACTION_DOWN ) {
            TimeSectionView section = this.findSectionAt(x,y);
            this.pressedSection = section;
            if( section != null ) {
                // Records the pressed view's current position in its parent at the start of the
                // gesture.
                this.pressedSection.saveBounds();
            }
        } else if (action == MotionEvent.ACTION_UP  ) {

            if( this.pressedSection != null ) {

                String[] list = new String[]{this.getContext().getString(R.string.availability_edit_section),this.getContext().getString(R.string.availability_delete_section)};
                this.showSectionMenu(R.string.app_name,list);

                this.cancelLongPress();
            }
        }

        return true;
    }

    /**
     * Returns the first section in list order whose attached TimeSectionView contains the point,
     * or null when there are no sections or none is hit.
     */
    private TimeSectionView findSectionAt( int x, int y ) {

        if( timeSections == null || timeSections.size() <= 0 )
            return null;

        for( TimeSection session: timeSections ) {
            View timeSessionView = session.getSessionView();

            if( timeSessionView instanceof TimeSectionView && this.isPointInView(timeSessionView,x,y) )
               return (TimeSectionView)timeSessionView;
        }

        return null;
    }

    /**
     * Links section and view both ways for hit testing. Example: 32400 to 37800 (09:00 to 10:30)
     * gives a height of 1.5 h, or 75dp, and a top of 20 + 450 = 470dp. The 71dp and 16dp margins
     * line up with the ends of the grid lines.
     */
    private TimeSectionView createSectionView( TimeSection timeSession ) {
        TimeSectionView jioSectionView = new TimeSectionView(getContext());
        jioSectionView.setTimeSession(timeSession);
        timeSession.setSessionView(jioSectionView);

        float startHour = (float)timeSession.getStartTime()/3600;
        float endHour   = (float)timeSession.getEndTime()/3600;
        float heightHour = endHour-startHour;
        int leftMargin = DensityUtils.dpToPx(getContext(), 71);
        int topMargin  = (int)this.toPixels(timeSession.getStartTime() );

        int rightMargin = DensityUtils.dpToPx(getContext(), 16);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(),heightHour*50));

        params.rightMargin = rightMargin;
        params.topMargin   = topMargin;
        params.leftMargin  = leftMargin;
        jioSectionView.setLayoutParams(params);
        return jioSectionView;
    }

    /**
     * pressedSection must be non-null here; it is dereferenced right away.
     */
    public void showSectionMenu(int title, final CharSequence[] list ) {

        selectedSession =  pressedSection.getTimeSession();

        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setItems(list, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Item 0 edits and reports through onAvailabilityClicked; any other index goes
                    // to onAvailabilityNoteChanged with the current practiceType.
                    if (which == 0) {
                        if(availabilityCallback != null && selectedSession != null) {
                            availabilityCallback.onAvailabilityClicked(selectedSession);
                        }
                    } else {
                        if(availabilityCallback != null && selectedSession != null) {
                            availabilityCallback.onAvailabilityNoteChanged(selectedSession,practiceType);
                        }
                    }
                }
            });

            dialog = builder.create();
        }
        dialog.setTitle(title);
        // Skips show when the reused dialog is already open, e.g. after a second quick tap.
        if(!dialog.isShowing())
            dialog.show();
    }

    /**
     * Treats the value as epoch milliseconds, so only the time of day shows, e.g. 5400 gives
     * 01:30.
     */
    public String formatTime(long timeSec) {
        Date date = new Date();

        date.setTime(timeSec*1000);
        return timeFormatter.format(date);
    }

    @Override
    protected void onAttachedToWindow () {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);

        for( long time: this.times ) {
            this.drawTimeLabel(time, c );
        }
    }

    /**
     * Draws one grid line from 71dp to 16dp short of the right edge at the time's height. Its
     * label is placed right-aligned 30px left of the line and vertically centered on it using half
     * the text height.
     */
    private void drawTimeLabel( long time,Canvas c ) {
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2);

        float height = this.toPixels( (double) time);
        float left   = DensityUtils.dpToPx(getContext(),71);
        float right  = this.getRight() - DensityUtils.dpToPx(getContext(),16);

        c.drawLine(left,height,right,height,paint);
        String label = this.formatTime(time);

        Paint text = new Paint();
        text.setColor(ContextCompat.getColor(getContext(),R.color.gray_availability_time));
        text.setTextSize(this.getResources().getDimension(R.dimen.text_16));
        Rect boundsText = new Rect();
        text.getTextBounds(label,0,label.length(),boundsText);
        c.drawText(label,left-boundsText.width()-30.f,height+boundsText.height()*0.5f,text);
    }

    /**
     * Maps seconds to pixels at 50dp per hour below a 20dp top offset, e.g. 3600 gives 70dp before
     * dp-to-px conversion.
     */
    private float toPixels( double time ) {

        double height = time/3600.0*50.0;
        double yPos = (20 + height);

        return DensityUtils.dpToPx(this.getContext(),(float)yPos);
    }
}
