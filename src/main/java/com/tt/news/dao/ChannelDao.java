/*
 * Static data access for the channel table, mapping ChannelEntity objects to rows through
 * ContentValues and back through fromCursor. The sort_index column encodes visibility: rows with
 * values of 0 and up are the user's channels in ascending order, and negative rows are hidden.
 * Most single-row writes do nothing when DatabaseHelper has no instance. Batch writes and default
 * seeding run in one transaction and need DatabaseHelper initialized first.
 */
package com.tt.news.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.tt.news.ui.drag.ChannelEntity;

import java.util.ArrayList;
import java.util.List;

public class ChannelDao {

    public static final String TABLE_NAME = "program";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_SORT_INDEX = "sort_index";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_KEY_WORD = "key_word";

    /**
     * Ordering for visible channels, so the lowest sort_index comes first.
     */
    private static final String SORT_INDEX_ASC = COLUMN_SORT_INDEX + " asc";

    /**
     * Hidden channels have no meaningful sort_index, so they are ordered by key_word descending.
     */
    private static final String KEY_WORD_DESC = COLUMN_KEY_WORD + " desc";

    public static void createTable(SQLiteDatabase db) {
        createTableNamed(db, TABLE_NAME);
    }

    /**
     * IF NOT EXISTS makes repeated calls harmless. sort_index defaults to -1, so a row inserted
     * without one is hidden.
     */
    private static void createTableNamed(SQLiteDatabase db, String tableName) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        sb.append(COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append(COLUMN_NAME).append(" TEXT,");
        sb.append(COLUMN_SORT_INDEX).append(" INTEGER DEFAULT -1,");
        sb.append(COLUMN_URL).append(" TEXT,");
        sb.append(COLUMN_KEY_WORD).append(" TEXT)");
        db.execSQL(sb.toString());
    }

    /**
     * Updates each entity by id and inserts it when no row matched. SQLExceptions are printed and
     * swallowed, and the transaction in writeAll rolls back.
     */
    public static void upsertAll(List<ChannelEntity> channelEntities) {
        try {
            writeAll(channelEntities, true, true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 更新频道顺序
    public static void updateAll(List<ChannelEntity> channelEntities) {
        try {
            writeAll(channelEntities, false, false);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty list wipes the whole table instead of doing nothing. Each entity is matched
     * on _id. For example an id of 0 matches no AUTOINCREMENT row, so count stays 0 and, with
     * needInsert, a new row is inserted. The new id is not written back to the entity. An
     * SQLiteException from one update is caught and counted as no match.
     */
    public static void writeAll(List<ChannelEntity> channelEntities, boolean isNew, boolean needInsert) {
        if (channelEntities == null || channelEntities.size() == 0) {
            deleteAll();// 清空表
            return;
        }

        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.beginTransaction();
        try {
            for (ChannelEntity channelEntity : channelEntities) {
                ContentValues values = new ContentValues();
                int id = channelEntity.getId();
                values.put(COLUMN_NAME, channelEntity.getName());
                values.put(COLUMN_SORT_INDEX, channelEntity.getSortIndex());
                values.put(COLUMN_URL, channelEntity.getUrl());
                values.put(COLUMN_KEY_WORD, channelEntity.getKeyWord());
                int count = 0;
                // update
                String where = COLUMN_ID + "=" + id;
                try {
                    count = db.update(TABLE_NAME, values, where, null);
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                // insert
                if (needInsert) {
                    if (count == 0) {
                        db.insert(TABLE_NAME, null, values);
                    }
                }
            }
            // Without this call, endTransaction in the finally block rolls back every write in the
            // loop.
            db.setTransactionSuccessful(); // 有exception不会来到这里
        } finally {
            db.endTransaction();
        }
    }

    /**
     * An id above 0 means the row already exists, so only an update is tried. If that row was
     * deleted, nothing is written.
     */
    public static void save(ChannelEntity channelEntity) {
        // 不是第一次添加
        if (channelEntity.getId() > 0) {
            update(channelEntity);
        } else {
            insertOrUpdate(channelEntity);
        }
    }

    /**
     * With an id of 0 or less the update is skipped and a row is inserted. The new rowid is cast
     * to int and stored on the entity, while a failed insert (-1) leaves the id unchanged.
     */
    public static void insertOrUpdate(ChannelEntity channelEntity) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, channelEntity.getName());
        values.put(COLUMN_SORT_INDEX, channelEntity.getSortIndex());
        values.put(COLUMN_URL, channelEntity.getUrl());
        values.put(COLUMN_KEY_WORD, channelEntity.getKeyWord());
        int count = 0;
        if (DatabaseHelper.getInstance() != null) {
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            // update
            if (channelEntity.getId() > 0) {
                count = db.update(TABLE_NAME, values, COLUMN_ID + "=" + channelEntity.getId(), null);
            }
            // insert
            if (count == 0) {
                long newId = db.insert(TABLE_NAME, null, values);
                if (newId > 0)
                    channelEntity.setId((int) newId);
            }
        }
    }

    /**
     * Matches by _id only and silently changes nothing when no row has that id.
     */
    public static void update(ChannelEntity channelEntity) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, channelEntity.getName());
        values.put(COLUMN_SORT_INDEX, channelEntity.getSortIndex());
        values.put(COLUMN_URL, channelEntity.getUrl());
        values.put(COLUMN_KEY_WORD, channelEntity.getKeyWord());
        if (DatabaseHelper.getInstance() != null) {
            DatabaseHelper.getInstance().getWritableDatabase().update(TABLE_NAME, values, COLUMN_ID + "=" + channelEntity.getId(), null);
        }
    }

    public static void delete(ChannelEntity channelEntity) {
        if (DatabaseHelper.getInstance() != null)
            DatabaseHelper.getInstance().getWritableDatabase().delete(TABLE_NAME, COLUMN_ID + "=" + channelEntity.getId(), null);
    }

    public static void deleteById(int channelId) {
        if (DatabaseHelper.getInstance() != null)
            DatabaseHelper.getInstance().getWritableDatabase().delete(TABLE_NAME, COLUMN_ID + "=" + channelId, null);
    }

    public static void deleteAll() {
        if (DatabaseHelper.getInstance() != null)
            DatabaseHelper.getInstance().getWritableDatabase().delete(TABLE_NAME, null, null);
    }

    /**
     * notIdNumbers is spliced raw into the SQL, so it must be a comma-separated list of numbers.
     * For example "1,4,7" deletes every row except ids 1, 4 and 7.
     */
    public static void deleteNotIn(SQLiteDatabase db, String notIdNumbers) {
        if (db != null)
            db.delete(TABLE_NAME, COLUMN_ID + " not in(" + notIdNumbers + ")", null);
    }

    /**
     * Returns null both when no row matches and when the query throws. The cursor is closed either
     * way.
     */
    public static ChannelEntity findById(int id) {
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().getReadableDatabase().query(TABLE_NAME, null, COLUMN_ID + "=" + id, null, null, null, null);
            ChannelEntity channel = null;
            if (cursor != null && cursor.moveToFirst()) {
                channel = fromCursor(cursor);
            }
            return channel;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    public static ArrayList<ChannelEntity> findAll() {
        return queryChannels(null, null);
    }

    // 我的频道
    public static ArrayList<ChannelEntity> findVisible() {
        return queryChannels(COLUMN_SORT_INDEX + ">=0", SORT_INDEX_ASC);
    }

    public static ArrayList<ChannelEntity> findHidden() {
        return queryChannels(COLUMN_SORT_INDEX + "<0", KEY_WORD_DESC);
    }

    /**
     * Never returns null: no rows or an exception yields an empty list. An exception during
     * iteration returns the rows read so far.
     */
    private static ArrayList<ChannelEntity> queryChannels(String where, String order) {
        ArrayList<ChannelEntity> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().getReadableDatabase().query(TABLE_NAME, null, where, null, null, null, order);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    list.add(fromCursor(cursor));
                }
                while (cursor.moveToNext());
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * Columns are looked up by name, so the query projection must include all five.
     */
    private static ChannelEntity fromCursor(Cursor cursor) {
        ChannelEntity channelEntity = new ChannelEntity();
        channelEntity.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        channelEntity.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
        channelEntity.setSortIndex(cursor.getInt(cursor.getColumnIndex(COLUMN_SORT_INDEX)));
        channelEntity.setUrl(cursor.getString(cursor.getColumnIndex(COLUMN_URL)));
        channelEntity.setKeyWord(cursor.getString(cursor.getColumnIndex(COLUMN_KEY_WORD)));
        return channelEntity;
    }

    /**
     * Tolerates null and already-closed cursors so it can sit in finally blocks.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Unlike insertOrUpdate, the update matches on key_word rather than _id and can change several
     * rows sharing that key word. It is only tried when the entity already has an id above 0. If
     * nothing changes, a new row is inserted and its id stored on the entity.
     */
    public static void upsertByKeyWord(ChannelEntity channelEntity) {
        int count = 0;
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, channelEntity.getName());
        values.put(COLUMN_SORT_INDEX, channelEntity.getSortIndex());
        values.put(COLUMN_URL, channelEntity.getUrl());
        values.put(COLUMN_KEY_WORD, channelEntity.getKeyWord());
        if (DatabaseHelper.getInstance() != null) {
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            // update
            if (channelEntity.getId() > 0) {
                count = db.update(TABLE_NAME, values, COLUMN_KEY_WORD + "=?", new String[]{channelEntity.getKeyWord()});
            }
            // insert
            if (count == 0) {
                long newId = db.insert(TABLE_NAME, null, values);
                if (newId > 0)
                    channelEntity.setId((int) newId);
            }
        }
    }

    /**
     * keyWord must be at least as long as names, since entry i is paired with names[i] and stored
     * in the url column. For example, with needUpdateSortIndex true the third pair gets sort_index
     * 2; with false it keeps the default -1.
     */
    public static void insertDefaults(String[] names, String[] keyWord, boolean needUpdateSortIndex) {
        // write
        if (names == null || names.length == 0) {
            return;
        }

        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0, size = names.length; i < size; i++) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME, names[i]);
                if (needUpdateSortIndex) {
                    values.put(COLUMN_SORT_INDEX, i);
                }
                values.put(COLUMN_URL, keyWord[i]);
                db.insert(TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful(); // 有exception不会来到这里
        } finally {
            db.endTransaction();
        }
    }
}
