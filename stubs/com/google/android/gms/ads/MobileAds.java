// Stand-in for Google Mobile Ads' MobileAds (no served package): initialising contacts no ad service.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public static void initialize(Context context, String applicationId) {}
}
