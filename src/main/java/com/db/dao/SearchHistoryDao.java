/*
 * Room data-access interface that declares no query methods.
 */
package com.db.dao;

import androidx.room.Dao;

@Dao
public interface SearchHistoryDao {
}
