/* Stand-in for hellocharts (see Viewport): one pie slice; setTarget is reached by startDataAnimation. */
package lecho.lib.hellocharts.model;

public class SliceValue {
    private float value;
    private float target;
    private final int color;

    public SliceValue(float value, int color) {
        this.value = value;
        this.target = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public SliceValue setTarget(float target) {
        this.target = target;
        return this;
    }

    public void finish() {
        value = target;
    }
}
