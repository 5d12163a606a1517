package com.tonyodev.fetch2.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * From disk version 1 to 2.
 * Migration to add the _tag column to the requests table.
 */

public final class Migration1To2 extends Migration {
    public Migration1To2() {
        super(1, 2);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // The column is nullable, so existing rows get NULL and need no other default.
        database.execSQL("ALTER TABLE 'requests' ADD COLUMN '_tag' TEXT NULL DEFAULT NULL");
    }
}
