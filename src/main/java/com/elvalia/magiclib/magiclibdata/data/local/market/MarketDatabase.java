/*
 * Declares the Room database that exposes a MarketItemDao and hands out one shared instance
 * through Companion.getDatabase. That method uses double-checked locking on the volatile static
 * field: a lock-free read first, then a second read under the Companion's monitor before building
 * the database file named market_magic.
 */
package com.elvalia.magiclib.magiclibdata.data.local.market;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import marketdao.MarketItemDao;

/**
 * Manage and uses as singleton
 */
public abstract class MarketDatabase extends RoomDatabase {

    public abstract MarketItemDao marketItemDao();

    /**
     * Public and writable through setInstance, so code outside getDatabase can replace or clear
     * the shared database.
     */
    public static volatile MarketDatabase instance;

    public static final MarketDatabase.Companion Companion;

    public static final class Companion {
        public final MarketDatabase getDatabase(Context context) {

            MarketDatabase instance = MarketDatabase.getInstance();
            if (instance != null) {
                return instance;
            }

            synchronized (this) {
                // Another thread may have built the database while this one waited for the lock.
                instance = MarketDatabase.getInstance();
                if (instance != null) {
                    return instance;
                }

                // Building from the application context ties the long-lived instance to the
                // application rather than to whatever context the caller passed.
                MarketDatabase database = Room.databaseBuilder(context.getApplicationContext(),
                        MarketDatabase.class, "market_magic")
                        .e()
                        .build();

                MarketDatabase.setInstance(database);
                return database;
            }
        }

        public Companion() {
        }
    }

    public static final MarketDatabase getInstance() {
        return instance;
    }

    public static final void setInstance(MarketDatabase marketDatabase) {
        instance = marketDatabase;
    }

    static {
        Companion = new MarketDatabase.Companion();
    }
}
