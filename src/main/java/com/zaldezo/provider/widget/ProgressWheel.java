/*
 * Draws a grey full ring, a blue arc over it for the progress, and centred text. setProgress and
 * setText store the value and call invalidate so that onDraw repaints.
 */
package com.zaldezo.provider.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise up to the progress in degrees (0-360), with a text in its middle.
 */
public class ProgressWheel extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private String text = "";

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width and text size scale with screen density: at a density of 2 the ring is 6 px
        // wide and the text 20 px.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * density);
    }

    public void setProgress(int degrees) {
        progress = degrees;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ringPaint.getStrokeWidth();
        // The box is inset by the full stroke width while the stroke is centred on the path, so
        // half a stroke of margin remains and the ring stays clear of the view edge.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.BLUE);
        // A start angle of -90 puts the arc's start at 12 o'clock, and it sweeps clockwise by
        // progress degrees, so 90 fills the top-right quarter.
        canvas.drawArc(bounds, -90, progress, false, ringPaint);
        // The ascent is negative, so subtracting ascent and descent and halving the result centres
        // the glyph box vertically on half the height.
        canvas.drawText(text, getWidth() / 2f, (getHeight() - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
    }
}
