/*
 * Process-wide holder of one DatabaseHelper. init stores the helper, and each create or get method
 * wraps it in a new statement object, so statements share only the helper. init must run before
 * any of these calls, or statements get a null helper and getDatabase throws NullPointerException.
 */
package com.e.a.a;

import android.database.sqlite.SQLiteDatabase;

import com.e.a.a.c.QueryStatement;
import com.e.a.a.c.a.DeleteStatement;
import com.e.a.a.c.b.InsertStatement;
import com.e.a.a.c.c.UpdateStatement;

/**
 * Hands out statements bound to the database given to init.
 */
public class StatementFactory {
    private static final StatementFactory INSTANCE = new StatementFactory();

    private DatabaseHelper helper;

    public static StatementFactory getInstance() {
        return INSTANCE;
    }

    public void init(DatabaseHelper helper) {
        this.helper = helper;
    }

    public InsertStatement createInsert() {
        return new InsertStatement(helper);
    }

    public UpdateStatement createUpdate() {
        return new UpdateStatement(helper);
    }

    public DeleteStatement createDelete() {
        return new DeleteStatement(helper);
    }

    public QueryStatement getQueryStatement() {
        return new QueryStatement(helper);
    }

    public UpdateStatement getUpdateStatement() {
        return createUpdate();
    }

    /**
     * SQLiteOpenHelper opens the file on first use and may run onCreate or onUpgrade at that
     * point.
     */
    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }
}
