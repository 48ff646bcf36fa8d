/* Stand-in for hellocharts (see Viewport): a column of stacked values, with the app's record attached. */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class Column {
    private final List<SubcolumnValue> values;
    private Object tag;
    private boolean empty;

    public Column(List<SubcolumnValue> values) {
        this.values = values != null ? values : new ArrayList<SubcolumnValue>();
    }

    public List<SubcolumnValue> getValues() {
        return values;
    }

    public Column setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public Column setEmpty(boolean empty) {
        this.empty = empty;
        return this;
    }

    public boolean isEmpty() {
        return empty;
    }
}
