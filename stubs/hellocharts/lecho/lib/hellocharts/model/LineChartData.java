/* Stand-in for hellocharts (see Viewport): the lines of a line chart. */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class LineChartData extends AbstractChartData {
    private final List<Line> lines;

    public LineChartData(List<Line> lines) {
        this.lines = lines != null ? lines : new ArrayList<Line>();
    }

    public List<Line> getLines() {
        return lines;
    }
}
