/*
 * Opens the app's SQLite database file in the databases directory beside the files directory, and
 * restores it from a bundled asset when the file is missing or lacks any of the expected tables.
 * open() must run first, because it sets dbPath and the database that execSql, rawQuery and close
 * use. checkTables decides whether the opened file is complete, and copyDatabaseFromAssets
 * overwrites the file with the asset's bytes.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseAdapter
{

    /**
     * dbPath stays null until open() derives it, and dbName is the file name appended to that
     * directory.
     */
    public DatabaseAdapter(Context context, String s)
    {
        dbPath = null;
        dbName = s;
        mContext = context;
    }

    /**
     * Returns true only when every name in TABLE_NAMES exists as a table in the file.
     */
    private boolean checkTables(SQLiteDatabase sqlitedatabase)
    {
        Cursor cursor = null;
        StringBuilder stringbuilder = new StringBuilder();
        // For the four names the query ends name in ('hx_searchlog', 'hx_stocklist', 'hx_version',
        // 'hx_newslog'). The last name closes the quote and bracket instead of adding a separator.
        stringbuilder.append("select count(type) from sqlite_master where type='table' and name in (");
        int l = TABLE_NAMES.length - 1;
        for (int k = 0; k < TABLE_NAMES.length; k++)
        {
            stringbuilder.append("'").append(TABLE_NAMES[k]);
            if (k < l)
            {
                stringbuilder.append("', ");
            } else
            {
                stringbuilder.append("')");
            }
        }

        int count = 0;
        try
        {
            cursor = sqlitedatabase.rawQuery(stringbuilder.toString(), null);
            if (cursor != null)
            {
                // An empty result counts as zero tables, so the check fails and open() restores
                // the file.
                if (cursor.moveToFirst())
                {
                    count = cursor.getInt(0);
                } else
                {
                    count = 0;
                }
                cursor.close();
            } else
            {
                count = 0;
            }
            // Example: if three of the four tables are present, count is 3, which is not 4, so the
            // result is false.
            return count == TABLE_NAMES.length;
        }
        catch (NullPointerException e)
        {
            // The rethrown exception puts the database, the cursor and the count in its message so
            // a failure here can be traced.
            throw new NullPointerException("AndroidDatabaseAdapter checkTables dataBase=" + sqlitedatabase + ",c=" + cursor
                    + ", count=" + count + ", equalFlag=false");
        }
    }

    /**
     * Writes the asset into s + dbName, so s must end with a separator. Returns false for a null
     * or empty path or on any I/O failure.
     */
    private boolean copyDatabaseFromAssets(String s)
    {
        if (s == null || s.length() == 0)
        {
            return false;
        }
        File file = new File(s);
        if (!file.exists())
        {
            // mkdir creates only the last directory level, so the parent must already exist.
            file.mkdir();
        }
        BufferedOutputStream outputStream = null;
        InputStream inputStream = null;
        // step: 0 = opening asset, 1 = creating target file, 2 = reading, 3 = writing
        int step = 0;
        int length = 0;
        try
        {
            inputStream = mContext.getAssets().open("hexin.png");
            step = 1;
            outputStream = new BufferedOutputStream(new FileOutputStream(s + dbName));
            byte[] buffer = new byte[1024];
            step = 2;
            // Copies in 1024-byte chunks until read reports no more bytes.
            while ((length = inputStream.read(buffer)) > 0)
            {
                step = 3;
                outputStream.write(buffer, 0, length);
            }
            return true;
        }
        catch (IOException e)
        {
            // The message names the step reached, adding the target path if the file could not be
            // created and otherwise the last chunk length.
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("DB copyDataFromAsset error step=").append(step);
            stringbuilder.append(",");
            if (step != 0)
            {
                if (step == 1)
                {
                    stringbuilder.append(s + dbName);
                } else
                {
                    stringbuilder.append("length=").append(length);
                }
            }
            stringbuilder.append(",").append(e.toString());
            e.printStackTrace();
            return false;
        }
        finally
        {
            // The output is flushed and then closed even if flushing throws. The input is closed
            // in its own try, so a failure on one stream does not skip the other.
            try
            {
                if (outputStream != null)
                {
                    try
                    {
                        outputStream.flush();
                    }
                    finally
                    {
                        outputStream.close();
                    }
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            try
            {
                if (inputStream != null)
                {
                    inputStream.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 when the existing file has every expected table and 1 when it had to be restored
     * from the asset.
     */
    public int open()
    {
        String absolutePath = mContext.getFilesDir().getAbsolutePath();
        // For a files directory of /data/data/app/files, this yields /data/data/app/databases/.
        dbPath = absolutePath.substring(0, absolutePath.lastIndexOf("files"));
        dbPath = dbPath + "databases" + File.separator;
        if (!dbFileExists(dbPath))
        {
            copyDatabaseFromAssets(dbPath);
        }
        // API level 7 and below get the legacy helper; newer levels open the full path at schema
        // version 1.
        SQLiteOpenHelper helper = Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1 ? new LegacyDatabaseHelper(this, mContext)
                : new DatabaseHelper(this, mContext, dbPath + dbName, null, 1);
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        boolean flag;
        if (writableDatabase != null)
        {
            // database is assigned only after a non-null open, so a failed open leaves any earlier
            // value in place.
            flag = checkTables(writableDatabase);
            database = writableDatabase;
        } else
        {
            flag = false;
        }
        if (!flag)
        {
            // The file is closed before the copy overwrites it, and the table names read here do
            // not change the outcome.
            if (writableDatabase != null)
            {
                StringBuilder builder = new StringBuilder();
                Cursor cursor = writableDatabase.rawQuery("select name from sqlite_master where type='table'", null);
                if (cursor != null && cursor.moveToFirst())
                {
                    builder.append(cursor.getString(0));
                    while (cursor.moveToNext())
                    {
                        builder.append(',');
                        builder.append(cursor.getString(0));
                    }
                }
                if (cursor != null)
                {
                    cursor.close();
                }
                writableDatabase.close();
            }
            // Overwrites the closed file with the asset copy, then opens the copy.
            copyDatabaseFromAssets(dbPath);
            // The file is reopened through the same helper only when the first open succeeded;
            // otherwise database keeps its earlier value and 1 is still returned.
            if (writableDatabase != null)
            {
                database = helper.getWritableDatabase();
            }
            return 1;
        } else
        {
            return 0;
        }
    }

    /**
     * The path must already end with the separator, as open() builds it.
     */
    private boolean dbFileExists(String s)
    {
        return new File(s + dbName).exists();
    }

    /**
     * Always returns 0; SQLite and null-pointer failures while closing are only printed.
     */
    public int close()
    {
        if (database != null)
        {
            try
            {
                database.close();
            }
            catch (SQLiteException sqliteexception)
            {
                sqliteexception.printStackTrace();
            }
            catch (NullPointerException nullpointerexception)
            {
                nullpointerexception.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Only disk I/O errors are swallowed, and other SQLite exceptions propagate. Returns 0 either
     * way. open() must have opened the database first.
     */
    public int execSql(String s)
    {
        try
        {
            database.execSQL(s);
        }
        catch (SQLiteDiskIOException e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Takes no selection arguments. open() must have set the database first.
     */
    public Cursor rawQuery(String s)
    {
        return database.rawQuery(s, null);
    }

    /**
     * checkTables requires every one of these names, so adding a name here makes any file without
     * that table fail the check and be restored.
     */
    public static final String TABLE_NAMES[] = {
        "hx_searchlog", "hx_stocklist", "hx_version", "hx_newslog"
    };
    private Context mContext;
    private SQLiteDatabase database;
    String dbName;
    /**
     * Package-private so that DatabaseContextWrapper can open its fixed file name in this
     * directory.
     */
    String dbPath;

}
