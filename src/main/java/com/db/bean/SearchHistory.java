package com.db.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One search keyword of a user, table SearchHistory (schema as in AppDatabase_Impl).
 */
@Entity
public class SearchHistory {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String userId;
    public String searchKey;
}
