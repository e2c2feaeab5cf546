/*
 * Stores string pairs in a single table keyed by a TEXT primary key, inside a SQLite file named by
 * the constructor.
 */
package com.zalvenex.foreign.sdk.tools.kiss.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A key-value table in its own SQLite database. Setting a key again replaces its value.
 */
public class KVDataBase {
    private static final String DEFAULT_NAME = "robust_foreign_kv_db";
    private static final String TABLE = "kv";
    private static final String COLUMN_KEY = "k";
    private static final String COLUMN_VALUE = "v";
    private static final int VERSION = 1;
    private final SQLiteOpenHelper helper;

    public KVDataBase(Context context) {
        this(context, DEFAULT_NAME);
    }

    public KVDataBase(Context context, String name) {
        // The helper opens or creates the database only on the first getWritableDatabase or
        // getReadableDatabase call, which runs onCreate once per new file.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), name, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The PRIMARY KEY on k is what makes CONFLICT_REPLACE in set find and replace an
                // earlier row.
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COLUMN_KEY
                        + " TEXT PRIMARY KEY, " + COLUMN_VALUE + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized void set(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY, key);
        values.put(COLUMN_VALUE, value);
        // REPLACE deletes the old row and inserts a new one, which gets a new rowid. Setting "a",
        // then "b", then "a" again therefore makes list() return b's value before a's.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Every value, oldest first.
     */
    public synchronized List<String> list() {
        List<String> result = new ArrayList<>();
        // Ordering by rowid means "oldest first" follows the most recent set of each key.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{COLUMN_VALUE},
                null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public synchronized void clear() {
        // Deleting with a null where clause removes every row but keeps the table for later sets.
        helper.getWritableDatabase().delete(TABLE, null, null);
    }
}
