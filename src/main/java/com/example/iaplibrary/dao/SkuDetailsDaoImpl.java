/*
 * Stores and reads SkuInfo rows in the SQLite table SkuDetails, using Room's low-level helpers
 * against one RoomDatabase. insert binds all eighteen fields into an INSERT OR REPLACE statement
 * and runs it in a transaction. findBySku copies each column of the first matching row into a new
 * SkuInfo, and getTypeBySku reads only the type column. Both lookups return null when no row
 * matches.
 */
package com.example.iaplibrary.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.iaplibrary.billing.SkuInfo;

/**
 * Hand-written Room access for the SkuDetails table. It follows the same transaction and
 * acquire/release() pattern as PurchaseDaoImpl.
 */
public final class SkuDetailsDaoImpl implements SkuDetailsDao {
  /**
   * Database that findBySku, getTypeBySku and insert all run against.
   */
  private final RoomDatabase __db;

  /**
   * Writes one SkuInfo with INSERT OR REPLACE; insert() is its only user here.
   */
  private final EntityInsertionAdapter<SkuInfo> __insertionAdapterOfSkuInfo;

  public SkuDetailsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSkuInfo = new EntityInsertionAdapter<SkuInfo>(__db) {
      @Override
      public String createQuery() {
        // Eighteen columns and placeholders in matching order. Some column names are snake_case,
        // such as price_amount_micros and original_price, while the getters are camelCase, so
        // bind() pairs them by position and the readers by explicit column name.
        return "INSERT OR REPLACE INTO `SkuDetails` (`skuDetailsToken`,`sku`,`packageName`,`type`,`price`,`price_amount_micros`,`price_currency_code`,`subscriptionPeriod`,`freeTrialPeriod`,`introductoryPriceAmountMicros`,`introductoryPricePeriod`,`introductoryPrice`,`introductoryPriceCycles`,`title`,`description`,`original_price`,`original_price_micros`,`iconUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SkuInfo value) {
        if (value.getSkuDetailsToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSkuDetailsToken());
        }
        if (value.getSku() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSku());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPackageName());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPrice());
        }
        // priceAmountMicros is a primitive long, bound at 6, the price_amount_micros column, with
        // no null branch.
        stmt.bindLong(6, value.getPriceAmountMicros());
        if (value.getPriceCurrencyCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPriceCurrencyCode());
        }
        if (value.getSubscriptionPeriod() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSubscriptionPeriod());
        }
        if (value.getFreeTrialPeriod() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFreeTrialPeriod());
        }
        // introductoryPriceAmountMicros, a primitive long, goes to column 10.
        stmt.bindLong(10, value.getIntroductoryPriceAmountMicros());
        if (value.getIntroductoryPricePeriod() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIntroductoryPricePeriod());
        }
        if (value.getIntroductoryPrice() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIntroductoryPrice());
        }
        // introductoryPriceCycles is an int, widened to long for column 13.
        stmt.bindLong(13, value.getIntroductoryPriceCycles());
        if (value.getTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDescription());
        }
        if (value.getOriginalPrice() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getOriginalPrice());
        }
        // originalPriceMicros goes to column 17, original_price_micros, whose name is spelled
        // differently from the getter.
        stmt.bindLong(17, value.getOriginalPriceMicros());
        if (value.getIconUrl() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getIconUrl());
        }
      }
    };
    // Adapters created for the entity but never kept or used
    new EntityInsertionAdapter<SkuInfo>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT fails on a key clash instead of replacing the existing row.
        return "INSERT OR ABORT INTO `SkuDetails` (`skuDetailsToken`,`sku`,`packageName`,`type`,`price`,`price_amount_micros`,`price_currency_code`,`subscriptionPeriod`,`freeTrialPeriod`,`introductoryPriceAmountMicros`,`introductoryPricePeriod`,`introductoryPrice`,`introductoryPriceCycles`,`title`,`description`,`original_price`,`original_price_micros`,`iconUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SkuInfo value) {
        if (value.getSkuDetailsToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSkuDetailsToken());
        }
        if (value.getSku() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSku());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPackageName());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPrice());
        }
        stmt.bindLong(6, value.getPriceAmountMicros());
        if (value.getPriceCurrencyCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPriceCurrencyCode());
        }
        if (value.getSubscriptionPeriod() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSubscriptionPeriod());
        }
        if (value.getFreeTrialPeriod() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFreeTrialPeriod());
        }
        stmt.bindLong(10, value.getIntroductoryPriceAmountMicros());
        if (value.getIntroductoryPricePeriod() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIntroductoryPricePeriod());
        }
        if (value.getIntroductoryPrice() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIntroductoryPrice());
        }
        stmt.bindLong(13, value.getIntroductoryPriceCycles());
        if (value.getTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDescription());
        }
        if (value.getOriginalPrice() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getOriginalPrice());
        }
        stmt.bindLong(17, value.getOriginalPriceMicros());
        if (value.getIconUrl() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getIconUrl());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<SkuInfo>(__db) {
      @Override
      public String createQuery() {
        // Deletes by sku, binding the entity's sku as the only argument.
        return "DELETE FROM `SkuDetails` WHERE `sku` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SkuInfo value) {
        if (value.getSku() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSku());
        }
      }
    };
  }

  /**
   * Returns the stored details for a sku, built from the first matching row. It returns null when
   * no row matches or when sku is null, since NULL = NULL is not true in SQL.
   */
  @Override
  public SkuInfo findBySku(String sku) {
    final String _sql = "SELECT * FROM SkuDetails WHERE sku = (?)";
    // Pooled query with one argument slot, released in the finally below after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    // Room check that this blocking call is not made inside a suspending transaction.
    this.__db.assertNotSuspendingTransaction();
    // The cursor is opened before the try, so the finally runs only once the cursor exists.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is found by column name, so the reads below do not depend on column order, and
      // a missing column makes getColumnIndexOrThrow throw.
      final int _cursorIndexOfSkuDetailsToken = CursorUtil.getColumnIndexOrThrow(_cursor, "skuDetailsToken");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      // Snake_case columns are matched to the camelCase setters through these explicit names, so
      // renaming either side means updating this string.
      final int _cursorIndexOfPriceAmountMicros = CursorUtil.getColumnIndexOrThrow(_cursor, "price_amount_micros");
      final int _cursorIndexOfPriceCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "price_currency_code");
      final int _cursorIndexOfSubscriptionPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionPeriod");
      final int _cursorIndexOfFreeTrialPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "freeTrialPeriod");
      final int _cursorIndexOfIntroductoryPriceAmountMicros = CursorUtil.getColumnIndexOrThrow(_cursor, "introductoryPriceAmountMicros");
      final int _cursorIndexOfIntroductoryPricePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "introductoryPricePeriod");
      final int _cursorIndexOfIntroductoryPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "introductoryPrice");
      final int _cursorIndexOfIntroductoryPriceCycles = CursorUtil.getColumnIndexOrThrow(_cursor, "introductoryPriceCycles");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOriginalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "original_price");
      final int _cursorIndexOfOriginalPriceMicros = CursorUtil.getColumnIndexOrThrow(_cursor, "original_price_micros");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final SkuInfo _result;
      // Only the first row is copied; any further rows with the same sku are ignored.
      if(_cursor.moveToFirst()) {
        _result = new SkuInfo();
        final String _tmpSkuDetailsToken;
        _tmpSkuDetailsToken = _cursor.getString(_cursorIndexOfSkuDetailsToken);
        _result.setSkuDetailsToken(_tmpSkuDetailsToken);
        final String _tmpSku;
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        _result.setSku(_tmpSku);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _result.setPackageName(_tmpPackageName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpPrice;
        _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        _result.setPrice(_tmpPrice);
        final long _tmpPriceAmountMicros;
        _tmpPriceAmountMicros = _cursor.getLong(_cursorIndexOfPriceAmountMicros);
        _result.setPriceAmountMicros(_tmpPriceAmountMicros);
        final String _tmpPriceCurrencyCode;
        _tmpPriceCurrencyCode = _cursor.getString(_cursorIndexOfPriceCurrencyCode);
        _result.setPriceCurrencyCode(_tmpPriceCurrencyCode);
        final String _tmpSubscriptionPeriod;
        _tmpSubscriptionPeriod = _cursor.getString(_cursorIndexOfSubscriptionPeriod);
        _result.setSubscriptionPeriod(_tmpSubscriptionPeriod);
        final String _tmpFreeTrialPeriod;
        _tmpFreeTrialPeriod = _cursor.getString(_cursorIndexOfFreeTrialPeriod);
        _result.setFreeTrialPeriod(_tmpFreeTrialPeriod);
        final long _tmpIntroductoryPriceAmountMicros;
        _tmpIntroductoryPriceAmountMicros = _cursor.getLong(_cursorIndexOfIntroductoryPriceAmountMicros);
        _result.setIntroductoryPriceAmountMicros(_tmpIntroductoryPriceAmountMicros);
        final String _tmpIntroductoryPricePeriod;
        _tmpIntroductoryPricePeriod = _cursor.getString(_cursorIndexOfIntroductoryPricePeriod);
        _result.setIntroductoryPricePeriod(_tmpIntroductoryPricePeriod);
        final String _tmpIntroductoryPrice;
        _tmpIntroductoryPrice = _cursor.getString(_cursorIndexOfIntroductoryPrice);
        _result.setIntroductoryPrice(_tmpIntroductoryPrice);
        final int _tmpIntroductoryPriceCycles;
        _tmpIntroductoryPriceCycles = _cursor.getInt(_cursorIndexOfIntroductoryPriceCycles);
        _result.setIntroductoryPriceCycles(_tmpIntroductoryPriceCycles);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpOriginalPrice;
        _tmpOriginalPrice = _cursor.getString(_cursorIndexOfOriginalPrice);
        _result.setOriginalPrice(_tmpOriginalPrice);
        final long _tmpOriginalPriceMicros;
        _tmpOriginalPriceMicros = _cursor.getLong(_cursorIndexOfOriginalPriceMicros);
        _result.setOriginalPriceMicros(_tmpOriginalPriceMicros);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        _result.setIconUrl(_tmpIconUrl);
      } else {
        // No matching row gives null, not an empty SkuInfo.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled query for reuse; it must not be touched after release.
      _statement.release();
    }
  }

  /**
   * Returns only the type of the first row for the sku. It is null when no row matches, and a
   * stored NULL type also reads back as null.
   */
  @Override
  public String getTypeBySku(String sku) {
    // Selects a single column, so the result is read at index 0 with no name lookup.
    final String _sql = "SELECT type FROM SkuDetails WHERE sku = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled query after the cursor is closed, as in findBySku.
      _statement.release();
    }
  }

  /**
   * Writes or overwrites one SkuInfo; a row that clashes on a unique or primary key is replaced
   * because the adapter uses INSERT OR REPLACE.
   */
  @Override
  public void insert(final SkuInfo skuInfo) {
    this.__db.assertNotSuspendingTransaction();
    // The transaction opens only after the suspend check has passed.
    this.__db.beginTransaction();
    try {
      // Runs after beginTransaction(). If it throws, setTransactionSuccessful() is skipped and the
      // finally still calls endTransaction().
      this.__insertionAdapterOfSkuInfo.insert(skuInfo);
      // Without this call endTransaction() rolls the insert back.
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }
}
