// Stand-in for the Fetch 2 download library (no served package): a small working download manager.
package com.tonyodev.fetch2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.tonyodev.fetch2.database.migrations.Migration;
import com.tonyodev.fetch2.database.migrations.Migration1To2;
import com.tonyodev.fetch2.database.migrations.Migration2To3;
import com.tonyodev.fetch2.database.migrations.Migration3To4;
import com.tonyodev.fetch2.database.migrations.Migration4To5;
import com.tonyodev.fetch2.database.migrations.Migration5To6;
import com.tonyodev.fetch2.database.migrations.Migration6To7;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The downloads of one namespace in SQLite: table requests is made with its version-1 columns and
 * brought to version 7 by the migrations, as an older store file is.
 */
final class DownloadStore {
    static final Migration[] MIGRATIONS = {new Migration1To2(), new Migration2To3(), new Migration3To4(),
            new Migration4To5(), new Migration5To6(), new Migration6To7()};

    private final SupportSQLiteOpenHelper helper;

    DownloadStore(FetchConfiguration configuration) {
        helper = new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context)
                .name(configuration.namespace + ".db")
                .callback(new SupportSQLiteOpenHelper.Callback(7) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        db.execSQL("CREATE TABLE requests (_id INTEGER PRIMARY KEY NOT NULL, _namespace TEXT NOT NULL,"
                                + " _url TEXT NOT NULL, _file TEXT NOT NULL, _group INTEGER NOT NULL,"
                                + " _priority INTEGER NOT NULL, _headers TEXT NOT NULL, _written_bytes INTEGER NOT NULL,"
                                + " _total_bytes INTEGER NOT NULL, _status INTEGER NOT NULL, _error INTEGER NOT NULL,"
                                + " _network_type INTEGER NOT NULL, _created INTEGER NOT NULL)");
                        onUpgrade(db, 1, 7);
                    }

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                        for (Migration migration : MIGRATIONS) {
                            if (migration.startVersion >= oldVersion && migration.endVersion <= newVersion) {
                                migration.migrate(db);
                            }
                        }
                    }
                })
                .build());
    }

    synchronized void save(Download download) {
        ContentValues values = new ContentValues();
        values.put("_id", download.id);
        values.put("_namespace", download.namespace);
        values.put("_url", download.url);
        values.put("_file", download.file);
        values.put("_group", download.group);
        values.put("_priority", download.getPriority().ordinal());
        values.put("_headers", new JSONObject(download.headers).toString());
        values.put("_written_bytes", download.downloaded);
        values.put("_total_bytes", download.total);
        values.put("_status", download.status.ordinal());
        values.put("_error", download.error.getValue());
        values.put("_network_type", download.networkType.ordinal());
        values.put("_created", download.created);
        values.put("_tag", download.tag);
        values.put("_enqueue_action", download.getEnqueueAction().getValue());
        values.put("_identifier", download.identifier);
        values.put("_download_on_enqueue", download.downloadOnEnqueue);
        values.put("_extras", new JSONObject(download.extras).toString());
        helper.getWritableDatabase().insert("requests", SQLiteDatabase.CONFLICT_REPLACE, values);
    }

    synchronized void delete(int id) {
        helper.getWritableDatabase().delete("requests", "_id = ?", new Object[]{id});
    }

    synchronized Download get(int id) {
        List<Download> found = query("SELECT * FROM requests WHERE _id = ?", id);
        return found.isEmpty() ? null : found.get(0);
    }

    synchronized List<Download> getAll() {
        return query("SELECT * FROM requests ORDER BY _created");
    }

    private List<Download> query(String sql, Object... args) {
        List<Download> downloads = new ArrayList<>();
        try (Cursor cursor = helper.getWritableDatabase().query(sql, args)) {
            while (cursor.moveToNext()) {
                Download download = new Download();
                download.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                download.namespace = cursor.getString(cursor.getColumnIndexOrThrow("_namespace"));
                download.url = cursor.getString(cursor.getColumnIndexOrThrow("_url"));
                download.file = cursor.getString(cursor.getColumnIndexOrThrow("_file"));
                download.group = cursor.getInt(cursor.getColumnIndexOrThrow("_group"));
                download.headers = toMap(cursor.getString(cursor.getColumnIndexOrThrow("_headers")));
                download.downloaded = cursor.getLong(cursor.getColumnIndexOrThrow("_written_bytes"));
                download.total = cursor.getLong(cursor.getColumnIndexOrThrow("_total_bytes"));
                download.status = Status.values()[cursor.getInt(cursor.getColumnIndexOrThrow("_status"))];
                download.error = Error.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("_error")));
                download.created = cursor.getLong(cursor.getColumnIndexOrThrow("_created"));
                download.tag = cursor.getString(cursor.getColumnIndexOrThrow("_tag"));
                download.identifier = cursor.getLong(cursor.getColumnIndexOrThrow("_identifier"));
                download.downloadOnEnqueue = cursor.getInt(cursor.getColumnIndexOrThrow("_download_on_enqueue")) == 1;
                download.extras = toMap(cursor.getString(cursor.getColumnIndexOrThrow("_extras")));
                downloads.add(download);
            }
        }
        return downloads;
    }

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    synchronized void close() {
        helper.close();
    }
}
