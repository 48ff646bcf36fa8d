package com.e.a.a.c;

import android.database.sqlite.SQLiteDatabase;

import com.e.a.a.DatabaseHelper;

/**
 * base class of all statements<br>
 */
public abstract class BaseStatement {
	/** database helper reference, allow to get database instance */
	protected final DatabaseHelper helper;
	/** database instance */
	protected SQLiteDatabase database;

	/**
	 * create new base statement instance
	 * 
	 * @param helper
	 *            instance of database helper
	 */
	public BaseStatement(final DatabaseHelper helper) {
		this.helper = helper;
	}

	/**
	 * check if there is an instance of database and it is not read only,
	 * activate a foreign key support.
	 */
	protected final void enableForeignKeys() {
		if (database == null || !database.isOpen()) {
			database = helper.getWritableDatabase();
			// do not enable foreign keys, if database is read only
			if (!database.isReadOnly() && database.isOpen()) {
				// SQLite keeps foreign_keys per connection, so it must be set again after every
				// open.
				database.execSQL("PRAGMA foreign_keys = ON;");
			}
		}
	}

	/**
	 * called when a statement has finished; does nothing
	 */
	protected final void onStatementEnd() {

	}
}
