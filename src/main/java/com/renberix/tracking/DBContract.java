/*
 * Holds the names used to create the local SQLite database: its name, its version, and one table
 * of consignment numbers. It also holds the SQL strings that create and drop that table.
 */
package com.renberix.tracking;

import android.provider.BaseColumns;

public class DBContract {

    public static final String DATABASE_NAME = "trackingDatabase";
    public static final int DATABASE_VERSION = 1;
    public static final String TAG = "DBContract";
    public static final String KEY_ROWID = "_id";

    private DBContract() {
    }

    /**
     * BaseColumns supplies _ID, which the create statement makes the autoincrementing primary key.
     */
    public static final class TrackConsignNumbers implements BaseColumns {
        private TrackConsignNumbers() {
        }

        public static final String TRACK_TABLE = "trackNumTable";
        public static final String CONSIGNMENT_NUMBER="consignmentNumber";



        public static final String createtable_trckConsignNum = " create table " + TRACK_TABLE+"("+

                _ID+" integer primary key autoincrement, "
                + " text, " + TrackConsignNumbers.CONSIGNMENT_NUMBER +
                " text);";

        /**
         * IF EXISTS makes the drop succeed even when the table was never created.
         */
        public static final String drop_trckConsignNum="DROP TABLE IF EXISTS "+TRACK_TABLE;


    }

}
