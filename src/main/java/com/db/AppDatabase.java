/*
 * Room database holding the SearchHistory table, exposed as one lazily built process-wide instance
 * through double-checked locking on the class.
 */
package com.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.app.Application;
import com.db.bean.SearchHistory;
import com.db.dao.SearchHistoryDao;

@Database(entities = {SearchHistory.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract SearchHistoryDao getSearchHistoryDao();


    private volatile static AppDatabase instance;

    public static AppDatabase getInstance() {
        String name = DatabaseManager.databaseName;
        // The volatile field lets this unlocked check see a fully built instance, and the second
        // check stops two threads from building it twice.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(Application.getContext(), AppDatabase.class, name).build();
                }
            }
        }
        return instance;
    }

}
