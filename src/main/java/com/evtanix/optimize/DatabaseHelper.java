package com.evtanix.optimize;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the stock database file that DatabaseAdapter copied from the app's seed asset. The seed
 * holds the tables, so there is nothing to create or migrate.
 */
class DatabaseHelper extends SQLiteOpenHelper {

    final DatabaseAdapter adapter;

    DatabaseHelper(DatabaseAdapter adapter, Context context, String path, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, path, factory, version);
        this.adapter = adapter;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
