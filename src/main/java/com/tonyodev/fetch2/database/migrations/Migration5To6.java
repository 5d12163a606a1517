package com.tonyodev.fetch2.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * From disk version 5 to 6.
 * Migration to add the _extras column to the requests table.
 */

public final class Migration5To6 extends Migration {
    public Migration5To6() {
        super(5, 6);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // SQLite needs a non-null default to add a NOT NULL column, so existing rows get '{}'.
        database.execSQL("ALTER TABLE 'requests' ADD COLUMN '_extras' TEXT NOT NULL DEFAULT '{}'");
    }
}
