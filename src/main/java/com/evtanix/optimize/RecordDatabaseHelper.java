/*
 * Owns the schema of record.db at version 2. A new file gets both log tables from onCreate, and
 * any version change drops and recreates them.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecordDatabaseHelper extends SQLiteOpenHelper {
	
	
	final RecordDatabaseAdapter adapter;
	
	public RecordDatabaseHelper( RecordDatabaseAdapter adapter, Context context) {

		super(context, "record.db", null, 2);
		this.adapter = adapter;

	}
	
	private  void createTables(SQLiteDatabase db  ){
		// hx_searchlog requires code and market on insert; last_time defaults to 0 when it is
		// omitted.
		db.execSQL("CREATE TABLE hx_searchlog (  _id INTEGER PRIMARY KEY  AUTOINCREMENT,  "    + 
					" code TEXT NOT NULL ,  "   
					+ " market INTEGER NOT NULL , " 
					+ " last_time INTEGER NOT NULL DEFAULT 0);" );
		//资讯日志表
		db.execSQL("CREATE TABLE hx_newslog(_id INTEGER PRIMARY KEY  AUTOINCREMENT, seq INTEGER, part TEXT, time TEXT, flag INTEGER)");
	}
	
	private void dropTables( SQLiteDatabase db ){
		db.execSQL("DROP TABLE IF EXISTS hx_searchlog");
		db.execSQL("DROP TABLE IF EXISTS hx_newslog");
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}



	/**
	 * An upgrade discards every stored row in both tables, because they are dropped before being
	 * recreated empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		dropTables(db);
		createTables(db);
		
	}



}
