package com.galtatra.master.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.Status;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import symmetric.thumbnail.master.R;

/**
 * Downloads and the Downloads screen through DownloadController, as the app wires it at start,
 * against a loopback server.
 * The namespaces and group names are hidden strings (""), so both groups share one id and one store.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * 150,000 bytes is about ten 16,384-byte chunks, so a /slow transfer runs for roughly a
     * second, long enough to pause midway.
     */
    private static final byte[] BODY = new byte[150_000];

    static {
        // Each byte depends on its index (i = 1 gives 31, i = 9 gives 279, which wraps to 23), so
        // a resume from the wrong offset breaks the assertArrayEquals checks.
        for (int i = 0; i < BODY.length; i++) {
            BODY[i] = (byte) (i * 31);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final DownloadController controller = DownloadController.INSTANCE;
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // StorageUtils compares the storage state with a hidden string
        ShadowEnvironment.setExternalStorageState("");
        // The adapter is static and outlives each test, so rows left by an earlier test would
        // otherwise show up here.
        Downloads.AdapterProvider.adapter.items.clear();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/missing")) {
                    return new MockResponse().setResponseCode(404);
                }
                // serves Range requests, slowly on /slow so a test can pause midway
                String range = request.getHeader("Range");
                // Only the open-ended form "bytes=N-" is parsed; every non-digit is stripped, so
                // "bytes=1234-" gives 1234.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                // A Range request gets 206 and the body from that offset on; a plain request gets
                // 200 and all of it.
                MockResponse response = new MockResponse().setResponseCode(range == null ? 200 : 206)
                        .setBody(new Buffer().write(BODY, from, BODY.length - from));
                // 16,384 bytes per 100 ms stretches the 150,000-byte body over about 10 periods.
                return request.getPath().startsWith("/slow") ? response.throttleBody(16_384, 100, java.util.concurrent.TimeUnit.MILLISECONDS) : response;
            }
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Allows up to 500 rounds of 20 ms, about 10 s. Each round idles the main looper, because
     * main-thread callbacks only run when it is idled.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle and check, so a condition reached during the final sleep still passes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private List<Download> downloads() throws InterruptedException {
        List<Download> result = new ArrayList<>();
        AtomicInteger answered = new AtomicInteger();
        // The answer comes asynchronously. The counter tells an empty answer apart from no answer
        // yet.
        controller.getPrimaryFetch().getDownloads(list -> {
            result.addAll(list);
            answered.incrementAndGet();
        });
        waitFor(() -> answered.get() == 1);
        return result;
    }

    /**
     * Matches on the URL's suffix and returns the first hit, or null when no download matches.
     */
    private Download download(String path) throws InterruptedException {
        for (Download download : downloads()) {
            if (download.getUrl().endsWith(path)) {
                return download;
            }
        }
        return null;
    }

    /**
     * download() waits on its own, so this waits inside a wait. InterruptedException cannot leave
     * a BooleanSupplier, so it is rethrown as an AssertionError.
     */
    private Download downloadUntil(String path, Status status) throws InterruptedException {
        waitFor(() -> {
            try {
                Download download = download(path);
                return download != null && download.getStatus() == status;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // Fetches a fresh snapshot after the wait rather than reusing the one the condition saw.
        return download(path);
    }

    @Test
    public void aDownloadEndsWithTheFileTheMessageAndTheGroupCountBackAtZero() throws Exception {
        AtomicInteger broadcasts = new AtomicInteger();
        // Registered before the download starts, so the broadcast sent when the group becomes
        // active is counted.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.incrementAndGet();
            }
        }, new IntentFilter(controller.getSecondGroupAction()));

        // The identifier 7 is checked on the finished download below.
        controller.downloadVideo(app, server.url("/slow/video.mp4").toString(), "Video", null, 7L, "page");
        // The throttled path keeps the download active long enough for the count to be seen at 1.
        waitFor(() -> controller.getActiveCount(controller.getSecondGroupId()) == 1);
        assertTrue(broadcasts.get() > 0);

        Download done = downloadUntil("/slow/video.mp4", Status.COMPLETED);
        assertArrayEquals(BODY, Files.readAllBytes(new File(done.getFile()).toPath()));
        assertEquals(7L, done.getIdentifier());
        waitFor(() -> controller.getActiveCount(controller.getSecondGroupId()) == 0);
        assertEquals(app.getString(R.string.download_completed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Counts Picasso's dispatcher threads; each extra loader instance would add one.
     */
    private static long imageLoaderThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Picasso-Dispatcher")).count();
    }

    @Test
    public void videoThumbnailsShareOneImageLoader() throws Exception {
        controller.downloadVideo(app, server.url("/a.mp4").toString(), "A", server.url("/a.jpg").toString(), 0L, null);
        // Measured after the first video, so the loader already exists; later videos must not add
        // threads.
        long loaders = imageLoaderThreads();
        controller.downloadVideo(app, server.url("/b.mp4").toString(), "B", server.url("/b.jpg").toString(), 0L, null);
        controller.downloadVideo(app, server.url("/c.mp4").toString(), "C", server.url("/c.jpg").toString(), 0L, null);
        assertEquals(loaders, imageLoaderThreads());
        // Waits for the last download to finish before the test ends and the server shuts down.
        downloadUntil("/c.mp4", Status.COMPLETED);
    }

    @Test
    public void pauseThenResumeGoesOnFromTheBytesKept() throws Exception {
        controller.downloadFile(app, server.url("/slow/file.bin").toString(), "File", true, 0L, null);
        waitFor(() -> controller.getActiveCount(controller.getFirstGroupId()) == 1);
        Download running = downloadUntil("/slow/file.bin", Status.DOWNLOADING);
        // Waits until bytes are on disk, so the pause lands with a partial file.
        waitFor(() -> new File(running.getFile()).length() > 0);

        controller.getActionHandler().pause(running);
        Download paused = downloadUntil("/slow/file.bin", Status.PAUSED);
        long kept = new File(paused.getFile()).length();
        // Strictly between 0 and 150,000 proves the pause came midway.
        assertTrue(kept > 0 && kept < BODY.length);
        assertEquals(0, controller.getActiveCount(controller.getFirstGroupId()));

        controller.getActionHandler().resume(paused);
        Download done = downloadUntil("/slow/file.bin", Status.COMPLETED);
        assertArrayEquals(BODY, Files.readAllBytes(new File(done.getFile()).toPath()));
        // Skips the first recorded request; the next one is the resumed request and must carry a
        // Range header.
        server.takeRequest();
        assertTrue(server.takeRequest().getHeader("Range").startsWith("bytes="));
    }

    @Test
    public void anHttpErrorEndsFailedAndAMissingFileIsRemovedAtTheNextStart() throws Exception {
        controller.downloadFile(app, server.url("/missing/file.zip").toString(), null, false, 0L, null);
        // A 404 from the server ends as FAILED with HTTP_NOT_FOUND.
        assertEquals(Error.HTTP_NOT_FOUND, downloadUntil("/missing/file.zip", Status.FAILED).getError());

        controller.downloadFile(app, server.url("/gone.bin").toString(), null, false, 0L, null);
        // Deletes the finished file behind the store's back.
        assertTrue(new File(downloadUntil("/gone.bin", Status.COMPLETED).getFile()).delete());
        // Releasing and initialising again is the next start, which drops rows whose file is gone.
        controller.release(app);
        controller.init(app);
        waitFor(() -> {
            try {
                return download("/gone.bin") == null;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // The failed row has no file to lose, so it stays through the restart.
        assertEquals(Status.FAILED, download("/missing/file.zip").getStatus());
    }

    @Test
    public void theMigrationsBringAVersion1StoreUpTo7KeepingItsRows() throws Exception {
        // The file name matches the namespace given below, so that Fetch instance opens this
        // store.
        File file = app.getDatabasePath("legacy.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The version 1 table lacks every column the later migrations add.
        db.execSQL("CREATE TABLE requests (_id INTEGER PRIMARY KEY NOT NULL, _namespace TEXT NOT NULL, _url TEXT NOT NULL,"
                + " _file TEXT NOT NULL, _group INTEGER NOT NULL, _priority INTEGER NOT NULL, _headers TEXT NOT NULL,"
                + " _written_bytes INTEGER NOT NULL, _total_bytes INTEGER NOT NULL, _status INTEGER NOT NULL,"
                + " _error INTEGER NOT NULL, _network_type INTEGER NOT NULL, _created INTEGER NOT NULL)");
        // Status is stored as the enum's ordinal; the row is in group 3.
        db.execSQL("INSERT INTO requests VALUES (5, 'legacy', 'http://127.0.0.1/a', '/sdcard/a', 3, 0, '{}', 10, 10, ?, 0, 0, 1)",
                new Object[]{Status.COMPLETED.ordinal()});
        // Version 1 makes the next open run every migration up to 7.
        db.setVersion(1);
        db.close();

        Fetch fetch = Fetch.Impl.getInstance(new FetchConfiguration.Builder(app).setNamespace("legacy").build());
        List<Download> found = new ArrayList<>();
        fetch.getDownloadsInGroup(3, found::addAll);
        // The answer is posted to the main looper and has to be delivered before the instance is
        // closed.
        shadowOf(Looper.getMainLooper()).idle();
        fetch.close();
        assertEquals(1, found.size());
        Download legacy = found.get(0);
        assertEquals(Status.COMPLETED, legacy.getStatus());
        assertEquals("http://127.0.0.1/a", legacy.getUrl());
        // The migrated columns take their defaults: no tag, no title extra, and
        // download-on-enqueue on.
        assertNull(legacy.getTag());
        assertEquals("none", legacy.getExtras().getString("title", "none"));
        assertTrue(legacy.getDownloadOnEnqueue());
    }

    /**
     * A RecyclerView creates no child views until it is measured and laid out; 1080×1920 fits
     * every row these tests make.
     */
    private RecyclerView rows(Downloads screen) {
        RecyclerView list = screen.findViewById(R.id.downloadsListView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Finds a row by its title text and returns null when no row has it yet.
     */
    private Button buttonOf(Downloads screen, String title) {
        RecyclerView list = rows(screen);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.titleTextView)).getText().toString().equals(title)) {
                return row.findViewById(R.id.actionButton);
            }
        }
        return null;
    }

    private void longPressAndConfirm(Downloads screen, String title, boolean deleteFile) {
        ((View) buttonOf(screen, title).getParent()).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.check_box)).setChecked(deleteFile);
        // In this dialog the negative button is the one that carries out the removal.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void theScreenListsItsGroupWithAButtonPerStatusAndRemovesOrDeletesOnLongPress() throws Exception {
        Downloads screen = Robolectric.buildActivity(Downloads.class,
                new Intent(app, Downloads.class).putExtra("", controller.getFirstGroupId())).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.downloadsEmptyView).getVisibility());

        // the extras share one hidden key, so a row's title is the last extra: the image flag
        controller.downloadFile(app, server.url("/slow/movie.mp4").toString(), "Movie", false, 0L, null);
        // The row does not exist at first, so its null case is checked before reading its text.
        waitFor(() -> "Pause".equals(String.valueOf(buttonOf(screen, "false") == null ? null : buttonOf(screen, "false").getText())));
        assertEquals(View.GONE, screen.findViewById(R.id.downloadsEmptyView).getVisibility());
        buttonOf(screen, "false").performClick();
        // The action button goes from Pause to Resume to View as the download is paused, resumed
        // and finished.
        waitFor(() -> "Resume".equals(buttonOf(screen, "false").getText().toString()));
        buttonOf(screen, "false").performClick();
        waitFor(() -> "View".equals(buttonOf(screen, "false").getText().toString()));
        // The path is taken now, because the row and store entry are gone once it is deleted.
        File movie = new File(download("/slow/movie.mp4").getFile());

        controller.downloadVideo(app, server.url("/missing/clip.mp4").toString(), "Clip", null, 0L, null);
        waitFor(() -> buttonOf(screen, "true") != null && "Retry".equals(buttonOf(screen, "true").getText().toString()));
        // Both groups share one id, so the video row shows on this screen too.
        assertEquals(2, rows(screen).getAdapter().getItemCount());

        // Removes the row but keeps its file.
        longPressAndConfirm(screen, "true", false);
        waitFor(() -> rows(screen).getAdapter().getItemCount() == 1);
        // Ticks the check box, so the file goes along with the row.
        longPressAndConfirm(screen, "false", true);
        waitFor(() -> rows(screen).getAdapter().getItemCount() == 0);
        assertFalse("delete also deletes the file", movie.exists());
        assertTrue(downloads().isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.downloadsEmptyView).getVisibility());
    }

    @Test
    public void aPausedScreenKeepsItsRowsWhileItsGroupDownloads() throws Exception {
        // A screen paused before any download must not pick up rows while paused.
        ActivityController<Downloads> screen = Robolectric.buildActivity(Downloads.class,
                new Intent(app, Downloads.class).putExtra("", controller.getFirstGroupId())).setup().pause();
        controller.downloadFile(app, server.url("/first.bin").toString(), null, false, 0L, null);
        downloadUntil("/first.bin", Status.COMPLETED);
        assertEquals(0, rows(screen.get()).getAdapter().getItemCount());

        // A resume and pause cycle must leave it in the same state for a new download.
        screen.resume().pause();
        controller.downloadFile(app, server.url("/second.bin").toString(), null, false, 0L, null);
        downloadUntil("/second.bin", Status.COMPLETED);
        assertEquals(0, rows(screen.get()).getAdapter().getItemCount());
    }

    @Test
    public void aScreenShowsOnlyItsOwnGroupsRows() throws Exception {
        ActivityController<Downloads> first = Robolectric.buildActivity(Downloads.class,
                new Intent(app, Downloads.class).putExtra("", controller.getFirstGroupId())).setup();
        controller.downloadFile(app, server.url("/first.bin").toString(), null, false, 0L, null);
        waitFor(() -> rows(first.get()).getAdapter().getItemCount() == 1);
        // Destroys the first screen, so only the other one is listening below.
        first.pause().stop().destroy();

        // the group names are hidden, so both of the app's groups have id 0: another id stands for the other group
        Downloads other = Robolectric.buildActivity(Downloads.class, new Intent(app, Downloads.class).putExtra("", 12345)).setup().get();
        controller.downloadFile(app, server.url("/second.bin").toString(), null, false, 0L, null);
        downloadUntil("/second.bin", Status.COMPLETED);
        // A download in group 0 adds nothing to a screen showing group 12345.
        assertEquals(0, rows(other).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, other.findViewById(R.id.downloadsEmptyView).getVisibility());
    }

    @Test
    public void theMonitorHandsABroadcastToItsCallbackForItsNamespaceOnly() throws Exception {
        // A failed download gives a real Download object to broadcast.
        controller.downloadFile(app, server.url("/missing/x").toString(), null, false, 0L, null);
        Download download = downloadUntil("/missing/x", Status.FAILED);
        List<String> calls = new ArrayList<>();
        // Records each callback as its method name plus the download id. Every callback method is
        // taken to have the Download as its second argument.
        DownloadNotifier.DownloadEventCallback callback = (DownloadNotifier.DownloadEventCallback) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{DownloadNotifier.DownloadEventCallback.class},
                (proxy, method, args) -> calls.add(method.getName() + ":" + ((Download) args[1]).getId()));
        // "" is the namespace the controller uses; "elsewhere" stands for a foreign one.
        DownloadNotifier.DownloadMonitor mine = new DownloadNotifier.DownloadMonitor(app, "", callback);
        DownloadNotifier.DownloadMonitor other = new DownloadNotifier.DownloadMonitor(app, "elsewhere", callback);
        mine.register();
        other.register();
        // Drops anything delivered while registering, so only the broadcast below counts.
        calls.clear();

        DownloadNotifier.sendCompleted(app, download);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one call proves the monitor for "elsewhere" ignored it.
        assertEquals(List.of("onCompleted:" + download.getId()), calls);
        mine.unregister();
        other.unregister();
    }
}
