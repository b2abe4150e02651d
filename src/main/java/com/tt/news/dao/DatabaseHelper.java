/*
 * Keeps one process-wide SQLiteOpenHelper for news.db. init must run before getInstance, which
 * otherwise returns null. When the file is first created the framework calls onCreate, which lets
 * each DAO create its own table.
 */
package com.tt.news.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database: ChannelDao's program table and NewsDao's newsItem table.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "news.db";
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Called once per process, from App.onCreate, before any DAO is used.
     */
    public static void init(Context context) {
        // The application context keeps no activity alive; calling init again replaces the
        // instance.
        instance = new DatabaseHelper(context.getApplicationContext());
    }

    public static DatabaseHelper getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ChannelDao.createTable(db);
        NewsDao.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
