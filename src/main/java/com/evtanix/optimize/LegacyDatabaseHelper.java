package com.evtanix.optimize;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The stock database helper for old systems (SDK 7 and below), which open the file through
 * DatabaseContextWrapper.
 */
class LegacyDatabaseHelper extends SQLiteOpenHelper {

    final DatabaseAdapter adapter;

    LegacyDatabaseHelper(DatabaseAdapter adapter, Context context) {
        super(new DatabaseContextWrapper(context, adapter), adapter.dbName, null, 1);
        this.adapter = adapter;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
