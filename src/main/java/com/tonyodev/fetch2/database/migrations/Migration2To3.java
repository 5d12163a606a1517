package com.tonyodev.fetch2.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import com.tonyodev.fetch2.EnqueueAction;

/**
 * From disk version 2 to 3.
 * Migration to add the _enqueue_action column to the requests table.
 */
public final class Migration2To3 extends Migration {
    public Migration2To3() {
        super(2, 3);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        StringBuilder builder = new StringBuilder();
        // The default is read from the enum when the migration runs. Changing REPLACE_EXISTING's
        // value changes what later migrations write into existing rows.
        database.execSQL(builder.append("ALTER TABLE 'requests' ADD COLUMN '_enqueue_action' INTEGER NOT NULL DEFAULT ").append(EnqueueAction.REPLACE_EXISTING.getValue()).toString());
    }
}
