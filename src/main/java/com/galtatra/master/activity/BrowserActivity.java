/*
 * Wraps a NestedWebView in a browser screen with a toolbar, a back/forward bar and a progress bar,
 * and loads a URL taken from the launch intent. The WebView client callbacks push page state into
 * the navigation buttons, the toolbar scroll flags and the progress bar. Several of those choices
 * are made by running a script in the page through evaluateScript and acting on the string it
 * returns. Three JavaScript interfaces let page scripts reach the app, mainly AppBridge, which
 * handles downloads, toasts, package queries and activity launches, with the launching calls
 * checked against the origin of the web home. A download passes from startDownload into
 * pendingDownload, then through a storage-permission check, then to DownloadController, and its
 * progress comes back to the page as script calls from DownloadEventListener. pageUrl is written
 * in onPageStarted and read by bridge methods on the WebView's bridge thread.
 */
package com.galtatra.master.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.browser.customtabs.CustomTabsIntent;

import app.text.PackedStrings;

import com.google.android.material.appbar.AppBarLayout;
import com.galtatra.master.model.BottomBarBehavior;
import com.galtatra.master.model.DownloadHandler;
import com.galtatra.master.model.DownloadNotifier;
import com.galtatra.master.model.NestedWebView;
import com.galtatra.master.model.StringUtils;
import com.galtatra.master.model.UrlRouterFactory;
import com.galtatra.master.model.DownloadController;
import com.galtatra.master.util.AboutDialog;
import com.galtatra.master.util.AppLauncher;
import com.galtatra.master.util.Closeables;
import com.galtatra.master.util.ConstructorMarker;
import com.galtatra.master.util.KeyboardUtils;
import com.galtatra.master.util.StreamUtils;
import com.galtatra.master.util.UrlUtils;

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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;

import symmetric.thumbnail.master.R;

public final class BrowserActivity extends AppCompatActivity implements DownloadHandler {
    public static final String TAG = PackedStrings.decodeString(359);
    /**
     * Shared helper that other code can call to open this activity with a URL put into the intent
     * extras.
     */
    public static final Launcher launcher = new Launcher();
    /**
     * Created lazily by findCachedView and never cleared. It maps a boxed view id to the View
     * found for it.
     */
    public HashMap viewCache;
    /**
     * Holds a monitor only between registerDownloadCallback and unregisterDownloadCallback. A null
     * value means no monitor is registered.
     */
    public DownloadNotifier.DownloadMonitor downloadMonitor;
    /**
     * Holds the most recent download request so that onRequestPermissionsResult can carry it out
     * after the permission dialog closes. Mask 31 is 1+2+4+8+16, which selects every default: null
     * url, fileName and mimeType, false for overwrite and 0 for length. A newer startDownload made
     * before the grant replaces it, so only the latest request is downloaded.
     */
    public DownloadRequest pendingDownload = new DownloadRequest(null, null, false, 0L, null, 31, null);
    // the page the web view shows, as its client last reported it; bridge calls read it on their own thread
    volatile String pageUrl;

    // Bridge calls that start activities or open packages and files act only for pages of the web home's origin.
    public final boolean isTrustedPage() {
        // The router is created on every call, so the start URL is read at check time and not
        // cached in a field. The result depends on the last URL recorded by onPageStarted, not on
        // the page that is making the bridge call.
        return UrlUtils.isSameOrigin(pageUrl, UrlRouterFactory.INSTANCE.create(null, this).getStartUrl());
    }

    public final void unregisterPackageCallbacks() {
    }

    /**
     * Builds an HTML error page. It reads a template from the app assets, decodes it with a
     * charset named by PackedStrings, and fills four placeholders: the failing host, the full URL,
     * the error code followed by a fixed suffix, and the description. Each value that comes from
     * the page goes through TextUtils.htmlEncode, so characters such as < and & appear as text
     * rather than markup. A null host, URL or description is replaced with the same fallback
     * string. If reading or replacing throws, the failing URL itself is returned as the page body.
     */
    public final String buildErrorPage(String url, String description, int errorCode) {
        Application application = getApplication();
        InputStream stream;
        try {
            // The template is read again on every error. Nothing is cached between calls.
            stream = application.getAssets().open(PackedStrings.decodeString(339));
        } catch (IOException e) {
            e.printStackTrace();
            stream = null;
        }
        InputStreamReader reader = new InputStreamReader(stream, Charset.forName(PackedStrings.decodeString(340)));
        BufferedReader bufferedReader = new BufferedReader(reader, 8192);
        try {
            // The whole template is read into memory and the reader is closed before any
            // substitution runs.
            String template = StreamUtils.readToString(bufferedReader);
            Closeables.closeSafely(bufferedReader, null);
            String host = Uri.parse(url).getHost();
            String empty = PackedStrings.decodeString(341);
            // The calls are nested, so the host placeholder is replaced first, then the URL, then
            // the code, then the description. Each replace works on the output of the one inside
            // it. For errorCode -2 the code placeholder becomes "-2" followed by the suffix
            // string.
            return StringUtils.replace(StringUtils.replace(StringUtils.replace(StringUtils.replace(template,
                    PackedStrings.decodeString(342), host == null ? empty : TextUtils.htmlEncode(host), false),
                    PackedStrings.decodeString(343), url != null ? TextUtils.htmlEncode(url) : empty, false),
                    PackedStrings.decodeString(344), errorCode + PackedStrings.decodeString(345), false),
                    PackedStrings.decodeString(346), description == null ? empty : TextUtils.htmlEncode(description), false);
        } catch (Throwable e) {
            // Any Throwable from reading or replacing lands here. The reader is closed with that
            // cause attached, and the caller loads the bare URL text as the page.
            Closeables.closeSafely(bufferedReader, e);
            return url;
        }
    }

    /**
     * Runs a script when the caller needs no result.
     */
    public final void evaluateScript(String script) {
        evaluateScript(script, null);
    }

    /**
     * On API 19 and above, evaluateJavascript runs the script and hands its result to the callback
     * through CallbackWrapper. A null callback is passed through unchanged. On older versions the
     * script is loaded as a URL with a prefix, which returns nothing, so the callback gets null at
     * once. Every callback must therefore treat null as "no answer". For example, on API 18
     * BackKeyCallback always gets null, which never equals its constant, so the back key closes
     * the activity.
     */
    public final void evaluateScript(String script, Function1<? super String, Unit> callback) {
        if (Build.VERSION.SDK_INT >= 19) {
            ((NestedWebView) findCachedView(R.id.wavmagic))
                    .evaluateJavascript(script, (ValueCallback) (callback != null ? new CallbackWrapper(callback) : callback));
            return;
        }
        ((NestedWebView) findCachedView(R.id.wavmagic)).loadUrl(PackedStrings.decodeString(358) + script);
        if (callback != null) {
            callback.invoke(null);
        }
    }

    @Override
    public void startDownload(String url, String fileName, boolean overwrite, long length, String mimeType) {
        // The request is stored before the permission check because a grant arrives later, in
        // onRequestPermissionsResult.
        pendingDownload = new DownloadRequest(url, fileName, overwrite, length, mimeType);
        // Below API 23 there are no runtime permissions, so the download starts at once. Otherwise
        // it starts at once only if the permission is already granted. If not, request code 1 ties
        // the dialog result back to this request.
        if (Build.VERSION.SDK_INT < 23 || checkStoragePermission(1)) {
            downloadPendingFile();
        }
    }

    /**
     * Decides whether back navigation should be offered. A null WebView gives false. When the
     * current index is 1, the one entry behind it decides: a blank page gives false, and any other
     * page gives true without asking canGoBack. In every other case the result is
     * webView.canGoBack(). Examples: history [blank, A] at index 1 gives false; [A, B] at index 1
     * gives true; any list at index 0 gives false.
     */
    public final boolean canNavigateBack(WebView webView) {
        WebBackForwardList list;
        if (webView != null) {
            list = webView.copyBackForwardList();
        } else {
            list = null;
        }
        if (list != null && list.getCurrentIndex() == 1) {
            // the only history entry behind the current page is the blank start page
            if (isBlankPage(list.getItemAtIndex(0).getUrl())) {
                return false;
            }
        } else if (webView == null || !webView.canGoBack()) {
            return false;
        }
        return true;
    }

    /**
     * Routing through canNavigateBack means the back button never returns to the blank start
     * entry.
     */
    public final void goBack(WebView webView) {
        if (canNavigateBack(webView) && webView != null) {
            webView.goBack();
        }
    }

    /**
     * The constant is on the left of equals, so a null URL gives false instead of throwing.
     */
    public final boolean isBlankPage(String url) {
        return PackedStrings.decodeString(350).equals(url);
    }

    public final void updateNavigationButtons(WebView webView) {
        // The page answers a script, and NavigationBarUpdater sets the bar's visibility and the
        // enabled state of both buttons from that answer and the history.
        evaluateScript(PackedStrings.decodeString(354), new NavigationBarUpdater(webView));
    }

    /**
     * Static, so that AppBridge can call it with the activity as context. It opens the URL in a
     * Custom Tab with a toolbar color, the page title, a share item and slide animations in both
     * directions. The URL is parsed with Uri.parse and is not checked here.
     */
    public static void openChromeCustomTab(Context context, String url) {
        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        intentBuilder.setToolbarColor(2171169);
        intentBuilder.setShowTitle(true);
        intentBuilder.addDefaultShareMenuItem();
        intentBuilder.setStartAnimations(context, R.anim.right_in, R.anim.stable);
        intentBuilder.setExitAnimations(context, R.anim.stable, R.anim.right_out);
        intentBuilder.build().launchUrl(context, Uri.parse(url));
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it shows the system
     * request with the given code and returns false, and the caller must wait for
     * onRequestPermissionsResult to act.
     */
    public final boolean checkStoragePermission(int requestCode) {
        if (ContextCompat.checkSelfPermission(this, PackedStrings.decodeString(352)) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{PackedStrings.decodeString(353)}, requestCode);
        return false;
    }

    /**
     * Memoises findViewById by id for the life of the activity. A null lookup is stored too, but
     * it reads back as a miss, so that id is looked up again on the next call. It must be called
     * after setContentView for the layout views to be found.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view != null) {
            return view;
        }
        // Later calls with the same id return this same View object without searching the
        // hierarchy again.
        View found = findViewById(id);
        viewCache.put(id, found);
        return found;
    }

    /**
     * Exposes AppBridge to page scripts under a name from PackedStrings. Once added, it stays
     * available to every page this WebView loads.
     */
    @SuppressLint("AddJavascriptInterface")
    public final void bindAppInterface() {
        ((NestedWebView) findCachedView(R.id.wavmagic))
                .addJavascriptInterface(new AppBridge(this), PackedStrings.decodeString(336));
    }

    /**
     * Exposes ScriptBridge, which lets page scripts load a URL or reload the page.
     */
    @SuppressLint("AddJavascriptInterface")
    public final void bindScriptInterface() {
        ((NestedWebView) findCachedView(R.id.wavmagic))
                .addJavascriptInterface(new ScriptBridge(this), PackedStrings.decodeString(337));
    }

    /**
     * Exposes AnalyticsBridge under its own name from PackedStrings.
     */
    @SuppressLint("AddJavascriptInterface")
    public final void bindAnalyticsInterface() {
        ((NestedWebView) findCachedView(R.id.wavmagic))
                .addJavascriptInterface(new AnalyticsBridge(), PackedStrings.decodeString(338));
    }

    public final void showToolbarDelayed() {
        // With a zero delay the runnable still waits in the queue until the current WebView
        // callback returns. The toolbar changes therefore happen outside onPageStarted. new
        // Handler() binds to the looper of the calling thread, which is the UI thread here.
        new Handler().postDelayed(new ShowToolbarRunnable(), 0L);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the content view must exist before findCachedView can find the
        // toolbar and WebView, and initWebView must set the clients, settings, interfaces and
        // download listener before the first loadUrl.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
        getSupportActionBar();
        // Both buttons start enabled. NavigationBarUpdater sets their real state once the first
        // page reports progress.
        initWebView();
        ((ImageButton) findCachedView(R.id.backButton)).setEnabled(true);
        ((ImageButton) findCachedView(R.id.backButton)).setOnClickListener(new BackClickListener());
        ((ImageButton) findCachedView(R.id.forwardButton)).setEnabled(true);
        ((ImageButton) findCachedView(R.id.forwardButton)).setOnClickListener(new ForwardClickListener());
        ((NestedWebView) findCachedView(R.id.wavmagic))
                .loadUrl(getIntent().getStringExtra(PackedStrings.decodeString(355)));
        // The rating dialog becomes eligible from the second launch, with no wait in days and no
        // wait between reminders. monitor() records this launch before
        // showRateDialogIfMeetsConditions checks the counters.
        AppRate config = AppRate.with((Context) this);
        config.setInstallDays(0);
        config.setLaunchTimes(2);
        config.setRemindInterval(0);
        config.setShowLaterButton(true);
        config.setDebug(false);
        config.setOnClickButtonListener(new LoggingListener());
        config.monitor();
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu holds share, refresh and open-in-browser, which onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.browser, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Unregisters the download monitor before the activity goes away, so it stops sending
        // events into this activity's WebView.
        unregisterPackageCallbacks();
        unregisterDownloadCallback();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted. Every other key takes the default path.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // The page decides whether to close. BackKeyCallback finishes the activity unless the
        // script returns one constant. Returning true consumes the event, so onBackPressed is not
        // reached for the back key.
        evaluateScript(PackedStrings.decodeString(356), new BackKeyCallback());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Integer itemId;
        if (menuItem != null) {
            itemId = menuItem.getItemId();
        } else {
            itemId = null;
        }
        if (itemId != null && itemId.intValue() == android.R.id.home) {
            finish();
            return true;
        }
        PackedStrings.decodeString(357);
        if (itemId != null && itemId.intValue() == R.id.action_share) {
            AppLauncher.INSTANCE.shareText(this, ((NestedWebView) findCachedView(R.id.wavmagic)).getUrl());
            return true;
        }
        if (itemId != null && itemId.intValue() == R.id.action_refresh) {
            ((NestedWebView) findCachedView(R.id.wavmagic)).reload();
            return true;
        }
        if (itemId != null && itemId.intValue() == R.id.action_open_in_browser) {
            AppLauncher.INSTANCE.openUrl(this, ((NestedWebView) findCachedView(R.id.wavmagic)).getUrl());
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches startDownload's request. An empty grantResults array, which happens when
        // the dialog is cancelled, or a denial leaves pendingDownload unused until the next
        // startDownload replaces it.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadPendingFile();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Passes the stored request's fields on unchanged. It is only called once the permission is
     * granted or not required.
     */
    public final void downloadPendingFile() {
        DownloadController.INSTANCE.downloadFile(this, pendingDownload.getUrl(), pendingDownload.getFileName(),
                pendingDownload.isOverwrite(), pendingDownload.getLength(), pendingDownload.getMimeType());
    }

    public final void updateBarsDelayed() {
        // Posted so that the script question runs after onPageFinished returns. onPageFinished
        // skips it for the blank page.
        new Handler().postDelayed(new CheckBarsRunnable(), 0L);
    }

    /**
     * Must run before the first loadUrl so the first page already has JavaScript, the bridges and
     * the clients.
     */
    public final void initWebView() {
        setWebClients();
        configureWebSettings();
        addJavascriptInterfaces();
        setupDownloadListener();
    }

    public final void setWebClients() {
        WebView webView = (NestedWebView) findCachedView(R.id.wavmagic);
        PackedStrings.decodeString(347);
        // PageWebViewClient handles page start, finish, errors and URL routing.
        // ConsoleChromeClient handles console output, progress, titles and new-window requests.
        webView.setWebViewClient(new PageWebViewClient());
        ((NestedWebView) findCachedView(R.id.wavmagic)).setWebChromeClient(new ConsoleChromeClient());
    }

    public final void addJavascriptInterfaces() {
        // Registers all three JavaScript interfaces on the same WebView.
        bindAppInterface();
        bindScriptInterface();
        bindAnalyticsInterface();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebSettings() {
        WebView webView = (NestedWebView) findCachedView(R.id.wavmagic);
        PackedStrings.decodeString(348);
        WebSettings settings = webView.getSettings();
        PackedStrings.decodeString(349);
        // Pinch-zoom controls and the on-screen zoom buttons are both turned off.
        settings.setBuiltInZoomControls(false);
        ((NestedWebView) findCachedView(R.id.wavmagic)).getSettings().setDisplayZoomControls(false);
        // Enabling JavaScript is wrapped in a try, so a failure only logs a stack trace and
        // onCreate goes on.
        try {
            ((NestedWebView) findCachedView(R.id.wavmagic)).getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setupDownloadListener() {
        ((NestedWebView) findCachedView(R.id.wavmagic)).setDownloadListener(new DownloadStartListener());
    }

    /**
     * Called from BackKeyCallback when the page does not claim the back key.
     */
    public final void closeBrowser() {
        finish();
    }

    public final void registerDownloadCallback() {
        // The null check makes repeated registrations from page scripts do nothing while a monitor
        // exists. The monitor is built with a string from PackedStrings and a
        // DownloadEventListener that turns each event into a page script call.
        if (this.downloadMonitor == null) {
            this.downloadMonitor = new DownloadNotifier.DownloadMonitor(this, PackedStrings.decodeString(351),
                    new DownloadEventListener());
            DownloadNotifier.DownloadMonitor downloadMonitor = this.downloadMonitor;
            if (downloadMonitor != null) {
                downloadMonitor.register();
            }
        }
    }

    public final void registerPackageCallbacks() {
    }

    /**
     * Safe to call when nothing is registered. Clearing the field afterwards lets a later
     * registerDownloadCallback create and register a fresh monitor.
     */
    public final void unregisterDownloadCallback() {
        DownloadNotifier.DownloadMonitor downloadMonitor = this.downloadMonitor;
        if (downloadMonitor != null) {
            if (downloadMonitor != null) {
                downloadMonitor.unregister();
            }
            this.downloadMonitor = null;
        }
    }

    /**
     * Logs the rating dialog button value under MainActivity's class name as the tag.
     */
    class LoggingListener implements OnClickButtonListener {
        @Override
        public void onClickButton(int value) {
            Log.d(MainActivity.class.getName(), Integer.toString(value));
        }
    }

    /**
     * Handles the page's answer to the navigation script. One constant answer hides the bar
     * whatever the history holds. Any other answer, including null, shows the bar when back or
     * forward is possible, hides it when neither is, and enables each button to match.
     */
    class NavigationBarUpdater extends Lambda implements Function1 {
        final WebView webView;

        NavigationBarUpdater(WebView webView) {
            super(1);
            this.webView = webView;
        }

        @Override
        public Object invoke(Object result) {
            PackedStrings.decodeString(286);
            // The hash comparison is a cheap first filter and equals confirms the match. With
            // evaluateJavascript the result is JSON text, so a string answer arrives with its
            // quotes.
            if (result != null && result.hashCode() == 38604118 && result.equals(PackedStrings.decodeString(287))) {
                ((ConstraintLayout) BrowserActivity.this.findCachedView(R.id.navigationBar)).setVisibility(View.GONE);
                return null;
            }
            // The back state uses canNavigateBack, so a history of [blank, A] at index 1 counts as
            // no back. With no forward entry either, the bar is hidden.
            boolean canGoBack = BrowserActivity.this.canNavigateBack(webView);
            WebView view = webView;
            boolean canGoForward = true;
            if (view == null || !view.canGoForward()) {
                canGoForward = false;
            }
            if (!canGoBack && !canGoForward) {
                ((ConstraintLayout) BrowserActivity.this.findCachedView(R.id.navigationBar)).setVisibility(View.GONE);
            } else {
                ((ConstraintLayout) BrowserActivity.this.findCachedView(R.id.navigationBar)).setVisibility(View.VISIBLE);
            }
            ((ImageButton) BrowserActivity.this.findCachedView(R.id.backButton)).setEnabled(canGoBack);
            ((ImageButton) BrowserActivity.this.findCachedView(R.id.forwardButton)).setEnabled(canGoForward);
            return null;
        }
    }

    /**
     * Adapts a Function1 to the ValueCallback type that evaluateJavascript expects. onReceiveValue
     * passes the script result, or null, to the wrapped function.
     */
    class CallbackWrapper implements ValueCallback, Function1 {
        public final Function1 callback;

        CallbackWrapper(Function1 callback) {
            this.callback = callback;
        }

        @Override
        public Object invoke(Object value) {
            return null;
        }

        @Override
        public final void onReceiveValue(Object value) {
            callback.invoke(value);
        }
    }

    /**
     * Turns each download event into a script call in the page. The text is built from a prefix
     * string, the download as JSON from DownloadController.toJson, and a suffix. Progress, error
     * and queued events add extra arguments before the closing parenthesis. The strings are joined
     * directly into script source, so the page receives whatever toJson produces.
     */
    public final class DownloadEventListener implements DownloadNotifier.DownloadEventCallback {
        @Override
        public void onStarted(Context context, Download download) {
            String prefix = PackedStrings.decodeString(314);
            String json = DownloadController.INSTANCE.toJson(download);
            String suffix = PackedStrings.decodeString(315);
            BrowserActivity.this.evaluateScript(prefix + json + suffix);
        }

        @Override
        public void onProgress(Context context, Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
            String prefix = PackedStrings.decodeString(326);
            String json = DownloadController.INSTANCE.toJson(download);
            String separator = PackedStrings.decodeString(327);
            String separator2 = PackedStrings.decodeString(328);
            // The numbers are joined in as decimal text. With an ETA of 5000 and a speed of 20000,
            // the script ends with the JSON, the first separator, "5000", the second separator,
            // "20000" and ")".
            BrowserActivity.this.evaluateScript(prefix + json + separator + etaInMilliSeconds + separator2 + downloadedBytesPerSecond + ")");
        }

        @Override
        public void onError(Context context, Download download, Error error) {
            // A null error appends the text "null", because StringBuilder.append(Object) writes
            // null that way, so the page still gets a complete call.
            StringBuilder builder = new StringBuilder().append(PackedStrings.decodeString(322))
                    .append(DownloadController.INSTANCE.toJson(download)).append(PackedStrings.decodeString(323))
                    .append(error != null ? Integer.valueOf(error.getValue()) : null).append(')');
            BrowserActivity.this.evaluateScript(builder.toString());
        }

        @Override
        public void onQueued(Context context, Download download, boolean waitingOnNetwork) {
            String prefix = PackedStrings.decodeString(329);
            String json = DownloadController.INSTANCE.toJson(download);
            String separator = PackedStrings.decodeString(330);
            // The boolean appears as "true" or "false" in the script.
            BrowserActivity.this.evaluateScript(prefix + json + separator + waitingOnNetwork + ")");
        }

        @Override
        public void onCancelled(Context context, Download download) {
            String prefix = PackedStrings.decodeString(331);
            String json = DownloadController.INSTANCE.toJson(download);
            String suffix = PackedStrings.decodeString(332);
            BrowserActivity.this.evaluateScript(prefix + json + suffix);
        }

        @Override
        public void onResumed(Context context, Download download) {
            String prefix = PackedStrings.decodeString(320);
            String json = DownloadController.INSTANCE.toJson(download);
            String suffix = PackedStrings.decodeString(321);
            BrowserActivity.this.evaluateScript(prefix + json + suffix);
        }

        @Override
        public void onRetry(Context context, Download download) {
            String prefix = PackedStrings.decodeString(324);
            String json = DownloadController.INSTANCE.toJson(download);
            String suffix = PackedStrings.decodeString(325);
            BrowserActivity.this.evaluateScript(prefix + json + suffix);
        }

        @Override
        public void onCompleted(Context context, Download download) {
            String prefix = PackedStrings.decodeString(333);
            String json = DownloadController.INSTANCE.toJson(download);
            String suffix = PackedStrings.decodeString(334);
            BrowserActivity.this.evaluateScript(prefix + json + suffix);
        }

        @Override
        public void onRemoved(Context context, Download download) {
            String prefix = PackedStrings.decodeString(318);
            String json = DownloadController.INSTANCE.toJson(download);
            String suffix = PackedStrings.decodeString(319);
            BrowserActivity.this.evaluateScript(prefix + json + suffix);
        }

        @Override
        public void onPaused(Context context, Download download) {
            String prefix = PackedStrings.decodeString(316);
            String json = DownloadController.INSTANCE.toJson(download);
            String suffix = PackedStrings.decodeString(317);
            BrowserActivity.this.evaluateScript(prefix + json + suffix);
        }
    }

    /**
     * Calls goForward without checking. NavigationBarUpdater disables this button when there is no
     * forward entry.
     */
    class ForwardClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            ((NestedWebView) BrowserActivity.this.findCachedView(R.id.wavmagic)).goForward();
        }
    }

    /**
     * Receives the page's answer to the back-key script. Only one constant keeps the activity
     * open. Any other value closes it, including null from a failed script or from the API 18
     * path.
     */
    class BackKeyCallback extends Lambda implements Function1 {
        BackKeyCallback() {
            super(1);
        }

        @Override
        public final Object invoke(Object result) {
            if (!Intrinsics.areEqual(result, (Object) PackedStrings.decodeString(335))) {
                BrowserActivity.this.closeBrowser();
            }
            return null;
        }
    }

    /**
     * Goes through goBack, so the blank start page is never reached this way.
     */
    class BackClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            BrowserActivity activity = BrowserActivity.this;
            activity.goBack((NestedWebView) activity.findCachedView(R.id.wavmagic));
        }
    }

    class ConsoleChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            ConsoleMessage.MessageLevel messageLevel;
            if (consoleMessage != null) {
                messageLevel = consoleMessage.messageLevel();
            } else {
                messageLevel = null;
            }
            String format;
            int tagIndex;
            if (messageLevel != null) {
                // LevelOrdinals turns the enum ordinal into a stable code from 1 to 5. A level
                // missing from that table maps to 0, matches no branch, and gets a null label.
                int mapped = LevelOrdinals.levels[messageLevel.ordinal()];
                String levelName;
                if (mapped == 1) {
                    levelName = PackedStrings.decodeString(384);
                } else if (mapped == 2) {
                    levelName = PackedStrings.decodeString(385);
                } else if (mapped == 3) {
                    levelName = PackedStrings.decodeString(386);
                } else if (mapped == 4) {
                    levelName = PackedStrings.decodeString(387);
                } else if (mapped != 5) {
                    levelName = null;
                } else {
                    levelName = PackedStrings.decodeString(388);
                }
                Object[] args = {levelName, consoleMessage != null ? consoleMessage.message() : null,
                        String.valueOf(consoleMessage != null ? Integer.valueOf(consoleMessage.lineNumber()) : null),
                        consoleMessage != null ? consoleMessage.sourceId() : null};
                format = String.format(PackedStrings.decodeString(389), args);
                tagIndex = 390;
            } else {
                Object[] args = {PackedStrings.decodeString(391), consoleMessage != null ? consoleMessage.message() : null,
                        String.valueOf(consoleMessage != null ? Integer.valueOf(consoleMessage.lineNumber()) : null), null};
                format = String.format(PackedStrings.decodeString(392), args);
                tagIndex = 393;
            }
            // The tag also comes from PackedStrings, with a different index for each branch.
            Log.d(PackedStrings.decodeString(tagIndex), format);
            return true;
        }

        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Returns true without sending resultMsg, so no WebView is handed back for window.open
            // or links that ask for a new window.
            return true;
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            // Progress is applied only while the bar is visible. onPageStarted shows the bar, and
            // HideProgressRunnable hides it 500 ms after the page finishes.
            ProgressBar progressBar = (ProgressBar) BrowserActivity.this.findCachedView(R.id.progressBar);
            PackedStrings.decodeString(394);
            if (progressBar.getVisibility() != View.VISIBLE) {
                return;
            }
            // Animated progress updates need API 24. Older versions jump straight to the value.
            if (Build.VERSION.SDK_INT >= 24) {
                ((ProgressBar) BrowserActivity.this.findCachedView(R.id.progressBar)).setProgress(progress, true);
                return;
            }
            ((ProgressBar) BrowserActivity.this.findCachedView(R.id.progressBar)).setProgress(progress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            ((Toolbar) BrowserActivity.this.findCachedView(R.id.toolbar)).setTitle(title);
            BrowserActivity.this.updateNavigationButtons(webView);
        }
    }

    /**
     * Downloads started by the WebView itself do not go through DownloadController. The URL is
     * handed to AppLauncher.openUrl, and the user agent, content disposition, MIME type and length
     * are not used.
     */
    class DownloadStartListener implements DownloadListener {
        @Override
        public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
                long contentLength) {
            if (AppLauncher.INSTANCE.openUrl(BrowserActivity.this, url)) {
                // The toast shows only when AppLauncher reports that it opened the URL.
                Toast.makeText(BrowserActivity.this, R.string.teiaradd, Toast.LENGTH_LONG).show();
            }
        }
    }

    class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String url) {
            // The buttons are refreshed on every finished page. The bar check is skipped for the
            // blank page so it does not change the toolbar behaviour.
            BrowserActivity.this.updateNavigationButtons(webView);
            if (!BrowserActivity.this.isBlankPage(url)) {
                BrowserActivity.this.updateBarsDelayed();
            }
            // The progress bar is hidden after 500 ms so the full bar stays in view briefly before
            // it goes.
            new Handler().postDelayed(new HideProgressRunnable(), 500L);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // pageUrl is recorded before anything else, so bridge calls from the new page are
            // checked against the new page's origin.
            BrowserActivity.this.pageUrl = url;
            BrowserActivity.this.updateNavigationButtons(webView);
            // Each new page pins the toolbar and makes it visible again, and the later bar check
            // may then change the scroll flags.
            BrowserActivity.this.showToolbarDelayed();
            ((ProgressBar) BrowserActivity.this.findCachedView(R.id.progressBar)).setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            if (webView != null) {
                webView.loadDataWithBaseURL(null, BrowserActivity.this.buildErrorPage(failingUrl, description, errorCode),
                        PackedStrings.decodeString(224), PackedStrings.decodeString(225), failingUrl);
            }
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            AppLauncher appLauncher = AppLauncher.INSTANCE;
            BrowserActivity activity = BrowserActivity.this;
            if (url != null) {
                return appLauncher.openUrlIfHandled(activity, url);
            }
            throw new NullPointerException();
        }
    }

    /**
     * Posted from onPageFinished. INVISIBLE keeps the bar's layout space, and resetting to 0 makes
     * the next page's progress start from empty.
     */
    final class HideProgressRunnable implements Runnable {
        @Override
        public final void run() {
            ProgressBar progressBar = (ProgressBar) BrowserActivity.this.findCachedView(R.id.progressBar);
            PackedStrings.decodeString(396);
            progressBar.setVisibility(View.INVISIBLE);
            ((ProgressBar) BrowserActivity.this.findCachedView(R.id.progressBar)).setProgress(0);
        }
    }

    /**
     * Runs the bar-state script after the page finishes, and BarStateCallback applies the answer.
     */
    final class CheckBarsRunnable implements Runnable {
        @Override
        public final void run() {
            BrowserActivity.this.evaluateScript(PackedStrings.decodeString(180), new BarStateCallback());
        }

        /**
         * Picks one of three toolbar layouts from the page's answer, choosing the branch by hash
         * code and confirming it with equals. One constant hides the toolbar and gives the bottom
         * bar BottomBarBehavior. A second constant pins the toolbar with scroll flags 0. Any other
         * answer, including null or a hash match that fails equals, makes the toolbar scroll away
         * and snap back.
         */
        final class BarStateCallback extends Lambda implements Function1 {
            BarStateCallback() {
                super(1);
            }

            @Override
            public Object invoke(Object result) {
                String message = PackedStrings.decodeString(195);
                PackedStrings.decodeString(196);
                if (result != null) {
                    int hashCode = result.hashCode();
                    if (hashCode != -1719169739) {
                        if (hashCode == 38604118 && result.equals(PackedStrings.decodeString(197))) {
                            ((Toolbar) BrowserActivity.this.findCachedView(R.id.toolbar)).setVisibility(View.GONE);
                            ((AppBarLayout) BrowserActivity.this.findCachedView(R.id.appBarLayout)).requestLayout();
                            ViewGroup.LayoutParams layoutParams = ((ConstraintLayout) BrowserActivity.this
                                    .findCachedView(R.id.navigationBar)).getLayoutParams();
                            // Null layout params only log a stack trace, and then the default
                            // flags below are applied.
                            if (layoutParams != null) {
                                ((CoordinatorLayout.LayoutParams) layoutParams)
                                        .setBehavior(new BottomBarBehavior(BrowserActivity.this, null));
                                ((ConstraintLayout) BrowserActivity.this.findCachedView(R.id.navigationBar))
                                        .requestLayout();
                                return null;
                            }
                            try {
                                throw new TypeCastException(PackedStrings.decodeString(198));
                            } catch (TypeCastException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (result.equals(PackedStrings.decodeString(199))) {
                        ViewGroup.LayoutParams layoutParams = ((Toolbar) BrowserActivity.this
                                .findCachedView(R.id.toolbar)).getLayoutParams();
                        // Zero scroll flags keep the toolbar fixed while the page scrolls.
                        if (layoutParams != null) {
                            ((AppBarLayout.LayoutParams) layoutParams).setScrollFlags(0);
                            ((AppBarLayout) BrowserActivity.this.findCachedView(R.id.appBarLayout)).requestLayout();
                            ((ConstraintLayout) BrowserActivity.this.findCachedView(R.id.navigationBar))
                                    .getLayoutParams();
                            return null;
                        } else {
                            try {
                                throw new TypeCastException(message);
                            } catch (TypeCastException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                ViewGroup.LayoutParams layoutParams = ((Toolbar) BrowserActivity.this.findCachedView(R.id.toolbar))
                        .getLayoutParams();
                // Reached for any answer that did not return above. This includes both constant
                // branches when their layout params were null.
                if (layoutParams != null) {
                    // scroll | enterAlways | snap
                    ((AppBarLayout.LayoutParams) layoutParams).setScrollFlags(21);
                    ((AppBarLayout) BrowserActivity.this.findCachedView(R.id.appBarLayout)).requestLayout();
                    ((ConstraintLayout) BrowserActivity.this.findCachedView(R.id.navigationBar)).getLayoutParams();
                } else {
                    try {
                        throw new TypeCastException(message);
                    } catch (TypeCastException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        }
    }

    /**
     * Bridge methods run on a WebView background thread, not the UI thread, so each one posts its
     * work to the WebView. Neither method checks isTrustedPage.
     */
    public final class ScriptBridge {
        final BrowserActivity activity;

        ScriptBridge(BrowserActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public final void load(String url) {
            ((NestedWebView) activity.findCachedView(R.id.wavmagic)).post(new LoadUrlRunnable(url));
        }

        @JavascriptInterface
        public final void refresh() {
            ((NestedWebView) activity.findCachedView(R.id.wavmagic)).post(new ReloadRunnable());
        }

        final class ReloadRunnable implements Runnable {
            @Override
            public final void run() {
                ((NestedWebView) ScriptBridge.this.activity.findCachedView(R.id.wavmagic)).reload();
            }
        }

        /**
         * Holds the URL requested by the page so it can be loaded later on the WebView's thread.
         */
        class LoadUrlRunnable implements Runnable {
            final String url;

            LoadUrlRunnable(String url) {
                this.url = url;
            }

            @Override
            public final void run() {
                ((NestedWebView) ScriptBridge.this.activity.findCachedView(R.id.wavmagic)).loadUrl(url);
            }
        }
    }

    /**
     * Undoes the hidden-toolbar state that BarStateCallback can set. It pins the toolbar with zero
     * flags, makes it visible and removes the bottom bar's behavior. Null layout params only log a
     * stack trace and stop the method.
     */
    final class ShowToolbarRunnable implements Runnable {
        @Override
        public final void run() {
            ViewGroup toolbar = (Toolbar) BrowserActivity.this.findCachedView(R.id.toolbar);
            PackedStrings.decodeString(289);
            ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
            if (layoutParams != null) {
                ((AppBarLayout.LayoutParams) layoutParams).setScrollFlags(0);
                ((Toolbar) BrowserActivity.this.findCachedView(R.id.toolbar)).setVisibility(View.VISIBLE);
                ((AppBarLayout) BrowserActivity.this.findCachedView(R.id.appBarLayout)).requestLayout();
                ViewGroup.LayoutParams barLayoutParams = ((ConstraintLayout) BrowserActivity.this
                        .findCachedView(R.id.navigationBar)).getLayoutParams();
                if (barLayoutParams != null) {
                    ((CoordinatorLayout.LayoutParams) barLayoutParams).setBehavior(null);
                    ((ConstraintLayout) BrowserActivity.this.findCachedView(R.id.navigationBar)).requestLayout();
                    return;
                }
                try {
                    throw new TypeCastException(PackedStrings.decodeString(290));
                } catch (TypeCastException e) {
                    e.printStackTrace();
                }
            }
            try {
                throw new TypeCastException(PackedStrings.decodeString(291));
            } catch (TypeCastException e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Holds the calls that page scripts make into the app. Calls that touch the WebView are posted
     * to it because bridge methods run off the UI thread. Opening files or packages, installing
     * and starting activities first require isTrustedPage. Queries, toasts, openUri, Custom Tabs
     * and downloads do not check it.
     */
    public final class AppBridge {
        final BrowserActivity activity;

        AppBridge(BrowserActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public final void about() {
            AboutDialog.INSTANCE.show(activity);
        }

        @JavascriptInterface
        public final String appName() {
            return activity.getString(R.string.app_name);
        }

        @JavascriptInterface
        public final String applicationId() {
            return PackedStrings.decodeString(381);
        }

        @JavascriptInterface
        public final void checkUpdate() {
        }

        /**
         * Each downloadFile overload posts a runnable that reaches startDownload on the WebView's
         * thread, so the permission request and the pendingDownload write happen on the UI thread.
         */
        @JavascriptInterface
        public final void downloadFile(String url) {
            ((NestedWebView) activity.findCachedView(R.id.wavmagic)).post(new DownloadUrlRunnable(url));
        }

        @JavascriptInterface
        public final void downloadFile(String url, String fileName) {
            ((NestedWebView) activity.findCachedView(R.id.wavmagic)).post(new DownloadNamedRunnable(url, fileName));
        }

        @JavascriptInterface
        public final void downloadFile(String url, String fileName, boolean overwrite) {
            ((NestedWebView) activity.findCachedView(R.id.wavmagic))
                    .post(new DownloadOverwriteRunnable(url, fileName, overwrite));
        }

        @JavascriptInterface
        public final void downloadFile(String url, String fileName, boolean overwrite, long length) {
            ((NestedWebView) activity.findCachedView(R.id.wavmagic))
                    .post(new DownloadWithLengthRunnable(url, fileName, overwrite, length));
        }

        @JavascriptInterface
        public final void downloadFile(String url, String fileName, boolean overwrite, long length, String mimeType) {
            ((NestedWebView) activity.findCachedView(R.id.wavmagic))
                    .post(new DownloadWithMimeRunnable(url, fileName, overwrite, length, mimeType));
        }

        @JavascriptInterface
        public final int getPackageVersionCode(String packageName) {
            // Returns whatever AppLauncher reports for the package, and nothing is checked first.
            return AppLauncher.INSTANCE.getVersionCode(activity, packageName);
        }

        @JavascriptInterface
        public final String getPackageVersionName(String packageName) {
            return AppLauncher.INSTANCE.getVersionName(activity, packageName);
        }

        @JavascriptInterface
        public final boolean installPackage(String path) {
            // The && short-circuits, so for a page outside the home origin AppLauncher is never
            // called and the result is false.
            return activity.isTrustedPage() && AppLauncher.INSTANCE.openApk(activity, path);
        }

        @JavascriptInterface
        public final boolean isPackageInstalled(String packageName) {
            return AppLauncher.INSTANCE.isAppInstalled(activity, packageName);
        }

        @JavascriptInterface
        public final boolean openFile(String path) {
            return activity.isTrustedPage() && AppLauncher.INSTANCE.openFile(activity, path);
        }

        @JavascriptInterface
        public final boolean openPackage(String packageName) {
            return activity.isTrustedPage() && AppLauncher.INSTANCE.launchApp(activity, packageName);
        }

        @JavascriptInterface
        public final boolean openUri(String uri) {
            // Not gated by the origin check, unlike openPackage and openFile.
            return AppLauncher.INSTANCE.openUrl(activity, uri);
        }

        @JavascriptInterface
        public final void openUrlWithChromeCustomTabs(String url) {
            // Called directly on the bridge thread, without posting to the WebView.
            BrowserActivity.openChromeCustomTab(activity, url);
        }

        @JavascriptInterface
        public final void registerDownloadEventCallback() {
            // Runs on the bridge thread. After this call, download events reach the page as script
            // calls.
            activity.registerDownloadCallback();
        }

        @JavascriptInterface
        public final void registerPackageEventCallback() {
            activity.registerPackageCallbacks();
        }

        @JavascriptInterface
        public final void showDownloadFiles() {
            // Hands the activity to DownloadController, which decides what it shows.
            DownloadController.INSTANCE.openFirstGroupDownloads(activity);
        }

        @JavascriptInterface
        public final void showLongToast(String text) {
            // A null text is ignored, so no toast appears.
            BrowserActivity context = activity;
            if (text != null) {
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
        }

        @JavascriptInterface
        public final void showSnackbar(String text) {
            // A snackbar with no action text and callback id 0.
            showSnackbar(text, null, 0);
        }

        @JavascriptInterface
        public final void showSnackbar(String text, String actionText, int callbackId) {
            // When the user taps the action, SnackbarCallback runs a script with callbackId, so
            // the page can tell which prompt was answered.
            KeyboardUtils.INSTANCE.showPrompt(activity, text, actionText, new SnackbarCallback(callbackId));
        }

        @JavascriptInterface
        public final void showToast(String text) {
            BrowserActivity context = activity;
            if (text != null) {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public final void startActivityWithAction(String action) {
            // The overloads below each pass null for the next key and value and end in the
            // twenty-argument form. The twelve-argument step also supplies 0.0 for the three
            // double values, but their keys are null, so those extras are never set.
            startActivityWithAction(action, null);
        }

        @JavascriptInterface
        public final void startActivityWithAction(String action, String data) {
            startActivityWithAction(action, data, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithAction(String action, String data, String key1, String value1) {
            startActivityWithAction(action, data, key1, value1, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithAction(String action, String data, String key1, String value1, String key2,
                String value2) {
            startActivityWithAction(action, data, key1, value1, key2, value2, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithAction(String action, String data, String key1, String value1, String key2,
                String value2, String key3, String value3) {
            startActivityWithAction(action, data, key1, value1, key2, value2, key3, value3, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithAction(String action, String data, String key1, String value1, String key2,
                String value2, String key3, String value3, String key4, String value4) {
            startActivityWithAction(action, data, key1, value1, key2, value2, key3, value3, key4, value4, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithAction(String action, String data, String key1, String value1, String key2,
                String value2, String key3, String value3, String key4, String value4, String key5, String value5) {
            Double defaultValue = 0.0;
            startActivityWithAction(action, data, key1, value1, key2, value2, key3, value3, key4, value4, key5, value5,
                    null, null, null, defaultValue, null, defaultValue, null, defaultValue);
        }

        @JavascriptInterface
        public final void startActivityWithAction(String action, String data, String key1, String value1, String key2,
                String value2, String key3, String value3, String key4, String value4, String key5, String value5,
                String key6, String value6, String doubleKey1, Double doubleValue1, String doubleKey2,
                Double doubleValue2, String doubleKey3, Double doubleValue3) {
            // The origin check applies to every overload, because they all end here.
            if (!activity.isTrustedPage()) {
                return;
            }
            try {
                Activity context = activity;
                // Builds an implicit intent from the action, with optional data and up to six
                // string extras and three Double extras. An extra is added only when its key is
                // non-null. A non-null key with a null value still adds the key with a null value.
                // For example, action, null data, key1 "k" and value1 "v" gives one string extra
                // and no data.
                Intent intent = new Intent(action);
                if (data != null) {
                    intent.setData(Uri.parse(data));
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
                if (doubleKey1 != null) {
                    intent.putExtra(doubleKey1, doubleValue1);
                }
                if (doubleKey2 != null) {
                    intent.putExtra(doubleKey2, doubleValue2);
                }
                if (doubleKey3 != null) {
                    intent.putExtra(doubleKey3, doubleValue3);
                }
                // Any failure, such as no activity matching the intent, is caught and only logged,
                // so the page gets no error back.
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public final void startActivityWithComponent(String packageName, String className) {
            // These overloads fill in nulls step by step and end in the twenty-one-argument form,
            // with 0.0 for the unused doubles as in startActivityWithAction.
            startActivityWithComponent(packageName, className, null);
        }

        @JavascriptInterface
        public final void startActivityWithComponent(String packageName, String className, String data) {
            startActivityWithComponent(packageName, className, data, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithComponent(String packageName, String className, String data, String key1,
                String value1) {
            startActivityWithComponent(packageName, className, data, key1, value1, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithComponent(String packageName, String className, String data, String key1,
                String value1, String key2, String value2) {
            startActivityWithComponent(packageName, className, data, key1, value1, key2, value2, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithComponent(String packageName, String className, String data, String key1,
                String value1, String key2, String value2, String key3, String value3) {
            startActivityWithComponent(packageName, className, data, key1, value1, key2, value2, key3, value3, null,
                    null);
        }

        @JavascriptInterface
        public final void startActivityWithComponent(String packageName, String className, String data, String key1,
                String value1, String key2, String value2, String key3, String value3, String key4, String value4) {
            startActivityWithComponent(packageName, className, data, key1, value1, key2, value2, key3, value3, key4,
                    value4, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithComponent(String packageName, String className, String data, String key1,
                String value1, String key2, String value2, String key3, String value3, String key4, String value4,
                String key5, String value5) {
            Double defaultValue = 0.0;
            startActivityWithComponent(packageName, className, data, key1, value1, key2, value2, key3, value3, key4,
                    value4, key5, value5, null, null, null, defaultValue, null, defaultValue, null, defaultValue);
        }

        @JavascriptInterface
        public final void startActivityWithComponent(String packageName, String className, String data, String key1,
                String value1, String key2, String value2, String key3, String value3, String key4, String value4,
                String key5, String value5, String key6, String value6, String doubleKey1, Double doubleValue1,
                String doubleKey2, Double doubleValue2, String doubleKey3, Double doubleValue3) {
            // The origin check also covers startActivityWithOwnClazz and
            // startActivityWithOwnComponent, because both end in this method.
            if (!activity.isTrustedPage()) {
                return;
            }
            try {
                Activity context = activity;
                Intent intent = new Intent();
                // Builds an explicit intent for the given package and class. ComponentName is
                // created inside the try, so bad names are only logged.
                intent.setComponent(new ComponentName(packageName, className));
                if (data != null) {
                    intent.setData(Uri.parse(data));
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
                if (doubleKey1 != null) {
                    intent.putExtra(doubleKey1, doubleValue1);
                }
                if (doubleKey2 != null) {
                    intent.putExtra(doubleKey2, doubleValue2);
                }
                if (doubleKey3 != null) {
                    intent.putExtra(doubleKey3, doubleValue3);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public final void startActivityWithOwnClazz(String clazz) {
            // These overloads fill in nulls step by step up to the twenty-argument form.
            startActivityWithOwnClazz(clazz, null);
        }

        @JavascriptInterface
        public final void startActivityWithOwnClazz(String clazz, String data) {
            startActivityWithOwnClazz(clazz, data, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithOwnClazz(String clazz, String data, String key1, String value1) {
            startActivityWithOwnClazz(clazz, data, key1, value1, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithOwnClazz(String clazz, String data, String key1, String value1, String key2,
                String value2) {
            startActivityWithOwnClazz(clazz, data, key1, value1, key2, value2, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithOwnClazz(String clazz, String data, String key1, String value1, String key2,
                String value2, String key3, String value3) {
            startActivityWithOwnClazz(clazz, data, key1, value1, key2, value2, key3, value3, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithOwnClazz(String clazz, String data, String key1, String value1, String key2,
                String value2, String key3, String value3, String key4, String value4) {
            startActivityWithOwnClazz(clazz, data, key1, value1, key2, value2, key3, value3, key4, value4, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithOwnClazz(String clazz, String data, String key1, String value1, String key2,
                String value2, String key3, String value3, String key4, String value4, String key5, String value5) {
            Double defaultValue = 0.0;
            startActivityWithOwnClazz(clazz, data, key1, value1, key2, value2, key3, value3, key4, value4, key5, value5,
                    null, null, null, defaultValue, null, defaultValue, null, defaultValue);
        }

        @JavascriptInterface
        public final void startActivityWithOwnClazz(String clazz, String data, String key1, String value1, String key2,
                String value2, String key3, String value3, String key4, String value4, String key5, String value5,
                String key6, String value6, String doubleKey1, Double doubleValue1, String doubleKey2,
                Double doubleValue2, String doubleKey3, Double doubleValue3) {
            // Puts a prefix string from PackedStrings in front of the class name. The result goes
            // to startActivityWithOwnComponent, which adds this app's package name.
            startActivityWithOwnComponent(PackedStrings.decodeString(383) + clazz, data, key1, value1, key2, value2,
                    key3, value3, key4, value4, key5, value5, key6, value6, doubleKey1, doubleValue1, doubleKey2,
                    doubleValue2, doubleKey3, doubleValue3);
        }

        @JavascriptInterface
        public final void startActivityWithOwnComponent(String className) {
            // These overloads fill in nulls step by step up to the twenty-argument form.
            startActivityWithOwnComponent(className, null);
        }

        @JavascriptInterface
        public final void startActivityWithOwnComponent(String className, String data) {
            startActivityWithOwnComponent(className, data, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithOwnComponent(String className, String data, String key1, String value1) {
            startActivityWithOwnComponent(className, data, key1, value1, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithOwnComponent(String className, String data, String key1, String value1,
                String key2, String value2) {
            startActivityWithOwnComponent(className, data, key1, value1, key2, value2, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithOwnComponent(String className, String data, String key1, String value1,
                String key2, String value2, String key3, String value3) {
            startActivityWithOwnComponent(className, data, key1, value1, key2, value2, key3, value3, null, null);
        }

        @JavascriptInterface
        public final void startActivityWithOwnComponent(String className, String data, String key1, String value1,
                String key2, String value2, String key3, String value3, String key4, String value4) {
            startActivityWithOwnComponent(className, data, key1, value1, key2, value2, key3, value3, key4, value4, null,
                    null);
        }

        @JavascriptInterface
        public final void startActivityWithOwnComponent(String className, String data, String key1, String value1,
                String key2, String value2, String key3, String value3, String key4, String value4, String key5,
                String value5) {
            Double defaultValue = 0.0;
            startActivityWithOwnComponent(className, data, key1, value1, key2, value2, key3, value3, key4, value4, key5,
                    value5, null, null, null, defaultValue, null, defaultValue, null, defaultValue);
        }

        @JavascriptInterface
        public final void startActivityWithOwnComponent(String className, String data, String key1, String value1,
                String key2, String value2, String key3, String value3, String key4, String value4, String key5,
                String value5, String key6, String value6, String doubleKey1, Double doubleValue1, String doubleKey2,
                Double doubleValue2, String doubleKey3, Double doubleValue3) {
            // Targets a class inside this app's own package. The isTrustedPage check happens in
            // startActivityWithComponent.
            startActivityWithComponent(activity.getApplicationContext().getPackageName(), className, data, key1, value1,
                    key2, value2, key3, value3, key4, value4, key5, value5, key6, value6, doubleKey1, doubleValue1,
                    doubleKey2, doubleValue2, doubleKey3, doubleValue3);
        }

        @JavascriptInterface
        public final String systemRelease() {
            return Build.VERSION.RELEASE;
        }

        @JavascriptInterface
        public final int systemSdkInt() {
            return Build.VERSION.SDK_INT;
        }

        @JavascriptInterface
        public final boolean uninstallPackage(String packageName) {
            return AppLauncher.INSTANCE.openYoutubeVideo(activity, packageName);
        }

        @JavascriptInterface
        public final void unregisterDownloadEventCallback() {
            activity.unregisterDownloadCallback();
        }

        @JavascriptInterface
        public final void unregisterPackageEventCallback() {
            activity.unregisterPackageCallbacks();
        }

        @JavascriptInterface
        public final int versionCode() {
            return 10;
        }

        @JavascriptInterface
        public final String versionName() {
            return PackedStrings.decodeString(382);
        }

        /**
         * Holds the arguments so the download can run later on the WebView's thread. Mask 16 tells
         * DefaultImpls to use the default only for mimeType, in the same bit layout as
         * DownloadRequest's mask.
         */
        final class DownloadWithLengthRunnable implements Runnable {
            final String url;
            final String fileName;
            final boolean overwrite;
            final long length;

            DownloadWithLengthRunnable(String url, String fileName, boolean overwrite, long length) {
                this.url = url;
                this.fileName = fileName;
                this.overwrite = overwrite;
                this.length = length;
            }

            @Override
            public final void run() {
                DownloadHandler.DefaultImpls.startDownload(AppBridge.this.activity, url, fileName, overwrite, length,
                        null, 16, null);
            }
        }

        /**
         * Carries all five arguments, so it calls startDownload directly with no mask.
         */
        final class DownloadWithMimeRunnable implements Runnable {
            final String url;
            final String fileName;
            final boolean overwrite;
            final long length;
            final String mimeType;

            DownloadWithMimeRunnable(String url, String fileName, boolean overwrite, long length, String mimeType) {
                this.url = url;
                this.fileName = fileName;
                this.overwrite = overwrite;
                this.length = length;
                this.mimeType = mimeType;
            }

            @Override
            public final void run() {
                AppBridge.this.activity.startDownload(url, fileName, overwrite, length, mimeType);
            }
        }

        /**
         * Mask 24 is 8+16, so length and mimeType take their defaults.
         */
        final class DownloadOverwriteRunnable implements Runnable {
            final String url;
            final String fileName;
            final boolean overwrite;

            DownloadOverwriteRunnable(String url, String fileName, boolean overwrite) {
                this.url = url;
                this.fileName = fileName;
                this.overwrite = overwrite;
            }

            @Override
            public final void run() {
                DownloadHandler.DefaultImpls.startDownload(AppBridge.this.activity, url, fileName, overwrite, 0L, null,
                        24, null);
            }
        }

        /**
         * Mask 30 is 2+4+8+16, so everything except the URL takes its default.
         */
        final class DownloadUrlRunnable implements Runnable {
            final String url;

            DownloadUrlRunnable(String url) {
                this.url = url;
            }

            @Override
            public final void run() {
                DownloadHandler.DefaultImpls.startDownload(AppBridge.this.activity, url, null, false, 0L, null, 30,
                        null);
            }
        }

        /**
         * Mask 28 is 4+8+16, so overwrite, length and mimeType take their defaults.
         */
        class DownloadNamedRunnable implements Runnable {
            final String url;
            final String fileName;

            DownloadNamedRunnable(String url, String fileName) {
                this.url = url;
                this.fileName = fileName;
            }

            @Override
            public final void run() {
                DownloadHandler.DefaultImpls.startDownload(AppBridge.this.activity, url, fileName, false, 0L, null, 28,
                        null);
            }
        }

        /**
         * Called by the prompt shown through KeyboardUtils when its action is used. It posts to
         * the WebView so the script runs on the WebView's thread.
         */
        final class SnackbarCallback extends Lambda implements Function0 {
            final int callbackId;

            SnackbarCallback(int callbackId) {
                super(0);
                this.callbackId = callbackId;
            }

            @Override
            public final Object invoke() {
                ((NestedWebView) AppBridge.this.activity.findCachedView(R.id.wavmagic))
                        .post(new SnackbarActionRunnable());
                return null;
            }

            final class SnackbarActionRunnable implements Runnable {
                @Override
                public final void run() {
                    // With callbackId 7, the script is the prefix string followed by "7)".
                    AppBridge.this.activity.evaluateScript(PackedStrings.decodeString(395) + callbackId + ")");
                }
            }
        }
    }

    /**
     * Maps ConsoleMessage levels to fixed codes from 1 to 5, so onConsoleMessage does not depend
     * on the enum's ordinal order. Entries for levels not listed stay 0.
     */
    public static final class LevelOrdinals {
        public static final int[] levels = new int[ConsoleMessage.MessageLevel.values().length];

        static {
            levels[ConsoleMessage.MessageLevel.TIP.ordinal()] = 1;
            levels[ConsoleMessage.MessageLevel.LOG.ordinal()] = 2;
            levels[ConsoleMessage.MessageLevel.WARNING.ordinal()] = 3;
            levels[ConsoleMessage.MessageLevel.ERROR.ordinal()] = 4;
            levels[ConsoleMessage.MessageLevel.DEBUG.ordinal()] = 5;
        }
    }

    /**
     * A mutable holder for one pending download. Its fields are read back only through the getters
     * in downloadPendingFile.
     */
    public static final class DownloadRequest {
        public String url;
        public String fileName;
        public boolean overwrite;
        public long length;
        public String mimeType;

        public DownloadRequest(String url, String fileName, boolean overwrite, long length, String mimeType) {
            this.url = url;
            this.fileName = fileName;
            this.overwrite = overwrite;
            this.length = length;
            this.mimeType = mimeType;
        }

        // each set bit in mask replaces the matching argument with its default value
        public DownloadRequest(String url, String fileName, boolean overwrite, long length, String mimeType, int mask,
                ConstructorMarker marker) {
            // For example, mask 31 sets all five bits. The url, fileName and mimeType become null,
            // overwrite becomes false and length becomes 0, whatever was passed in.
            this((mask & 1) != 0 ? null : url, (mask & 2) != 0 ? null : fileName, (mask & 4) != 0 ? false : overwrite,
                    (mask & 8) != 0 ? 0L : length, (mask & 0x10) != 0 ? null : mimeType);
        }

        public final String getMimeType() {
            return mimeType;
        }

        public final long getLength() {
            return length;
        }

        public final boolean isOverwrite() {
            return overwrite;
        }

        public final String getFileName() {
            return fileName;
        }

        public final String getUrl() {
            return url;
        }
    }

    public static final class Launcher {
        /**
         * Starts this activity with an explicit intent, with the URL stored under a key from
         * PackedStrings. The context must be able to start activities.
         */
        public final void launch(Context context, String url) {
            String key = PackedStrings.decodeString(282);
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra(key, url);
            context.startActivity(intent);
        }
    }

    public final class AnalyticsBridge {
        AnalyticsBridge() {
        }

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
}
