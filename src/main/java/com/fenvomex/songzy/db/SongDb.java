/*
 * Favourite-song storage in one SQLite table. Rows are written from CollectSong objects and read
 * back as CollectSong objects in insertion order. Rows are deleted by audio url. A single shared
 * helper per application context owns the database connection.
 */
package com.fenvomex.songzy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvomex.songzy.entity.CollectSong;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏数据库
 */
public class SongDb extends SQLiteOpenHelper {
    private static final String DB_NAME = "songzy.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "collect";

    private static SongDb sInstance;

    /**
     * Kept only to tell whether getInstance was called with a different application context.
     */
    private final Context mContext;

    private SongDb(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    /**
     * One helper per application context.
     */
    public static synchronized SongDb getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Normally one application context exists, so this builds the helper once and then returns
        // it for every caller.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new SongDb(app);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No primary key or unique constraint, so the same song can be stored more than once.
        db.execSQL("CREATE TABLE " + TABLE + " (audio TEXT, ctime TEXT, img TEXT, name TEXT, duration TEXT, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so all favourites are lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * All favourites, oldest first.
     */
    public List<CollectSong> searAll() {
        List<CollectSong> list = new ArrayList<>();
        // Sorting by the implicit rowid gives insertion order; try-with-resources closes the
        // cursor.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                CollectSong song = new CollectSong();
                // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks a
                // column, instead of reading a wrong index.
                song.setAudio(cursor.getString(cursor.getColumnIndexOrThrow("audio")));
                song.setCtime(cursor.getString(cursor.getColumnIndexOrThrow("ctime")));
                song.setImg(cursor.getString(cursor.getColumnIndexOrThrow("img")));
                song.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                song.setDuration(cursor.getString(cursor.getColumnIndexOrThrow("duration")));
                song.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                list.add(song);
            }
        }
        return list;
    }

    public void insert(CollectSong song) {
        ContentValues values = new ContentValues();
        values.put("audio", song.getAudio());
        values.put("ctime", song.getCtime());
        values.put("img", song.getImg());
        values.put("name", song.getName());
        values.put("duration", song.getDuration());
        values.put("type", song.getType());
        // SQLiteDatabase.insert returns -1 on failure instead of throwing; that result is ignored
        // here.
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Removes the song's rows, matched by audio url.
     */
    public void delete(CollectSong song) {
        // Every row with this audio url goes, so duplicates from repeated inserts are removed
        // together.
        getWritableDatabase().delete(TABLE, "audio = ?", new String[]{song.getAudio()});
    }
}
