package com.e.a.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.e.a.a.d.Table;

/**
 * Opens one SQLite file and creates the tables a subclass names.
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /** The tables of this database, in the order they are created. */
    public abstract Table[] getTables();

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Table table : getTables()) {
            db.execSQL(table.toCreateSql());
        }
    }

    /** Drops and recreates every table. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (Table table : getTables()) {
            db.execSQL("DROP TABLE IF EXISTS " + table.getTableName());
        }
        onCreate(db);
    }
}
