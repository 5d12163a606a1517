package com.galtatra.master.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.galtatra.master.MyApplication;
import com.galtatra.master.model.BottomBarBehavior;
import com.galtatra.master.model.DownloadController;
import com.galtatra.master.model.NestedWebView;
import com.tonyodev.fetch2.Download;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import symmetric.thumbnail.master.R;

/**
 * The web home, the page bridges and the in-app browser. The intent keys, bridge names
 * and page scripts are hidden strings (""), so the page side of each call is an empty script.
 */
@RunWith(RobolectricTestRunner.class)
public class WebHomeAndBrowserTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ErrorActivity webHome(String url) {
        return Robolectric.buildActivity(ErrorActivity.class, new Intent(app, ErrorActivity.class).putExtra("", url)).setup().get();
    }

    private static ShadowWebView page(android.app.Activity activity) {
        return shadowOf((NestedWebView) activity.findViewById(R.id.wavmagic));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Tells the activity's web view client that a page starts loading, as the WebView does. */
    private static void pageStarted(android.app.Activity activity, String url) {
        NestedWebView webView = activity.findViewById(R.id.wavmagic);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
    }

    @Test
    public void theWebHomeOpensItsUrlAndItsSearchHidesTheBarAndHandsTheQueryOn() {
        ErrorActivity activity = webHome("https://example.com/home");
        assertEquals("https://example.com/home", page(activity).getLastLoadedUrl());

        EditText search = activity.findViewById(R.id.searchEditText);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        assertEquals(View.VISIBLE, search.getVisibility());
        search.setText("https://example.com/?q=cats");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        assertEquals(View.GONE, search.getVisibility());
        assertEquals("https://example.com/?q=cats", page(activity).getLastLoadedUrl());

        // a link the page cannot open goes to the app that handles it
        assertTrue(page(activity).getWebViewClient().shouldOverrideUrlLoading((NestedWebView) activity.findViewById(R.id.wavmagic),
                "market://details?id=x"));
        assertEquals("market://details?id=x", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** Types into the stored-password dialog of a new web home and presses OK; tells if the screen stays. */
    private boolean webHomeStaysAfterThePassword(String typed) {
        MyApplication.tag = null; // a new process: this web home is the first, the home one
        ErrorActivity activity = webHome(null); // no URL: the start page (a hidden string)
        // the rate prompt (a platform dialog) may show after it on a second start
        AlertDialog dialog = null;
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown instanceof AlertDialog ? (AlertDialog) shown : dialog;
        }
        ViewGroup custom = dialog.findViewById(androidx.appcompat.R.id.custom);
        ((EditText) ((ViewGroup) custom.getChildAt(0)).getChildAt(0)).setText(typed);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return !activity.isFinishing();
    }

    @Test
    public void theStoredPasswordDialogLetsOnlyTheRightPasswordInOnTheHomePage() {
        // the preference key is hidden ("")
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("", "secret").commit();
        assertFalse(webHomeStaysAfterThePassword("wrong"));
        assertTrue(webHomeStaysAfterThePassword("secret"));

        // a first web home opened at another page than the start page is no home page: no password
        MyApplication.tag = null;
        ShadowDialog.reset();
        webHome("https://example.com/page");
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof AlertDialog);
        }
    }

    @Test
    public void theBridgesTurnPageCallsIntoTheAppsActs() {
        ErrorActivity activity = webHome(null);
        pageStarted(activity, ""); // the start page, a hidden string
        ErrorActivity.AppBridge bridge = activity.new AppBridge();

        bridge.showToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        bridge.startActivityWithAction(Intent.ACTION_VIEW, "https://example.com/x", "from", "page");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("page", started.getStringExtra("from"));

        bridge.openUrlWithChromeCustomTabs("https://example.com/tab");
        assertEquals(Uri.parse("https://example.com/tab"), shadowOf(app).getNextStartedActivity().getData());

        bridge.clearCache();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(page(activity).wasClearCacheCalled());
    }

    @Test
    public void pagesOfAnotherOriginStartNothingThroughTheBridges() {
        ErrorActivity activity = webHome(null);
        pageStarted(activity, "https://example.com/x");
        ErrorActivity.AppBridge bridge = activity.new AppBridge();
        bridge.startActivityWithAction(Intent.ACTION_VIEW, "https://example.com/x", "from", "page");
        bridge.startActivityWithComponent("com.example", "com.example.Inner");
        bridge.startActivityWithOwnClazz("model.Downloads");
        assertFalse(bridge.openPackage(app.getPackageName()));
        assertFalse(bridge.openFile(new File(app.getFilesDir(), "a.txt").getPath()));
        assertNull(shadowOf(app).getNextStartedActivity());

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(app, BrowserActivity.class).putExtra("", "https://example.com/a")).setup().get();
        BrowserActivity.AppBridge browserBridge = browser.new AppBridge(browser);
        pageStarted(browser, "https://example.com/a");
        browserBridge.startActivityWithAction(Intent.ACTION_VIEW, "https://example.com/x");
        browserBridge.startActivityWithComponent("com.example", "com.example.Inner");
        assertFalse(browserBridge.installPackage(new File(app.getFilesDir(), "a.apk").getPath()));
        assertFalse(browserBridge.openPackage(app.getPackageName()));
        assertNull(shadowOf(app).getNextStartedActivity());

        // a page of the web home's origin (the hidden start page) is heard
        pageStarted(browser, "");
        browserBridge.startActivityWithAction(Intent.ACTION_VIEW, "https://example.com/x");
        assertEquals("https://example.com/x", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPageDownloadGoesToTheControllerAndItsEventsBackToThePage() throws Exception {
        ShadowEnvironment.setExternalStorageState("");
        ErrorActivity activity = webHome("https://example.com/home");
        ErrorActivity.AppBridge bridge = activity.new AppBridge();
        bridge.registerDownloadEventCallback();
        bridge.downloadFile("http://127.0.0.1:1/report.pdf");
        idle();
        // the permission asked for is a hidden name; a denied answer starts nothing, a granted one the download
        int toasts = ShadowToast.shownToastCount();
        activity.onRequestPermissionsResult(2, new String[]{""}, new int[]{-1});
        assertEquals(toasts, ShadowToast.shownToastCount());
        activity.onRequestPermissionsResult(1, new String[]{""}, new int[]{0});

        List<Download> found = new ArrayList<>();
        for (int i = 0; i < 250 && !String.valueOf(page(activity).getLastEvaluatedJavascript()).contains("report.pdf"); i++) {
            idle();
            Thread.sleep(20);
        }
        DownloadController.INSTANCE.getPrimaryFetch().getDownloads(found::addAll);
        idle();
        assertEquals("http://127.0.0.1:1/report.pdf", found.get(found.size() - 1).getUrl());
        assertTrue(page(activity).getLastEvaluatedJavascript().contains("\"url\":\"http://127.0.0.1:1/report.pdf\""));
    }

    @Test
    public void theBrowserLoadsItsUrlFollowsTheHistoryAndActsOnItsMenu() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(app, BrowserActivity.class).putExtra("", "https://example.com/a")).setup().get();
        NestedWebView webView = activity.findViewById(R.id.wavmagic);
        assertEquals("https://example.com/a", shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).pushEntryToHistory("https://example.com/a");
        shadowOf(webView).pushEntryToHistory("https://example.com/b");
        activity.updateNavigationButtons(webView);
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.navigationBar).getVisibility());
        assertTrue(activity.findViewById(R.id.backButton).isEnabled());
        assertFalse(activity.findViewById(R.id.forwardButton).isEnabled());
        activity.findViewById(R.id.backButton).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        activity.findViewById(R.id.forwardButton).performClick();
        assertEquals(1, shadowOf(webView).getGoForwardInvocations());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_open_in_browser));
        assertEquals(webView.getUrl(), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void theBottomBarHidesOnAScrollOver20PxAndShowsAgainUnder20() {
        CoordinatorLayout layout = new CoordinatorLayout(app);
        View bar = new FrameLayout(app);
        layout.addView(bar);
        layout.layout(0, 0, 1080, 1920);
        bar.layout(0, 1776, 1080, 1920);
        BottomBarBehavior behavior = new BottomBarBehavior(app, null);

        assertTrue(behavior.onStartNestedScroll(layout, bar, bar, bar, View.SCROLL_AXIS_VERTICAL, 0));
        behavior.onNestedPreScroll(layout, bar, bar, 0, 20, new int[2], 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, bar.getVisibility());

        behavior.onNestedPreScroll(layout, bar, bar, 0, 30, new int[2], 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals(144f, bar.getTranslationY(), 0.5f);

        behavior.onNestedPreScroll(layout, bar, bar, 0, 10, new int[2], 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(0f, bar.getTranslationY(), 0.5f);
    }
}
