package com.e.a.a.c.c;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.e.a.a.DatabaseHelper;
import com.e.a.a.c.BaseStatement;

/**
 * Encapsulate all functionality for updating value(s) in the table<br>
 * 
 */
public class UpdateStatement extends BaseStatement {
	/** table where need to update value(s) */
	private String table;
	/** value(s) to update */
	private ContentValues values = null;
	/** where clause for result set narrowing */
	private String whereClause = null;
	/** where clause arguments to exclude possibility of sql injection */
	private String[] whereArgs = null;

	/**
	 * @see BaseStatement#BaseStatement(DatabaseHelper)
	 */
	public UpdateStatement(final DatabaseHelper helper) {
		super(helper);
	}

	/**
	 * set value(s) to update table
	 * 
	 * @param table
	 * @return
	 */
	public final UpdateStatement setTable(String table) {
		// Must be called before each update, because reset clears the table afterwards.
		this.table = table;
		return this; // We support builder :)
	}

	/**
	 * execute updating
	 * 
	 * @param values
	 *            values which should be updated
	 * @param whereClause
	 *            fo result set narrowing
	 * @param whereArgs
	 *            to prevent possibility of SQL injection
	 * @return count of updated row
	 */
	public final int update(final ContentValues values, final String whereClause, final String[] whereArgs) {
		// turn on foreign support in the database
		super.enableForeignKeys();
		// on conflict the existing row is replaced
		int rows = database.updateWithOnConflict(table, values, whereClause, whereArgs, SQLiteDatabase.CONFLICT_REPLACE);
		// A null whereClause updates every row of the table.
		super.onStatementEnd();
		// reset internal state
		reset();
		// Counts rows matched by the where clause.
		return rows;
	}

	/**
	 * reset internal state and clear arrays
	 */
	private final void reset() {
		// The values field is cleared too; update itself works only on its arguments.
		table = null;
		values = null;
		whereArgs = null;
		whereClause = null;
	}
}
