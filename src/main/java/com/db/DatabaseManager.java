/*
 * Singleton holding an AppDatabase built with databaseName; the holder-class idiom makes JVM class
 * initialization run the constructor once, on the first getInstance call.
 */
package com.db;

import androidx.room.Room;

import com.app.Application;

public class DatabaseManager {
    private AppDatabase database;
    // 数据库名
    public static String databaseName = "cat_db";

    private DatabaseManager() {
        database = Room.databaseBuilder(Application.getContext(), AppDatabase.class, DatabaseManager.databaseName).build();
    }

    private static class Holder {
        private static final DatabaseManager instance = new DatabaseManager();
    }

    public static DatabaseManager getInstance() {
        return Holder.instance;
    }

    public AppDatabase getAppDatabase() {
        return database;
    }
}
