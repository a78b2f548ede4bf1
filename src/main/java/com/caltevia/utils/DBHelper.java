/*
 * Wraps a SQLite database with two tables: search history rows keyed by text and type, and a
 * common_data key-value table for unstructured values. Each public method opens the database
 * through the nested SQLiteOpenHelper and runs its query or upsert. It then closes both the cursor
 * and the database before returning, so no connection stays open between calls.
 */
package com.caltevia.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caltevia.data.SerachHistoryData;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作数据库。
 */
public class DBHelper {

    private static class Helper extends SQLiteOpenHelper {

        public Helper(Context context) {
            // The name and version come from the outer class constants; raising DATABASE_VERSION
            // triggers onUpgrade on the next open.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SEARCH_HISTORY_CREATE);
            db.execSQL(COMMON_DATA_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // Any version change drops both tables and recreates them empty, so stored history and
            // common data are discarded rather than migrated.
            db.execSQL(SEARCH_HISTORY_DROP);
            db.execSQL(COMMON_DATA_DROP);
            onCreate(db);
        }

    }

    private static final String DATABASE_NAME = "DATABASE";
    private static final int DATABASE_VERSION = 2;

    /**
     * 表名:检索历史
     */
    private static final String SEARCH_HISTORY_CREATE = new StringBuffer("CREATE TABLE IF NOT EXISTS ")
            .append("search_history").append("(").append(" _id INTEGER PRIMARY KEY AUTOINCREMENT")
            .append(", _context TEXT").append(", _type INTEGER").append(", _search_time INTEGER")
            .append(", _updatetime LONG").append(")").toString();
    private static final String SEARCH_HISTORY_DROP = "DROP TABLE IF EXISTS search_history";

    /**
     * 通用的数据表， 用于存储那些没有表结构的数据。
     */
    private static final String COMMON_DATA_CREATE = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append(
            "common_data").append("(").append(" _id INTEGER PRIMARY KEY AUTOINCREMENT").append(", _key TEXT")
            .append(", _value TEXT").append(", _updatetime LONG").append(")").toString();
    private static final String COMMON_DATA_DROP = "DROP TABLE IF EXISTS common_data";

    private final Context mCtx;

    private Helper mHelper;

    public DBHelper(Context ctx) {
        mCtx = ctx;
        mHelper = new Helper(mCtx);
    }

    public void close() {
        mHelper.close();
    }

    public void saveCommonData(String key, String value) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String sql = "select _id from common_data where _key=?";
        // The key is looked up first so that each key keeps one row. An existing row gets its
        // value and timestamp replaced; otherwise a new row is inserted.
        Cursor c = db.rawQuery(sql, new String[] { key });
        if (c.moveToFirst()) {
            int _id = c.getInt(0);// select _id 得到第一列为0
            sql = "update common_data set _value = ?, _updatetime = ? where _id= ?";
            db.execSQL(sql, new Object[] { value, System.currentTimeMillis(), _id });
        } else {
            sql = "insert into common_data (_key, _value, _updatetime) values(?, ?, ?)";
            db.execSQL(sql, new Object[] { key, value, System.currentTimeMillis() });
        }

        c.close();
        db.close();
    }

    public String getCommonValue(String key) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        String sql = "select _value from common_data where _key=?";
        Cursor c = db.rawQuery(sql, new String[] { key });

        String value = null;
        // Returns null when the key has never been saved.
        if (c.moveToFirst()) {
            value = c.getString(0);
        }

        c.close();
        db.close();

        return value;
    }

    /**
     * 保存搜索历史
     */
    public void saveHistory(String context, int type) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String sql = "select _id from search_history where _context=? and _type=?";
        Cursor c = db.rawQuery(sql, new String[] { context, type + "" });
        // A repeated search with the same text and type updates its row instead of adding one.
        // _search_time starts at 0 and grows by one per repeat, so a third search stores 2.
        if (c.moveToFirst()) {
            int _id = c.getInt(0);// select _id 得到第一列为0
            sql = "update search_history set _search_time = _search_time + 1, _updatetime = ? where _id= ?";
            db.execSQL(sql, new Object[] { System.currentTimeMillis(), _id });
        } else {
            sql = "insert into search_history (_context, _type, _search_time, _updatetime) values(?, ?, ?, ?)";
            db.execSQL(sql, new Object[] { context, type, 0, System.currentTimeMillis() });
        }

        c.close();
        db.close();
    }

    /**
     * 获取搜索历史
     */
    public List<SerachHistoryData> getSerachHistory() {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // Only the ten most recently used entries are returned, newest first. An empty table
        // yields an empty list.
        String sql = "select _id,_context,_type,_search_time,_updatetime from search_history order by _updatetime DESC limit 10";
        Cursor c = db.rawQuery(sql, null);
        List<SerachHistoryData> his = new ArrayList<SerachHistoryData>();
        while (c.moveToNext()) {
            SerachHistoryData data = new SerachHistoryData();
            data.id = c.getInt(0);
            data.context = c.getString(1);
            data.type = c.getInt(2);
            data.searchtime = c.getInt(3);
            // Column indexes follow the order of the select list above.
            data.updatetime = c.getLong(4);
            his.add(data);
        }

        c.close();
        db.close();

        return his;
    }

    /**
     * 清空搜索历史记录
     */
    public void clearSerachHistory() {
        SQLiteDatabase db = mHelper.getWritableDatabase();

        // The null where clause deletes every row, but the table itself stays.
        db.delete("search_history", null, null);

        db.close();
    }
}
