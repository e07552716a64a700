/*
 * Opens the logo.db SQLite database at schema version 5, with one logos table holding named,
 * versioned logo blobs that have begin and end dates.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * logo 数据库帮助类
 */
public class LogoDatabaseHelper extends SQLiteOpenHelper implements BaseColumns{
    public LogoDatabaseHelper(Context context) {
        super(context, "logo.db", null, 5);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("CREATE TABLE logos ("
                    + "_id integer primary key autoincrement,"
                    + "logoname text," + "logoversion integer,"
                    + "begindate date," + "enddate date," + "logocontext blob"
                    + ");");
            // If CREATE TABLE fails, the exception is only printed; the transaction then ends
            // without being marked successful and rolls back.
            db.setTransactionSuccessful();
        } catch (SQLException sqlException) {
            sqlException.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 主要完成数据库的升级
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading keeps no data. For example, a database stored at version 4 has its logos table
        // dropped and recreated empty.
        db.execSQL("DROP TABLE IF EXISTS logos");
        onCreate(db);
    }
}
