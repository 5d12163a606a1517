package com.tonyodev.fetch2.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * From disk version 6 to 7.
 * Migration to add the _auto_retry_max_attempts and
 * _auto_retry_attempts columns to the requests table.
 */

public final class Migration6To7 extends Migration {

    public Migration6To7() {
        super(6, 7);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // SQLite adds one column per ALTER TABLE statement, so this takes two statements. The
        // quoted '0' is stored as integer 0 under INTEGER affinity.
        db.execSQL("ALTER TABLE 'requests' ADD COLUMN '_auto_retry_max_attempts' INTEGER NOT NULL DEFAULT '0'");
        db.execSQL("ALTER TABLE 'requests' ADD COLUMN '_auto_retry_attempts' INTEGER NOT NULL DEFAULT '0'");
    }
}
