/*
 * Concrete Room database for one table, market_items, whose only column is the text primary key
 * marketItemId. createOpenHelper wraps a delegate that creates, drops and validates that table and
 * stores the schema identity hash in room_master_table; RoomOpenHelper calls these hooks as the
 * file is created, migrated or opened. The DAO is created lazily, once per database, with
 * double-checked locking on a volatile field. clearAllTables empties the table in a transaction,
 * then checkpoints the write-ahead log and vacuums the file.
 */
package com.elvalia.magiclib.magiclibdata.data.local.market;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import marketdao.MarketItemDao;
import marketdao.MarketItemDao_Impl;

public final class MarketDatabase_Impl extends MarketDatabase {

    public volatile MarketItemDao marketItemDao;

    @Override
    public MarketItemDao marketItemDao() {
        // Unlocked fast path; the volatile field makes a DAO published by another thread visible
        // here without taking the lock.
        if(this.marketItemDao != null) {
            return this.marketItemDao;
        }

        synchronized(this) {
            if(this.marketItemDao == null) {
                this.marketItemDao = new MarketItemDao_Impl(this);
            }

            return this.marketItemDao;
        }
    }

    public void clearAllTables() {
        // Fails when called on the main thread, because the delete, checkpoint and vacuum all
        // block.
        super.assertNotMainThread();
        SupportSQLiteDatabase database = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            database.execSQL("DELETE FROM `market_items`");
            super.setTransactionSuccessful();
        }
        finally {
            // Runs even if the delete throws, so the transaction is always closed, and it rolls
            // back when setTransactionSuccessful was not reached.
            super.endTransaction();
            database.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot run VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open.
            if(!database.inTransaction()) {
                database.execSQL("VACUUM");
            }
        }
    }

    public InvalidationTracker createInvalidationTracker() {
        // The empty maps mean no shadow tables or views, so change notifications cover only
        // market_items.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), new String[]{"market_items"});
    }

    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1; the two hash strings after the delegate are the current and legacy
        // identity hashes that Room checks against the value stored in room_master_table.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            public void createAllTables(SupportSQLiteDatabase database) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `market_items` (`marketItemId` TEXT NOT NULL, PRIMARY KEY(`marketItemId`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the identity hash, which must match the one given to the helper for
                // later opens to accept this file.
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \'35e5ab647a0dd605768e352d116c570a\')");
            }

            public void dropAllTables(SupportSQLiteDatabase database) {
                // Registered callbacks are told after the drop, so they can react to the loss of
                // all stored rows.
                database.execSQL("DROP TABLE IF EXISTS `market_items`");
                if(MarketDatabase_Impl.this.mCallbacks != null) {
                    int size = MarketDatabase_Impl.this.mCallbacks.size();
                    for(int i = 0; i < size; ++i) {
                        MarketDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(database);
                    }
                }
            }

            public void onCreate(SupportSQLiteDatabase database) {
                if(MarketDatabase_Impl.this.mCallbacks != null) {
                    int size = MarketDatabase_Impl.this.mCallbacks.size();
                    for(int i = 0; i < size; ++i) {
                        MarketDatabase_Impl.this.mCallbacks.get(i).onCreate(database);
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase database) {
                // Stores the connection before the invalidation tracker is set up with it and
                // before callbacks are notified.
                MarketDatabase_Impl.this.mDatabase = database;
                MarketDatabase_Impl.this.internalInitInvalidationTracker(database);
                if(MarketDatabase_Impl.this.mCallbacks != null) {
                    int size = MarketDatabase_Impl.this.mCallbacks.size();
                    for(int i = 0; i < size; ++i) {
                        MarketDatabase_Impl.this.mCallbacks.get(i).onOpen(database);
                    }
                }
            }

            public void onPostMigrate(SupportSQLiteDatabase database) {
            }

            public void onPreMigrate(SupportSQLiteDatabase database) {
                // Clears any FTS content-sync triggers before migrations change the schema.
                DBUtil.dropFtsSyncTriggers(database);
            }

            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
                HashMap columns = new HashMap(1);
                // Expected column: type TEXT, not null, first primary-key column, no default
                // value.
                columns.put("marketItemId", new TableInfo.Column("marketItemId", "TEXT", true, 1, null, 1));
                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(0);
                TableInfo expectedInfo = new TableInfo("market_items", columns, foreignKeys, indices);
                TableInfo existingInfo = TableInfo.read(database, "market_items");
                // Any difference in columns, foreign keys or indices between the entity and the
                // table on disk fails validation, and the message includes both layouts.
                if(!expectedInfo.equals(existingInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "market_items(com.elvalia.magiclib.magiclibdata.data.local.market.MarketEntity).\n Expected:\n" + expectedInfo + "\n Found:\n" + existingInfo);
                }

                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "35e5ab647a0dd605768e352d116c570a", "432b7e3ad688f7231c358507b2bab052");
        SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        // The configured factory creates the real SQLite helper, with the RoomOpenHelper as its
        // callback so that the hooks above run when the database is opened.
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }
}
