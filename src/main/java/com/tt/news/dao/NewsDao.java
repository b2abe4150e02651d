/*
 * Static data access for the newsItem table, converting NewsItem objects to ContentValues on write
 * and back through fromCursor on read. All column references go through indexes into COLUMNS, so
 * the array order ties the schema, the inserts and the reads together. List queries return newest
 * pubDateTime first, with paging done by SQL LIMIT strings of 20 rows.
 */
package com.tt.news.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tt.news.rss.NewsItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsDao {
    private static final String TABLE_NAME = "newsItem";

    /**
     * Code refers to columns by position (0 id, 2 link, 9 channelId, 11 pubDateTime, 14 keyword),
     * so reordering or inserting entries breaks every query and mapping.
     */
    private static final String[] COLUMNS = new String[]{
            "_id",
            "title",
            "link",
            "source",
            "author",
            "pubDate",
            "description",
            "imageLink",
            "imageDownloadUrl",
            "channelId",
            "readStatus",
            "pubDateTime",
            "createDate",
            "land",
            "keyword"
    };

    /**
     * No IF NOT EXISTS, so running this against an existing table throws. LONG is not a native
     * SQLite type, and by SQLite's affinity rules those columns get NUMERIC affinity, which still
     * stores whole numbers as integers.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
                                                           + COLUMNS[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                                                           + COLUMNS[1] + " TEXT, "
                                                           + COLUMNS[2] + " TEXT, "
                                                           + COLUMNS[3] + " TEXT, "
                                                           + COLUMNS[4] + " TEXT, "
                                                           + COLUMNS[5] + " TEXT, "
                                                           + COLUMNS[6] + " TEXT, "
                                                           + COLUMNS[7] + " TEXT, "
                                                           + COLUMNS[8] + " TEXT, "
                                                           + COLUMNS[9] + " INTEGER, "
                                                           + COLUMNS[10] + " INTEGER, "
                                                           + COLUMNS[11] + " LONG, "
                                                           + COLUMNS[12] + " LONG, "
                                                           + COLUMNS[13] + " TEXT, "
                                                           + COLUMNS[14] + " TEXT" + " );";

    /**
     * Newest first, so the first row of any query here has the largest pubDateTime.
     */
    private static final String ORDER_BY_PUB_DATE_TIME = COLUMNS[11] + " DESC";

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * Returns the single newest item in the channel, or null when the channel has none. Unlike
     * findById, query exceptions propagate to the caller.
     */
    public static NewsItem findFirstByChannelId(int channelId, String land) {
        NewsItem item = null;
        String where = COLUMNS[9] + " = ?";
        String[] param = new String[]{Integer.toString(channelId)};
        Cursor c = null;
        try {
            c = DatabaseHelper.getInstance().getReadableDatabase().query(TABLE_NAME, COLUMNS, where, param, null, null, ORDER_BY_PUB_DATE_TIME);
            if (c != null && c.moveToFirst()) {
                item = fromCursor(c);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return item;
    }

    /**
     * Both values are bound as arguments, so a link containing quotes cannot break the SQL.
     * Duplicates on channel and link resolve to the newest.
     */
    public static NewsItem findByChannelAndLink(int channelId, String link) {
        NewsItem item = null;
        String where = COLUMNS[9] + " = ? AND " + COLUMNS[2] + " = ?";
        String[] param = new String[]{Integer.toString(channelId), link};
        Cursor c = null;
        try {
            c = DatabaseHelper.getInstance().getReadableDatabase().query(TABLE_NAME, COLUMNS, where, param, null, null, ORDER_BY_PUB_DATE_TIME);
            if (c != null && c.moveToFirst()) {
                item = fromCursor(c);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return item;
    }

    public static ArrayList<NewsItem> listByChannelId(int channelId, String land, String limit) {
        String where = COLUMNS[9] + "=?";
        String[] param = new String[]{Integer.toString(channelId)};
        return queryList(where, param, limit);
    }

    /**
     * Returns null, not an empty list, when no rows match, so callers must check. A null limit
     * returns all matching rows.
     */
    public static ArrayList<NewsItem> queryList(String where, String[] param, String limit) {
        Cursor c = null;
        ArrayList<NewsItem> list = null;
        try {
            c = DatabaseHelper.getInstance().getReadableDatabase().query(false, TABLE_NAME, COLUMNS, where, param, null, null, ORDER_BY_PUB_DATE_TIME, limit);
            if (c != null && c.moveToFirst()) {
                list = new ArrayList<>();
                do {
                    list.add(fromCursor(c));
                }
                while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * A null item returns -1 without touching the database. Otherwise the result is the new rowid,
     * or -1 if SQLite rejects the insert.
     */
    public static long insert(NewsItem item) {
        long id = -1;
        if (item != null) {
            ContentValues values = toContentValues(item);
            id = DatabaseHelper.getInstance().getWritableDatabase().insert(TABLE_NAME, null, values);
        }
        return id;
    }

    /**
     * Inserts run one by one with no enclosing transaction, so a partial failure leaves earlier
     * rows in place. ids[i] is the rowid for items.get(i), or -1 for a failed insert. A null list
     * returns null.
     */
    public static long[] insertAll(List<NewsItem> items) {
        long[] ids = null;
        if (items != null) {
            int len = items.size();
            ids = new long[len];
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            for (int i = 0; i < len; i++) {
                ContentValues values = toContentValues(items.get(i));
                ids[i] = db.insert(TABLE_NAME, null, values);
            }
        }
        return ids;
    }

    /**
     * Overwrites pubDateTime with 1, so the row sorts after any item with a larger pubDateTime in
     * the newest-first queries. Returns the number of rows updated, 0 when no row has the id.
     */
    public static int resetPubDateTime(long id) {
        String where = COLUMNS[0] + " = ?";
        String[] param = new String[]{id + ""};
        ContentValues values = new ContentValues();
        values.put(COLUMNS[11], 1);
        return DatabaseHelper.getInstance().getWritableDatabase().update(TABLE_NAME, values, where, param);
    }

    /**
     * Columns are read by name, so the cursor must include every column used here. findById
     * queries with a null projection, which supplies them all.
     */
    private static NewsItem fromCursor(Cursor c) {
        NewsItem item = new NewsItem();
        item.id = c.getInt(c.getColumnIndex(COLUMNS[0]));
        item.title = c.getString(c.getColumnIndex(COLUMNS[1]));
        item.link = c.getString(c.getColumnIndex(COLUMNS[2]));
        item.source = c.getString(c.getColumnIndex(COLUMNS[3]));
        item.author = c.getString(c.getColumnIndex(COLUMNS[4]));
        item.pubDate = c.getString(c.getColumnIndex(COLUMNS[5]));
        item.description = c.getString(c.getColumnIndex(COLUMNS[6]));
        item.imageLink = c.getString(c.getColumnIndex(COLUMNS[7]));
        item.imageDownloadUrl = c.getString(c.getColumnIndex(COLUMNS[8]));
        item.channelId = c.getInt(c.getColumnIndex(COLUMNS[9]));
        item.readStatus = c.getInt(c.getColumnIndex(COLUMNS[10]));
        item.pubDateTime = c.getLong(c.getColumnIndex(COLUMNS[11]));
        item.createDate = c.getLong(c.getColumnIndex(COLUMNS[12]));
        item.keyword = c.getString(c.getColumnIndex(COLUMNS[14]));
        return item;
    }

    /**
     * _id is left out so AUTOINCREMENT assigns it, and readStatus is always stored as 0 regardless
     * of the item. The passed item is mutated: its createDate is set to the current time in
     * milliseconds.
     */
    private static ContentValues toContentValues(NewsItem item) {
        ContentValues values = new ContentValues();
        values.put(COLUMNS[1], item.title);
        values.put(COLUMNS[2], item.link);
        values.put(COLUMNS[3], item.source);
        values.put(COLUMNS[4], item.author);
        values.put(COLUMNS[5], item.pubDate);
        values.put(COLUMNS[6], item.description);
        values.put(COLUMNS[7], item.imageLink);
        values.put(COLUMNS[8], item.imageDownloadUrl);
        values.put(COLUMNS[9], item.channelId);
        values.put(COLUMNS[10], 0);
        values.put(COLUMNS[11], item.pubDateTime);
        item.createDate = new Date().getTime();
        values.put(COLUMNS[12], item.createDate);
        values.put(COLUMNS[14], item.keyword);
        return values;
    }

    /**
     * offset counts rows, not pages. For example an offset of 40 gives the SQL limit "40,20",
     * which skips 40 rows and returns the next 20.
     */
    public static ArrayList<NewsItem> listByChannelPage(int channelId, int offset) {
        // 每页20条记录
        String limit = offset + ",20";
        return listByChannelId(channelId, null, limit);
    }

    /**
     * Same 20-row paging as listByChannelPage, but filtered on the keyword column instead of
     * channelId.
     */
    public static ArrayList<NewsItem> listByKeyword(String keyword, int offset) {
        // 每页20条记录
        String limit = offset + ",20";
        String where = COLUMNS[14] + "=?";
        String[] param = new String[]{keyword};
        return queryList(where, param, limit);
    }

    /**
     * Exceptions are printed and swallowed, so null means either no such id or a failed query.
     */
    public static NewsItem findById(long id) {
        Cursor c = null;
        try {
            c = DatabaseHelper.getInstance().getReadableDatabase().query(TABLE_NAME, null, COLUMNS[0] + "=" + id, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                return fromCursor(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

}
