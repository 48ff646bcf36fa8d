package com.e.a.a.c.b;

import android.content.ContentValues;

import com.e.a.a.a.TableInfo;
import com.e.a.a.a.TableInfoCache;
import com.e.a.a.d.a.ColumnType;

import java.lang.reflect.Field;
import java.util.List;

/**
 * class able to map object to ContentValues
 * 
 * 
 */
public class ContentValuesMapper {
	/**
	 * perform mapping operation
	 * 
	 * @param object
	 *            object for converting to database representation
	 * @param skipPrimary
	 *            if true, auto-increment primary key columns are left out of
	 *            the ContentValues
	 * @param refresh
	 *            fore refreshing cache
	 * @return database representation of object
	 */
	public static final ContentValues toContentValues(final Object object, final boolean skipPrimary, final boolean refresh) {
		// get or load into cache information about table
		final TableInfo info = TableInfoCache.getInstance().getTableInfo(
				object.getClass(), refresh);
		/*
		 * now perform mapping from da fields to database representation here we
		 * use ContentValues to store a data
		 */
		final ContentValues cv = new ContentValues();
		// get all fields of the entity
		List<Field> fields = info.getFields();
		// get columns of the defined table
		List<String> fieldNames = info.getColumnNames();
		// get enumerated dataTypes for these columns
		List<ColumnType> dataTypes = info.getColumnTypes();
		String name;
		ColumnType colType;
		Field field;
		// fields and columns for them should have 1:1 mapping
		for (int i = 0; i < fields.size(); i++) {
			// get name and column meta
			name = fieldNames.get(i);
			// Only the eight types tested below are written; others such as INTEGER_NOT_NULL or
			// TEXT_PRIMARY_KEY add no entry.
			colType = dataTypes.get(i);
			field = fields.get(i);
			// is accessible for direct invoking
			field.setAccessible(true);
			
			// put to content values; reflection errors abort the mapping
			try {
				// do conversation
				if (colType.equals(ColumnType.INTEGER)) {
					// put int value
					cv.put(name, field.getInt(object));
				} else if (colType.equals(ColumnType.INTEGER_PRIMARY_KEY_AUTO_INCREMENT)) {
					// put id to content values unless primary keys are skipped
					if (!skipPrimary) {
						// getInt throws for a field it cannot widen to int, such as long; the
						// catch rethrows it and the mapping is aborted.
						cv.put(name, field.getInt(object));
					}
				} else if (colType.equals(ColumnType.BIGINT)) {
					// put larger value
					cv.put(name, field.getLong(object));
				} else if (colType.equals(ColumnType.BIGINT_PRIMARY_KEY_AUTO_INCREMENT)) {
					// put larger id to content values unless primary keys are skipped
					if (!skipPrimary) {
						cv.put(name, field.getLong(object));
					}
				} else if (colType.equals(ColumnType.TEXT)) {
					// put text
					cv.put(name, (String) field.get(object));
				} else if (colType.equals(ColumnType.DOUBLE)) {
					// put double
					cv.put(name, field.getDouble(object));
				} else if (colType.equals(ColumnType.LONG)) {
					// put 64-bit long value
					cv.put(name, field.getLong(object));
				} else if (colType.equals(ColumnType.BLOB)) {
					// binary data
					cv.put(name, (byte[]) field.get(object));
				}
			} catch (IllegalArgumentException | IllegalAccessException e) {
				// do not return a row with the column missing
				throw new IllegalStateException("Cannot map field " + field.getName() + " to column " + name, e);
			}
		}
		// A field that failed reflection aborts the mapping instead of being missing from the
		// result.
		return cv;
	}
}
