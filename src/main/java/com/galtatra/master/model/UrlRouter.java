package com.galtatra.master.model;

import android.app.Activity;
import android.net.Uri;

import app.text.PackedStrings;
import com.galtatra.master.activity.ViewYoutubeThumbnailActivity;

import java.util.Collections;
import java.util.List;

/**
 * The plain NavigationDelegate: web pages load in the page view, other schemes go to the navigator,
 * which hands them to the app that handles them; page and life cycle events need nothing here.
 */
public class UrlRouter implements NavigationDelegate {
    final Navigator navigator;

    UrlRouter(Navigator navigator) {
        this.navigator = navigator;
    }

    /** The page the web home opens when its intent names none. */
    @Override
    public String getStartUrl() {
        return PackedStrings.decodeString(260);
    }

    /** null keeps the WebView's own user agent. */
    @Override
    public String getUserAgent() {
        return null;
    }

    @Override
    public void onSearch(String query) {
        navigator.openUrlInWindow(query, false);
    }

    @Override
    public String getErrorPage(String url, String description, int errorCode) {
        return null;
    }

    @Override
    public long getRevealDelay(String url) {
        return 500L;
    }

    /** Any URL that is not http(s), such as market: or intent:. */
    @Override
    public boolean isSpecialUrl(String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        return scheme != null && !scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https");
    }

    @Override
    public boolean shouldOpenExternally(String url) {
        return true;
    }

    @Override
    public boolean shouldOpenInBrowser(String url) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrl(String url, String currentUrl) {
        if (!isSpecialUrl(url)) {
            return false;
        }
        navigator.openUrlInWindow(url, false);
        return true;
    }

    @Override
    public boolean isVideoPage(String url) {
        return url != null && ViewYoutubeThumbnailActivity.extractVideoId(url) != null;
    }

    @Override
    public List<String> getCookies(String url) {
        return Collections.emptyList();
    }

    @Override
    public CharSequence resolveUrl(String url, String title) {
        return title != null ? title : url;
    }

    @Override
    public void onWebViewCreated(NestedWebView webView) {}

    @Override
    public void onUrlChanged(String url) {}

    @Override
    public void onPageLoadStart(String url) {}

    @Override
    public void onPageFinished(String url) {}

    @Override
    public void onPageReady(String url) {}

    @Override
    public void onRevealScheduled(String url) {}

    @Override
    public void onReceivedError(String url, int errorCode, String description) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityRestarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
