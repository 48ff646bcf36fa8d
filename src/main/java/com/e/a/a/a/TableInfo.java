/*
 * Reads an entity class and its superclasses by reflection and collects the fields marked @Column
 * whose Java type maps to a column type. The three lists stay index-aligned, so entry i of fields,
 * column names and column types describes one column.
 */
package com.e.a.a.a;

import com.e.a.a.b.Column;
import com.e.a.a.d.a.ColumnType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The @Column fields of an entity class, with the column name and type of each, in parallel lists.
 */
public class TableInfo {
    private final List<Field> fields = new ArrayList<>();
    private final List<String> columnNames = new ArrayList<>();
    private final List<ColumnType> columnTypes = new ArrayList<>();

    public TableInfo(Class<?> type) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                ColumnType columnType = typeOf(field.getType());
                if (column == null || columnType == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                fields.add(field);
                // An empty annotation name falls back to the field name: a field dose with an
                // empty name becomes column "dose".
                columnNames.add(column.name().isEmpty() ? field.getName() : column.name());
                columnTypes.add(columnType);
            }
        }
    }

    /**
     * Boxed and primitive forms map to the same type. Any other type, such as boolean or Date,
     * gives null, and the constructor drops that field.
     */
    private static ColumnType typeOf(Class<?> type) {
        if (type == long.class || type == Long.class) {
            return ColumnType.LONG;
        } else if (type == int.class || type == Integer.class) {
            return ColumnType.INTEGER;
        } else if (type == String.class) {
            return ColumnType.TEXT;
        } else if (type == double.class || type == Double.class) {
            return ColumnType.DOUBLE;
        } else if (type == byte[].class) {
            return ColumnType.BLOB;
        }
        return null;
    }

    /**
     * Returns the list itself, so a caller's changes show in this TableInfo and break the index
     * alignment unless all three lists change together.
     */
    public List<Field> getFields() {
        return fields;
    }

    public List<String> getColumnNames() {
        return columnNames;
    }

    public List<ColumnType> getColumnTypes() {
        return columnTypes;
    }
}
