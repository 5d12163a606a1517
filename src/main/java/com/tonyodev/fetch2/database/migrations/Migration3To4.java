package com.tonyodev.fetch2.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * From disk version 3 to 4.
 * Migration to add the _identifier column to the requests table.
 */

public final class Migration3To4 extends Migration {
    public Migration3To4() {
        super(3, 4);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // SQLite needs a non-null default to add a NOT NULL column, so existing rows get 0.
        database.execSQL("ALTER TABLE 'requests' ADD COLUMN '_identifier' INTEGER NOT NULL DEFAULT 0");
    }
}
