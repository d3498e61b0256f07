/*
 * Runs the two DAO deletes against the Room database passed in. The account delete reuses one
 * SharedSQLiteStatement built from a fixed query. The profile delete compiles a fresh statement
 * sized to its id list. Both bind their arguments from index 1 and run inside a transaction that
 * is marked successful only if the delete does not throw.
 */
package com.my.app.database;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProfileSubtitleSizeDao_Impl implements ProfileSubtitleSizeDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOtherAccounts;

  public ProfileSubtitleSizeDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The shared statement is handed out by acquire and returned by release, so repeated calls
    // need not compile the fixed query again.
    this.__preparedStmtOfDeleteOtherAccounts = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM ProfileSubSizeTable WHERE accountId IS NOT ?";
        return _query;
      }
    };
  }

  @Override
  public void deleteOtherAccounts(final String accountId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOtherAccounts.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, accountId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Released in the outer finally, so the statement is given back even when the transaction or
      // the delete throws.
      __preparedStmtOfDeleteOtherAccounts.release(_stmt);
    }
  }

  @Override
  public void deleteProfilesNotIn(final List<String> profileIds) {
    __db.assertNotSuspendingTransaction();
    // One placeholder per id, so the statement is built for each call.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM ProfileSubSizeTable WHERE profileId NOT IN (");
    final int _inputSize = profileIds.size();
    // For ids ["p1", "p2"] this appends "?,?", giving NOT IN (?,?) with p1 bound at 1 and p2 at 2;
    // an empty list appends nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : profileIds) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The entity has only String and Int columns, so no type converters are needed.
    return Collections.emptyList();
  }
}
