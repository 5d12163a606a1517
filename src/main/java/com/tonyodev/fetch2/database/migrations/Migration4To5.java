package com.tonyodev.fetch2.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * From disk version 4 to 5.
 * Migration to add the _download_on_enqueue column to the requests table.
 */
public final class Migration4To5 extends Migration {
    public Migration4To5() {
        super(4, 5);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // SQLite needs a non-null default to add a NOT NULL column, so existing rows get 1.
        database.execSQL("ALTER TABLE 'requests' ADD COLUMN '_download_on_enqueue' INTEGER NOT NULL DEFAULT 1");
    }
}
