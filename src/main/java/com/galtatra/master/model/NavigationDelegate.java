package com.galtatra.master.model;

import android.app.Activity;

import java.util.List;

/**
 * Decides for the web home what its pages load, where links go and how the page looks; the
 * activity reports its life cycle and page events to it.
 */
public interface NavigationDelegate {
    String getStartUrl();

    String getUserAgent();

    void onSearch(String query);

    /** An error page of its own for the failed URL, or null for the bundled one. */
    String getErrorPage(String url, String description, int errorCode);

    long getRevealDelay(String url);

    boolean isSpecialUrl(String url);

    boolean shouldOpenExternally(String url);

    boolean shouldOpenInBrowser(String url);

    boolean shouldOverrideUrl(String url, String currentUrl);

    boolean isVideoPage(String url);

    List<String> getCookies(String url);

    CharSequence resolveUrl(String url, String title);

    void onWebViewCreated(NestedWebView webView);

    void onUrlChanged(String url);

    void onPageLoadStart(String url);

    void onPageFinished(String url);

    void onPageReady(String url);

    void onRevealScheduled(String url);

    void onReceivedError(String url, int errorCode, String description);

    void onActivityStarted(Activity activity);

    void onActivityRestarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);
}
