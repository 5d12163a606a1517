/*
 * Handles a long press on a download row by showing a confirmation dialog titled with the item's
 * title. Confirming with the delete button first runs the shared interstitial-ad step, then asks
 * the adapter's manager to delete or remove the download depending on the checkbox. The cancel
 * button has no listener attached.
 */
package com.galtatra.master.model;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.galtatra.master.activity.HtmlAlertDialog;
import com.tonyodev.fetch2.Download;
import symmetric.thumbnail.master.R;

class LongClickListener implements View.OnLongClickListener {
    final Downloads.DownloadsAdapter owner;
    final Downloads.DownloadsAdapter adapter;
    final Context context;
    final String title;
    final Download download;

    LongClickListener(Downloads.DownloadsAdapter owner, Downloads.DownloadsAdapter adapter, Context context, String title, Download download) {
        this.owner = owner;
        this.adapter = adapter;
        this.context = context;
        this.title = title;
        this.download = download;
    }

    @Override
    public final boolean onLongClick(View view) {
        // A new dialog is built on every long press, and the confirm listener keeps this instance
        // so it can reach the adapter and the download.
        final HtmlAlertDialog dialog = new HtmlAlertDialog(this.context);
        dialog.setTitle(this.context.getString(R.string.delete_download_item, this.title));
        dialog.setNegativeButton(R.string.delete, new DeleteConfirmListener(this));
        dialog.setPositiveButton(R.string.cancel, null);
        // The checkbox starts unchecked, so a plain confirm calls remove rather than delete.
        dialog.setCheckBoxResource(R.string.delete_local_file, false);
        dialog.show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    final class DeleteConfirmListener implements DialogInterface.OnClickListener {
        final LongClickListener outer;

        DeleteConfirmListener(LongClickListener outer) {
            this.outer = outer;
        }

        @Override
        public final void onClick(DialogInterface listener, int which) {
            // The ad step never holds up the removal below. Whether the ad is shown, starts
            // loading or is already loading, execution continues to the delete or remove call. A
            // null interstitialAd skips the ad step entirely.
            if(Downloads.interstitialAd != null && Downloads.interstitialAd.isLoaded()) {
                Downloads.interstitialAd.show();
            } else {
                if(Downloads.interstitialAd != null && !Downloads.interstitialAd.isLoaded()) {
                    if(Downloads.interstitialAd.isLoading()) {
                        //Do nothing here
                    } else {
                        Downloads.interstitialAd.loadAd((new AdRequest.Builder()).build());
                    }
                }
            }

            // The checkbox decides whether the local file is deleted as well
            if(HtmlAlertDialog.isCheckBoxChecked(listener)) {
                outer.adapter.manager.delete(this.outer.download);
            } else {
                outer.adapter.manager.remove(this.outer.download);
            }

        }
    }
}
