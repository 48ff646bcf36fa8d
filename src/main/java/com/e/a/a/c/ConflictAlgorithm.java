package com.e.a.a.c;

public enum ConflictAlgorithm {
	// The values here must match those in SQLiteDatabase
	ABORT(2),
	FAIL(3),
	NONE(0),
	IGNORE(4) ,
	REPLACE(5),
	ROLLBACK(1);

	private int mValue;

	private ConflictAlgorithm(int value) {
		mValue = value;
	}

	/**
	 * Passed as the conflict argument of insertWithOnConflict.
	 */
	public int getValue() {
		return mValue;
	}
}
