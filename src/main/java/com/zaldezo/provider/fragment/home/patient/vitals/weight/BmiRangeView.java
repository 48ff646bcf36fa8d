/*
 * Draws a square BMI chart as filled bands: a background rectangle, then the areas under the
 * curves weight = BMI × height² / 703 for BMI 30, 25 and 18.5. Height runs from 55 to 85 inches
 * left to right, and weight from 55 to 340 pounds bottom to top. onSizeChanged has to run before
 * onDraw so that width and height hold the square drawing size.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Provides view of BMI range by weight curve
 */
public class BmiRangeView extends View {

    private Paint paint;
    private final int backgroundColor = 0xffd36b5d;
    private final int obeseColor = 0xffd59b61;
    private final int overweightColor = 0xff5fbab8;
    private final int normalColor = 0xff749eca;

    /**
     * Axis ranges in inches and pounds. The fragment sets the same values so that its marker lines
     * up with these curves.
     */
    private float minHeight = 55;
    private float maxHeight = 85;
    private float minWeight = 55;
    private float maxWeight = 340;
    float width, height;

    public BmiRangeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private Paint initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2f);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(backgroundColor);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setColor(obeseColor);
        // The highest BMI is drawn first, and each smaller-BMI area is painted over it. What
        // remains visible between two curves is the band for that BMI range.
        drawBmiCurve(canvas, paint, 30);
        paint.setColor(overweightColor);
        drawBmiCurve(canvas, paint, 25);
        paint.setColor(normalColor);
        drawBmiCurve(canvas, paint, 18.5);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // keep the graph square, using the smaller side
        if (height < width) {
            width = height;
        } else {
            height = width;
        }
    }

    private void drawBmiCurve(final Canvas canvas, final Paint p, final double bmi) {
        final Path path = new Path();
        // The path starts at the bottom-left corner, traces the curve one pixel column at a time,
        // and then closes along the bottom edge, so the whole area under the curve is filled.
        path.moveTo(0, height);
        for (int x = 0; x <= width; x++) {
            final float xHeight = xToHeight(x);
            final double xWeight = weightForBmi(bmi, xHeight);
            final float weightY = weightToY((float) xWeight);
            path.lineTo(x, weightY);
        }
        path.lineTo(width, height);
        path.close();

        canvas.drawPath(path, p);
    }

    private float xToHeight(final float x) {
        // For example, a width of 300 gives 10 px per inch, so x = 150 maps to 55 + 15 = 70
        // inches.
        final float pixelsPerInch = width / Math.abs(maxHeight - minHeight);
        final float inches = minHeight + x / pixelsPerInch;
        return inches;
    }

    private double weightForBmi(final double bmi, final float heightInch) {
        // For example, BMI 25 at 70 inches gives 25 × 4900 / 703 ≈ 174.3 lb.
        return (bmi * Math.pow(heightInch, 2)) / 703;
    }

    private float weightToY(final float weight) {
        final float pixelsPerPound = height / Math.abs(maxWeight - minWeight);
        // Y grows downward, so heavier weights sit higher up. With a height of 285, each pound is
        // 1 px and 174.3 lb maps to y ≈ 165.7. Weights above 340 give a negative y, above the
        // view.
        final float y = height - (weight - minWeight) * pixelsPerPound;
        return y;
    }
}
