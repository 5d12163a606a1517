// Stand-in for Google Mobile Ads' AdListener (no served package): the ad events an app may override.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {}

    public void onAdClosed() {}

    public void onAdLoaded() {}

    public void onAdOpened() {}
}
