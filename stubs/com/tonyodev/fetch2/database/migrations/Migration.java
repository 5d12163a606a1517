// Stand-in for the Fetch 2 download library (no served package): a small working download manager.
package com.tonyodev.fetch2.database.migrations;

/** One step of the download store's schema, from startVersion to endVersion. */
public abstract class Migration extends androidx.room.migration.Migration {
    public Migration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }
}
