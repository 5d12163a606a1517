package com.galtatra.master.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.galtatra.master.broadcastreceiver.DownloadBroadcastReceiver;
import com.galtatra.master.model.VideoItem;
import com.galtatra.master.util.YoutubeThumbnails;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import symmetric.thumbnail.master.R;

/**
 * Start, thumbnail search, thumbnail viewer. Every hidden string decodes to "", so the
 * Splash choice, the search URL, the JSON keys and the extra keys below are all "".
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndThumbnailsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent splashAfterFiveSeconds() {
        Robolectric.buildActivity(Splash.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull("nothing starts before the 5 s timer", shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(app).getNextStartedActivity();
    }

    /** Lays out the activity's whole window, as the start runner does for its screenshots. */
    private static void layOutWindow(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void splashGoesToTheScreenItsStoredChoiceNames() {
        // the stored choice (hidden key, default "") equals the hidden value that names the web home
        assertEquals(ErrorActivity.class.getName(), splashAfterFiveSeconds().getComponent().getClassName());
    }

    @Test
    public void splashAsksWhenTheChoiceIsNeitherAndStoresTheAnswer() {
        app.getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("", "unknown").commit();
        assertNull(splashAfterFiveSeconds());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the answer replaces the stored choice (its value is hidden too)
        assertEquals("", app.getSharedPreferences("", Context.MODE_PRIVATE).getString("", null));
    }

    @Test
    public void searchShowsTheLoadingDialogAndAResponseFillsTheRows() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the charset name of the query encoding is hidden, so the request stops after the dialog
        activity.onQueryTextSubmit("cats");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        activity.new ResponseListener().onResponse(
                "{\"\": [{\"\": {\"\": \"dQw4w9WgXcQ\"}}, {\"\": {\"\": \"9bZkp7q19f0\"}}]}");
        layOutWindow(activity);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(2, list.getChildCount());
        assertTrue("the rows get the height the banner leaves", list.getChildAt(1).getBottom() <= list.getHeight());
        assertEquals("dQw4w9WgXcQ", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("9bZkp7q19f0", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.logo_image).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity.new ResponseListener().onResponse("not json");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("JSONObject"));

        // a failed request closes the loading dialog and tells the user
        activity.onQueryTextSubmit("dogs");
        int toasts = ShadowToast.shownToastCount();
        activity.new ErrorListener().onErrorResponse(new VolleyError());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void aListRowOpensTheViewerWithItsVideo() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onQueryTextSubmit("never");
        activity.new ResponseListener().onResponse("{\"\": [{\"\": {\"\": \"dQw4w9WgXcQ\"}}]}");
        activity.new ItemClickListener().onItemClick(null, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("dQw4w9WgXcQ", ((VideoItem) intent.getSerializableExtra("")).getVideoId());

        ViewYoutubeThumbnailActivity viewer = Robolectric.buildActivity(ViewYoutubeThumbnailActivity.class, intent).setup().get();
        assertEquals(YoutubeThumbnails.getThumbnailUrl("dQw4w9WgXcQ", YoutubeThumbnails.ThumbnailQuality.HD),
                viewer.thumbnailUrlFor(null, YoutubeThumbnails.ThumbnailQuality.HD));
    }

    @Test
    public void aSharedLinkIsShownAndItsDownloadButtonQueuesTheThumbnail() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://youtu.be/dQw4w9WgXcQ");
        ViewYoutubeThumbnailActivity viewer = Robolectric.buildActivity(ViewYoutubeThumbnailActivity.class, share).setup().get();
        View button = viewer.findViewById(R.id.btn_download_thumbnail);
        layOutWindow(viewer);
        View image = viewer.findViewById(R.id.img_thumbnail);
        assertTrue("the thumbnail fills the space above its button",
                image.getHeight() > 0 && image.getBottom() == button.getTop());

        button.performClick();
        assertNotNull("asks for the storage permission first", shadowOf(viewer).getLastRequestedPermission());
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(manager).getRequestCount());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        button.performClick();
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals(YoutubeThumbnails.getThumbnailUrl("dQw4w9WgXcQ", YoutubeThumbnails.ThumbnailQuality.Max),
                shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
    }

    @Test
    public void theDownloadReceiverToastsSuccessAndFailure() {
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long done = manager.enqueue(new DownloadManager.Request(android.net.Uri.parse("https://img.youtube.com/a.jpg")));
        long failed = manager.enqueue(new DownloadManager.Request(android.net.Uri.parse("https://img.youtube.com/b.jpg")));
        shadowOf(shadowOf(manager).getRequest(done)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(shadowOf(manager).getRequest(failed)).setStatus(DownloadManager.STATUS_FAILED);

        // sent as the system sends it, so the manifest's receiver gets it
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, done));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.success_txt), ShadowToast.getTextOfLatestToast());

        new DownloadBroadcastReceiver().onReceive(app,
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, failed));
        assertEquals(app.getString(R.string.failed_txt), ShadowToast.getTextOfLatestToast());
    }
}
