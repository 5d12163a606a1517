package com.galtatra.master.activity;

/**
 * Listener for handling ad events.
 */
class ErrorAdListener extends com.google.android.gms.ads.a_2 {
    /**
     * A reference to the parent activity.
     */
    final ErrorActivity activity;
    
    ErrorAdListener(ErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int i) {
        // Any ad error code sets the count to the same fixed value; the code itself is ignored.
        activity.adShownCount = 3;
    }

    @Override
    public void c() {}

    @Override
    public void d() {}

    @Override
    public void e() {}

}
