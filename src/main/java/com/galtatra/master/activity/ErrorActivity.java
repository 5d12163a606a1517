/*
 * Hosts a full-screen WebView page and ties it to the rest of the app. onCreate takes a start URL
 * from the launching intent, wires the toolbar, search field, web clients, settings and three
 * JavaScript bridges, then loads that URL. Page scripts call the bridges on a WebView thread, and
 * bridge methods that touch views post Runnables to the WebView so the work (openUrlInWindow,
 * startDownload, onVideoRequested, openPage) runs on the UI thread. Results go back to the page
 * through evaluateScript. Routing, error pages, reveal delays, cookies and titles are asked of the
 * NavigationDelegate from getModelProvider, and optional delegate hooks are wrapped in
 * AbstractMethodError catches.
 */
package com.galtatra.master.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galtatra.master.MyApplication;
import com.galtatra.master.model.DownloadHandler;
import com.galtatra.master.model.DownloadNotifier;
import com.galtatra.master.model.NavigationDelegate;
import com.galtatra.master.model.Navigator;
import com.galtatra.master.model.NestedWebView;
import com.galtatra.master.model.StringUtils;
import com.galtatra.master.model.UrlRouterFactory;
import com.galtatra.master.model.VideoHandler;
import com.galtatra.master.model.DownloadController;
import com.galtatra.master.util.AboutDialog;
import com.galtatra.master.util.AppLauncher;
import com.galtatra.master.util.Closeables;
import com.galtatra.master.util.ConstructorMarker;
import com.galtatra.master.util.KeyboardUtils;
import com.galtatra.master.util.StreamUtils;
import com.galtatra.master.util.UrlUtils;
import app.text.PackedStrings;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;
import kotlin.TypeCastException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import symmetric.thumbnail.master.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;

/**
 * Activity that acts as the page's navigator, download handler and video handler; the fields below
 * are state shared by the web clients, the bridges, the menu and the lifecycle callbacks, all of
 * which read and write them directly.
 */
public final class ErrorActivity extends AppCompatActivity implements Navigator,
        DownloadHandler, VideoHandler {
    /**
     * Created in onCreate with the ad unit id, but an ad is only requested there when showAds
     * holds, or later from onPageStarted; every show site first checks isLoaded, so a missing or
     * unloaded ad just skips the show.
     */
    InterstitialAd interstitialAd;
    public static final String TAG_KEY = PackedStrings.decodeString(269);
    /**
     * Shared launcher that openUrlInWindow uses to open a URL in a new instance of this activity
     * when a new tab is asked for.
     */
    public static final ErrorActivity.Launcher launcher = new ErrorActivity.Launcher();
    /**
     * Non-null only between registerDownloadCallback and unregisterDownloadCallback; the null
     * checks in both methods make repeated register or unregister calls do nothing extra.
     */
    public DownloadNotifier.DownloadMonitor downloadMonitor;
    /**
     * Its getDelegate asks UrlRouterFactory on every call and stores nothing, so whether two
     * getModelProvider calls return the same delegate depends on that factory alone.
     */
    public final ModelHolder modelHolder = new ModelHolder(this);
    /**
     * Mask 31 sets all five default bits, so every field starts at its default: null URL, null
     * name, false, 0 and null type. It keeps the latest file request so onRequestPermissionsResult
     * with code 1 can replay it after the grant.
     */
    public DownloadRequest pendingDownloadRequest = new DownloadRequest(null, null, false, 0L, null, 31, null);
    /**
     * Same five-bit default scheme as the file request; it keeps the latest video request for
     * replay when permission request code 2 is granted.
     */
    public VideoRequest pendingVideoRequest = new VideoRequest(null, null, null, 0L, null, 31, null);
    /**
     * Owns the one broadcast receiver instance; onCreate registers and onDestroy unregisters that
     * same object, which unregisterReceiver needs in order to match the registration.
     */
    public final ReceiverHolder receiverHolder = new ReceiverHolder(this);
    /**
     * Set by onReceivedError and cleared in onPageStarted for non-home URLs; it decides whether
     * onPageFinished schedules a reveal, whether revealWebView queries the toolbar mode and
     * whether onReceivedTitle sets the title.
     */
    public boolean hasError;
    /**
     * Starts true so an onPageFinished that arrives before any onPageStarted is ignored;
     * onPageStarted sets it false and the next onPageFinished sets it back, so each started load
     * is finished only once.
     */
    public boolean pageLoaded = true;
    /**
     * Computed from the start URL in onCreate and forced false when ads are shown; it gates the
     * two-press exit, the finish animation, the password dialog, the splash and the page title.
     */
    public boolean isHomePage = true;
    /**
     * Decided once in onCreate from the start URL; revealWebView shows the floating button only
     * when it is true.
     */
    public boolean isVideoPage;
    // the page the web view shows, as its client last reported it; bridge calls read it on their own thread
    volatile String pageUrl;
    String currentTitle;
    /**
     * Time of the last back press that showed the exit toast; handleBackKey compares the next
     * press against it.
     */
    public long lastBackPressTime;
    /**
     * Set when a fullscreen custom view closes, so that a back press landing within 100 ms of
     * closing it is dropped by handleBackKey.
     */
    public long customViewClosedTime;
    /**
     * onPageStarted does not request a new interstitial while this equals 3.
     */
    int adShownCount = 0;
    int searchFocusCount = 2;
    /**
     * Makes the tag and title setup in openUrlInWindow run only on its first call for this
     * instance.
     */
    boolean isInitialized = false;
    /**
     * Null until onCreateOptionsMenu runs; updateDownloadIcon checks for null, so calls from
     * onResume or the receiver before the menu exists change nothing.
     */
    public MenuItem downloadMenuItem;
    /**
     * Created lazily by findViewByIdCached and keyed by view id.
     */
    public HashMap viewCache;

    /**
     * setupWebView calls this before onCreate loads the start URL, so the first page can already
     * reach the app, navigation and analytics objects under their packed names.
     */
    public final void registerJsBridges() {
        registerAppBridge();
        registerNavigationBridge();
        registerAnalyticsBridge();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView() {
        WebView webView = (NestedWebView) this.findViewByIdCached(R.id.wavmagic);
        PackedStrings.decodeString(244);
        WebSettings settings = webView.getSettings();
        PackedStrings.decodeString(245);
        settings.setBuiltInZoomControls(false);
        ((NestedWebView) this.findViewByIdCached(R.id.wavmagic)).getSettings().setDisplayZoomControls(false);

        try {
            ((NestedWebView) this.findViewByIdCached(R.id.wavmagic)).getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((NestedWebView) this.findViewByIdCached(R.id.wavmagic)).getSettings().setUserAgentString(this.getModelProvider().getUserAgent());
    }

    /**
     * NoLongClickListener consumes every long press by returning true, so the WebView's own
     * long-press handling never starts.
     */
    public final void disableLongClick() {
        ((NestedWebView) this.findViewByIdCached(R.id.wavmagic)).setOnLongClickListener(NoLongClickListener.INSTANCE);
    }

    // On the home page a second back press within two seconds is needed to leave.
    public final void handleBackKey() {
        // Example: a fullscreen video closed at 10000 ms and a press at 10050 ms gives 50, under
        // 100, so nothing happens. On the home page with lastBackPressTime 0, a press at 20000
        // shows the toast and records it, and a press at 21500 is 1500 apart, not over 2000, so
        // the activity finishes. Off the home page the first accepted press finishes.
        long currentTime = System.currentTimeMillis();
        if (currentTime - customViewClosedTime >= 100) {
            if (isHomePage && currentTime - lastBackPressTime > 2000) {
                lastBackPressTime = currentTime;
                Toast.makeText(this, R.string.backkkey, Toast.LENGTH_SHORT).show();
            } else {
                this.finish();
            }
        }
    }

    /**
     * Builds the monitor once with a listener that forwards every download event to the page, and
     * registers it; called from the page bridge, not from the lifecycle.
     */
    public final void registerDownloadCallback() {
        if (this.downloadMonitor == null) {
            this.downloadMonitor = new DownloadNotifier.DownloadMonitor(this, PackedStrings.decodeString(249), new DownloadStateListener());
            DownloadNotifier.DownloadMonitor monitor = this.downloadMonitor;
            if (monitor != null) {
                monitor.register();
            }
        }
    }

    public final void onPackageEventRegistered() {
    }

    public final void openHome() {
        this.evaluateScript(PackedStrings.decodeString(252));
    }

    /**
     * A null or empty query does nothing. Otherwise the bar is hidden first (keyboard closed,
     * field gone) and the text, read again from the field, goes to the delegate's onSearch.
     */
    public final void submitSearch() {
        EditText searchField = (EditText) this.findViewByIdCached(R.id.searchEditText);
        PackedStrings.decodeString(253);
        Editable text = searchField.getText();
        // null means a query is present and 1 means it is missing; only the null case searches.
        Integer isQueryMissing;
        if (text != null && !text.toString().isEmpty()) {
            isQueryMissing = null;
        } else {
            isQueryMissing = 1;
        }

        if (isQueryMissing == null) {
            this.hideSearchBar();
            this.getModelProvider().onSearch(((EditText) this.findViewByIdCached(R.id.searchEditText)).getText().toString());
        }
    }

    /**
     * Makes the search field visible and opens the keyboard on it; onOptionsItemSelected calls
     * this only while the field is not visible.
     */
    public final void showSearchBar() {
        if (this.isHomePage) {
            getSupportActionBar();
        }

        EditText searchField = (EditText) this.findViewByIdCached(R.id.searchEditText);
        PackedStrings.decodeString(254);
        searchField.setVisibility(View.VISIBLE);
        KeyboardUtils.INSTANCE.showKeyboard(this, (EditText) this.findViewByIdCached(R.id.searchEditText));
    }

    /**
     * Runs after the delay from postDelayedReveal. It shows a loaded ad, makes the WebView visible
     * again after showLoadingState hid it, and sets the floating button from isVideoPage.
     */
    public final void revealWebView() {
        InterstitialAd ad = this.interstitialAd;
        if (ad != null && ad.isLoaded()) {
            this.interstitialAd.show();
        }

        ((NestedWebView) this.findViewByIdCached(R.id.wavmagic)).setVisibility(View.VISIBLE);
        // On an error page the toolbar mode query is skipped, so the toolbar stays as
        // showLoadingState left it: visible with no scroll flags.
        if (!this.hasError) {
            this.scheduleWebReveal();
        }

        if (this.isVideoPage) {
            ((FloatingActionButton) this.findViewByIdCached(R.id.downloadVideoButton)).show();
        } else {
            ((FloatingActionButton) this.findViewByIdCached(R.id.downloadVideoButton)).hide();
        }
    }

    /**
     * Clearing the field after unregistering lets a later registerDownloadCallback build a fresh
     * monitor; onDestroy and the page bridge both call this.
     */
    public final void unregisterDownloadCallback() {
        DownloadNotifier.DownloadMonitor monitor = this.downloadMonitor;
        if (monitor != null) {
            if (monitor != null) {
                monitor.unregister();
            }

            this.downloadMonitor = null;
        }
    }

    /**
     * Example: with two active second-group downloads the count is 2, so the tip icon is set; with
     * 0 the plain icon is set. The receiver and onResume call this to keep the icon current.
     */
    public final void updateDownloadIcon() {
        int iconRes = DownloadController.INSTANCE.getSecondGroupActiveCount() > 0 ? R.drawable.btn_main_show_download_videos_tip : R.drawable.btn_main_show_download_videos;
        MenuItem item = this.downloadMenuItem;
        if (item != null) {
            item.setIcon(iconRes);
        }
    }

    /**
     * Shown only when the saved password preference is non-empty; with no saved password the page
     * opens directly. onCreate calls this only on the home page.
     */
    public final void showPasswordDialog() {
        String savedPassword = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(PackedStrings.decodeString(255), PackedStrings.decodeString(256));
        Integer isPasswordMissing;
        if (savedPassword != null && !savedPassword.isEmpty()) {
            isPasswordMissing = null;
        } else {
            isPasswordMissing = 1;
        }

        if (isPasswordMissing == null) {
            EditText inputField = new EditText(this);
            inputField.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            inputField.setInputType(129);
            // The dialog holds a single full-width input field inside a padded horizontal layout.
            HtmlAlertDialog passwordDialog = new HtmlAlertDialog(this);
            passwordDialog.setTitle(R.string.password);
            LinearLayout container = new LinearLayout(this);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setPadding(64, 64, 64, 64);
            container.addView(inputField);
            passwordDialog.setCustomView(container);
            // Both cancel paths are off, so only OK or Cancel closes the dialog: Cancel finishes
            // the activity, and OK finishes it unless the typed text equals the saved password
            // exactly.
            passwordDialog.setCancelable(false);
            passwordDialog.setCancelableOnTouchOutside(false);
            passwordDialog.setPositiveButton(android.R.string.ok, new PasswordConfirmListener(inputField, savedPassword));
            passwordDialog.setNegativeButton(android.R.string.cancel, new FinishOnClickListener(inputField, savedPassword));
            passwordDialog.show();
        }
    }

    // The provider's own error page, or else the bundled template filled with the details of the failed request.
    public final String buildErrorPage(String url, int errorCode, String description) {
        // The delegate may not implement getErrorPage, so AbstractMethodError is treated the same
        // as a null answer and the bundled template is used.
        String baseUrl = null;
        try {
            baseUrl = this.getModelProvider().getErrorPage(url, description, errorCode);
        } catch (AbstractMethodError e) {
        }

        if (baseUrl != null) {
            return baseUrl;
        }

        Application application = this.getApplication();
        InputStream stream;
        try {
            // An IOException here is only printed and leaves the stream null.
            stream = application.getAssets().open(PackedStrings.decodeString(234));
        } catch (IOException e) {
            e.printStackTrace();
            stream = null;
        }

        InputStreamReader streamReader = new InputStreamReader(stream, Charset.forName(PackedStrings.decodeString(235)));
        // The reader buffers 8192 characters at a time while the whole template is read into one
        // string.
        BufferedReader reader = new BufferedReader(streamReader, 8192);

        try {
            String html = StreamUtils.readToString(reader);
            // The reader is closed as soon as the template is read, before the placeholder
            // replacements start.
            Closeables.closeSafely(reader, null);
            // getHost is null for a URL with no authority part, and the fallback text from the
            // next line then fills the host placeholder.
            String host = Uri.parse(url).getHost();
            baseUrl = PackedStrings.decodeString(236);
            // Host, URL and description are HTML-encoded before they are put into the page, so
            // markup in a failing URL or message shows as text. A null value takes the fallback
            // text instead.
            html = StringUtils.replace(html, PackedStrings.decodeString(237), host == null ? baseUrl : TextUtils.htmlEncode(host), false);
            html = StringUtils.replace(html, PackedStrings.decodeString(238), url == null ? baseUrl : TextUtils.htmlEncode(url), false);
            // The numeric error code is appended to a packed suffix rather than encoded, because
            // an int needs no escaping.
            html = StringUtils.replace(html, PackedStrings.decodeString(239), errorCode + PackedStrings.decodeString(240), false);
            return StringUtils.replace(html, PackedStrings.decodeString(241), description == null ? baseUrl : TextUtils.htmlEncode(description), false);
        } catch (Throwable e) {
            Closeables.closeSafely(reader, e);
            return baseUrl;
        }
    }

    /**
     * new Handler() binds to the calling thread's looper; the callers are web client callbacks and
     * posted runnables on the UI thread, so revealWebView runs there too.
     */
    public final void postDelayedReveal(long delayMillis) {
        new Handler().postDelayed(new ShowWebViewRunnable(), delayMillis);
    }

    @Override
    public void evaluateScript(String script) {
        evaluateScript(script, null);
    }

    /**
     * On API 19 and up, the result comes back asynchronously through EvaluateCallback. With no
     * callback given, NullResultCallback is wrapped so the adapter always has a function to call.
     * Older versions run the script through a packed URL prefix that returns nothing, so a given
     * callback gets null at once; BackKeyCallback then treats the key as unhandled by the page.
     */
    public final void evaluateScript(String script, Function1<? super String, Unit> callback) {
        if (Build.VERSION.SDK_INT >= 19) {
            ((NestedWebView) this.findViewByIdCached(R.id.wavmagic))
                    .evaluateJavascript(script, callback != null ? new EvaluateCallback(callback) : new EvaluateCallback(new NullResultCallback(this)));
            return;
        }

        ((NestedWebView) this.findViewByIdCached(R.id.wavmagic)).loadUrl(PackedStrings.decodeString(268) + script);
        if (callback != null) {
            callback.invoke(null);
        }
    }

    @Override
    public void onVideoRequested(String url, String userAgent, String contentDisposition, long contentLength, String mimeType) {
        InterstitialAd ad = interstitialAd;
        if (ad != null && ad.isLoaded()) {
            interstitialAd.show();
        }
        pendingVideoRequest = new VideoRequest(url, userAgent, contentDisposition, contentLength, mimeType);
        Log.d(PackedStrings.decodeString(257), pendingVideoRequest + PackedStrings.decodeString(258));

        // checkStoragePermission returns false after asking for permission, and the download then
        // waits for the permission result instead of starting here.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!this.checkStoragePermission(2)) {
                return;
            }
        }

        this.startVideoDownload();
    }

    @Override
    public void startDownload(String url, String fileName, boolean isVideoFile, long contentLength, String mimeType) {
        InterstitialAd ad = this.interstitialAd;
        if (ad != null && ad.isLoaded()) {
            this.interstitialAd.show();
        }

        this.pendingDownloadRequest = new DownloadRequest(url, fileName, isVideoFile, contentLength, mimeType);
        if (Build.VERSION.SDK_INT >= 23) {
            if (!this.checkStoragePermission(1)) {
                return;
            }
        }

        this.startFileDownload();
    }

    @Override
    public void openUrlInWindow(String url, boolean newTab) {
        Log.d(PackedStrings.decodeString(265), PackedStrings.decodeString(266) + newTab);
        if (!this.isInitialized) {
            this.currentTitle = PackedStrings.decodeString(267);
            MyApplication.tag = this.toString();
            this.isInitialized = true;
        }

        // The || short-circuits, so handleDeepLink is only asked when handlePackageUrl returned
        // false.
        if (!this.handlePackageUrl(url) && !this.handleDeepLink(url)) {
            if (newTab) {
                InterstitialAd ad = this.interstitialAd;
                if (ad != null && ad.isLoaded()) {
                    this.interstitialAd.show();
                }

                launcher.launchWithUrl(this, url);
            } else {
                InterstitialAd ad = this.interstitialAd;
                if (ad != null && ad.isLoaded()) {
                    this.interstitialAd.show();
                }

                ((NestedWebView) this.findViewByIdCached(R.id.wavmagic)).loadUrl(url);
            }
        } else {
            InterstitialAd ad = this.interstitialAd;
            if (ad != null && ad.isLoaded()) {
                this.interstitialAd.show();
            }
        }
    }

    /**
     * Always false, so handlePackageUrl opens a URL externally only when the delegate's
     * shouldOpenExternally says so.
     */
    public final boolean isIgnoredUrl(String url) {
        return false;
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it starts the system
     * request and returns false; the requestCode (1 for files, 2 for video) tells
     * onRequestPermissionsResult which pending request to replay.
     */
    public final boolean checkStoragePermission(int requestCode) {
        if (ContextCompat.checkSelfPermission(this, PackedStrings.decodeString(250)) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{PackedStrings.decodeString(251)}, requestCode);
            return false;
        }
    }

    /**
     * Always false, so handleDeepLink opens the browser activity only when the delegate's
     * shouldOpenInBrowser says so.
     */
    public final boolean isBlockedUrl(String url) {
        return false;
    }

    /**
     * A null result is stored too, but get then returns null and the lookup runs again, so only
     * found views are reused. Entries are never removed, so cached ids must name views that stay
     * in the single layout set in onCreate.
     */
    public View findViewByIdCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        View cachedView = (View) this.viewCache.get(id);
        if (cachedView != null) {
            return cachedView;
        }
        View view = this.findViewById(id);
        this.viewCache.put(id, view);
        return view;
    }

    // Bridge calls that start activities or open packages and files act only for pages of the start page's origin.
    public final boolean isTrustedPage() {
        // pageUrl is written by onPageStarted and read here on the bridge thread; before any page
        // has started it is null, and the result then depends on how UrlUtils.isSameOrigin treats
        // null.
        return UrlUtils.isSameOrigin(pageUrl, getModelProvider().getStartUrl());
    }

    /**
     * Exact string match against one packed URL; onPageStarted skips the loading-state work for
     * that URL.
     */
    public final boolean isHomeUrl(String url) {
        return PackedStrings.decodeString(246).equals(url);
    }

    /**
     * Matches the delegate's start URL itself, with a trailing slash, or with either of two packed
     * suffixes. Example: for start URL S, both S and S/ match but S// does not. url must be
     * non-null, and onCreate substitutes a default before calling this.
     */
    public final boolean isStartUrl(String url) {
        if (url.equals(this.getModelProvider().getStartUrl())) {
            return true;
        } else if (url.equals(this.getModelProvider().getStartUrl() + "/")) {
            return true;
        } else if (url.equals(this.getModelProvider().getStartUrl() + PackedStrings.decodeString(247))) {
            return true;
        } else {
            return url.equals(this.getModelProvider().getStartUrl() + PackedStrings.decodeString(248));
        }
    }

    /**
     * Tells the delegate the page is ready, then schedules the reveal after the delegate's delay,
     * or 500 ms if that hook is missing. onPageFinished and the bridge's onPageReady both call
     * this, so one load can schedule more than one reveal, and revealWebView then repeats the same
     * updates.
     */
    public final void openPage(String url) {
        this.getModelProvider().onPageReady(url);
        long delay = 500L;
        try {
            delay = this.getModelProvider().getRevealDelay(url);
        } catch (AbstractMethodError e) {
        }

        this.postDelayedReveal(delay);

        try {
            this.getModelProvider().onRevealScheduled(url);
        } catch (AbstractMethodError e) {
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (!this.isHomePage) {
            this.overridePendingTransition(R.anim.stable, R.anim.right_out);
        }
    }

    /**
     * Claims a URL when the delegate marks it special and some app can handle it. It is opened
     * externally only if isIgnoredUrl or the delegate allows it; otherwise it returns true without
     * action, so the WebView does not load it.
     */
    public final boolean handlePackageUrl(String url) {
        if (this.getModelProvider().isSpecialUrl(url) && AppLauncher.INSTANCE.canHandleUrl(this, url)) {
            if (this.isIgnoredUrl(url) || this.getModelProvider().shouldOpenExternally(url)) {
                AppLauncher.INSTANCE.openUrlIfHandled(this, url);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Any URL the delegate marks special is claimed. It opens in BrowserActivity only when
     * isBlockedUrl or shouldOpenInBrowser holds; otherwise it is dropped.
     */
    public final boolean handleDeepLink(String url) {
        if (!this.getModelProvider().isSpecialUrl(url)) {
            return false;
        } else {
            if (this.isBlockedUrl(url) || this.getModelProvider().shouldOpenInBrowser(url)) {
                BrowserActivity.launcher.launch(this, url);
            }

            return true;
        }
    }

    /**
     * Copies each cookie string the delegate gives for this URL into the shared CookieManager; a
     * null list leaves cookies unchanged. onCreate calls this before the first loadUrl so the
     * first request carries them.
     */
    public final void syncCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        List<String> cookies = this.getModelProvider().getCookies(url);
        if (cookies != null) {
            for (String cookie : cookies) {
                cookieManager.setCookie(url, cookie);
            }
        }
    }

    @SuppressLint("AddJavascriptInterface")
    public final void registerAppBridge() {
        ((NestedWebView) this.findViewByIdCached(R.id.wavmagic))
                .addJavascriptInterface(new AppBridge(), PackedStrings.decodeString(231));
    }

    @SuppressLint("AddJavascriptInterface")
    public final void registerNavigationBridge() {
        ((NestedWebView) this.findViewByIdCached(R.id.wavmagic))
                .addJavascriptInterface(new NavigationBridge(this), PackedStrings.decodeString(232));
    }

    @SuppressLint("AddJavascriptInterface")
    public final void registerAnalyticsBridge() {
        ((NestedWebView) this.findViewByIdCached(R.id.wavmagic))
                .addJavascriptInterface(new AnalyticsBridge(), PackedStrings.decodeString(233));
    }

    /**
     * A zero delay still defers ToolbarShowRunnable until the current message has finished, so the
     * toolbar changes run after showLoadingState returns.
     */
    public final void scheduleToolbarShow() {
        new Handler().postDelayed(new ToolbarShowRunnable(this), 0L);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The theme has to be set before super.onCreate so the window is built with it.
        setTheme(R.style.AppTheme1);
        super.onCreate(bundle);
        // The receiver refreshes the download icon on the controller's broadcast; it is registered
        // before the layout so no broadcast is missed and is unregistered in onDestroy.
        registerReceiver(getDownloadReceiver(), new IntentFilter(DownloadController.INSTANCE.getSecondGroupAction()));
        setContentView(R.layout.activity_error);
        // A missing or empty extra falls back to a packed default start URL.
        String startUrl = getIntent().getStringExtra(PackedStrings.decodeString(259));
        Integer isUrlMissing;
        if (startUrl != null && !startUrl.isEmpty()) {
            isUrlMissing = null;
        } else {
            isUrlMissing = 1;
        }
        if (isUrlMissing != null) {
            startUrl = PackedStrings.decodeString(260);
        }
        // Example: a first instance with no tag recorded gets showAds false and stays the home
        // page if the start URL matches. A later instance launched after the first has stored its
        // tag sees a different tag, loads an ad and is forced off the home page by the check
        // below.
        isHomePage = isStartUrl(startUrl);
        String lastTag = MyApplication.tag;
        boolean showAds;
        if (lastTag != null && !lastTag.equals(toString())) {
            showAds = true;
        } else {
            showAds = false;
        }
        // The ad unit id is always set, so onPageStarted can load an ad later even when none is
        // requested here.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        if (showAds) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new ErrorAdListener(this));
        }
        isHomePage = isHomePage && !showAds;
        isVideoPage = getModelProvider().isVideoPage(startUrl);
        // The toolbar becomes the action bar with the sidebar icon as its up button; pressing it
        // runs a page script in onOptionsItemSelected.
        setSupportActionBar((Toolbar) findViewByIdCached(R.id.toolbar));
        getSupportActionBar();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.btn_main_sidebar);
        }
        if (isHomePage) {
            getSupportActionBar();
        } else {
            getSupportActionBar();
        }
        ((FloatingActionButton) findViewByIdCached(R.id.downloadVideoButton)).setOnClickListener(new DownloadButtonClickListener());
        // Search listeners and the whole WebView setup run before syncCookies and loadUrl, so
        // clients, settings and bridges are all in place for the first page.
        setupSearchListeners();
        setupWebView();
        syncCookies(startUrl);
        // The home page asks for the password, animates the logo and opens without a transition.
        // Other pages drop the splash at once and slide in from the right.
        if (isHomePage) {
            showPasswordDialog();
            ((ImageView) findViewByIdCached(R.id.logoView))
                    .startAnimation(AnimationUtils.loadAnimation(this, R.anim.logo));
            overridePendingTransition(0, 0);
        } else {
            hideSplashView();
            overridePendingTransition(R.anim.right_in, R.anim.stable);
        }
        ((NestedWebView) findViewByIdCached(R.id.wavmagic)).loadUrl(startUrl);
        // Rating prompt: 0 install days, after 2 launches, 0 remind interval, with a later button.
        // monitor records this launch before the prompt is shown if those conditions are met.
        AppRate ratePrompt = AppRate.with((Context) this);
        ratePrompt.setInstallDays(0);
        ratePrompt.setLaunchTimes(2);
        ratePrompt.setRemindInterval(0);
        ratePrompt.setShowLaterButton(true);
        ratePrompt.setDebug(false);
        ratePrompt.setOnClickButtonListener(new ErrorActivity.LogListener());
        ratePrompt.monitor();
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        downloadMenuItem = menu != null ? menu.findItem(R.id.action_show_download_videos) : null;
        updateDownloadIcon();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        unregisterDownloadCallback();
        super.onDestroy();
        unregisterReceiver(getDownloadReceiver());
        try {
            getModelProvider().onActivityDestroyed(this);
        } catch (AbstractMethodError e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            handled = super.onKeyDown(keyCode, event);
        } else {
            evaluateScript(PackedStrings.decodeString(261), new BackKeyCallback());
            handled = true;
        }
        return handled;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Integer itemId;
        if (item != null) {
            itemId = item.getItemId();
        } else {
            itemId = null;
        }
        boolean handled = true;
        Log.d(PackedStrings.decodeString(262), itemId + PackedStrings.decodeString(263));
        if (itemId != null && itemId.intValue() == android.R.id.home) {
            evaluateScript(PackedStrings.decodeString(264));
        } else if (itemId != null && itemId.intValue() == R.id.action_search) {
            if (((EditText) findViewByIdCached(R.id.searchEditText)).getVisibility() != View.VISIBLE) {
                showSearchBar();
            } else {
                submitSearch();
            }
        } else if (itemId != null && itemId.intValue() == R.id.action_show_download_videos) {
            // A loaded ad is shown before the downloaded-videos screen opens.
            InterstitialAd ad = interstitialAd;
            if (ad != null && ad.isLoaded()) {
                interstitialAd.show();
            }
            DownloadController.INSTANCE.openSecondGroupDownloads(this);
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            getModelProvider().onActivityPaused(this);
        } catch (AbstractMethodError e) {
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (granted && requestCode == 1) {
            startFileDownload();
        } else if (granted && requestCode == 2) {
            startVideoDownload();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        try {
            getModelProvider().onActivityRestarted(this);
        } catch (AbstractMethodError e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateDownloadIcon();
        try {
            getModelProvider().onActivityResumed(this);
        } catch (AbstractMethodError e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            getModelProvider().onActivityStarted(this);
        } catch (AbstractMethodError e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            getModelProvider().onActivityStopped(this);
        } catch (AbstractMethodError e) {
        }
    }

    /**
     * Passes the stored request's fields straight to the controller; before any request they are
     * the all-default values, including a null URL.
     */
    public final void startFileDownload() {
        DownloadController.INSTANCE.downloadFile(this, pendingDownloadRequest.getUrl(), pendingDownloadRequest.getFileName(),
                pendingDownloadRequest.isVideoFile(), pendingDownloadRequest.getContentLength(), pendingDownloadRequest.getMimeType());
    }

    /**
     * Shows a toast, then starts the stored video request with its five fields in order.
     */
    public final void startVideoDownload() {
        Toast.makeText(this, R.string.teiaradd, Toast.LENGTH_SHORT).show();
        DownloadController.INSTANCE.downloadVideo(this, pendingVideoRequest.getUrl(), pendingVideoRequest.getUserAgent(),
                pendingVideoRequest.getContentDisposition(), pendingVideoRequest.getContentLength(),
                pendingVideoRequest.getMimeType());
    }

    /**
     * Asks the page for its toolbar mode; ToolbarScrollCallback applies the answer on the UI
     * thread.
     */
    public final void scheduleWebReveal() {
        new Handler().postDelayed(new ToolbarScrollRunnable(this), 0L);
    }

    /**
     * Every caller goes through ModelHolder, which asks the factory anew on each call.
     */
    public final NavigationDelegate getModelProvider() {
        return modelHolder.getDelegate();
    }

    /**
     * Returns the same receiver on every call, as registerReceiver and unregisterReceiver need.
     */
    public final BroadcastReceiver getDownloadReceiver() {
        return receiverHolder.invoke();
    }

    /**
     * The keyboard is closed before the field is set to GONE.
     */
    public final void hideSearchBar() {
        KeyboardUtils keyboardUtils = KeyboardUtils.INSTANCE;
        EditText searchField = (EditText) findViewByIdCached(R.id.searchEditText);
        PackedStrings.decodeString(242);
        keyboardUtils.hideKeyboard(this, searchField);
        ((EditText) findViewByIdCached(R.id.searchEditText)).setVisibility(View.GONE);
        if (isHomePage) {
            getSupportActionBar();
        }
    }

    /**
     * Swaps the splash for the app bar; onCreate calls this for pages that are not home.
     */
    public final void hideSplashView() {
        ((ConstraintLayout) findViewByIdCached(R.id.splashView)).setVisibility(View.GONE);
        ((AppBarLayout) findViewByIdCached(R.id.appBarLayout)).setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the WebView's layout space while the page loads. The toolbar is pinned and
     * shown through the posted runnable, and the floating button hides until revealWebView decides
     * again.
     */
    public final void showLoadingState() {
        ((NestedWebView) findViewByIdCached(R.id.wavmagic)).setVisibility(View.INVISIBLE);
        scheduleToolbarShow();
        ((FloatingActionButton) findViewByIdCached(R.id.downloadVideoButton)).hide();
    }

    public final void setupSearchListeners() {
        ((EditText) findViewByIdCached(R.id.searchEditText)).setOnFocusChangeListener(new SearchFocusListener());
        ((EditText) findViewByIdCached(R.id.searchEditText)).setOnEditorActionListener(new SearchActionListener());
    }

    /**
     * Order: clients first, then settings, bridges, and the long-press block, then the delegate's
     * optional hook with the finished view.
     */
    public final void setupWebView() {
        setupWebClients();
        configureWebView();
        registerJsBridges();
        disableLongClick();
        try {
            getModelProvider().onWebViewCreated((NestedWebView) findViewByIdCached(R.id.wavmagic));
        } catch (AbstractMethodError e) {
        }
    }

    /**
     * The web client handles load events, errors and URL overrides; the chrome client handles
     * titles, fullscreen video and console messages.
     */
    public final void setupWebClients() {
        WebView webView = (NestedWebView) findViewByIdCached(R.id.wavmagic);
        PackedStrings.decodeString(243);
        webView.setWebViewClient(new PageLoadClient());
        ((NestedWebView) findViewByIdCached(R.id.wavmagic)).setWebChromeClient(new CustomViewChromeClient(this));
    }

    /**
     * Page-facing API. Calls arrive on a WebView thread; methods that touch views post to the
     * WebView. installPackage, openPackage, openFile and the two intent-building endpoints do
     * nothing unless isTrustedPage holds.
     */
    class AppBridge {
        @JavascriptInterface
        public final void showToast(String message) {
            ErrorActivity activity = ErrorActivity.this;
            if (message != null) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public final void showLongToast(String message) {
            ErrorActivity activity = ErrorActivity.this;
            if (message != null) {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        }

        @JavascriptInterface
        public final boolean uninstallPackage(String packageUrl) {
            return AppLauncher.INSTANCE.openYoutubeVideo(ErrorActivity.this, packageUrl);
        }

        @JavascriptInterface
        public final boolean installPackage(String path) {
            // On a page from another origin it returns false without asking AppLauncher.
            return ErrorActivity.this.isTrustedPage() && AppLauncher.INSTANCE.openApk(ErrorActivity.this, path);
        }

        @JavascriptInterface
        public final boolean openPackage(String packageName) {
            // Returns false from other origins; otherwise returns whether AppLauncher launched the
            // package.
            return ErrorActivity.this.isTrustedPage() && AppLauncher.INSTANCE.launchApp(ErrorActivity.this, packageName);
        }

        @JavascriptInterface
        public final boolean isPackageInstalled(String packageName) {
            return AppLauncher.INSTANCE.isAppInstalled(ErrorActivity.this, packageName);
        }

        @JavascriptInterface
        public final int getPackageVersionCode(String packageName) {
            return AppLauncher.INSTANCE.getVersionCode(ErrorActivity.this, packageName);
        }

        @JavascriptInterface
        public final String getPackageVersionName(String packageName) {
            return AppLauncher.INSTANCE.getVersionName(ErrorActivity.this, packageName);
        }

        @JavascriptInterface
        public final String appName() {
            return ErrorActivity.this.getString(R.string.app_name);
        }

        @JavascriptInterface
        public final String applicationId() {
            // Returns a packed constant, not the package name read at runtime.
            return PackedStrings.decodeString(283);
        }

        @JavascriptInterface
        public final int versionCode() {
            // A fixed version code, not one read from the package manager.
            return 10;
        }

        @JavascriptInterface
        public final String versionName() {
            return PackedStrings.decodeString(284);
        }

        @JavascriptInterface
        public final int systemSdkInt() {
            return Build.VERSION.SDK_INT;
        }

        @JavascriptInterface
        public final String systemRelease() {
            return Build.VERSION.RELEASE;
        }

        @JavascriptInterface
        public final boolean openUri(String url) {
            return AppLauncher.INSTANCE.openUrl(ErrorActivity.this, url);
        }

        @JavascriptInterface
        public final boolean openFile(String filePath) {
            // Returns false from other origins; otherwise returns whether AppLauncher opened the
            // file.
            return ErrorActivity.this.isTrustedPage() && AppLauncher.INSTANCE.openFile(ErrorActivity.this, filePath);
        }

        @JavascriptInterface
        public final void startActivityWithOwnComponent(String className) {
            startActivityWithOwnComponent(className, null);
        }

        @JavascriptInterface
        public final void startActivityWithOwnComponent(String className, String uri) {
            startActivityWithOwnComponent(className, uri, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithOwnComponent(String className, String uri, String key1, String value1) {
            startActivityWithOwnComponent(className, uri, key1, value1, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithOwnComponent(String className, String uri, String key1, String value1, String key2, String value2) {
            startActivityWithOwnComponent(className, uri, key1, value1, key2, value2, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithOwnComponent(String className, String uri, String key1, String value1, String key2, String value2, String key3, String value3) {
            startActivityWithOwnComponent(className, uri, key1, value1, key2, value2, key3, value3, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithOwnComponent(String className, String uri, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4) {
            startActivityWithOwnComponent(className, uri, key1, value1, key2, value2, key3, value3, key4, value4, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithOwnComponent(String className, String uri, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5) {
            startActivityWithOwnComponent(className, uri, key1, value1, key2, value2, key3, value3, key4, value4, key5, value5, null, null, null, 0.0D, null, 0.0D, null, 0.0D);
        }

        @JavascriptInterface
        public final void startActivityWithOwnComponent(String className, String uri, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5, String key6, String value6, String key7, Double value7, String key8, Double value8, String key9, Double value9) {
            // Fills in the running app's package name and hands off to the component form, which
            // runs the origin check.
            startActivityWithComponent(ErrorActivity.this.getApplicationContext().getPackageName(), className, uri, key1, value1, key2, value2, key3, value3, key4, value4, key5, value5, key6, value6, key7, value7, key8, value8, key9, value9);
        }

        @JavascriptInterface
        public final void startActivityWithComponent(String packageName, String className) {
            startActivityWithComponent(packageName, className, null);
        }

        @JavascriptInterface
        public final void startActivityWithComponent(String packageName, String className, String uri) {
            startActivityWithComponent(packageName, className, uri, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithComponent(String packageName, String className, String uri, String key1, String value1) {
            startActivityWithComponent(packageName, className, uri, key1, value1, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithComponent(String packageName, String className, String uri, String key1, String value1, String key2, String value2) {
            startActivityWithComponent(packageName, className, uri, key1, value1, key2, value2, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithComponent(String packageName, String className, String uri, String key1, String value1, String key2, String value2, String key3, String value3) {
            startActivityWithComponent(packageName, className, uri, key1, value1, key2, value2, key3, value3, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithComponent(String packageName, String className, String uri, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4) {
            startActivityWithComponent(packageName, className, uri, key1, value1, key2, value2, key3, value3, key4, value4, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithComponent(String packageName, String className, String uri, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5) {
            startActivityWithComponent(packageName, className, uri, key1, value1, key2, value2, key3, value3, key4, value4, key5, value5, null, null, null, 0.0D, null, 0.0D, null, 0.0D);
        }

        @JavascriptInterface
        public final void startActivityWithComponent(String packageName, String className, String uri, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5, String key6, String value6, String key7, Double value7, String key8, Double value8, String key9, Double value9) {
            if (!ErrorActivity.this.isTrustedPage()) {
                return;
            }

            try {
                Activity activity = ErrorActivity.this;
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, className));
                if (uri != null) {
                    intent.setData(Uri.parse(uri));
                }

                if (key1 != null) {
                    intent.putExtra(key1, value1);
                }

                if (key2 != null) {
                    intent.putExtra(key2, value2);
                }

                if (key3 != null) {
                    intent.putExtra(key3, value3);
                }

                if (key4 != null) {
                    intent.putExtra(key4, value4);
                }

                if (key5 != null) {
                    intent.putExtra(key5, value5);
                }

                if (key6 != null) {
                    intent.putExtra(key6, value6);
                }

                if (key7 != null) {
                    intent.putExtra(key7, value7);
                }

                if (key8 != null) {
                    intent.putExtra(key8, value8);
                }

                if (key9 != null) {
                    intent.putExtra(key9, value9);
                }

                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public final void startActivityWithOwnClazz(String className) {
            startActivityWithOwnClazz(className, null);
        }

        @JavascriptInterface
        public final void startActivityWithOwnClazz(String className, String uri) {
            startActivityWithOwnClazz(className, uri, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithOwnClazz(String className, String uri, String key1, String value1) {
            startActivityWithOwnClazz(className, uri, key1, value1, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithOwnClazz(String className, String uri, String key1, String value1, String key2, String value2) {
            startActivityWithOwnClazz(className, uri, key1, value1, key2, value2, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithOwnClazz(String className, String uri, String key1, String value1, String key2, String value2, String key3, String value3) {
            startActivityWithOwnClazz(className, uri, key1, value1, key2, value2, key3, value3, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithOwnClazz(String className, String uri, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4) {
            startActivityWithOwnClazz(className, uri, key1, value1, key2, value2, key3, value3, key4, value4, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithOwnClazz(String className, String uri, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5) {
            startActivityWithOwnClazz(className, uri, key1, value1, key2, value2, key3, value3, key4, value4, key5, value5, null, null, null, 0.0D, null, 0.0D, null, 0.0D);
        }

        @JavascriptInterface
        public final void startActivityWithOwnClazz(String className, String uri, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5, String key6, String value6, String key7, Double value7, String key8, Double value8, String key9, Double value9) {
            // Example: a className of A with prefix P gives component P + A in this app's package,
            // still behind the origin check.
            startActivityWithOwnComponent(PackedStrings.decodeString(285) + className, uri, key1, value1, key2, value2, key3, value3, key4, value4, key5, value5, key6, value6, key7, value7, key8, value8, key9, value9);
        }

        @JavascriptInterface
        public final void startActivityWithAction(String action) {
            startActivityWithAction(action, null);
        }

        @JavascriptInterface
        public final void startActivityWithAction(String action, String uri) {
            startActivityWithAction(action, uri, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithAction(String action, String uri, String key1, String value1) {
            startActivityWithAction(action, uri, key1, value1, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithAction(String action, String uri, String key1, String value1, String key2, String value2) {
            startActivityWithAction(action, uri, key1, value1, key2, value2, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithAction(String action, String uri, String key1, String value1, String key2, String value2, String key3, String value3) {
            startActivityWithAction(action, uri, key1, value1, key2, value2, key3, value3, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithAction(String action, String uri, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4) {
            startActivityWithAction(action, uri, key1, value1, key2, value2, key3, value3, key4, value4, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithAction(String action, String uri, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5) {
            startActivityWithAction(action, uri, key1, value1, key2, value2, key3, value3, key4, value4, key5, value5, null, null, null, 0.0D, null, 0.0D, null, 0.0D);
        }

        @JavascriptInterface
        public final void startActivityWithAction(String action, String uri, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5, String key6, String value6, String key7, Double value7, String key8, Double value8, String key9, Double value9) {
            if (!ErrorActivity.this.isTrustedPage()) {
                return;
            }

            try {
                Activity activity = ErrorActivity.this;
                Intent intent = new Intent(action);
                if (uri != null) {
                    intent.setData(Uri.parse(uri));
                }

                if (key1 != null) {
                    intent.putExtra(key1, value1);
                }

                if (key2 != null) {
                    intent.putExtra(key2, value2);
                }

                if (key3 != null) {
                    intent.putExtra(key3, value3);
                }

                if (key4 != null) {
                    intent.putExtra(key4, value4);
                }

                if (key5 != null) {
                    intent.putExtra(key5, value5);
                }

                if (key6 != null) {
                    intent.putExtra(key6, value6);
                }

                if (key7 != null) {
                    intent.putExtra(key7, value7);
                }

                if (key8 != null) {
                    intent.putExtra(key8, value8);
                }

                if (key9 != null) {
                    intent.putExtra(key9, value9);
                }

                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public final void showSnackbar(String message) {
            this.showSnackbar(message, null, 0);
        }

        @JavascriptInterface
        public final void showSnackbar(String message, String actionText, int value) {
            KeyboardUtils.INSTANCE.showPrompt(ErrorActivity.this, message, actionText, new SnackbarCallback(value));
        }

        @JavascriptInterface
        public final void clearCache() {
            ((NestedWebView) ErrorActivity.this.findViewByIdCached(R.id.wavmagic)).post(new ClearCacheRunnable(this));
        }

        @JavascriptInterface
        public final void showDownloadVideos() {
            DownloadController.INSTANCE.openSecondGroupDownloads(ErrorActivity.this);
        }

        @JavascriptInterface
        public final void showDownloadFiles() {
            DownloadController.INSTANCE.openFirstGroupDownloads(ErrorActivity.this);
        }

        @JavascriptInterface
        public final void about() {
            AboutDialog.INSTANCE.show(ErrorActivity.this);
        }

        @JavascriptInterface
        public final void openUrlWithChromeCustomTabs(String url) {
            BrowserActivity.openChromeCustomTab(ErrorActivity.this, url);
        }

        @JavascriptInterface
        public final void checkUpdate() {
        }

        @JavascriptInterface
        public final void registerDownloadEventCallback() {
            ErrorActivity.this.registerDownloadCallback();
        }

        @JavascriptInterface
        public final void unregisterDownloadEventCallback() {
            ErrorActivity.this.unregisterDownloadCallback();
        }

        @JavascriptInterface
        public final void registerPackageEventCallback() {
            ErrorActivity.this.onPackageEventRegistered();
        }

        @JavascriptInterface
        public final void unregisterPackageEventCallback() {
        }

        @JavascriptInterface
        public final void downloadVideo(String url) {
            ((NestedWebView) ErrorActivity.this.findViewByIdCached(R.id.wavmagic)).post(new VideoUrlRunnable(url));
        }

        @JavascriptInterface
        public final void downloadVideo(String url, String fileName) {
            ((NestedWebView) ErrorActivity.this.findViewByIdCached(R.id.wavmagic)).post(new VideoUrlNameRunnable(url, fileName));
        }

        @JavascriptInterface
        public final void downloadVideo(String url, String fileName, String mimeType) {
            ((NestedWebView) ErrorActivity.this.findViewByIdCached(R.id.wavmagic)).post(new VideoFullNameRunnable(url, fileName, mimeType));
        }

        @JavascriptInterface
        public final void downloadVideo(String url, String fileName, String mimeType, long contentLength) {
            ((NestedWebView) ErrorActivity.this.findViewByIdCached(R.id.wavmagic)).post(new VideoSizeRunnable(url, fileName, mimeType, contentLength));
        }

        @JavascriptInterface
        public final void downloadVideo(String url, String fileName, String mimeType, long contentLength, String userAgent) {
            ((NestedWebView) ErrorActivity.this.findViewByIdCached(R.id.wavmagic)).post(new VideoFullRunnable(url, fileName, mimeType, contentLength, userAgent));
        }

        @JavascriptInterface
        public final void downloadFile(String url) {
            ((NestedWebView) ErrorActivity.this.findViewByIdCached(R.id.wavmagic)).post(new FileUrlRunnable(url));
        }

        @JavascriptInterface
        public final void downloadFile(String url, String fileName) {
            ((NestedWebView) ErrorActivity.this.findViewByIdCached(R.id.wavmagic)).post(new FileUrlNameRunnable(url, fileName));
        }

        @JavascriptInterface
        public final void downloadFile(String url, String fileName, boolean isVideoFile) {
            ((NestedWebView) ErrorActivity.this.findViewByIdCached(R.id.wavmagic)).post(new FileFlagRunnable(url, fileName, isVideoFile));
        }

        @JavascriptInterface
        public final void downloadFile(String url, String fileName, boolean isVideoFile, long contentLength) {
            ((NestedWebView) ErrorActivity.this.findViewByIdCached(R.id.wavmagic)).post(new FileSizeRunnable(this, url, fileName, isVideoFile, contentLength));
        }

        @JavascriptInterface
        public final void downloadFile(String url, String fileName, boolean isVideoFile, long contentLength, String mimeType) {
            ((NestedWebView) ErrorActivity.this.findViewByIdCached(R.id.wavmagic)).post(new FileFullRunnable(url, fileName, isVideoFile, contentLength, mimeType));
        }

        @JavascriptInterface
        public final void onPageReady(String url) {
            ((NestedWebView) ErrorActivity.this.findViewByIdCached(R.id.wavmagic)).post(new PageReadyRunnable(url));
        }

        /**
         * Builds the yes/no confirmation; "no" has no listener, so it only closes the dialog.
         */
        final class ClearCacheRunnable implements Runnable {
            final AppBridge bridge;

            ClearCacheRunnable(AppBridge bridge) {
                this.bridge = bridge;
            }

            @Override
            public final void run() {
                HtmlAlertDialog dialog = new HtmlAlertDialog(ErrorActivity.this);
                dialog.setTitle(R.string.clear_cache_title);
                dialog.setMessage(R.string.clear_cache_message);
                dialog.setPositiveButton(android.R.string.yes, new ClearCacheListener(this));
                dialog.setNegativeButton(android.R.string.no, null);
                dialog.show();
            }

            final class ClearCacheListener implements DialogInterface.OnClickListener {
                final ClearCacheRunnable runnable;

                ClearCacheListener(ClearCacheRunnable runnable) {
                    this.runnable = runnable;
                }

                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    ((NestedWebView) ErrorActivity.this.findViewByIdCached(R.id.wavmagic)).clearCache(true);
                    CookieManager cookieManager = CookieManager.getInstance();
                    if (Build.VERSION.SDK_INT >= 21) {
                        cookieManager.removeAllCookies(null);
                    } else {
                        cookieManager.removeAllCookie();
                    }
                }
            }
        }

        /**
         * Example: value 3 posts a runnable whose script is a packed function prefix followed by 3
         * and a closing parenthesis. It returns null after posting, so nothing waits on the page.
         */
        final class SnackbarCallback extends Lambda implements Function0 {
            final int value;

            SnackbarCallback(int value) {
                super(0);
                this.value = value;
            }

            @Override
            public final Object invoke() {
                ((NestedWebView) ErrorActivity.this.findViewByIdCached(R.id.wavmagic)).post(new SnackbarRunnable());
                return null;
            }

            final class SnackbarRunnable implements Runnable {
                @Override
                public final void run() {
                    ErrorActivity.this.evaluateScript(PackedStrings.decodeString(296) + SnackbarCallback.this.value + ')');
                }
            }
        }

        /**
         * Carries only the URL; the rest comes from the handler's defaults.
         */
        class VideoUrlRunnable implements Runnable {
            final String url;

            VideoUrlRunnable(String url) {
                this.url = url;
            }

            @Override
            public final void run() {
                VideoHandler.DefaultImpls.onVideoRequested(ErrorActivity.this, this.url, null, null, 0L, null, 30, null);
            }
        }

        /**
         * Carries a URL and a second string and leaves the rest to the defaults.
         */
        class VideoUrlNameRunnable implements Runnable {
            final String url;
            final String fileName;

            VideoUrlNameRunnable(String url, String fileName) {
                this.url = url;
                this.fileName = fileName;
            }

            @Override
            public final void run() {
                VideoHandler.DefaultImpls.onVideoRequested(ErrorActivity.this, this.url, this.fileName, null, 0L, null, 28, null);
            }
        }

        /**
         * Carries three strings and leaves the length and the last argument to the defaults.
         */
        class VideoFullNameRunnable implements Runnable {
            final String url;
            final String fileName;
            final String mimeType;

            VideoFullNameRunnable(String url, String fileName, String mimeType) {
                this.url = url;
                this.fileName = fileName;
                this.mimeType = mimeType;
            }

            @Override
            public final void run() {
                VideoHandler.DefaultImpls.onVideoRequested(ErrorActivity.this, this.url, this.fileName, this.mimeType, 0L, null, 24, null);
            }
        }

        /**
         * Carries three strings and a length; only the last argument is defaulted.
         */
        class VideoSizeRunnable implements Runnable {
            final String url;
            final String fileName;
            final String mimeType;
            final long contentLength;

            VideoSizeRunnable(String url, String fileName, String mimeType, long contentLength) {
                this.url = url;
                this.fileName = fileName;
                this.mimeType = mimeType;
                this.contentLength = contentLength;
            }

            @Override
            public final void run() {
                VideoHandler.DefaultImpls.onVideoRequested(ErrorActivity.this, this.url, this.fileName, this.mimeType, this.contentLength, null, 16, null);
            }
        }

        /**
         * Passes its five values by position to onVideoRequested, whose slots are url, userAgent,
         * contentDisposition, contentLength and mimeType.
         */
        class VideoFullRunnable implements Runnable {
            final String url;
            final String fileName;
            final String mimeType;
            final long contentLength;
            final String userAgent;

            VideoFullRunnable(String url, String fileName, String mimeType, long contentLength, String userAgent) {
                this.url = url;
                this.fileName = fileName;
                this.mimeType = mimeType;
                this.contentLength = contentLength;
                this.userAgent = userAgent;
            }

            @Override
            public final void run() {
                ErrorActivity.this.onVideoRequested(this.url, this.fileName, this.mimeType, this.contentLength, this.userAgent);
            }
        }

        /**
         * File request with only a URL; name, video flag, length and type come from the handler's
         * defaults.
         */
        class FileUrlRunnable implements Runnable {
            final String url;

            FileUrlRunnable(String url) {
                this.url = url;
            }

            @Override
            public final void run() {
                DownloadHandler.DefaultImpls.startDownload(ErrorActivity.this, this.url, null, false, 0L, null, 30, null);
            }
        }

        /**
         * File request with a URL and name; the other fields are defaulted.
         */
        class FileUrlNameRunnable implements Runnable {
            final String url;
            final String fileName;

            FileUrlNameRunnable(String url, String fileName) {
                this.url = url;
                this.fileName = fileName;
            }

            @Override
            public final void run() {
                DownloadHandler.DefaultImpls.startDownload(ErrorActivity.this, this.url, this.fileName, false, 0L, null, 28, null);
            }
        }

        /**
         * File request with URL, name and video flag.
         */
        class FileFlagRunnable implements Runnable {
            final String url;
            final String fileName;
            final boolean isVideoFile;

            FileFlagRunnable(String url, String fileName, boolean isVideoFile) {
                this.url = url;
                this.fileName = fileName;
                this.isVideoFile = isVideoFile;
            }

            @Override
            public final void run() {
                DownloadHandler.DefaultImpls.startDownload(ErrorActivity.this, this.url, this.fileName, this.isVideoFile, 0L, null, 24, null);
            }
        }

        /**
         * File request with every field except the MIME type.
         */
        class FileSizeRunnable implements Runnable {
            final AppBridge bridge;
            final String url;
            final String fileName;
            final boolean isVideoFile;
            final long contentLength;

            FileSizeRunnable(AppBridge bridge, String url, String fileName, boolean isVideoFile, long contentLength) {
                this.bridge = bridge;
                this.url = url;
                this.fileName = fileName;
                this.isVideoFile = isVideoFile;
                this.contentLength = contentLength;
            }

            @Override
            public final void run() {
                DownloadHandler.DefaultImpls.startDownload(ErrorActivity.this, this.url, this.fileName, this.isVideoFile, this.contentLength, null, 16, null);
            }
        }

        /**
         * Passes all five values straight to startDownload in the same order as its parameters.
         */
        class FileFullRunnable implements Runnable {
            final String url;
            final String fileName;
            final boolean isVideoFile;
            final long contentLength;
            final String mimeType;

            FileFullRunnable(String url, String fileName, boolean isVideoFile, long contentLength, String mimeType) {
                this.url = url;
                this.fileName = fileName;
                this.isVideoFile = isVideoFile;
                this.contentLength = contentLength;
                this.mimeType = mimeType;
            }

            @Override
            public final void run() {
                ErrorActivity.this.startDownload(this.url, this.fileName, this.isVideoFile, this.contentLength, this.mimeType);
            }
        }

        /**
         * Runs openPage on the UI thread for the URL the page reported.
         */
        final class PageReadyRunnable implements Runnable {
            final String url;

            PageReadyRunnable(String url) {
                this.url = url;
            }

            @Override
            public final void run() {
                ErrorActivity.this.openPage(this.url);
            }
        }
    }

    /**
     * Drives the load cycle. onPageStarted marks a load as pending and hides the view,
     * onPageFinished schedules the reveal once, and onReceivedError swaps in an error page.
     */
    class PageLoadClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(PackedStrings.decodeString(292), ErrorActivity.this.pageLoaded + PackedStrings.decodeString(293) + ErrorActivity.this.hasError);
            ErrorActivity activity = ErrorActivity.this;
            if (!activity.pageLoaded) {
                activity.pageLoaded = true;
                if (!activity.hasError) {
                    activity.postDelayedReveal(500L);
                } else {
                    activity.getModelProvider().onPageFinished(url);
                }

                try {
                    ErrorActivity.this.getModelProvider().onPageLoadStart(url);
                } catch (AbstractMethodError e) {
                }

                ErrorActivity.this.openPage(url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ErrorActivity.this.pageUrl = url;
            if (!ErrorActivity.this.isHomeUrl(url)) {
                ErrorActivity activity = ErrorActivity.this;
                activity.pageLoaded = false;
                activity.hasError = false;
                activity.showLoadingState();
                if (!ErrorActivity.this.isHomePage) {
                    ((Toolbar) ErrorActivity.this.findViewByIdCached(R.id.toolbar)).setTitle((CharSequence) null);
                    InterstitialAd ad = ErrorActivity.this.interstitialAd;
                    if (ad != null && ErrorActivity.this.adShownCount != 3 && !ad.isLoaded() && !ErrorActivity.this.interstitialAd.isLoading()) {
                        ErrorActivity.this.interstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                }

                try {
                    ErrorActivity.this.getModelProvider().onUrlChanged(url);
                } catch (AbstractMethodError e) {
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            ErrorActivity activity = ErrorActivity.this;
            activity.hasError = true;
            if (view != null) {
                view.loadDataWithBaseURL(null, activity.buildErrorPage(failingUrl, errorCode, description), PackedStrings.decodeString(294), PackedStrings.decodeString(295), failingUrl);
            }

            try {
                ErrorActivity.this.getModelProvider().onReceivedError(failingUrl, errorCode, description);
            } catch (AbstractMethodError e) {
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return ErrorActivity.this.getModelProvider().shouldOverrideUrl(url, view != null ? view.getUrl() : null);
        }
    }

    class AnalyticsBridge {
        @JavascriptInterface
        public final void sendEventHit(String category, String action) {
        }

        @JavascriptInterface
        public final void sendEventHit(String category, String action, String label) {
        }

        @JavascriptInterface
        public final void sendEventHit(String category, String action, String label, long value) {
        }
    }

    /**
     * Receives the page script's answer to a back press. Only the packed marker value means the
     * page handled it; any other value, including null on old API levels, shows a loaded ad and
     * applies handleBackKey.
     */
    class BackKeyCallback extends Lambda implements Function1 {
        BackKeyCallback() {
            super(1);
        }

        @Override
        public final Object invoke(Object result) {
            // Logs whether the result matched one packed value before deciding.
            Log.d(PackedStrings.decodeString(310), Intrinsics.areEqual(result, (Object) PackedStrings.decodeString(311)) + PackedStrings.decodeString(312));
            if (!Intrinsics.areEqual(result, (Object) PackedStrings.decodeString(313))) {
                InterstitialAd ad = ErrorActivity.this.interstitialAd;
                if (ad != null && ad.isLoaded()) {
                    ErrorActivity.this.interstitialAd.show();
                }
                ErrorActivity.this.handleBackKey();
            }

            return null;
        }
    }

    /**
     * The floating button runs the page's home script through openHome.
     */
    class DownloadButtonClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            ErrorActivity.this.openHome();
        }
    }

    /**
     * Logs the index of the pressed rating button under MainActivity's class name.
     */
    class LogListener implements OnClickButtonListener {
        @Override
        public void onClickButton(int index) {
            Log.d(MainActivity.class.getName(), Integer.toString(index));
        }
    }

    /**
     * Page-facing navigation. load posts openUrlInWindow to the UI thread with the same routing as
     * any other link, and refresh posts a reload of the current page.
     */
    class NavigationBridge {
        NavigationBridge(ErrorActivity activity) {
        }

        @JavascriptInterface
        public final void load(String url) {
            // The one-argument form loads in the current WebView.
            load(url, false);
        }

        @JavascriptInterface
        public final void load(String url, boolean newWindow) {
            ((NestedWebView) ErrorActivity.this.findViewByIdCached(R.id.wavmagic)).post(new LoadRunnable(url, newWindow));
        }

        @JavascriptInterface
        public final void refresh() {
            ((NestedWebView) ErrorActivity.this.findViewByIdCached(R.id.wavmagic)).post(new ReloadRunnable());
        }

        class LoadRunnable implements Runnable {
            final String url;
            final boolean newWindow;

            LoadRunnable(String url, boolean newWindow) {
                this.url = url;
                this.newWindow = newWindow;
            }

            @Override
            public final void run() {
                ErrorActivity.this.openUrlInWindow(url, newWindow);
            }
        }

        class ReloadRunnable implements Runnable {
            @Override
            public final void run() {
                ((NestedWebView) ErrorActivity.this.findViewByIdCached(R.id.wavmagic)).reload();
            }
        }
    }

    /**
     * Starts a new instance of this activity with the URL under a packed extra key.
     */
    public static final class Launcher {
        public final void launchWithUrl(Context context, String url) {
            Intent intent = new Intent(context, ErrorActivity.class);
            intent.putExtra(PackedStrings.decodeString(204), url);
            context.startActivity(intent);
        }
    }

    /**
     * Gives the factory this activity in both roles it asks for and keeps no result.
     */
    class ModelHolder {
        final ErrorActivity activity;

        ModelHolder(ErrorActivity activity) {
            this.activity = activity;
        }

        public final NavigationDelegate getDelegate() {
            UrlRouterFactory factory = UrlRouterFactory.INSTANCE;
            ErrorActivity owner = this.activity;
            return factory.create(owner, owner);
        }
    }

    /**
     * The receiver is created once when the holder is built and invoke returns that same object
     * every time.
     */
    static class ReceiverHolder extends Lambda implements Function0 {
        Receiver receiver = new Receiver(this);
        final ErrorActivity activity;

        ReceiverHolder(ErrorActivity activity) {
            super(0);
            this.activity = activity;
        }

        @Override
        public final Receiver invoke() {
            return this.receiver;
        }

        public static final class Receiver extends BroadcastReceiver {
            final ReceiverHolder holder;

            Receiver(ReceiverHolder holder) {
                this.holder = holder;
            }

            /**
             * Any matching broadcast refreshes the download icon; the intent contents are not
             * read.
             */
            @Override
            public void onReceive(Context context, Intent intent) {
                this.holder.activity.updateDownloadIcon();
            }
        }
    }

    /**
     * Turns each download event into a page script call with the download as JSON. Error adds the
     * numeric error value, or null; progress adds the time left in ms and bytes per second; queued
     * adds the waiting-on-network flag.
     */
    class DownloadStateListener implements DownloadNotifier.DownloadEventCallback {
        @Override
        public void onStarted(Context context, Download request) {
            ErrorActivity.this.evaluateScript(PackedStrings.decodeString(362) + DownloadController.INSTANCE.toJson(request) + PackedStrings.decodeString(363));
        }

        @Override
        public void onCompleted(Context context, Download request) {
            ErrorActivity.this.evaluateScript(PackedStrings.decodeString(364) + DownloadController.INSTANCE.toJson(request) + PackedStrings.decodeString(365));
        }

        @Override
        public void onCancelled(Context context, Download request) {
            ErrorActivity.this.evaluateScript(PackedStrings.decodeString(366) + DownloadController.INSTANCE.toJson(request) + PackedStrings.decodeString(367));
        }

        @Override
        public void onError(Context context, Download request, Error error) {
            ErrorActivity.this.evaluateScript(PackedStrings.decodeString(368) + DownloadController.INSTANCE.toJson(request) + PackedStrings.decodeString(369) + (error != null ? Integer.valueOf(error.getValue()) : null) + ')');
        }

        @Override
        public void onResumed(Context context, Download request) {
            ErrorActivity.this.evaluateScript(PackedStrings.decodeString(370) + DownloadController.INSTANCE.toJson(request) + PackedStrings.decodeString(371));
        }

        @Override
        public void onProgress(Context context, Download request, long etaInMilliSeconds, long downloadedBytesPerSecond) {
            // Example: eta 1500 and speed 2048 append 1500, a packed separator, 2048 and a closing
            // parenthesis after the JSON.
            ErrorActivity.this.evaluateScript(PackedStrings.decodeString(372) + DownloadController.INSTANCE.toJson(request) + PackedStrings.decodeString(373) + etaInMilliSeconds + PackedStrings.decodeString(374) + downloadedBytesPerSecond + ")");
        }

        @Override
        public void onQueued(Context context, Download request, boolean waitingOnNetwork) {
            ErrorActivity.this.evaluateScript(PackedStrings.decodeString(375) + DownloadController.INSTANCE.toJson(request) + PackedStrings.decodeString(376) + waitingOnNetwork + ")");
        }

        @Override
        public void onPaused(Context context, Download request) {
            ErrorActivity.this.evaluateScript(PackedStrings.decodeString(377) + DownloadController.INSTANCE.toJson(request) + PackedStrings.decodeString(378));
        }

        @Override
        public void onRemoved(Context context, Download request) {
            ErrorActivity.this.evaluateScript(PackedStrings.decodeString(379) + DownloadController.INSTANCE.toJson(request) + PackedStrings.decodeString(380));
        }

        @Override
        public void onRetry(Context context, Download request) {
            ErrorActivity.this.evaluateScript(PackedStrings.decodeString(360) + DownloadController.INSTANCE.toJson(request) + PackedStrings.decodeString(361));
        }
    }

    /**
     * Handles fullscreen video and page titles. customView holds the fullscreen view between show
     * and hide so it can be removed from the content root.
     */
    class CustomViewChromeClient extends WebChromeClient {
        public View customView;
        final ErrorActivity activity;

        CustomViewChromeClient(ErrorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            ErrorActivity owner = ErrorActivity.this;
            if (!owner.isHomePage && !owner.hasError) {
                ((Toolbar) owner.findViewByIdCached(R.id.toolbar))
                        .setTitle(ErrorActivity.this.getModelProvider().resolveUrl(view != null ? view.getUrl() : null, title));
            }
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            this.customView = view;
            ((ViewGroup) ErrorActivity.this.findViewById(android.R.id.content)).addView(this.customView);
            ErrorActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ErrorActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        @Override
        public void onHideCustomView() {
            ErrorActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ErrorActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((ViewGroup) ErrorActivity.this.findViewById(android.R.id.content)).removeView(this.customView);
            this.customView = null;
            this.activity.customViewClosedTime = System.currentTimeMillis();
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            ConsoleMessage.MessageLevel level;
            if (consoleMessage != null) {
                level = consoleMessage.messageLevel();
            } else {
                level = null;
            }
            String formatted;
            int tagIndex;
            if (level != null) {
                String levelName;
                switch (level) {
                    case TIP:
                        levelName = PackedStrings.decodeString(299);
                        break;
                    case LOG:
                        levelName = PackedStrings.decodeString(300);
                        break;
                    case WARNING:
                        levelName = PackedStrings.decodeString(301);
                        break;
                    case ERROR:
                        levelName = PackedStrings.decodeString(302);
                        break;
                    case DEBUG:
                        levelName = PackedStrings.decodeString(303);
                        break;
                    default:
                        levelName = null;
                        break;
                }
                Object[] args = {levelName, consoleMessage != null ? consoleMessage.message() : null,
                        String.valueOf(consoleMessage != null ? Integer.valueOf(consoleMessage.lineNumber()) : null),
                        consoleMessage != null ? consoleMessage.sourceId() : null};
                formatted = String.format(PackedStrings.decodeString(304), args);
                tagIndex = 305;
            } else {
                Object[] args = {PackedStrings.decodeString(306), consoleMessage != null ? consoleMessage.message() : null,
                        String.valueOf(consoleMessage != null ? Integer.valueOf(consoleMessage.lineNumber()) : null), null};
                formatted = String.format(PackedStrings.decodeString(307), args);
                tagIndex = 308;
            }
            Log.d(PackedStrings.decodeString(tagIndex), formatted);
            return true;
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Supplies a blank 10 by 10 bitmap as the video poster.
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message message) {
            return true;
        }
    }

    /**
     * One shared instance serves every WebView because the listener holds no state.
     */
    static class NoLongClickListener implements View.OnLongClickListener {
        public static final NoLongClickListener INSTANCE = new NoLongClickListener();

        @Override
        public final boolean onLongClick(View view) {
            return true;
        }
    }

    /**
     * The task that postDelayedReveal schedules.
     */
    class ShowWebViewRunnable implements Runnable {
        @Override
        public final void run() {
            ErrorActivity.this.revealWebView();
        }
    }

    /**
     * The Cancel action of the password dialog: it ignores the input and closes the activity.
     */
    class FinishOnClickListener implements DialogInterface.OnClickListener {
        final EditText input;
        final String password;

        FinishOnClickListener(EditText input, String password) {
            this.input = input;
            this.password = password;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            ErrorActivity.this.finish();
        }
    }

    /**
     * The OK action of the password dialog: any text that differs from the saved password closes
     * the activity, and a match just lets the dialog close.
     */
    class PasswordConfirmListener implements DialogInterface.OnClickListener {
        final EditText input;
        final String password;

        PasswordConfirmListener(EditText input, String password) {
            this.input = input;
            this.password = password;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (!Intrinsics.areEqual((Object) this.input.getText().toString(), (Object) this.password)) {
                ErrorActivity.this.finish();
            }
        }
    }

    /**
     * Shows a loaded ad on every focus change, gained or lost, and hides the search bar when focus
     * leaves the field.
     */
    class SearchFocusListener implements View.OnFocusChangeListener {
        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            InterstitialAd ad = ErrorActivity.this.interstitialAd;
            if (ad != null && ad.isLoaded()) {
                ErrorActivity.this.interstitialAd.show();
            }

            ErrorActivity activity = ErrorActivity.this;
            activity.searchFocusCount++;
            if (!hasFocus) {
                activity.hideSearchBar();
            }
        }
    }

    /**
     * Only the keyboard's search action submits; returning false for other actions leaves them to
     * default handling.
     */
    class SearchActionListener implements TextView.OnEditorActionListener {
        @Override
        public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            ErrorActivity.this.submitSearch();
            return true;
        }
    }

    /**
     * Mutable holder for the last file download request; the second constructor applies defaults
     * from a bit mask.
     */
    public static final class DownloadRequest {
        public String url;
        public String fileName;
        public boolean isVideoFile;
        public long contentLength;
        public String mimeType;

        public DownloadRequest(String url, String fileName, boolean isVideoFile, long contentLength, String mimeType) {
            this.url = url;
            this.fileName = fileName;
            this.isVideoFile = isVideoFile;
            this.contentLength = contentLength;
            this.mimeType = mimeType;
        }

        /**
         * Bit 1 nulls the URL, 2 the name, 4 clears the video flag, 8 zeroes the length and 16
         * nulls the type. Example: 31 sets all five bits and gives all defaults, while 30 keeps
         * only the URL.
         */
        public DownloadRequest(String url, String fileName, boolean isVideoFile, long contentLength, String mimeType, int defaults, ConstructorMarker marker) {
            this((defaults & 1) != 0 ? null : url, (defaults & 2) != 0 ? null : fileName, (defaults & 4) != 0 ? false : isVideoFile,
                    (defaults & 8) != 0 ? 0L : contentLength, (defaults & 0x10) != 0 ? null : mimeType);
        }

        public final String getMimeType() {
            return this.mimeType;
        }

        public final long getContentLength() {
            return this.contentLength;
        }

        public final boolean isVideoFile() {
            return this.isVideoFile;
        }

        public final String getFileName() {
            return this.fileName;
        }

        public final String getUrl() {
            return this.url;
        }
    }

    /**
     * Mutable holder for the last video request, with the same mask constructor.
     */
    public static final class VideoRequest {
        public String url;
        public String userAgent;
        public String contentDisposition;
        public long contentLength;
        public String mimeType;

        public VideoRequest(String url, String userAgent, String contentDisposition, long contentLength, String mimeType) {
            this.url = url;
            this.userAgent = userAgent;
            this.contentDisposition = contentDisposition;
            this.contentLength = contentLength;
            this.mimeType = mimeType;
        }

        /**
         * Same bit order as the file request: 1 URL, 2 user agent, 4 content disposition, 8
         * length, 16 MIME type.
         */
        public VideoRequest(String url, String userAgent, String contentDisposition, long contentLength, String mimeType, int defaults, ConstructorMarker marker) {
            this((defaults & 1) != 0 ? null : url, (defaults & 2) != 0 ? null : userAgent, (defaults & 4) != 0 ? null : contentDisposition,
                    (defaults & 8) != 0 ? 0L : contentLength, (defaults & 0x10) != 0 ? null : mimeType);
        }

        public final String getMimeType() {
            return this.mimeType;
        }

        public final long getContentLength() {
            return this.contentLength;
        }

        public final String getContentDisposition() {
            return this.contentDisposition;
        }

        public final String getUserAgent() {
            return this.userAgent;
        }

        public final String getUrl() {
            return this.url;
        }
    }

    /**
     * Posted by scheduleWebReveal; it asks the page for its toolbar mode and hands the answer to
     * the callback.
     */
    class ToolbarScrollRunnable implements Runnable {
        final ErrorActivity activity;

        ToolbarScrollRunnable(ErrorActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            activity.evaluateScript(PackedStrings.decodeString(270), new ToolbarScrollCallback(this));
        }

        // Applies the toolbar scroll mode reported by the page script.
        final class ToolbarScrollCallback extends Lambda implements Function1 {
            final ToolbarScrollRunnable runnable;

            ToolbarScrollCallback(ToolbarScrollRunnable runnable) {
                super(1);
                this.runnable = runnable;
            }

            @Override
            public final Object invoke(Object it) {
                String message = PackedStrings.decodeString(220);
                PackedStrings.decodeString(221);
                if (it != null) {
                    int hash = it.hashCode();
                    if (hash != -1719169739) {
                        if (hash == 38604118 && it.equals(PackedStrings.decodeString(222))) {
                            ((Toolbar) runnable.activity.findViewByIdCached(R.id.toolbar)).setVisibility(View.GONE);
                            ((AppBarLayout) runnable.activity.findViewByIdCached(R.id.appBarLayout)).requestLayout();
                            return null;
                        }
                    } else if (it.equals(PackedStrings.decodeString(223))) {
                        ViewGroup.LayoutParams layoutParams = ((Toolbar) runnable.activity.findViewByIdCached(R.id.toolbar)).getLayoutParams();
                        if (layoutParams != null) {
                            ((AppBarLayout.LayoutParams) layoutParams).setScrollFlags(0);
                            ((AppBarLayout) runnable.activity.findViewByIdCached(R.id.appBarLayout)).requestLayout();
                            return null;
                        }

                        try {
                            throw new TypeCastException(message);
                        } catch (TypeCastException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Reached for an unmatched answer, or after the pin branch found no layout params;
                // in the second case the params are null again and it returns here.
                ViewGroup.LayoutParams layoutParams = ((Toolbar) runnable.activity.findViewByIdCached(R.id.toolbar)).getLayoutParams();
                if (layoutParams == null) {
                    try {
                        throw new TypeCastException(message);
                    } catch (TypeCastException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                ((AppBarLayout.LayoutParams) layoutParams).setScrollFlags(21);
                ((AppBarLayout) runnable.activity.findViewByIdCached(R.id.appBarLayout)).requestLayout();
                return null;
            }
        }
    }

    /**
     * Posted by scheduleToolbarShow during loading; it pins the toolbar with no scroll flags and
     * makes it visible.
     */
    class ToolbarShowRunnable implements Runnable {
        final ErrorActivity activity;

        ToolbarShowRunnable(ErrorActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            ViewGroup toolbar = (Toolbar) this.activity.findViewByIdCached(R.id.toolbar);
            PackedStrings.decodeString(297);
            ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
            // Missing layout params are printed and nothing else changes.
            if (layoutParams != null) {
                ((AppBarLayout.LayoutParams) layoutParams).setScrollFlags(0);
                ((Toolbar) this.activity.findViewByIdCached(R.id.toolbar)).setVisibility(View.VISIBLE);
                ((AppBarLayout) this.activity.findViewByIdCached(R.id.appBarLayout)).requestLayout();
                return;
            }

            try {
                throw new TypeCastException(PackedStrings.decodeString(298));
            } catch (TypeCastException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bridges WebView's ValueCallback to a Function1. onReceiveValue logs the raw result and
     * passes it on; the class's own invoke does nothing and returns null.
     */
    class EvaluateCallback implements ValueCallback, Function1<String, Unit> {
        public final Function1 callback;

        EvaluateCallback(Function1 callback) {
            this.callback = callback;
        }

        @Override
        public Unit invoke(String it) {
            return null;
        }

        @Override
        public final void onReceiveValue(Object it) {
            Log.d(PackedStrings.decodeString(206), it + PackedStrings.decodeString(207));
            this.callback.invoke(it);
        }
    }
}
