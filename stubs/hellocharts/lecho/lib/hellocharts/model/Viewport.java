/*
 * Stand-in for hellocharts (lecho.lib.hellocharts), replacing the library whole: the served 1.5.8
 * lacks members the app's graphs call. Only the members the app calls, written from its callers.
 * The data range a chart shows: x from left to right, y from bottom to top.
 */
package lecho.lib.hellocharts.model;

public class Viewport {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public Viewport() {
    }

    public Viewport(Viewport v) {
        set(v);
    }

    public void set(Viewport v) {
        if (v != null) {
            left = v.left;
            top = v.top;
            right = v.right;
            bottom = v.bottom;
        }
    }

    public float width() {
        return right - left;
    }

    public float height() {
        return top - bottom;
    }
}
