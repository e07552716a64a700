/*
 * Thin wrapper over a SQLite database opened through RecordDatabaseHelper. open() must run before
 * query or execSql, and close() releases the database.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class RecordDatabaseAdapter {

    private SQLiteDatabase db = null; 

	private Context  context = null;

	public RecordDatabaseAdapter(Context context ){
		this.context = context;
	}
	
	
	
	
	/**
	 * Before open(), this throws a NullPointerException naming the SQL. The caller owns the
	 * returned Cursor and must close it.
	 */
	public Cursor query(String sql ){
		if(null == db){
			throw new NullPointerException("RecordDatabaseAdapter query() db==null sql=" + sql );
		}
		return db.rawQuery(sql , null);
	}

	/**
	 * Each call builds a new helper and opens record.db as writable, which creates or upgrades the
	 * tables as needed.
	 */
	public void open(){  

		SQLiteOpenHelper helper  =  new RecordDatabaseHelper( this, context );
		db  = helper.getWritableDatabase();

	}


	/**
	 * Returns 0 on success. Any SQLite error other than SQLiteDiskIOException propagates to the
	 * caller.
	 */
	public int execSql(String sql ){
		
		int result = -1;
		try {
			db.execSQL(sql);
			result = 0;
		} catch (SQLiteDiskIOException e1) {
			// a disk I/O failure is reported through the -1 result
		}
		
		return result;
	}


	public void close(){
		if(null != db){
			try {
				db.close();
			} catch (SQLiteException e) {
				e.printStackTrace();
			} catch (NullPointerException nullEx){
				nullEx.printStackTrace();
			} 
			
		}
	}

	
}
