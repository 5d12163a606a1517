/*
 * Reacts to the download manager's completion broadcast by looking up the finished download and
 * showing a long toast about it. The download id from the intent drives a single-row query. The
 * row's status column chooses between the success message and a failure path, where the reason
 * column is switched on to pick a message resource. The cursor is opened and closed within the one
 * call, so nothing is kept between broadcasts.
 */
package com.galtatra.master.broadcastreceiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import symmetric.thumbnail.master.R;

public class DownloadBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // equals is called on getAction(), so an intent with no action throws a
        // NullPointerException; any other action is ignored.
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            DownloadManager.Query query = new DownloadManager.Query();
            // A missing EXTRA_DOWNLOAD_ID falls back to id 0, so the query then matches only a
            // download with that id.
            query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = manager.query(query);
            // When no row matches, moveToFirst is false and no toast appears; the cursor is still
            // closed below.
            if (cursor.moveToFirst()) {
                if (cursor.getCount() > 0) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        Toast toast = Toast.makeText(context, context.getString(R.string.success_txt), Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        int messageId;
                        // COLUMN_REASON holds an ERROR_ code for failed downloads and a PAUSED_
                        // code for paused ones. Every case here, including the default, picks
                        // failed_txt, so a paused or unknown reason gets the same failure text.
                        switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON))) {
                            case DownloadManager.ERROR_CANNOT_RESUME:
                                messageId = R.string.failed_txt;
                                break;
                            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                                messageId = R.string.failed_txt;
                                break;
                            case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                                messageId = R.string.failed_txt;
                                break;
                            case DownloadManager.ERROR_FILE_ERROR:
                                messageId = R.string.failed_txt;
                                break;
                            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                                messageId = R.string.failed_txt;
                                break;
                            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                                messageId = R.string.failed_txt;
                                break;
                            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                                messageId = R.string.failed_txt;
                                break;
                            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                                messageId = R.string.failed_txt;
                                break;
                            case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                                messageId = R.string.failed_txt;
                                break;
                            case DownloadManager.PAUSED_UNKNOWN:
                                messageId = R.string.failed_txt;
                                break;
                            case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                                messageId = R.string.failed_txt;
                                break;
                            case DownloadManager.PAUSED_WAITING_TO_RETRY:
                                messageId = R.string.failed_txt;
                                break;
                            default:
                                messageId = R.string.failed_txt;
                                break;
                        }

                        Toast toast = Toast.makeText(context, context.getString(messageId), Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            }
            // Runs after every branch, so the cursor from the query is released whether or not a
            // row was found.
            cursor.close();
        }
    }
}
