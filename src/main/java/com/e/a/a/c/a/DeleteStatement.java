package com.e.a.a.c.a;

import com.e.a.a.DatabaseHelper;
import com.e.a.a.c.BaseStatement;

/**
 * Encapsulate all functionality for delete value(s) in the table<br>
 * 
 */
public class DeleteStatement extends BaseStatement {
	/** table where need to remove value(s) */
	private String table;
	/** where clause for result set narrowing */
	private String whereClause;
	/** where clause arguments to exclude possibility of sql injection */
	private String[] whereArgs;

	/**
	 * @see BaseStatement#BaseStatement(DatabaseHelper)
	 */
	public DeleteStatement(final DatabaseHelper helper) {
		super(helper);
	}

	/**
	 * set value(s) to delete table
	 * 
	 * @param table
	 * @return
	 */
	public final DeleteStatement setTable(String table) {
		this.table = table;
		return this; // We support builder :)
	}

	/**
	 * set where clause for narrowing deleted value(s)
	 * 
	 * @param clause
	 *            where clause
	 * @param whereArgs
	 *            pass agruments for where clause as array, because it prevent
	 *            possible SQL injection
	 * @return
	 */
	public final DeleteStatement setWhere(final String clause, String[] whereArgs) {
		this.whereClause = clause;
		this.whereArgs = whereArgs;
		return this; // We support builder :)
	}

	/**
	 * execute method delete value(s) from the table
	 * 
	 * @return number of affected rows
	 */
	public final int execute() {
		// turn on foreign support in the database
		super.enableForeignKeys();
		// A null whereClause removes every row of the table.
		int rows = database.delete(table, whereClause, whereArgs);
		super.onStatementEnd();
		// reset internal state
		reset();
		return rows;
	}

	/**
	 * reset internal state without allocate new memory
	 */
	private final void reset() {
		// Once execute returns, the table is null, so setTable must be called again before the
		// statement is reused.
		table = null;
		// also clear array with arguments
		whereArgs = null;
		whereClause = null;
	}
}
