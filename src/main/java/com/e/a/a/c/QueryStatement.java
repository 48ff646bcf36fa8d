package com.e.a.a.c;

import android.database.Cursor;

import com.e.a.a.DatabaseHelper;

/**
 * Encapsulate all functionality for query execution<br>
 * Decided to use pattern Pipeline to create a sequence of modifications. In
 * this case will not be fat class which performs all logic. Each class should
 * have single responsibility which make code more clean. Upper scope classes
 * just correct new functionality.
 */
public class QueryStatement extends BaseStatement {
	@SuppressWarnings("unused")
	private static final String TAG = QueryStatement.class.getSimpleName();

	/**
	 * @see BaseStatement#BaseStatement(DatabaseHelper)
	 */
	public QueryStatement(final DatabaseHelper helper) {
		super(helper);
	}

	/**
	 * simple SQL query
	 * 
	 * @param sql
	 *            raw SQL query
	 * @param args
	 *            query params, prevent SQL injection
	 * @return return cursor of the received query
	 */
	public final Cursor query(final String sql, String[] args) {
		// Uses the database field as it is; call ensureForeignKeys first, because a new statement
		// holds null here.
		return database.rawQuery(sql, args);
	}

	/**
	 * open the database if needed and enable foreign keys
	 */
	public final void ensureForeignKeys() {
		// Exposes the protected base step so callers can open the database before query.
		super.enableForeignKeys();
	}

	/**
	 * mark the statement as ended
	 */
	public final void endStatement() {
		// Only forwards to onStatementEnd, which currently does nothing.
		super.onStatementEnd();
	}
}
