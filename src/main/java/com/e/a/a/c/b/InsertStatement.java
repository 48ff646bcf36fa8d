package com.e.a.a.c.b;

import android.content.ContentValues;

import com.e.a.a.DatabaseHelper;
import com.e.a.a.c.BaseStatement;
import com.e.a.a.c.ConflictAlgorithm;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulate all functionality for inserting items<br>
 * <br>
 * Mapping of objects to rows is done by reflection.
 */
public class InsertStatement extends BaseStatement {
	/** database table, where will added values */
	private String table;
	/** nullColumnHack passed to the insert call */
	private String nullColumnHack;
	/** collection which contain all values to insert */
	private List<ContentValues> values = null;

	/**
	 * @see BaseStatement
	 */
	public InsertStatement(final DatabaseHelper helper) {
		super(helper);
	}

	/**
	 * define database table where will be added new values
	 * 
	 * @param table
	 *            database table name
	 * @return current #InsertStatement actual state instance(for instance can
	 *         be used for further raw definitions or processing)
	 */
	public final InsertStatement setTable(final String table) {
		this.table = table;
		return this;
	}

	/**
	 * add item(-s), which should be serialized to database
	 * 
	 * @param object
	 *            object for mapping to database representation
	 * @return current #InsertStatement actual state instance(for instance can
	 *         be used for further raw definitions or processing)
	 */
	public final InsertStatement add(final Object object) {
		// Defaults to skipping auto-increment keys so the database assigns them.
		return add(object, true);
	}

	/**
	 * add item(-s), which should be serialized to database
	 * 
	 * @param object
	 *            object for mapping to database representation
	 * @param skipPrimary
	 *            primary key flat, which define if exclude an element from
	 *            mapping
	 * @return current #InsertStatement actual state instance(for instance can
	 *         be used for further raw definitions or processing)
	 */
	public final InsertStatement add(final Object object, boolean skipPrimary) {
		// A one-element list reuses addAll, so this also keeps values added earlier.
		final List<Object> tmp = new ArrayList<Object>();
		tmp.add(object);
		// use internal implementation to add data to insert
		return addAll(tmp, skipPrimary);
	}

	/**
	 * add items, which should be serialized to database
	 * 
	 * @param items
	 *            collection of items for mapping to database representation
	 * @return current #InsertStatement actual state instance(for instance can
	 *         be used for further raw definitions or processing)
	 */
	public final InsertStatement addAll(final List<? extends Object> items) {
		return addAll(items, true);
	}

	/**
	 * add items, which should be serialized to database mapping is unique for
	 * each type of elements
	 * 
	 * @param items
	 *            collection of items for mapping to database representation
	 * @param skipPrimary
	 *            if true, auto-increment primary keys are left out
	 * @return current #InsertStatement actual state instance(for instance can
	 *         be used for further raw definitions or processing)
	 */
	public final InsertStatement addAll(final List<? extends Object> items, boolean skipPrimary) {
		// appends to any values added before
		if (values == null) {
			values = new ArrayList<ContentValues>();
		}
		ContentValues value = null;
		// go through all incoming elements from collection to wrap to
		// ContentValues
		for (Object object : items) {
			// delegate mapping process
			value = ContentValuesMapper.toContentValues(object, skipPrimary, false);
			// One entry per item in the order added, so ids from execute follow that order; an
			// empty list adds no entries.
			values.add(value);
		}
		return this;
	}

	/**
	 * execute operation of putting value(s) to database
	 * 
	 * @return collection of the inserted new values row id
	 */
	public final long[] execute() {
		// Requires add or addAll since the last execute, because reset leaves values null.
		return execute(null);
	}

	/**
	 * execute operation of putting value(s) to database
	 * 
	 * @param callback
	 * @return collection of the inserted new values row id
	 */
	public final long[] execute(ProgressCallback callback) {
		// also REPLACE, operation which replace old row to the new one
		return execute(ConflictAlgorithm.REPLACE, callback);
	}

	/**
	 * execute operation of putting value(s) to database
	 * 
	 * @param conflictAgainst
	 *            what to do if SQL exception will be
	 * @param callback
	 * @return collection of the inserted new values row id
	 */
	public final long[] execute(ConflictAlgorithm conflictAgainst, ProgressCallback callback) {
		// turn on foreign support in the database
		super.enableForeignKeys();
		// prepare collection to store new inserted id's
		final long[] ids = new long[values.size()];
		// go through all values and insert them one by one into database
		for (int i = 0; i < values.size(); i++) {
			// insertWithOnConflict returns -1 for a row it could not insert; the loop still goes
			// on with the next one.
			ids[i] = database.insertWithOnConflict(table, nullColumnHack, values.get(i), conflictAgainst.getValue());
			// notify about progress if listener present
			if (callback != null) {
				// index is zero based, so three rows report 0/3, 1/3 and 2/3, never 3/3.
				callback.onProgress(i, ids.length);
			}
		}
		super.onStatementEnd();
		// reset internal state
		reset();
		return ids;
	}

	/**
	 * reset internal state
	 */
	private final void reset() {
		this.table = null;
		// No setter exists for nullColumnHack, so insert always receives null for it.
		this.nullColumnHack = null;
		this.values = null;
	}
}
