/* Stand-in for hellocharts (see Viewport): a point of a line, with the app's record attached. */
package lecho.lib.hellocharts.model;

public class PointValue {
    private float x;
    private float y;
    private Object tag;

    public PointValue(float x, float y) {
        set(x, y);
    }

    public PointValue set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public PointValue setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }
}
