/*
 * Implements the billing Room database. createOpenHelper builds a version-1 open helper whose
 * delegate creates, validates and drops the SkuDetails and Purchase tables, each keyed by sku.
 * When a database opens, onOpen records it and starts the invalidation tracker, which watches both
 * tables. Each DAO is created on first request and then reused, and its field is shared across
 * threads. clearAllTables empties both tables in one transaction.
 */
package com.example.iaplibrary;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.example.iaplibrary.dao.PurchaseDao;
import com.example.iaplibrary.dao.PurchaseDaoImpl;
import com.example.iaplibrary.dao.SkuDetailsDao;
import com.example.iaplibrary.dao.SkuDetailsDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class BillingDatabase_Impl extends BillingDatabase {
  /**
   * Volatile, so the unlocked read in the getter sees a DAO that another thread fully published
   * inside the synchronized block.
   */
  private volatile SkuDetailsDao _skuDetailsDao;

  private volatile PurchaseDao _purchaseDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // The delegate is for schema version 1 and RoomOpenHelper calls back into it. On open,
    // RoomOpenHelper also compares the hash stored in room_master_table with the two strings
    // passed after the delegate, so it can tell that the schema has changed.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Both tables use sku as the primary key, so each holds at most one row per sku. Every
        // INTEGER column is NOT NULL, while each TEXT column other than sku accepts null.
        // onValidateSchema must list exactly these flags, or a database created here fails
        // validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SkuDetails` (`skuDetailsToken` TEXT, `sku` TEXT NOT NULL, `packageName` TEXT, `type` TEXT, `price` TEXT, `price_amount_micros` INTEGER NOT NULL, `price_currency_code` TEXT, `subscriptionPeriod` TEXT, `freeTrialPeriod` TEXT, `introductoryPriceAmountMicros` INTEGER NOT NULL, `introductoryPricePeriod` TEXT, `introductoryPrice` TEXT, `introductoryPriceCycles` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `original_price` TEXT, `original_price_micros` INTEGER NOT NULL, `iconUrl` TEXT, PRIMARY KEY(`sku`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Purchase` (`orderId` TEXT, `packageName` TEXT, `sku` TEXT NOT NULL, `skuType` TEXT, `purchaseTime` INTEGER NOT NULL, `purchaseToken` TEXT, `purchaseState` INTEGER NOT NULL, `developerPayload` TEXT, `acknowledged` INTEGER NOT NULL, `autoRenewing` INTEGER NOT NULL, `originalJson` TEXT, `signature` TEXT, `obfuscatedAccountId` TEXT, `obfuscatedProfileId` TEXT, PRIMARY KEY(`sku`))");
        // A single-row table records the schema hash. INSERT OR REPLACE on a fixed id keeps just
        // one row even if this runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6baa21d32938b4ea551ef417af0e7715')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped. room_master_table stays and is rewritten when
        // createAllTables runs next.
        _db.execSQL("DROP TABLE IF EXISTS `SkuDetails`");
        _db.execSQL("DROP TABLE IF EXISTS `Purchase`");
        // mCallbacks is null when no callbacks were registered. Registered ones learn of the
        // destructive migration only after both drops.
        if (BillingDatabase_Impl.this.mCallbacks != null) {
          final int _n = BillingDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _n; _i++) {
            BillingDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a fresh database. It only forwards the event to the
        // registered callbacks.
        if (BillingDatabase_Impl.this.mCallbacks != null) {
          final int _n = BillingDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _n; _i++) {
            BillingDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialised before any user onOpen
        // callback runs, so those callbacks see a database that is ready to track changes.
        BillingDatabase_Impl.this.mDatabase = _db;
        BillingDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (BillingDatabase_Impl.this.mCallbacks != null) {
          final int _n = BillingDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _n; _i++) {
            BillingDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before a migration runs, through the DBUtil helper.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected SkuDetails layout, column for column as in the CREATE statement. Each Column
        // gives the name, the affinity, the not-null flag and the primary key position, and none
        // of them has a default value. For example, sku is TEXT, not null, at key position 1,
        // while price_amount_micros is INTEGER, not null, at position 0.
        final HashMap<String, TableInfo.Column> _columnsSkuDetails = new HashMap<String, TableInfo.Column>(18);
        _columnsSkuDetails.put("skuDetailsToken", new TableInfo.Column("skuDetailsToken", "TEXT", false, 0, null, 1));
        _columnsSkuDetails.put("sku", new TableInfo.Column("sku", "TEXT", true, 1, null, 1));
        _columnsSkuDetails.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, 1));
        _columnsSkuDetails.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsSkuDetails.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, 1));
        _columnsSkuDetails.put("price_amount_micros", new TableInfo.Column("price_amount_micros", "INTEGER", true, 0, null, 1));
        _columnsSkuDetails.put("price_currency_code", new TableInfo.Column("price_currency_code", "TEXT", false, 0, null, 1));
        _columnsSkuDetails.put("subscriptionPeriod", new TableInfo.Column("subscriptionPeriod", "TEXT", false, 0, null, 1));
        _columnsSkuDetails.put("freeTrialPeriod", new TableInfo.Column("freeTrialPeriod", "TEXT", false, 0, null, 1));
        _columnsSkuDetails.put("introductoryPriceAmountMicros", new TableInfo.Column("introductoryPriceAmountMicros", "INTEGER", true, 0, null, 1));
        _columnsSkuDetails.put("introductoryPricePeriod", new TableInfo.Column("introductoryPricePeriod", "TEXT", false, 0, null, 1));
        _columnsSkuDetails.put("introductoryPrice", new TableInfo.Column("introductoryPrice", "TEXT", false, 0, null, 1));
        _columnsSkuDetails.put("introductoryPriceCycles", new TableInfo.Column("introductoryPriceCycles", "INTEGER", true, 0, null, 1));
        _columnsSkuDetails.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsSkuDetails.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsSkuDetails.put("original_price", new TableInfo.Column("original_price", "TEXT", false, 0, null, 1));
        _columnsSkuDetails.put("original_price_micros", new TableInfo.Column("original_price_micros", "INTEGER", true, 0, null, 1));
        _columnsSkuDetails.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSkuDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSkuDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSkuDetails = new TableInfo("SkuDetails", _columnsSkuDetails, _foreignKeysSkuDetails, _indicesSkuDetails);
        // Reads the actual layout of the table from the open database. Any difference in columns,
        // types, nullability or key ends validation with an Expected/Found message naming the
        // entity class.
        final TableInfo _existingSkuDetails = TableInfo.read(_db, "SkuDetails");
        if (! _infoSkuDetails.equals(_existingSkuDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "SkuDetails(com.example.iaplibrary.model.SkuDetailsModel).\n"
                  + " Expected:\n" + _infoSkuDetails + "\n"
                  + " Found:\n" + _existingSkuDetails);
        }
        // Purchase is checked only after SkuDetails matches, so a result reports the first
        // mismatching table only.
        final HashMap<String, TableInfo.Column> _columnsPurchase = new HashMap<String, TableInfo.Column>(14);
        _columnsPurchase.put("orderId", new TableInfo.Column("orderId", "TEXT", false, 0, null, 1));
        _columnsPurchase.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, 1));
        _columnsPurchase.put("sku", new TableInfo.Column("sku", "TEXT", true, 1, null, 1));
        _columnsPurchase.put("skuType", new TableInfo.Column("skuType", "TEXT", false, 0, null, 1));
        _columnsPurchase.put("purchaseTime", new TableInfo.Column("purchaseTime", "INTEGER", true, 0, null, 1));
        _columnsPurchase.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", false, 0, null, 1));
        _columnsPurchase.put("purchaseState", new TableInfo.Column("purchaseState", "INTEGER", true, 0, null, 1));
        _columnsPurchase.put("developerPayload", new TableInfo.Column("developerPayload", "TEXT", false, 0, null, 1));
        _columnsPurchase.put("acknowledged", new TableInfo.Column("acknowledged", "INTEGER", true, 0, null, 1));
        _columnsPurchase.put("autoRenewing", new TableInfo.Column("autoRenewing", "INTEGER", true, 0, null, 1));
        _columnsPurchase.put("originalJson", new TableInfo.Column("originalJson", "TEXT", false, 0, null, 1));
        _columnsPurchase.put("signature", new TableInfo.Column("signature", "TEXT", false, 0, null, 1));
        _columnsPurchase.put("obfuscatedAccountId", new TableInfo.Column("obfuscatedAccountId", "TEXT", false, 0, null, 1));
        _columnsPurchase.put("obfuscatedProfileId", new TableInfo.Column("obfuscatedProfileId", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPurchase = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPurchase = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPurchase = new TableInfo("Purchase", _columnsPurchase, _foreignKeysPurchase, _indicesPurchase);
        final TableInfo _existingPurchase = TableInfo.read(_db, "Purchase");
        if (! _infoPurchase.equals(_existingPurchase)) {
          return new RoomOpenHelper.ValidationResult(false, "Purchase(com.example.iaplibrary.model.PurchaseModel).\n"
                  + " Expected:\n" + _infoPurchase + "\n"
                  + " Found:\n" + _existingPurchase);
        }
        // Both tables matched, so the open continues with no error message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6baa21d32938b4ea551ef417af0e7715", "1b7118751cd5b36a69d46ec7ddaf4ef4");
    // Wraps the open callback in a SQLite helper configuration that uses the database name from
    // the Room configuration. The factory taken from that same configuration then builds the real
    // helper.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed in the builder.
    // BillingRepository allows them.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction. If the second fails, endTransaction runs without
      // setTransactionSuccessful, and the first delete is rolled back too.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SkuDetails`");
      _db.execSQL("DELETE FROM `Purchase`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty. The tracker watches
    // only the two entity tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SkuDetails","Purchase");
  }

  @Override
  public PurchaseDao getPurchaseDao() {
    // The first check avoids the lock once the DAO exists. The second check, made under the lock,
    // stops two threads that both saw null from creating two instances.
    if (_purchaseDao != null) {
      return _purchaseDao;
    } else {
      synchronized(this) {
        if(_purchaseDao == null) {
          _purchaseDao = new PurchaseDaoImpl(this);
        }
        return _purchaseDao;
      }
    }
  }

  @Override
  public SkuDetailsDao getSkuDetailsDao() {
    // Same lazy, locked creation as getPurchaseDao, using its own volatile field.
    if (_skuDetailsDao != null) {
      return _skuDetailsDao;
    } else {
      synchronized(this) {
        if(_skuDetailsDao == null) {
          _skuDetailsDao = new SkuDetailsDaoImpl(this);
        }
        return _skuDetailsDao;
      }
    }
  }
}
