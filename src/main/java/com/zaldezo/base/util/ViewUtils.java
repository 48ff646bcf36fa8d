/*
 * Static helpers over ContextCompat, DrawableCompat, GradientDrawable and View calls, with no
 * state besides DISABLED_ALPHA. Many methods only forward to one target, such as getColorCompat,
 * the setBackground, setTextSize and disable variants, cloneDrawable and
 * removeGlobalLayoutListener, so a change to the target reaches every alias. Tinting runs
 * getTintedDrawable, then tintDrawable, then wrapDrawable. Screen offsets add the system status
 * bar dimen to the theme's action bar size.
 */
package com.zaldezo.base.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentTabHost;

/**
 * View and drawable helpers.
 */
public class ViewUtils {
    /**
     * Opacity of disabled views; enableView sets alpha back to 1, so the two stay paired.
     */
    private static final float DISABLED_ALPHA = 0.4f;

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int getColorCompat(Context context, int colorRes) {
        return getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static Drawable getTintedDrawable(Context context, int drawableRes, int colorRes) {
        return tintDrawable(context, getDrawable(context, drawableRes), colorRes);
    }

    /**
     * Mutating before wrapping gives this drawable its own state, so the tint does not spread to
     * other drawables loaded from the same resource; a null drawable gives null.
     */
    public static Drawable tintDrawable(Context context, Drawable drawable, int colorRes) {
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = wrapDrawable(drawable);
        DrawableCompat.setTint(wrapped, getColor(context, colorRes));
        return wrapped;
    }

    /**
     * drawable must not be null; the given drawable is made mutable in place, and the returned
     * wrapper is the one to tint.
     */
    public static Drawable wrapDrawable(Drawable drawable) {
        return DrawableCompat.wrap(drawable.mutate());
    }

    /** A copy that can be changed without changing the original. */
    public static Drawable copyDrawable(Drawable drawable) {
        // Without a constant state no copy can be made, so the same instance comes back and
        // changes to it reach the original.
        if (drawable == null || drawable.getConstantState() == null) {
            return drawable;
        }
        return drawable.getConstantState().newDrawable().mutate();
    }

    public static Drawable cloneDrawable(Drawable drawable) {
        return copyDrawable(drawable);
    }

    public static Drawable createBorderDrawable(int strokeWidth, int strokeColor, int fillColor, int radius) {
        return createRoundedDrawable(strokeWidth, strokeColor, fillColor, radius);
    }

    public static Drawable createBorderDrawable(Context context, int strokeDimen, int strokeColorRes, int fillColorRes, int radiusDimen) {
        // Dimension resources become whole pixels through getDimensionPixelOffset, which
        // truncates, and color resources become ARGB ints before the pixel overload builds the
        // drawable.
        return createRoundedDrawable(context.getResources().getDimensionPixelOffset(strokeDimen), getColor(context, strokeColorRes),
                getColor(context, fillColorRes), context.getResources().getDimensionPixelOffset(radiusDimen));
    }

    /**
     * Sizes are pixels and colors are ARGB ints; one radius is used for all four corners.
     */
    public static Drawable createRoundedDrawable(int strokeWidth, int strokeColor, int fillColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** radii: eight values, two per corner, as GradientDrawable.setCornerRadii takes them. */
    public static Drawable createRoundedDrawable(int strokeWidth, int strokeColor, int fillColor, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    public static void applyBackground(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    public static void setTextSizeRes(TextView view, int dimenRes) {
        // getDimension already returns pixels scaled for the screen, so COMPLEX_UNIT_PX keeps
        // setTextSize from scaling them again as sp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimension(dimenRes));
    }

    public static void setTextSizeDimen(TextView view, int dimenRes) {
        setTextSizeRes(view, dimenRes);
    }

    public static void setTextSizeFromDimen(TextView view, int dimenRes) {
        setTextSizeRes(view, dimenRes);
    }

    public static void setTextSizeFromRes(TextView view, int dimenRes) {
        setTextSizeRes(view, dimenRes);
    }

    /** Dims the view and stops it taking clicks. */
    public static void disableView(View view) {
        view.setEnabled(false);
        view.setAlpha(DISABLED_ALPHA);
    }

    public static void disableIcon(View view) {
        disableView(view);
    }

    public static void grayOut(View view) {
        disableView(view);
    }

    public static void setViewDisabled(View view) {
        disableView(view);
    }

    public static void applyDisabledStyle(View view) {
        disableView(view);
    }

    /** Grays an icon out. */
    public static void tintIcon(View view) {
        // SRC_IN paints every visible pixel gray and keeps its alpha; a view that is not an
        // ImageView is only disabled. enableView leaves this filter in place.
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        }
        disableView(view);
    }

    public static void enableView(View view) {
        view.setEnabled(true);
        view.setAlpha(1f);
    }

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public static void setText(TextView view, CharSequence text) {
        view.setText(text);
        // Null or empty text hides the view with GONE, freeing its space; whitespace-only text
        // counts as text and stays visible.
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier gives 0 when the platform has no such dimen, and the height is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getToolbarHeight(Context context) {
        // Resolves the theme's actionBarSize, 0 when the theme does not set it; the TypedArray is
        // recycled only after the value is read.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int height = a.getDimensionPixelSize(0, 0);
        a.recycle();
        return height;
    }

    /** Where content starts below the status bar and the toolbar. */
    public static int getTopOffset(Context context) {
        // In pixels; for example, a 63 px status bar and a 147 px toolbar give 210.
        return getStatusBarHeight(context) + getToolbarHeight(context);
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // The ViewTreeObserver is looked up on each call, since the one held when the listener was
        // added may no longer be alive.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        removeOnGlobalLayoutListener(view, listener);
    }

    public static void clearFocus(View view) {
        view.clearFocus();
    }

    /** Drops the tabs a previous view of the same fragment left behind (a fresh host has no tab widget yet). */
    public static void prepareTabHost(FragmentTabHost tabHost) {
        if (tabHost.getTabWidget() != null) tabHost.clearAllTabs();
    }
}
