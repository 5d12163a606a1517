package com.galtatra.master.activity;

/**
 * Listener for handling ad events.
 */
class ErrorAdListener extends com.google.android.gms.ads.AdListener {
    /**
     * A reference to the parent activity.
     */
    final ErrorActivity activity;
    
    ErrorAdListener(ErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // Any ad error code sets the count to the same fixed value; the code itself is ignored.
        activity.adShownCount = 3;
    }

    @Override
    public void onAdClosed() {}

    @Override
    public void onAdLoaded() {}

    @Override
    public void onAdOpened() {}

}
