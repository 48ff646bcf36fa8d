/* Stand-in for hellocharts (see model/Viewport): column renderer geometry, as the tooltip reads it. */
package lecho.lib.hellocharts.renderer;

public class ColumnChartRenderer extends ChartRenderer {
    static final float FILL_RATIO = 0.75f;
    private float columnWidth;
    private final int subcolumnSpacing;
    private final int labelOffset;
    private final int labelMargin;

    public ColumnChartRenderer(float density) {
        subcolumnSpacing = Math.round(density);
        labelOffset = Math.round(4 * density);
        labelMargin = Math.round(4 * density);
    }

    /** Column width for a content width split among the given number of columns. */
    public void measure(int contentWidth, int columnCount) {
        columnWidth = columnCount == 0 ? 0 : contentWidth * FILL_RATIO / columnCount;
    }

    public float getColumnWidth() {
        return columnWidth;
    }

    public int getSubcolumnSpacing() {
        return subcolumnSpacing;
    }

    public int getLabelOffset() {
        return labelOffset;
    }

    public int getLabelMargin() {
        return labelMargin;
    }
}
