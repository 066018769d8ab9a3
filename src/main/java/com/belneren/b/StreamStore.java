/*
 * Reads and writes Stream rows in the streams table through PlaylistDbHelper. open must be called
 * before any add, delete or query, because the database field stays null until then, and close
 * releases the helper's connection. Both queries return only rows whose type is xbmcinstallations.
 * cursorToStream turns each of those rows into a Stream by column position.
 */
package com.belneren.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class StreamStore {

  // Database fields
  private SQLiteDatabase database;
  private PlaylistDbHelper dbHelper;
  private String[] allColumns = { PlaylistDbHelper.COLUMN_ID,
	  PlaylistDbHelper.COLUMN_NAME, 
	  PlaylistDbHelper.COLUMN_URL,
	  PlaylistDbHelper.COLUMN_PASSWORD, 
	  PlaylistDbHelper.COLUMN_PORT,
	  PlaylistDbHelper.COLUMN_LOCALDIR, 
	  PlaylistDbHelper.COLUMN_REMOTEDIR,
	  PlaylistDbHelper.COLUMN_TYPE,
	  
      PlaylistDbHelper.COLUMN_AUX1,
      PlaylistDbHelper.COLUMN_AUX2,
      PlaylistDbHelper.COLUMN_AUX3,
      PlaylistDbHelper.COLUMN_AUX4,
      PlaylistDbHelper.COLUMN_AUX5,

  };

  public StreamStore(Context context) {
    dbHelper = new PlaylistDbHelper(context);
  }

  public void open() {
    // getWritableDatabase creates the file and table on first use, or runs onUpgrade after a
    // version change.
    database = dbHelper.getWritableDatabase();
  }

  public void close() {
    dbHelper.close();
  }

  public long addStream(Stream stream) {
    ContentValues values = new ContentValues();
    values.put(PlaylistDbHelper.COLUMN_NAME, stream.getName());
    values.put(PlaylistDbHelper.COLUMN_URL, stream.getUrl() );
    values.put(PlaylistDbHelper.COLUMN_PASSWORD, stream.getPassword() );
    values.put(PlaylistDbHelper.COLUMN_PORT, stream.getPort() );
    values.put(PlaylistDbHelper.COLUMN_LOCALDIR, stream.getLocalDir() );
    values.put(PlaylistDbHelper.COLUMN_REMOTEDIR, stream.getRemoteDir() );
    values.put(PlaylistDbHelper.COLUMN_TYPE, stream.getType() );
    
    values.put(PlaylistDbHelper.COLUMN_AUX1, stream.getAux1() );
    values.put(PlaylistDbHelper.COLUMN_AUX2, stream.getAux2() );
    values.put(PlaylistDbHelper.COLUMN_AUX3, stream.getAux3() );
    values.put(PlaylistDbHelper.COLUMN_AUX4, stream.getAux4() );
    values.put(PlaylistDbHelper.COLUMN_AUX5, stream.getAux5() );

    // Returns the new row's _id, or -1 if the insert fails; the Stream's own id is not written, so
    // SQLite assigns a fresh one.
    return database.insert(PlaylistDbHelper.TABLE_STREAMS, null, values);
  }

  public void deleteStream(Stream stream) {
    String id = stream.getId() + "";
    // The id is compared as quoted text, which SQLite converts to a number for the INTEGER _id
    // column; for example, id 5 deletes the row whose _id is 5.
    database.execSQL("DELETE FROM streams where " +  PlaylistDbHelper.COLUMN_ID +" ='"+id+"'");
  }

  public List<Stream> getInstallations() {
    List<Stream> streams = new ArrayList<Stream>();

    Cursor cursor = database.rawQuery("SELECT * FROM streams WHERE "+PlaylistDbHelper.COLUMN_TYPE+"='xbmcinstallations'", null);

    // On an empty result moveToFirst leaves the cursor past the last row, so the loop is skipped
    // and an empty list is returned.
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      Stream stream = cursorToStream(cursor);
      streams.add(stream);
      cursor.moveToNext();
    }

    cursor.close();
    return streams;
  }
  public List<Stream> findInstallationsByAux1(String value) {
	    List<Stream> streams = new ArrayList<Stream>();

	    // aux1 is bound as a parameter rather than concatenated; a null value becomes the text
	    // "null" through String.valueOf.
	    Cursor cursor = database.rawQuery("SELECT * FROM streams WHERE "+PlaylistDbHelper.COLUMN_TYPE+"='xbmcinstallations' AND "+PlaylistDbHelper.COLUMN_AUX1+"=?", new String[] { String.valueOf(value) });

	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	      Stream stream = cursorToStream(cursor);
	      streams.add(stream);
	      cursor.moveToNext();
	    }

	    cursor.close();
	    return streams;
	  }

  /**
   * Indexes assume SELECT * returns columns in creation order: 0 is _id, 1 to 7 are name, url,
   * password, port, local dir, remote dir and type, and 8 to 12 are the five aux columns.
   */
  private static Stream cursorToStream(Cursor cursor) {
	  return new Stream(
        cursor.getInt(0),
        cursor.getString(1),
        cursor.getString(2),
        cursor.getString(3),
        cursor.getString(4),
        cursor.getString(5),
        cursor.getString(6),
        cursor.getString(7),
        cursor.getString(8),
        cursor.getString(9),
        cursor.getString(10),
        cursor.getString(11),
        cursor.getString(12)
        );
  }

}
