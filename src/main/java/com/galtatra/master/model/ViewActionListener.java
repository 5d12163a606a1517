/*
 * Opens a download's file when its view is clicked, after the same interstitial-ad step used
 * elsewhere: the ad is shown if it is loaded, or a load is started unless one is already in
 * progress.
 */
package com.galtatra.master.model;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.galtatra.master.util.AppLauncher;
import com.tonyodev.fetch2.Download;

class ViewActionListener implements View.OnClickListener {
    final Context context;
    final Download download;
    final Downloads.DownloadsAdapter owner;

    ViewActionListener(Downloads.DownloadsAdapter owner, Context context, Download download) {
        this.owner = owner;
        this.context = context;
        this.download = download;
    }

    @Override
    public final void onClick(View view) {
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

        // Runs after every branch of the ad check, so the file opens even while the ad is showing;
        // a null interstitialAd goes straight here.
        AppLauncher.INSTANCE.openFile(this.context, this.download.getFile());
    }
}
