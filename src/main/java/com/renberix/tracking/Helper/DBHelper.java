/*
 * Creates and upgrades the local SQLite database that holds the DBContract.TrackConsignNumbers
 * table, taking its name, version and SQL from DBContract. init opens a writable database, which
 * makes SQLiteOpenHelper run onCreate on first use or onUpgrade when the stored version is older.
 */
package com.renberix.tracking.Helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renberix.tracking.DBContract;

public class DBHelper extends SQLiteOpenHelper {

    private DBHelper(Context context) {
        super(context, DBContract.DATABASE_NAME, null, DBContract.DATABASE_VERSION);
    }

    public static void init(Context context) {
        new DBHelper(context).getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DBContract.TrackConsignNumbers.createtable_trckConsignNum);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table with all its rows and then rebuilds it empty through
        // onCreate.
        db.execSQL(DBContract.TrackConsignNumbers.drop_trckConsignNum);
        onCreate(db);
    }
}
