/*
 * Provides one process-wide Room database that holds the Order table and hands out its OrderDao.
 * Callers get it through getInstance, which builds it on first use and returns the same object
 * afterwards.
 */
package com.app.restune.repository.local.Database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.app.restune.model.Order;
import com.app.restune.repository.local.Database.Models.OrderDao;

@Database(entities = Order.class,version = 1,exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;
    public static final String DATABASE_NAME  = "restune_database";
    public abstract OrderDao orderDao();


    /**
     * The method is synchronized so two threads calling at once cannot each build a database. The
     * application context keeps the singleton from holding an Activity. Because of the destructive
     * fallback, a version change with no migration recreates the orders table instead of failing.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null){
            instance = Room.databaseBuilder(context.getApplicationContext(),
                    AppDatabase.class,
                    DATABASE_NAME)
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .addCallback(roomCallBack)
                    .build();
        }
        return instance;
    }

    private static RoomDatabase.Callback roomCallBack = new RoomDatabase.Callback() {
        @Override
        public void onCreate(@NonNull SupportSQLiteDatabase db) {
            super.onCreate(db);
        }

        @Override
        public void onOpen(@NonNull SupportSQLiteDatabase db) {
            super.onOpen(db);
        }
    };
}
