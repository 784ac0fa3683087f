/*
 * Implements SearchHistoryDao, which declares no methods, so it only keeps the RoomDatabase given
 * to its constructor.
 */
package com.db.dao;

import androidx.room.RoomDatabase;
import java.lang.SuppressWarnings;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchHistoryDao_Impl implements SearchHistoryDao {
  private final RoomDatabase __db;

  public SearchHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
