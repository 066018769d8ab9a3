/*
 * Opens playlist.db and defines its single streams table, whose column name constants StreamStore
 * uses for inserts and queries. onCreate builds the table from DATABASE_CREATE, and onUpgrade
 * drops it and builds it again, so any version change erases every stored row.
 */
package com.belneren.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PlaylistDbHelper extends SQLiteOpenHelper {
    /**
     * As an INTEGER PRIMARY KEY, _id aliases SQLite's rowid and is assigned when an insert omits
     * it. Column order in DATABASE_CREATE matters: StreamStore reads SELECT * results by position,
     * from 0 for _id to 12 for streamAUX5.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "streamname";
    public static final String COLUMN_URL = "streamurl";
    public static final String COLUMN_PASSWORD = "streampassword";
    public static final String COLUMN_PORT = "streamport";
    public static final String COLUMN_LOCALDIR = "streamlocaldir";
    public static final String COLUMN_REMOTEDIR = "streamremotedir";
    public static final String COLUMN_TYPE = "streamtype";
    public static final String COLUMN_AUX1 = "streamAUX1";
    public static final String COLUMN_AUX2 = "streamAUX2";
    public static final String COLUMN_AUX3 = "streamAUX3";
    public static final String COLUMN_AUX4 = "streamAUX4";
    public static final String COLUMN_AUX5 = "streamAUX5";
    

    private static final String DATABASE_NAME = "playlist.db";
    /**
     * Raising this number makes onUpgrade run on existing databases, which discards all their
     * rows.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Every column except _id is text not null, so inserting a Stream with any null field fails
     * and SQLiteDatabase.insert returns -1.
     */
    public static final String TABLE_STREAMS = "streams";

    // Database creation sql statement
    private static final String DATABASE_CREATE = "create table " + TABLE_STREAMS
            + "(" + COLUMN_ID + " INTEGER PRIMARY KEY, " + COLUMN_NAME
            + " text not null, " + COLUMN_URL + " text not null, "
            + COLUMN_PASSWORD + " text not null, " + COLUMN_PORT + " text not null, "
            + COLUMN_LOCALDIR + " text not null, " + COLUMN_REMOTEDIR + " text not null, "
            + COLUMN_TYPE + " text not null , "
            + COLUMN_AUX1 + " text not null, "
            + COLUMN_AUX2 + " text not null, "
            + COLUMN_AUX3 + " text not null, "
            + COLUMN_AUX4 + " text not null, "
            + COLUMN_AUX5 + " text not null"
            + ");";

    public PlaylistDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STREAMS);
        onCreate(db);
    }

}
