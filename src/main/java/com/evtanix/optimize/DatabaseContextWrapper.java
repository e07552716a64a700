package com.evtanix.optimize;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

class DatabaseContextWrapper extends ContextWrapper {
	final DatabaseAdapter adapter;

	DatabaseContextWrapper(Context context, DatabaseAdapter adapter) {
		super(context);
		this.adapter = adapter;
	}
	
	/**
	 * Ignores name, mode and factory. Creates dbPath if needed, then always opens dbPath +
	 * "/hexin.db", creating that file if absent. dbPath must already be set by DatabaseAdapter.open().
	 */
	@Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        File file = new File(adapter.dbPath);
        if (!file.exists()){
            file.mkdirs();
        }
        return SQLiteDatabase.openDatabase(adapter.dbPath+"/hexin.db", null, SQLiteDatabase.CREATE_IF_NECESSARY);
    }

}
