/*
 * Walks a window's view tree and reports, one text line per fault, each shown control or text that
 * is zero-sized, off the screen, not reached by a touch at its centre, blank, or coloured like its
 * background. faults starts the walk at the root. collect recurses through the shown views and
 * hands controls and texts to check, which relies on touchTarget, backgroundColor, inScroller and
 * isBlank for the single tests. touch runs the same check on one view before sending a down and an
 * up event into its window, and fails with the view's faults instead of clicking a control a user
 * could not reach.
 */
package com.zaldezo.provider;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * What a user of a phone screen meets on a shown window: each control (a view with a click listener, a field, a
 * switch) and each text that is shown must have a size, lie on the screen (or in something that scrolls), be reached by
 * a touch at its centre, and show a word or a picture in a colour other than its background's.
 */
public final class ScreenCheck {
    /**
     * Only static methods, so no instances.
     */
    private ScreenCheck() {
    }

    /** The faults of the window under {@code root}, one line each, with each view's name, size and place. */
    public static List<String> faults(View root) {
        List<String> faults = new ArrayList<>();
        // The root serves twice: as the screen bounds and hit-test start for every check, and as
        // the first view visited.
        collect(root, root, faults);
        return faults;
    }

    /** Every shown view with its size and place, one line each. */
    public static String dump(View root) {
        StringBuilder out = new StringBuilder();
        dump(root, 0, out);
        return out.toString();
    }

    /** A real touch (down, then up) at the centre of the view, through the window that holds it, after checking that it reaches the view. */
    public static void touch(View view) {
        List<String> faults = new ArrayList<>();
        // The view is checked against its whole window, just as faults would check it.
        check(view.getRootView(), view, faults);
        if (!faults.isEmpty()) throw new AssertionError("cannot touch: " + faults);
        int[] at = center(view);
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        int[] rootAt = new int[2];
        root.getLocationOnScreen(rootAt);
        // A MotionEvent dispatched to the root uses coordinates relative to that root, so the
        // root's screen position is subtracted. For example, a centre at (200,500) with the root
        // at (0,24) gives (200,476).
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] - rootAt[0], at[1] - rootAt[1], 0);
        // Both events share the same down time, so they form one gesture. The up comes 50 ms
        // later, well short of a long press.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] - rootAt[0], at[1] - rootAt[1], 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    private static void collect(View root, View view, List<String> faults) {
        // isShown is false when this view or any ancestor is not VISIBLE, so a hidden subtree is
        // skipped entirely.
        if (!view.isShown()) return;
        // Controls and non-empty texts get the full check. Any other view is flagged only when an
        // adapter gives it items while it has no size, for example a RecyclerView with 5 items
        // laid out 0 px high.
        if (isControl(view) || hasText(view)) check(root, view, faults);
        else if (items(view) > 0 && (view.getWidth() == 0 || view.getHeight() == 0)) faults.add(name(view) + " holds " + items(view) + " items but is 0 px");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited even under a control, so the text inside a clickable row is
            // checked as well.
            for (int i = 0; i < group.getChildCount(); i++) collect(root, group.getChildAt(i), faults);
        }
    }

    private static void check(View root, View view, List<String> faults) {
        String name = name(view);
        // A zero-size view has no point to test, so the remaining checks are skipped.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            faults.add(name + " is 0 px");
            return;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        Rect screen = new Rect();
        // The root's visible rectangle, in screen coordinates, serves as the screen for the
        // off-screen test.
        root.getGlobalVisibleRect(screen);
        boolean scrolls = inScroller(view);
        Rect shown = new Rect();
        // False means no part of the view is visible. Inside a scrolling ancestor that is
        // accepted, because the user can scroll to it.
        if (!view.getGlobalVisibleRect(shown)) {
            if (!scrolls) faults.add(name + " is clipped away or off the screen");
            return;
        }
        // The left, right and bottom edges are compared with the window. Inside a scroller, an
        // edge may hang over.
        if (!scrolls && (at[0] < screen.left || at[0] + view.getWidth() > screen.right || at[1] + view.getHeight() > screen.bottom)) {
            faults.add(name + " falls off the screen");
        }
        if (isControl(view)) {
            if (isBlank(view)) faults.add(name + " shows no word or picture");
            int[] c = center(view);
            // When the centre itself is clipped, as in a row half scrolled out, no touch test is
            // made.
            if (!shown.contains(c[0], c[1])) return;
            View target = touchTarget(root, c[0], c[1]);
            // The touch passes when it lands on the control or on one of its descendants, such as
            // the inner text of a clickable row. Anything else that takes it, or nothing at all,
            // is named in the fault.
            if (target == null || !(target == view || isAncestor(view, target))) {
                faults.add(name + " is not reached by a touch (it reaches " + (target == null ? "nothing" : name(target)) + ")");
            }
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            Integer background = backgroundColor(view);
            int color = text.getCurrentTextColor();
            // A fault when the text is fully transparent (alpha byte 0) or when its RGB equals the
            // nearest background's RGB, with alpha ignored: 0xFF000000 text on 0x80000000 counts
            // as the same colour. With no background colour found, only the alpha test applies.
            if ((color >>> 24) == 0 || (background != null && (background & 0xFFFFFF) == (color & 0xFFFFFF))) {
                faults.add(name + " has text in the colour of its background");
            }
        }
    }

    private static int items(View view) {
        // The count comes from the adapter of the three kinds of list; without an adapter the
        // count is 0.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) return ((RecyclerView) view).getAdapter().getItemCount();
        if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) return ((AbsListView) view).getAdapter().getCount();
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) return ((ViewPager) view).getAdapter().getCount();
        return 0;
    }

    private static boolean isControl(View view) {
        // && binds tighter than ||, so a CompoundButton counts only when clickable, while a click
        // listener or an EditText always makes a control.
        return view.hasOnClickListeners() || view instanceof EditText || view instanceof CompoundButton && view.isClickable();
    }

    private static boolean hasText(View view) {
        return view instanceof TextView && ((TextView) view).getText().length() > 0;
    }

    /** A control with nothing of its own to see: no word, picture, background or shown child. */
    private static boolean isBlank(View view) {
        // A background, a field or a compound button always has something to see, so none of them
        // is blank.
        if (view.getBackground() != null || view instanceof EditText || view instanceof CompoundButton) return false;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0 || text.getHint() != null && text.getHint().length() > 0) return false;
            // Both the relative (start and end) and the absolute (left and right) drawable sets
            // are checked, since either may hold the icon.
            for (Drawable d : text.getCompoundDrawablesRelative()) if (d != null) return false;
            for (Drawable d : text.getCompoundDrawables()) if (d != null) return false;
            return true;
        }
        if (view instanceof ImageView) return ((ImageView) view).getDrawable() == null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // One VISIBLE child with a size is enough; INVISIBLE or GONE children and
                // zero-size ones do not count.
                if (child.getVisibility() == View.VISIBLE && child.getWidth() > 0 && child.getHeight() > 0) return false;
            }
            return true;
        }
        // Any other view kind with no background shows nothing of its own.
        return true;
    }

    private static boolean inScroller(View view) {
        // The walk ends at the top of the tree, whose parent is not a View.
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView || p instanceof HorizontalScrollView
                    || p instanceof AbsListView || p instanceof RecyclerView || p instanceof ViewPager) return true;
        }
        return false;
    }

    private static boolean isAncestor(View ancestor, View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) if (p == ancestor) return true;
        return false;
    }

    private static int[] center(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Integer halves: a view at (10,20) of 101x40 gives (60,40).
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /** The view that takes a touch at the screen point, as the framework hands it down: topmost child first, a clickable view keeps it. */
    private static View touchTarget(View view, int x, int y) {
        // A view that is not VISIBLE takes no touch, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) return null;
        Rect bounds = new Rect();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Bounds are in screen coordinates, like x and y.
        bounds.set(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        if (!bounds.contains(x, y)) return null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first, since later children draw on top; the first
            // one that returns a view wins.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View target = touchTarget(group.getChildAt(i), x, y);
                if (target != null) return target;
            }
        }
        // When no child takes the touch, the view keeps it only if it is clickable or
        // long-clickable. Null lets the parent consider itself.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static Integer backgroundColor(View view) {
        // The search starts at the view itself and then climbs; the nearest usable colour wins.
        for (Object p = view; p instanceof View; p = ((View) p).getParent()) {
            Drawable background = ((View) p).getBackground();
            // A fully transparent colour is skipped, so the search goes on upward.
            if (background instanceof ColorDrawable && (((ColorDrawable) background).getColor() >>> 24) != 0) {
                return ((ColorDrawable) background).getColor();
            }
            // A GradientDrawable with a fill colour gives that list's default colour. Other
            // drawable kinds give no colour, and the walk continues.
            if (background instanceof GradientDrawable && ((GradientDrawable) background).getColor() != null) {
                return ((GradientDrawable) background).getColor().getDefaultColor();
            }
        }
        // Null means no background colour was found.
        return null;
    }

    private static String name(View view) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // The id's resource entry name. An id with no entry makes the lookup throw, and
                // then the number is shown instead.
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = String.valueOf(view.getId());
            }
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // For example: TextView title "Hello" [16,80 328x48], with the id part left out when the
        // view has none.
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id) + text
                + " [" + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight() + "]";
    }

    private static void dump(View view, int depth, StringBuilder out) {
        // INVISIBLE and GONE views are skipped with their whole subtrees; each level of depth
        // indents by two spaces.
        if (view.getVisibility() != View.VISIBLE) return;
        out.append("  ".repeat(depth)).append(name(view));
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), depth + 1, out);
        }
    }
}
