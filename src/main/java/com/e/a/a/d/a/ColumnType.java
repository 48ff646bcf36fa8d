/*
 * Enumerates SQL column types, each pairing the type text written into a CREATE TABLE column
 * declaration with a flag marking the column for the table's separate PRIMARY KEY clause.
 */
package com.e.a.a.d.a;

public enum ColumnType {
	/**
	 * The auto-increment constants carry false, so TableDefinition leaves them out of its
	 * primary-key list and their text keeps PRIMARY KEY AUTOINCREMENT inline.
	 */
	INTEGER("INTEGER", false), INTEGER_NOT_NULL("INTEGER NOT NULL", false), INTEGER_PRIMARY_KEY(
			"INTEGER PRIMARY KEY", true), INTEGER_PRIMARY_KEY_NOT_NULL(
			"INTEGER PRIMARY KEY NOT NULL", true), INTEGER_PRIMARY_KEY_AUTO_INCREMENT(
			"INTEGER PRIMARY KEY AUTOINCREMENT", false), BIGINT("BIGINT",
			false), BIGINT_NOT_NULL("BIGINT  NOT NULL", false), BIGINT_PRIMARY_KEY(
			"BIGINT PRIMARY KEY", true), BIGINT_PRIMARY_KEY_NOT_NULL(
			"BIGINT PRIMARY KEY NOT NULL", true), BIGINT_PRIMARY_KEY_AUTO_INCREMENT(
			"BIGINT PRIMARY KEY AUTOINCREMENT", false), TEXT("TEXT", false), TEXT_NOT_NULL(
			"TEXT NOT NULL", false), TEXT_PRIMARY_KEY("TEXT PRIMARY KEY", true), TEXT_PRIMARY_KEY_NOT_NULL(
			"TEXT PRIMARY KEY NOT NULL", true), DOUBLE("DOUBLE", false), DOUBLE_NOT_NULL(
			"DOUBLE NOT NULL", false), DOUBLE_PRIMARY_KEY(
			"DOUBLE PRIMARY KEY", true), DOUBLE_PRIMARY_KEY_NOT_NULL(
			"DOUBLE PRIMARY KEY NOT NULL", true), LONG("LONG", false), LONG_NOT_NULL(
			"LONG NOT NULL", false), LONG_PRIMARY_KEY("LONG PRIMARY KEY", true), LONG_PRIMARY_KEY_NOT_NULL(
			"LONG PRIMARY KEY NOT NULL", true), BLOB("BLOB", false), BLOB_NOT_NULL(
			"BLOB NOT NULL", false);

	private String mValue;
	private boolean isPrimary;

	private ColumnType(String value, boolean isPrimary) {
		this.mValue = value;
		this.isPrimary = isPrimary;
	}
	
	public boolean isPrimary() {
		return isPrimary;
	}
	
	public String getValueNonPrimary() {
		if (isPrimary) {
			// Flagged columns get their key from the separate PRIMARY KEY clause, so the phrase is
			// cut here: INTEGER PRIMARY KEY NOT NULL becomes INTEGER  NOT NULL, with a double
			// space.
			return mValue.replaceAll("PRIMARY KEY", "");
		}
		return mValue;
	}

	@Override
	public String toString() {
		return mValue;
	}
}
