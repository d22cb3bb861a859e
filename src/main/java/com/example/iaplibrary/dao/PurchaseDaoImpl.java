/*
 * Stores and reads PurchaseInfo rows in the SQLite table Purchase, using Room's low-level helpers
 * against one RoomDatabase. Reads take a pooled RoomSQLiteQuery, bind the key, open a cursor and
 * copy each column by name into a new PurchaseInfo. Writes bind values into a compiled statement
 * and run it inside a transaction. The constructor builds the insert adapter and two shared
 * statements once, and the write methods reuse them. Lookups by sku or token return the first
 * matching row, or null when none matches, while getAll returns every row.
 */
package com.example.iaplibrary.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.iaplibrary.billing.PurchaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Hand-written Room access for the Purchase table. Each write runs between beginTransaction() and
 * endTransaction(), and endTransaction()
 * sits in a finally block so it runs even when the statement throws.
 */
public final class PurchaseDaoImpl implements PurchaseDao {
  /**
   * Database that every query, statement and transaction in this class runs against; the adapter
   * and shared statements built in the constructor are bound to it as well.
   */
  private final RoomDatabase __db;

  /**
   * Writes one PurchaseInfo with INSERT OR REPLACE; insert() is its only user in this class.
   */
  private final EntityInsertionAdapter<PurchaseInfo> __insertionAdapterOfPurchaseInfo;

  /**
   * Reusable UPDATE of the acknowledged flag keyed by purchase token, taken and handed back by
   * updateAcknowledged.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAcknowledged;

  /**
   * Reusable DELETE of all rows of one skuType, taken and handed back by deleteBySkuType.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSkuType;

  public PurchaseDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPurchaseInfo = new EntityInsertionAdapter<PurchaseInfo>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes SQLite delete any existing row that clashes on a unique or
        // primary key and then write this one, so storing the same purchase twice overwrites it
        // instead of failing. The fourteen placeholders follow the column list order, and bind()
        // must keep that order.
        return "INSERT OR REPLACE INTO `Purchase` (`orderId`,`packageName`,`sku`,`skuType`,`purchaseTime`,`purchaseToken`,`purchaseState`,`developerPayload`,`acknowledged`,`autoRenewing`,`originalJson`,`signature`,`obfuscatedAccountId`,`obfuscatedProfileId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PurchaseInfo value) {
        if (value.getOrderId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOrderId());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPackageName());
        }
        if (value.getSku() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSku());
        }
        if (value.getSkuType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSkuType());
        }
        // purchaseTime is a primitive long, so it is bound with no null branch; it is the fifth
        // name in the column list, hence index 5.
        stmt.bindLong(5, value.getPurchaseTime());
        if (value.getPurchaseToken() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPurchaseToken());
        }
        // purchaseState is a primitive int, widened to long for binding at index 7.
        stmt.bindLong(7, value.getPurchaseState());
        if (value.getDeveloperPayload() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDeveloperPayload());
        }
        // Booleans are stored as integers, true as 1 and false as 0; the readers turn any non-zero
        // value back into true.
        stmt.bindLong(9, value.isAcknowledged() ? 1 : 0);
        stmt.bindLong(10, value.isAutoRenewing() ? 1 : 0);
        if (value.getOriginalJson() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOriginalJson());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSignature());
        }
        if (value.getObfuscatedAccountId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getObfuscatedAccountId());
        }
        if (value.getObfuscatedProfileId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getObfuscatedProfileId());
        }
      }
    };
    // Adapters created for the entity but never kept or used
    new EntityInsertionAdapter<PurchaseInfo>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT fails on a key clash instead of replacing the existing row.
        return "INSERT OR ABORT INTO `Purchase` (`orderId`,`packageName`,`sku`,`skuType`,`purchaseTime`,`purchaseToken`,`purchaseState`,`developerPayload`,`acknowledged`,`autoRenewing`,`originalJson`,`signature`,`obfuscatedAccountId`,`obfuscatedProfileId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PurchaseInfo value) {
        if (value.getOrderId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOrderId());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPackageName());
        }
        if (value.getSku() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSku());
        }
        if (value.getSkuType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSkuType());
        }
        stmt.bindLong(5, value.getPurchaseTime());
        if (value.getPurchaseToken() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPurchaseToken());
        }
        stmt.bindLong(7, value.getPurchaseState());
        if (value.getDeveloperPayload() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDeveloperPayload());
        }
        stmt.bindLong(9, value.isAcknowledged() ? 1 : 0);
        stmt.bindLong(10, value.isAutoRenewing() ? 1 : 0);
        if (value.getOriginalJson() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOriginalJson());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSignature());
        }
        if (value.getObfuscatedAccountId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getObfuscatedAccountId());
        }
        if (value.getObfuscatedProfileId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getObfuscatedProfileId());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<PurchaseInfo>(__db) {
      @Override
      public String createQuery() {
        // Deletes by sku, binding the entity's sku as the only argument.
        return "DELETE FROM `Purchase` WHERE `sku` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PurchaseInfo value) {
        if (value.getSku() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSku());
        }
      }
    };
    // Shared statements are compiled once and reused. Each caller takes one with acquire() and hands it
    // back with release().
    this.__preparedStmtOfUpdateAcknowledged = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 takes the new acknowledged value and placeholder 2 the purchase token;
        // updateAcknowledged binds them in that order.
        final String _query = "UPDATE Purchase SET acknowledged =(?) WHERE purchaseToken = (?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSkuType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose skuType equals the bound value, whatever its sku.
        final String _query = "DELETE FROM Purchase WHERE skuType = (?)";
        return _query;
      }
    };
  }

  @Override
  public PurchaseInfo findBySku(String sku) {
    // One placeholder for the sku, so the pooled query below is acquired with one argument slot.
    final String _sql = "SELECT * FROM Purchase WHERE sku = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null sku is bound as SQL NULL; since NULL = NULL is not true in SQL, such a call matches
    // no row and returns null.
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    // Room check that this blocking call is not made inside a suspending transaction.
    this.__db.assertNotSuspendingTransaction();
    // The cursor is opened outside the try block, so the finally below only runs once the cursor
    // exists. It then closes the cursor and calls release() on the statement.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before reading. getColumnIndexOrThrow throws if
      // any of the fourteen columns is missing, so a renamed column fails here rather than reading
      // the wrong data.
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfSkuType = CursorUtil.getColumnIndexOrThrow(_cursor, "skuType");
      final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTime");
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
      final int _cursorIndexOfPurchaseState = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseState");
      final int _cursorIndexOfDeveloperPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "developerPayload");
      final int _cursorIndexOfAcknowledged = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledged");
      final int _cursorIndexOfAutoRenewing = CursorUtil.getColumnIndexOrThrow(_cursor, "autoRenewing");
      final int _cursorIndexOfOriginalJson = CursorUtil.getColumnIndexOrThrow(_cursor, "originalJson");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfObfuscatedAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "obfuscatedAccountId");
      final int _cursorIndexOfObfuscatedProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "obfuscatedProfileId");
      final PurchaseInfo _result;
      // Only the first row is read; if several rows share the sku the rest are ignored.
      if(_cursor.moveToFirst()) {
        _result = new PurchaseInfo();
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        _result.setOrderId(_tmpOrderId);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _result.setPackageName(_tmpPackageName);
        final String _tmpSku;
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        _result.setSku(_tmpSku);
        final String _tmpSkuType;
        _tmpSkuType = _cursor.getString(_cursorIndexOfSkuType);
        _result.setSkuType(_tmpSkuType);
        final long _tmpPurchaseTime;
        _tmpPurchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
        _result.setPurchaseTime(_tmpPurchaseTime);
        final String _tmpPurchaseToken;
        _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
        _result.setPurchaseToken(_tmpPurchaseToken);
        final int _tmpPurchaseState;
        _tmpPurchaseState = _cursor.getInt(_cursorIndexOfPurchaseState);
        _result.setPurchaseState(_tmpPurchaseState);
        final String _tmpDeveloperPayload;
        _tmpDeveloperPayload = _cursor.getString(_cursorIndexOfDeveloperPayload);
        _result.setDeveloperPayload(_tmpDeveloperPayload);
        final boolean _tmpAcknowledged;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAcknowledged);
        // Reverses the 1/0 encoding of bind(): 0 reads as false, any other stored value as true.
        _tmpAcknowledged = _tmp != 0;
        _result.setAcknowledged(_tmpAcknowledged);
        final boolean _tmpAutoRenewing;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAutoRenewing);
        _tmpAutoRenewing = _tmp_1 != 0;
        _result.setAutoRenewing(_tmpAutoRenewing);
        final String _tmpOriginalJson;
        _tmpOriginalJson = _cursor.getString(_cursorIndexOfOriginalJson);
        _result.setOriginalJson(_tmpOriginalJson);
        final String _tmpSignature;
        _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        _result.setSignature(_tmpSignature);
        final String _tmpObfuscatedAccountId;
        _tmpObfuscatedAccountId = _cursor.getString(_cursorIndexOfObfuscatedAccountId);
        _result.setObfuscatedAccountId(_tmpObfuscatedAccountId);
        final String _tmpObfuscatedProfileId;
        _tmpObfuscatedProfileId = _cursor.getString(_cursorIndexOfObfuscatedProfileId);
        _result.setObfuscatedProfileId(_tmpObfuscatedProfileId);
      } else {
        // No matching row gives null, not an empty PurchaseInfo.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // release() returns the pooled query so a later acquire can reuse it; the statement must not
      // be touched after this.
      _statement.release();
    }
  }

  /**
   * Same steps as findBySku but filtered on purchaseToken: the first matching row or null, and a
   * null token matches nothing.
   */
  @Override
  public PurchaseInfo findByPurchaseToken(String purchaseToken) {
    final String _sql = "SELECT * FROM Purchase WHERE purchaseToken = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (purchaseToken == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, purchaseToken);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfSkuType = CursorUtil.getColumnIndexOrThrow(_cursor, "skuType");
      final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTime");
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
      final int _cursorIndexOfPurchaseState = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseState");
      final int _cursorIndexOfDeveloperPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "developerPayload");
      final int _cursorIndexOfAcknowledged = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledged");
      final int _cursorIndexOfAutoRenewing = CursorUtil.getColumnIndexOrThrow(_cursor, "autoRenewing");
      final int _cursorIndexOfOriginalJson = CursorUtil.getColumnIndexOrThrow(_cursor, "originalJson");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfObfuscatedAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "obfuscatedAccountId");
      final int _cursorIndexOfObfuscatedProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "obfuscatedProfileId");
      final PurchaseInfo _result;
      if(_cursor.moveToFirst()) {
        _result = new PurchaseInfo();
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        _result.setOrderId(_tmpOrderId);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _result.setPackageName(_tmpPackageName);
        final String _tmpSku;
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        _result.setSku(_tmpSku);
        final String _tmpSkuType;
        _tmpSkuType = _cursor.getString(_cursorIndexOfSkuType);
        _result.setSkuType(_tmpSkuType);
        final long _tmpPurchaseTime;
        _tmpPurchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
        _result.setPurchaseTime(_tmpPurchaseTime);
        final String _tmpPurchaseToken;
        _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
        _result.setPurchaseToken(_tmpPurchaseToken);
        final int _tmpPurchaseState;
        _tmpPurchaseState = _cursor.getInt(_cursorIndexOfPurchaseState);
        _result.setPurchaseState(_tmpPurchaseState);
        final String _tmpDeveloperPayload;
        _tmpDeveloperPayload = _cursor.getString(_cursorIndexOfDeveloperPayload);
        _result.setDeveloperPayload(_tmpDeveloperPayload);
        final boolean _tmpAcknowledged;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAcknowledged);
        _tmpAcknowledged = _tmp != 0;
        _result.setAcknowledged(_tmpAcknowledged);
        final boolean _tmpAutoRenewing;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAutoRenewing);
        _tmpAutoRenewing = _tmp_1 != 0;
        _result.setAutoRenewing(_tmpAutoRenewing);
        final String _tmpOriginalJson;
        _tmpOriginalJson = _cursor.getString(_cursorIndexOfOriginalJson);
        _result.setOriginalJson(_tmpOriginalJson);
        final String _tmpSignature;
        _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        _result.setSignature(_tmpSignature);
        final String _tmpObfuscatedAccountId;
        _tmpObfuscatedAccountId = _cursor.getString(_cursorIndexOfObfuscatedAccountId);
        _result.setObfuscatedAccountId(_tmpObfuscatedAccountId);
        final String _tmpObfuscatedProfileId;
        _tmpObfuscatedProfileId = _cursor.getString(_cursorIndexOfObfuscatedProfileId);
        _result.setObfuscatedProfileId(_tmpObfuscatedProfileId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Writes or overwrites one purchase through the INSERT OR REPLACE adapter, committing only when
   * the insert returns normally.
   */
  @Override
  public void insert(final PurchaseInfo purchase) {
    this.__db.assertNotSuspendingTransaction();
    // Opens the transaction after the suspend check; the insert and the commit flag below both
    // belong to it.
    this.__db.beginTransaction();
    try {
      // Runs after beginTransaction() and before setTransactionSuccessful(). If it throws, that is
      // skipped and the finally still calls endTransaction().
      this.__insertionAdapterOfPurchaseInfo.insert(purchase);
      // Marks the transaction for commit; without this call endTransaction() rolls the insert
      // back.
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Sets the acknowledged flag on rows with the given purchase token; a null or unknown token
   * changes no row and raises no error.
   */
  @Override
  public void updateAcknowledged(String purchaseToken, boolean acknowledged) {
    this.__db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement, which has to go back through release(), done in the
    // finally below.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateAcknowledged.acquire();
    int _argIndex = 1;
    // acknowledged goes to placeholder 1 as 1 or 0 and the token to placeholder 2, matching the
    // order in the UPDATE text.
    _stmt.bindLong(_argIndex, acknowledged ? 1 : 0);
    _argIndex = 2;
    if (purchaseToken == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, purchaseToken);
    }
    // Binding happens before the transaction opens; only the execution is wrapped in it.
    this.__db.beginTransaction();
    try {
      // Runs the UPDATE; the count of changed rows it returns is dropped.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      // Released after endTransaction() in the same finally, so the shared statement goes back even when the
      // update throws.
      this.__preparedStmtOfUpdateAcknowledged.release(_stmt);
    }
  }

  /**
   * Returns every stored purchase in a new list, which is empty rather than null when the table
   * has no rows.
   */
  @Override
  public List<PurchaseInfo> getAll() {
    final String _sql = "SELECT * FROM Purchase";
    // The query has no placeholders, so the pooled query is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfSkuType = CursorUtil.getColumnIndexOrThrow(_cursor, "skuType");
      final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTime");
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
      final int _cursorIndexOfPurchaseState = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseState");
      final int _cursorIndexOfDeveloperPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "developerPayload");
      final int _cursorIndexOfAcknowledged = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledged");
      final int _cursorIndexOfAutoRenewing = CursorUtil.getColumnIndexOrThrow(_cursor, "autoRenewing");
      final int _cursorIndexOfOriginalJson = CursorUtil.getColumnIndexOrThrow(_cursor, "originalJson");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfObfuscatedAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "obfuscatedAccountId");
      final int _cursorIndexOfObfuscatedProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "obfuscatedProfileId");
      // getCount sizes the list to the row count up front; for example 3 rows give capacity 3 and
      // no regrowth.
      final List<PurchaseInfo> _result = new ArrayList<PurchaseInfo>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and the loop
      // runs zero times on an empty table.
      while(_cursor.moveToNext()) {
        final PurchaseInfo _item;
        _item = new PurchaseInfo();
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        _item.setOrderId(_tmpOrderId);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.setPackageName(_tmpPackageName);
        final String _tmpSku;
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        _item.setSku(_tmpSku);
        final String _tmpSkuType;
        _tmpSkuType = _cursor.getString(_cursorIndexOfSkuType);
        _item.setSkuType(_tmpSkuType);
        final long _tmpPurchaseTime;
        _tmpPurchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
        _item.setPurchaseTime(_tmpPurchaseTime);
        final String _tmpPurchaseToken;
        _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
        _item.setPurchaseToken(_tmpPurchaseToken);
        final int _tmpPurchaseState;
        _tmpPurchaseState = _cursor.getInt(_cursorIndexOfPurchaseState);
        _item.setPurchaseState(_tmpPurchaseState);
        final String _tmpDeveloperPayload;
        _tmpDeveloperPayload = _cursor.getString(_cursorIndexOfDeveloperPayload);
        _item.setDeveloperPayload(_tmpDeveloperPayload);
        final boolean _tmpAcknowledged;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAcknowledged);
        _tmpAcknowledged = _tmp != 0;
        _item.setAcknowledged(_tmpAcknowledged);
        final boolean _tmpAutoRenewing;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAutoRenewing);
        _tmpAutoRenewing = _tmp_1 != 0;
        _item.setAutoRenewing(_tmpAutoRenewing);
        final String _tmpOriginalJson;
        _tmpOriginalJson = _cursor.getString(_cursorIndexOfOriginalJson);
        _item.setOriginalJson(_tmpOriginalJson);
        final String _tmpSignature;
        _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        _item.setSignature(_tmpSignature);
        final String _tmpObfuscatedAccountId;
        _tmpObfuscatedAccountId = _cursor.getString(_cursorIndexOfObfuscatedAccountId);
        _item.setObfuscatedAccountId(_tmpObfuscatedAccountId);
        final String _tmpObfuscatedProfileId;
        _tmpObfuscatedProfileId = _cursor.getString(_cursorIndexOfObfuscatedProfileId);
        _item.setObfuscatedProfileId(_tmpObfuscatedProfileId);
        // Each row becomes its own PurchaseInfo, appended in cursor order; with no ORDER BY in the
        // query, that order is whatever SQLite returns.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes rows of the given skuType whose sku is not in the array, so only the listed skus of
   * that type remain; rows of other types are left as they are.
   */
  @Override
  public void deleteNotInSkus(String[] sku, String skuType) {
    this.__db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The table name differs in case from Purchase, which SQLite accepts because it does not treat
    // identifiers as case sensitive.
    _stringBuilder.append("DELETE FROM PURCHASE WHERE sku NOT IN (");
    // sku must be non-null, since its length is read here. The placeholder count follows the array
    // size, so this statement is compiled fresh on each call instead of being shared.
    final int _inputSize = sku.length;
    // Example: sku = {"a","b"} and skuType "x" give DELETE FROM PURCHASE WHERE sku NOT IN (?,?)
    // AND skuType =(?), with "a" bound to 1, "b" to 2 and "x" to 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND skuType =(");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
    int _argIndex = 1;
    // Binds the elements to placeholders 1 through sku.length in array order. A null element is
    // bound as SQL NULL, and under SQL rules a NULL in a NOT IN list keeps the test from ever
    // being true, so no row is deleted.
    for (String _item : sku) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The skuType placeholder comes right after the list at 1 + sku.length; for two skus that is
    // 3, where the loop already left _argIndex.
    _argIndex = 1 + _inputSize;
    if (skuType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, skuType);
    }
    // As in the other writes, the delete commits only if executeUpdateDelete returns normally.
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Deletes every purchase row of the given skuType; a null skuType matches no row.
   */
  @Override
  public void deleteBySkuType(String skuType) {
    this.__db.assertNotSuspendingTransaction();
    // The shared statement taken here goes back in the finally after endTransaction(), as in
    // updateAcknowledged.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteSkuType.acquire();
    int _argIndex = 1;
    if (skuType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, skuType);
    }
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteSkuType.release(_stmt);
    }
  }
}
