/*
 * Robolectric tests of application start-up. The first checks that starting App leaves its
 * tracking database already created, at the current version and with the expected columns. The
 * second checks that the installed Timber tree passes only warnings and errors to the crash
 * reporter. The crash reporter writes to the device log under the FirebaseCrashlytics tag, which
 * ShadowLog captures for crashReports to read.
 */
package com.renberix.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startOpensTrackingDatabase() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Opening read-only with no create flag fails if the file does not exist, so this proves
        // App start-up created the database.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(DBContract.DATABASE_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(DBContract.DATABASE_VERSION, db.getVersion());
        List<String> columns = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + DBContract.TrackConsignNumbers.TRACK_TABLE + ")", null)) {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }
        }
        assertTrue(columns.toString(), columns.contains("_id"));
        assertTrue(columns.toString(), columns.contains(DBContract.TrackConsignNumbers.CONSIGNMENT_NUMBER));
    }

    @Test
    public void releaseTreeReportsWarningsAndErrorsOnly() {
        Timber.d("debug line");
        Timber.i("info line");
        // Debug and info lines must produce no crash-reporter output at all.
        assertTrue(crashReports().isEmpty());

        Timber.tag("Net").w("slow reply");
        List<String> reports = crashReports();
        // Priority 5 is Log.WARN. The tree records priority, tag and message as custom keys, each
        // logged as "key = value", and then logs the message itself.
        assertTrue(reports.toString(), reports.contains("priority = 5"));
        assertTrue(reports.toString(), reports.contains("tag = Net"));
        assertTrue(reports.toString(), reports.contains("message = slow reply"));
        assertTrue(reports.toString(), reports.contains("slow reply"));

        Timber.e(new IllegalStateException("disk full"), "save failed");
        // For errors, the throwable's message must also reach the reports.
        assertTrue(crashReports().contains("disk full"));
    }

    private static List<String> crashReports() {
        List<String> messages = new ArrayList<>();
        // Only lines under this tag are read, so other log output cannot affect the checks.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseCrashlytics")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
