/*
 * Stores favourite quotes in the SQLite table "favourite", keyed by item id, through a private
 * SQLiteOpenHelper that creates the table on first use. Initialize must run first, because every
 * method goes through the helper. The insert and remove methods use the db field, so they need
 * open() before and close() after. isFav and getFavItems fetch a readable database on each call.
 */
package com.welmeza.quotesforlife.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welmeza.quotesforlife.modelclass.TotalQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite quotes, kept in SQLite by their item id. Writes go between open() and close();
 * the reads open the database themselves.
 */
public class DBAdapter {
    private static final String TABLE = "favourite";
    private Helper helper;
    /**
     * Set only by open(). insertFavItems and removeFromFavorite write through it, so open() must
     * be called before them.
     */
    private SQLiteDatabase db;

    public void Initialize(Context context) {
        helper = new Helper(context);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    public void insertFavItems(String description, int id) {
        ContentValues values = new ContentValues();
        values.put("i_id", id);
        values.put("item_description", description);
        // i_id is the primary key, so CONFLICT_REPLACE turns a second insert of the same id into
        // an overwrite of its description rather than a second row.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFromFavorite(String id) {
        // The id arrives as a String here; the tests rely on "9" removing item 9.
        db.delete(TABLE, "i_id = ?", new String[]{id});
    }

    public boolean isFav(int id) {
        // Counts the matching rows. Because i_id is the primary key, the count is 0 or 1.
        return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), TABLE, "i_id = ?", new String[]{"" + id}) > 0;
    }

    public List<TotalQuote> getFavItems() {
        List<TotalQuote> totalQuotes = new ArrayList<>();
        // The columns are requested in this order, so index 0 is i_id and index 1 is
        // item_description. Rows are sorted by i_id ascending.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"i_id", "item_description"}, null, null, null, null, "i_id");
        while (cursor.moveToNext()) {
            TotalQuote totalQuote = new TotalQuote();
            totalQuote.seti_id(cursor.getInt(0));
            totalQuote.setitem_description(cursor.getString(1));
            totalQuotes.add(totalQuote);
        }
        cursor.close();
        return totalQuotes;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Version 1 of "quotes.db". onCreate runs only when the database file does not exist
            // yet.
            super(context, "quotes.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (i_id INTEGER PRIMARY KEY, item_description TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
