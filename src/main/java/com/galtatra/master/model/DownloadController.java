/*
 * Queues HTTP downloads through two Fetch instances, tracks which of them are running, and turns
 * their events into notifier broadcasts and on-screen prompts. One INSTANCE lazily builds both
 * Fetch objects, their listeners, a broadcast receiver and a Picasso loader. init must run before
 * downloads are queued, and release undoes that setup in reverse order. downloadFile and
 * downloadVideo derive a file name from the URL and pass it to enqueue, which tags the request
 * with a group id, string extras and any WebView cookie. Listener callbacks then call back into
 * the controller for prompts and media scans, while the receiver maps incoming action codes onto
 * pause, resume, delete, cancel or retry.
 */
package com.galtatra.master.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.EnqueueAction;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.Downloader;
import com.tonyodev.fetch2core.Extras;
import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2core.Func2;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import com.galtatra.master.MyApplication;
import com.galtatra.master.util.Closeables;
import com.galtatra.master.util.FileUtils;
import com.galtatra.master.util.KeyboardUtils;
import com.galtatra.master.util.MediaUtils;
import com.galtatra.master.util.PathUtils;
import com.galtatra.master.util.RandomUtils;
import com.galtatra.master.util.StorageUtils;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

/**
 * The singleton's mutable state lives in the instance fields further down; the static fields hold
 * only constants, providers and the map of pending thumbnail targets.
 */
public final class DownloadController {
    public static final String progressAction = app.text.PackedStrings.decodeString(168);
    public static final String notificationTag = app.text.PackedStrings.decodeString(169);
    public static final String resumeAction = app.text.PackedStrings.decodeString(170);
    public static final String cancelAction = app.text.PackedStrings.decodeString(171);
    /**
     * Group ids are the hash codes of two fixed strings. Every request carries one of them, and
     * the tracker and getActiveCount compare against them, so any other group value is ignored
     * there.
     */
    public static final int firstGroupId = app.text.PackedStrings.decodeString(172).hashCode();
    /**
     * INSTANCE is built before the static fields that follow it are set, which works only because
     * the default constructor reads none of them.
     */
    public static final DownloadController INSTANCE = new DownloadController();
    public static final int secondGroupId = app.text.PackedStrings.decodeString(173).hashCode();
    /**
     * Each provider returns a new object on every invoke; the lazy getters below cache that result
     * in an instance field so only one is in use at a time.
     */
    public static final ActionHandlerProvider actionHandlerProvider = ActionHandlerProvider.INSTANCE;
    public static final DownloadFetchProvider primaryFetchProvider = DownloadFetchProvider.INSTANCE;
    public static final DownloadListenerProvider progressTrackerProvider = DownloadListenerProvider.INSTANCE;
    public static final ReceiverProvider receiverProvider = ReceiverProvider.INSTANCE;
    public static final FetchProvider secondaryFetchProvider = FetchProvider.INSTANCE;
    public static final ForwardingListenerProvider forwardingListenerProvider = ForwardingListenerProvider.INSTANCE;
    /**
     * Keyed by the absolute thumbnail path. An entry lives from the moment its image load starts
     * until RemovePendingTarget drops it after the file is written or the load fails.
     */
    public static final Map<String, Target> pendingFiles = new LinkedHashMap<>();
    public static final String firstGroupAction;
    public static final String secondGroupAction;

    static {
        Package firstPackage = DownloadController.class.getPackage();
        // Each broadcast action name is the class's package name followed by a fixed suffix, one
        // per group; markActive and markInactive send them whenever that group's running set
        // changes.
        firstGroupAction = Intrinsics.stringPlus(firstPackage != null ? firstPackage.getName() : null,
                (Object) app.text.PackedStrings.decodeString(174));
        Package secondPackage = DownloadController.class.getPackage();
        secondGroupAction = Intrinsics.stringPlus(secondPackage != null ? secondPackage.getName() : null,
                (Object) app.text.PackedStrings.decodeString(175));
    }

    /**
     * Reads the size of the tracker's set for the group, creating the tracker if needed; a group
     * id other than the two known ones gives 0 without touching the tracker.
     */
    public final int getActiveCount(int group) {
        if (group == firstGroupId) {
            return getProgressTracker().getFirstGroupCount();
        }
        return group == secondGroupId ? getProgressTracker().getSecondGroupCount() : 0;
    }

    /**
     * Returns a Picasso target that saves the loaded bitmap as PNG at path and then runs
     * onComplete; onComplete also runs when the load fails.
     */
    public final Target createFileTarget(Context context, String path, Function0<Unit> onComplete) {
        return new FileTarget(path, onComplete);
    }

    public final Fetch getFetch(String namespace) {
        // The hash switch is a quick pre-check before equals. Only a namespace equal to the
        // constant tested first selects the secondary instance; the second constant and every
        // unknown value fall back to the primary instance.
        int hashCode = namespace.hashCode();
        if (hashCode != -1039745817) {
            if (hashCode == -902327211 && namespace.equals(app.text.PackedStrings.decodeString(164))) {
                return getSecondaryFetch();
            }
        } else if (namespace.equals(app.text.PackedStrings.decodeString(165))) {
            return getPrimaryFetch();
        }
        return getPrimaryFetch();
    }

    public final String toJson(Download download) {
        // Copies the download into a DownloadSnapshot so Gson sees plain fields; a null download
        // serializes as the JSON text null.
        return new Gson().toJson(download != null ? new DownloadSnapshot(download) : null);
    }

    /**
     * Each pair's first value becomes a key and must be a String, or the cast throws. A later pair
     * with the same key replaces an earlier one.
     */
    public HashMap toStringMap(Pair[] pairs) {
        HashMap map = new HashMap<>();
        for (Pair pair : pairs) {
            map.put((String) pair.getFirst(), pair.getSecond());
        }
        return map;
    }

    public final void removeMissingDownloads() {
        // Runs the cleanup on both instances; each Fetch reports its list through a callback, so
        // deletions happen in MissingFileRemover, not here.
        removeMissingDownloads(getPrimaryFetch());
        removeMissingDownloads(getSecondaryFetch());
    }

    public final void init(Context context) {
        // Touch both instances so they get created up front
        getPrimaryFetch().toString();
        getSecondaryFetch().toString();
        // Listeners are attached before removeMissingDownloads, so the deletions that cleanup
        // triggers reach them as onDeleted events and produce removal broadcasts.
        addPrimaryListener();
        addSecondaryListener();
        registerReceiver(context);
        removeMissingDownloads();
    }

    public final void showMessage(Context context, int messageId, Download download) {
        showMessage(context, context.getString(messageId), download);
    }

    public final void onDownloadCompleted(Context context, Download download) {
        // A media scan runs only when the extra under the first key equals the expected constant;
        // a missing key yields the default value, which is compared the same way.
        if (Intrinsics.areEqual(
                (Object) download.getExtras().getString(app.text.PackedStrings.decodeString(127),
                        app.text.PackedStrings.decodeString(128)),
                (Object) app.text.PackedStrings.decodeString(129))) {
            MediaUtils.INSTANCE.scanFile(context, download.getFile());
        }
    }

    public final void showMessage(Context context, String message, Download download) {
        // The prompt appears only when shouldShowMessage finds the flag set; its action button
        // opens the download list for this download's namespace and group.
        if (shouldShowMessage(download)) {
            KeyboardUtils.INSTANCE.showPrompt(context, message,
                    context.getString(symmetric.thumbnail.master.R.string.view),
                    new ViewDownloadsAction(context, download));
        }
    }

    /**
     * Does nothing for a null or empty URL. Otherwise it names the file from the URI path and
     * queues it in the second group with the video flag set. When queueing succeeded and a
     * thumbnail URL is given, it also loads that image into a side file next to the download.
     */
    public final void downloadVideo(Context context, String url, String title, String thumbnailUrl, long identifier,
            String source) {
        String namePrefix = app.text.PackedStrings.decodeString(154);
        String defaultExtension = app.text.PackedStrings.decodeString(155);
        if (url != null && !url.isEmpty()) {
            Uri uri = Uri.parse(url);
            // The name id comes from hashing the URI path, or from an eight-digit random number
            // when that hash is null.
            Object id = PathUtils.hashString(uri.getPath());
            Object nameId = id == null ? Integer.valueOf(RandomUtils.nextInt(10000000, 99999999)) : id;
            // baseName strips anything up to the last slash and rejects dot segments before the
            // extension is read; with no extension the fixed default extension is used.
            String extension = FileUtils.getExtension(baseName(uri.getLastPathSegment()));
            String fileExtension = extension != null ? extension : defaultExtension;
            StringBuilder builder = new StringBuilder();
            builder.append(namePrefix);
            builder.append(nameId);
            builder.append('.');
            builder.append(fileExtension);
            // For a name id of 42 and extension mp4, the builder yields the fixed prefix, then 42,
            // a dot and mp4.
            String fileName = builder.toString();
            // The path is relative: the download folder string, a separator and the file name.
            // FileUtils.getDownloadFile resolves it to a File later.
            String path = context.getString(symmetric.thumbnail.master.R.string.download_folder)
                    + app.text.PackedStrings.decodeString(156) + fileName;
            Log.d(app.text.PackedStrings.decodeString(157),
                    url + app.text.PackedStrings.decodeString(158) + builder);
            // The thumbnail step runs only when enqueue returned true and thumbnailUrl is
            // non-empty; the Integer expression is null in exactly that case.
            if (enqueue(context, url, path, secondGroupId, title, app.text.PackedStrings.decodeString(159),
                    identifier, source, true)
                    && (thumbnailUrl != null && !thumbnailUrl.isEmpty() ? null : Integer.valueOf(1)) == null) {
                // The thumbnail file is the download path plus a fixed suffix; a null File means
                // no thumbnail is written and the method just returns.
                File file = FileUtils.getDownloadFile(path + app.text.PackedStrings.decodeString(160));
                if (file != null) {
                    String messageStart = app.text.PackedStrings.decodeString(161);
                    String messageMiddle = app.text.PackedStrings.decodeString(162);
                    String filePath = String.valueOf(file);
                    System.out.println(messageStart + thumbnailUrl + messageMiddle + filePath);
                    // The Picasso instance is created on first use and reused until release shuts
                    // it down; its listener prints failed loads.
                    if (thumbnailLoader == null) {
                        Picasso.Builder picassoBuilder = new Picasso.Builder(context);
                        picassoBuilder.listener(ImageLoadFailureListener.INSTANCE);
                        picassoBuilder.loggingEnabled(true);
                        thumbnailLoader = picassoBuilder.build();
                    }
                    RequestCreator request = thumbnailLoader.load(thumbnailUrl);
                    String absolutePath = file.getAbsolutePath();
                    app.text.PackedStrings.decodeString(163);
                    // RemovePendingTarget is the completion callback, so the map entry added below
                    // goes away whether the save succeeds or the load fails.
                    Target target = createFileTarget(context, absolutePath, new RemovePendingTarget(file));
                    // Keep a strong reference so the target is not collected while loading
                    pendingFiles.put(file.getAbsolutePath(), target);
                    request.into(target);
                    return;
                }
            }
            return;
        }
    }

    /**
     * Works like downloadVideo but for plain files. The last path segment is kept as the name when
     * usable, the request goes to the first group with the video flag off, and isPrimaryType
     * chooses between two type extras. A null or empty URL does nothing.
     */
    public final void downloadFile(Context context, String url, String title, boolean isPrimaryType, long identifier,
            String source) {
        String namePrefix = app.text.PackedStrings.decodeString(148);
        if (url != null && !url.isEmpty()) {
            Uri uri = Uri.parse(url);
            String lastPathSegment = baseName(uri.getLastPathSegment());
            String fileName;
            // The name falls back to a prefix plus a hash of the whole URL, or an eight-digit
            // random number, when baseName gives null or an empty string. Examples are a URL with
            // no path, or one whose last segment is "..".
            if ((lastPathSegment != null && !lastPathSegment.isEmpty() ? null : Integer.valueOf(1)) != null) {
                Object id = PathUtils.hashString(url);
                fileName = namePrefix + String.valueOf(id == null
                        ? Integer.valueOf(RandomUtils.nextInt(10000000, 99999999))
                        : id);
            } else {
                fileName = lastPathSegment;
            }
            String folder = context.getString(symmetric.thumbnail.master.R.string.download_folder);
            String separator = app.text.PackedStrings.decodeString(149);
            Log.d(app.text.PackedStrings.decodeString(150),
                    url + app.text.PackedStrings.decodeString(151) + fileName);
            enqueue(context, url, folder + separator + fileName, firstGroupId, title,
                    app.text.PackedStrings.decodeString(isPrimaryType ? 152 : 153), identifier, source, false);
            return;
        }
    }

    public final void removeMissingDownloads(Fetch fetch) {
        // Fetch hands its full list of downloads to MissingFileRemover, which deletes completed
        // records whose file has gone.
        fetch.getDownloads(new MissingFileRemover(fetch));
    }

    /**
     * Keeps only the text after the last slash, since a decoded path segment can hold an encoded
     * slash, and returns null for "." and "..". For example, "a/b.mp4" gives "b.mp4" and ".."
     * gives null.
     */
    private static String baseName(String segment) {
        if (segment == null) {
            return null;
        }
        String name = segment.substring(segment.lastIndexOf('/') + 1);
        return name.equals(".") || name.equals("..") ? null : name;
    }

    /**
     * Returns true only when the Fetch call itself did not throw; an error Fetch reports later
     * goes to FailureToast instead. A failed storage check returns false with no toast from this
     * method, while an empty URL or an unresolvable path shows a toast first.
     */
    public final boolean enqueue(Context context, String url, String path, int group, String title, String type,
            long identifier, String source, boolean isVideo) {
        if (!StorageUtils.checkStorage(context, false)) {
            return false;
        }
        // A null or empty URL sets invalidUrl, which selects the invalid-URL message for the toast
        // at the end.
        Integer invalidUrl = url != null && !url.isEmpty() ? null : Integer.valueOf(1);
        app.text.PackedStrings.decodeString(130);
        int messageId;
        if (invalidUrl != null) {
            messageId = symmetric.thumbnail.master.R.string.invalid_download_url;
        } else {
            File file = FileUtils.getDownloadFile(path);
            if (file != null) {
                String absolutePath = file.getAbsolutePath();
                // The request targets the absolute path and carries the caller's identifier and
                // group; the tracker later uses that group to sort the download into a running
                // set.
                Request request = new Request(url, absolutePath);
                request.setIdentifier(identifier);
                request.setGroupId(group);
                // Every extra is a string: the title falls back to the file's name, type and
                // source fall back to fixed defaults, and the video flag becomes text through
                // concatenation.
                Pair[] pairs = {
                        new Pair<>(app.text.PackedStrings.decodeString(131),
                                title == null ? file.getName() : title),
                        new Pair<>(app.text.PackedStrings.decodeString(132),
                                type == null ? app.text.PackedStrings.decodeString(133) : type),
                        new Pair<>(app.text.PackedStrings.decodeString(134),
                                source == null ? app.text.PackedStrings.decodeString(135) : source),
                        new Pair<>(app.text.PackedStrings.decodeString(136),
                                isVideo + app.text.PackedStrings.decodeString(137))};
                request.setExtras(new Extras(toStringMap(pairs)));
                // Any cookie the WebView holds for this URL is sent as a header, so the download
                // carries the same session as the page.
                String cookie = CookieManager.getInstance().getCookie(url);
                if (cookie != null) {
                    request.addHeader(app.text.PackedStrings.decodeString(138), cookie);
                }
                // messageId is set first so that, if the inner toast throws, control falls through
                // to the shared toast at the end with the same launch-failure text.
                messageId = symmetric.thumbnail.master.R.string.failed_to_launch_downloader;
                try {
                    // The namespace constant decides which Fetch gets the request. The success
                    // callback ignores the result, and the error callback shows a failure toast.
                    getFetch(app.text.PackedStrings.decodeString(139)).enqueue(request,
                            IgnoreRequest.INSTANCE, new FailureToast(context));
                    return true;
                } catch (Exception e1) {
                    try {
                        Toast.makeText(context, symmetric.thumbnail.master.R.string.failed_to_launch_downloader, Toast.LENGTH_SHORT)
                                .show();
                        return false;
                    } catch (Exception e2) {}
                }
            } else {
                // getDownloadFile returned null, so the path could not be resolved and the
                // invalid-directory message is shown.
                messageId = symmetric.thumbnail.master.R.string.invalid_download_directory;
            }
        }
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
        return false;
    }

    public final String getFirstGroupAction() {
        return firstGroupAction;
    }

    // Only senders holding the app's own signature permission (the app itself) reach the download actions.
    public final void registerReceiver(Context context) {
        // Registered on the application context so it stays active after the calling screen ends;
        // unregisterReceiver must later be given this same cached ActionReceiver.
        context.getApplicationContext().registerReceiver(createReceiver(),
                new IntentFilter(app.text.PackedStrings.decodeString(147)),
                context.getPackageName() + ".permission.DOWNLOAD_ACTIONS", null);
    }

    public final boolean shouldShowMessage(Download download) {
        // Reads a boolean extra that defaults to false, so downloads without that key never show a
        // prompt.
        return download.getExtras().getBoolean(app.text.PackedStrings.decodeString(146), false);
    }

    public final String getSecondGroupAction() {
        return secondGroupAction;
    }

    public final void release(Context context) {
        // The order matters. The receiver is unregistered while its cached field is still set, and
        // listeners come off while both fetches are still open. After that, both fetches are
        // closed and the fields cleared, so the next getter call builds fresh objects.
        unregisterReceiver(context);
        removeSecondaryListener();
        removePrimaryListener();
        getPrimaryFetch().close();
        getSecondaryFetch().close();
        primaryFetch = secondaryFetch = null;
        progressTracker = null;
        forwardingListener = null;
        receiver = null;
        // The image loader exists only if a thumbnail was ever loaded, so it is shut down only in
        // that case.
        if (thumbnailLoader != null) {
            thumbnailLoader.shutdown();
        }
        thumbnailLoader = null;
    }

    public final DownloadActionHandler getActionHandler() {
        // Each call returns a new DefaultActionHandler; that class has no fields, so separate
        // instances behave identically.
        return actionHandlerProvider.invoke();
    }

    public final void openFirstGroupDownloads(Context context) {
        // Opens the download list for the first group under a fixed namespace string.
        Downloads.launcher.launch(context, app.text.PackedStrings.decodeString(166), firstGroupId);
    }

    public final int getSecondGroupActiveCount() {
        return getActiveCount(secondGroupId);
    }

    public final void openSecondGroupDownloads(Context context) {
        Downloads.launcher.launch(context, app.text.PackedStrings.decodeString(167), secondGroupId);
    }

    public final int getFirstGroupId() {
        return firstGroupId;
    }

    public final void unregisterReceiver(Context context) {
        // createReceiver returns the cached receiver that registerReceiver used, so the field must
        // still be set when this runs.
        context.getApplicationContext().unregisterReceiver(createReceiver());
    }

    // Each provider runs once, and again only after release() closed what it made
    private Fetch primaryFetch;
    private Fetch secondaryFetch;
    /**
     * The tracker also holds the running sets, so clearing it in release resets both active counts
     * to empty.
     */
    private DownloadListenerProvider.ProgressTracker progressTracker;
    private ForwardingListenerProvider.ForwardingListener forwardingListener;
    private ActionReceiver receiver;
    // One image loader, with its own threads and cache, serves every thumbnail
    private Picasso thumbnailLoader;

    public final Fetch getPrimaryFetch() {
        // Builds the instance on first call; after release nulls the field, the next call builds a
        // new one through the provider.
        return primaryFetch != null ? primaryFetch : (primaryFetch = primaryFetchProvider.invoke());
    }

    public final DownloadListenerProvider.ProgressTracker getProgressTracker() {
        return progressTracker != null ? progressTracker : (progressTracker = progressTrackerProvider.invoke());
    }

    public final ActionReceiver createReceiver() {
        // Returns the cached receiver when one exists and creates one only otherwise.
        return receiver != null ? receiver : (receiver = ReceiverProvider.INSTANCE.create());
    }

    public final Fetch getSecondaryFetch() {
        return secondaryFetch != null ? secondaryFetch : (secondaryFetch = secondaryFetchProvider.invoke());
    }

    public final ForwardingListenerProvider.ForwardingListener getForwardingListener() {
        return forwardingListener != null ? forwardingListener : (forwardingListener = forwardingListenerProvider.invoke());
    }

    public final int getSecondGroupId() {
        return secondGroupId;
    }

    public final void addPrimaryListener() {
        // Adding and removing both go through the cached tracker, so removePrimaryListener matches
        // what addPrimaryListener attached.
        getPrimaryFetch().addListener(getProgressTracker());
    }

    public final void addSecondaryListener() {
        // The secondary instance gets the forwarding listener, which sends notifier broadcasts but
        // keeps no running sets, so it adds nothing to the active counts.
        getSecondaryFetch().addListener(getForwardingListener());
    }

    public final void removePrimaryListener() {
        getPrimaryFetch().removeListener(getProgressTracker());
    }

    public final void removeSecondaryListener() {
        getSecondaryFetch().removeListener(getForwardingListener());
    }

    /**
     * Builds the secondary Fetch: the OkHttp downloader in parallel mode, its own namespace, at
     * most one download at a time, any network type, and logging on.
     */
    static final class FetchProvider extends Lambda implements Function0 {
        public static final FetchProvider INSTANCE = new FetchProvider();

        FetchProvider() {
            super(0);
        }

        @Override
        public final Fetch invoke() {
            Fetch.Impl factory = Fetch.Impl;
            // Uses the application context, so the instance holds no screen-level context.
            FetchConfiguration.Builder builder = new FetchConfiguration.Builder(MyApplication.companion.getAppContext());
            builder.setHttpDownloader(new OkHttpDownloader(Downloader.FileDownloaderType.PARALLEL));
            builder.setNamespace(app.text.PackedStrings.decodeString(9));
            builder.setDownloadConcurrentLimit(1);
            builder.setGlobalNetworkType(NetworkType.ALL);
            builder.enableLogging(true);
            return factory.getInstance(builder.build());
        }
    }

    static class ForwardingListenerProvider extends Lambda implements Function0 {
        public static final ForwardingListenerProvider INSTANCE = new ForwardingListenerProvider();

        ForwardingListenerProvider() {
            super(0);
        }

        @Override
        public final ForwardingListener invoke() {
            return new ForwardingListener();
        }

        /**
         * Forwards each Fetch event to DownloadNotifier unchanged, except that a deletion is
         * reported as a removal and a completion first runs onDownloadCompleted for the media
         * scan.
         */
        public static final class ForwardingListener extends AbstractFetchListener {
            public final Context context = MyApplication.companion.getAppContext();

            ForwardingListener() {}

            @Override
            public void onAdded(Download download) {
                DownloadNotifier.sendStarted(context, download);
            }

            @Override
            public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
                DownloadNotifier.sendProgress(context, download, etaInMilliSeconds, downloadedBytesPerSecond);
            }

            @Override
            public void onError(Download download, Error error, Throwable throwable) {
                DownloadNotifier.sendError(context, download, error);
            }

            @Override
            public void onQueued(Download download, boolean waitingOnNetwork) {
                DownloadNotifier.sendQueued(context, download, waitingOnNetwork);
            }

            @Override
            public void onCancelled(Download download) {
                DownloadNotifier.sendCancelled(context, download);
            }

            @Override
            public void onResumed(Download download) {
                DownloadNotifier.sendResumed(context, download);
            }

            @Override
            public void onRemoved(Download download) {
                DownloadNotifier.sendRemoved(context, download);
            }

            @Override
            public void onDeleted(Download download) {
                DownloadNotifier.sendRemoved(context, download);
            }

            @Override
            public void onPaused(Download download) {
                DownloadNotifier.sendPaused(context, download);
            }

            @Override
            public void onCompleted(Download download) {
                DownloadController.INSTANCE.onDownloadCompleted(context, download);
                DownloadNotifier.sendCompleted(context, download);
            }
        }
    }

    /**
     * Picasso target that writes the image at path on a background job; onComplete, if set, runs
     * after the write or on failure.
     */
    static final class FileTarget implements Target {
        final String path;
        final Function0 onComplete;

        FileTarget(String path, Function0 onComplete) {
            this.path = path;
            this.onComplete = onComplete;
        }

        /**
         * Wraps the receiver in a weak reference inside an Anko async context and submits an
         * AsyncJob to AsyncExecutor. A null task makes checkParameterIsNotNull throw before
         * anything is submitted.
         */
        public static final <T> Future<Unit> doAsync(T receiver, Function1<? super Throwable, Unit> exceptionHandler,
                Function1<? super AnkoAsyncContext<T>, Unit> task) {
            Intrinsics.checkParameterIsNotNull(task, app.text.PackedStrings.decodeString(44));
            return AsyncExecutor.INSTANCE.submit(
                    new AsyncJob(task, new AnkoAsyncContext<>(new WeakReference<>(receiver)), exceptionHandler));
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The save runs on the executor so PNG compression and the disk write stay off the
            // main thread, where Picasso delivers target callbacks.
            doAsync(this, null, new SaveBitmapTask(this, bitmap));
        }

        @Override
        public void onBitmapFailed(Drawable drawable) {
            // On failure the path is printed and onComplete still runs, so the pending-map entry
            // is released.
            String message = app.text.PackedStrings.decodeString(43);
            String targetPath = path;
            System.out.println(message + targetPath);
            Function0 callback = onComplete;
            if (callback != null) {
                callback.invoke();
            }
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {}

        /**
         * Runs the task with the async context. If the task throws, the exception handler receives
         * the throwable; when there is no handler, or the handler returns null, the job returns
         * Unit and the error goes no further.
         */
        static final class AsyncJob extends Lambda implements Function0 {
            final Function1 task;
            final AnkoAsyncContext asyncContext;
            final Function1 exceptionHandler;

            AsyncJob(Function1 task, AnkoAsyncContext asyncContext, Function1 exceptionHandler) {
                super(0);
                this.task = task;
                this.asyncContext = asyncContext;
                this.exceptionHandler = exceptionHandler;
            }

            @Override
            public final Unit invoke() {
                Unit result = null;
                try {
                    result = (Unit) task.invoke(asyncContext);
                } catch (Throwable e1) {
                    Function1 handler = exceptionHandler;
                    if ((handler != null ? (Unit) handler.invoke(e1) : null) == null) {
                        result = Unit.INSTANCE;
                    }
                }
                return result;
            }
        }

        /**
         * Writes the bitmap to the target's path as PNG. If the file cannot be opened, the stack
         * trace is printed and nothing is written; either way the stream goes to closeSafely and
         * onComplete runs.
         */
        static class SaveBitmapTask extends Lambda implements Function1 {
            final FileTarget target;
            final Bitmap bitmap;

            SaveBitmapTask(FileTarget target, Bitmap bitmap) {
                super(1);
                this.target = target;
                this.bitmap = bitmap;
            }

            @Override
            public final Object invoke(Object asyncContext) {
                Unit result = null;
                FileOutputStream stream;
                try {
                    stream = new FileOutputStream(new File(target.path));
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                    stream = null;
                }
                if (stream != null) {
                    // PNG is lossless, so the quality value of 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                }
                Closeables.closeSafely(stream, null);
                Function0 callback = target.onComplete;
                return callback != null ? (Unit) callback.invoke() : result;
            }
        }
    }

    /**
     * Action behind the prompt's button: opens the download list filtered to the download's
     * namespace and group.
     */
    class ViewDownloadsAction extends Lambda implements Function0 {
        final Context context;
        final Download download;

        ViewDownloadsAction(Context context, Download download) {
            super(0);
            this.context = context;
            this.download = download;
        }

        @Override
        public final Object invoke() {
            Downloads.launcher.launch(context, download.getNamespace(), download.getGroup());
            return null;
        }
    }

    static class ReceiverProvider {
        public static final ReceiverProvider INSTANCE = new ReceiverProvider();

        public final ActionReceiver create() {
            // Each receiver gets a freshly built action handler from the controller.
            return new ActionReceiver(DownloadController.INSTANCE.getActionHandler());
        }
    }

    /**
     * Only COMPLETED downloads are checked. Queued, running, paused or failed records stay even if
     * their file is absent.
     */
    static class MissingFileRemover<R> implements Func<List<? extends Download>> {
        final Fetch fetch;

        MissingFileRemover(Fetch fetch) {
            this.fetch = fetch;
        }

        @Override
        public final void call(List<? extends Download> list) {
            for (Download download : list) {
                if (download.getStatus() == Status.COMPLETED && !new File(download.getFile()).exists()) {
                    fetch.delete(download.getId());
                }
            }
        }
    }

    /**
     * Success callback for enqueue that deliberately does nothing with the accepted request.
     */
    static class IgnoreRequest<R> implements Func<Request> {
        public static final IgnoreRequest INSTANCE = new IgnoreRequest<>();

        @Override
        public final void call(Request request) {}
    }

    /**
     * Completion callback for a thumbnail target: drops the target from pendingFiles by the file's
     * absolute path, which lets it be collected.
     */
    static class RemovePendingTarget extends Lambda implements Function0 {
        final File file;

        RemovePendingTarget(File file) {
            super(0);
            this.file = file;
        }

        @Override
        public final Object invoke() {
            DownloadController.pendingFiles.remove(file.getAbsolutePath());
            return null;
        }
    }

    /**
     * Builds the primary Fetch with the same downloader, network and logging settings as the
     * secondary one, but with its own namespace and up to three downloads at once.
     */
    static class DownloadFetchProvider extends Lambda implements Function0 {
        public static final DownloadFetchProvider INSTANCE = new DownloadFetchProvider();

        DownloadFetchProvider() {
            super(0);
        }

        @Override
        public final Fetch invoke() {
            Context context = MyApplication.companion.getAppContext();
            Fetch.Impl factory = Fetch.Impl;
            FetchConfiguration.Builder builder = new FetchConfiguration.Builder(context);
            builder.setHttpDownloader(new OkHttpDownloader(Downloader.FileDownloaderType.PARALLEL));
            builder.setNamespace(app.text.PackedStrings.decodeString(27));
            builder.setDownloadConcurrentLimit(3);
            builder.setGlobalNetworkType(NetworkType.ALL);
            builder.enableLogging(true);
            return factory.getInstance(builder.build());
        }
    }

    static class DownloadListenerProvider extends Lambda implements Function0 {
        public static final DownloadListenerProvider INSTANCE = new DownloadListenerProvider();

        DownloadListenerProvider() {
            super(0);
        }

        @Override
        public final ProgressTracker invoke() {
            return new ProgressTracker();
        }

        /**
         * Listener on the primary instance that counts running downloads per group, sends group
         * broadcasts when a count changes, shows prompts, and forwards every event to
         * DownloadNotifier.
         */
        public static final class ProgressTracker extends AbstractFetchListener {
            public final Context context = MyApplication.companion.getAppContext();
            /**
             * Ids of downloads counted as running, one set per group. Each set is its own lock,
             * taken both by the count getters and by markActive and markInactive.
             */
            public final Set<Integer> firstGroupIds = new LinkedHashSet<>();
            public final Set<Integer> secondGroupIds = new LinkedHashSet<>();

            ProgressTracker() {}

            public final int getFirstGroupCount() {
                synchronized (firstGroupIds) {
                    return firstGroupIds.size();
                }
            }

            @Override
            public void onAdded(Download download) {
                // A newly added download shows the downloading prompt (if flagged) but is not
                // marked active yet; that waits for a queued, progress or resumed event.
                DownloadController.INSTANCE.showMessage(context, symmetric.thumbnail.master.R.string.downloading_,
                        download);
                DownloadNotifier.sendStarted(context, download);
            }

            @Override
            public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
                // Once the id is in the set, further progress events add nothing, so only the
                // first one sends a group broadcast.
                markActive(download);
                DownloadNotifier.sendProgress(context, download, etaInMilliSeconds, downloadedBytesPerSecond);
            }

            @Override
            public void onError(Download download, Error error, Throwable throwable) {
                markInactive(download);
                DownloadController controller = DownloadController.INSTANCE;
                Context appContext = context;
                // The failure text includes the numeric value of Fetch's error.
                controller.showMessage(appContext,
                        appContext.getString(symmetric.thumbnail.master.R.string.download_failed,
                                Integer.valueOf(error.getValue())),
                        download);
                DownloadNotifier.sendError(context, download, error);
            }

            @Override
            public void onQueued(Download download, boolean waitingOnNetwork) {
                markActive(download);
                DownloadNotifier.sendQueued(context, download, waitingOnNetwork);
            }

            public final int getSecondGroupCount() {
                synchronized (secondGroupIds) {
                    return secondGroupIds.size();
                }
            }

            @Override
            public void onCancelled(Download download) {
                markInactive(download);
                DownloadNotifier.sendCancelled(context, download);
            }

            @Override
            public void onResumed(Download download) {
                markActive(download);
                DownloadNotifier.sendResumed(context, download);
            }

            @Override
            public void onRemoved(Download download) {
                markInactive(download);
                DownloadNotifier.sendRemoved(context, download);
            }

            @Override
            public void onDeleted(Download download) {
                markInactive(download);
                DownloadNotifier.sendRemoved(context, download);
            }

            @Override
            public void onPaused(Download download) {
                // A paused download counts as not running, so the active count drops until it
                // resumes.
                markInactive(download);
                DownloadNotifier.sendPaused(context, download);
            }

            @Override
            public void onCompleted(Download download) {
                // The download leaves the running set before the completion prompt, the media scan
                // and the notifier broadcast.
                markInactive(download);
                DownloadController.INSTANCE.showMessage(context,
                        symmetric.thumbnail.master.R.string.download_completed, download);
                DownloadController.INSTANCE.onDownloadCompleted(context, download);
                DownloadNotifier.sendCompleted(context, download);
            }

            // Tracks the download as running and broadcasts the change for its group
            public final void markActive(Download download) {
                int group = download.getGroup();
                Pair pair;
                if (group == DownloadController.INSTANCE.getFirstGroupId()) {
                    pair = new Pair<>(firstGroupIds, DownloadController.INSTANCE.getFirstGroupAction());
                } else {
                    if (group != DownloadController.INSTANCE.getSecondGroupId()) {
                        return;
                    }
                    pair = new Pair<>(secondGroupIds, DownloadController.INSTANCE.getSecondGroupAction());
                }
                // For example, 50 progress events for id 7 in the first group add 7 once and send
                // one broadcast; its completion then removes 7 and sends one more.
                Set set = (Set) pair.component1();
                String action = (String) pair.component2();
                synchronized (set) {
                    if (!set.contains(download.getId())) {
                        set.add(download.getId());
                        context.sendBroadcast(new Intent(action));
                    }
                    return;
                }
            }

            // Drops the download from the running set and broadcasts the change for its group
            public final void markInactive(Download download) {
                int group = download.getGroup();
                Pair pair;
                if (group == DownloadController.INSTANCE.getFirstGroupId()) {
                    pair = new Pair<>(firstGroupIds, DownloadController.INSTANCE.getFirstGroupAction());
                } else {
                    if (group != DownloadController.INSTANCE.getSecondGroupId()) {
                        return;
                    }
                    pair = new Pair<>(secondGroupIds, DownloadController.INSTANCE.getSecondGroupAction());
                }
                Set set = (Set) pair.component1();
                String action = (String) pair.component2();
                synchronized (set) {
                    if (set.contains(download.getId())) {
                        set.remove(download.getId());
                        context.sendBroadcast(new Intent(action));
                    }
                    return;
                }
            }
        }
    }

    /**
     * Picasso listener that prints the failing URI and the exception's stack trace; nothing is
     * retried.
     */
    static class ImageLoadFailureListener implements Picasso.Listener {
        public static final ImageLoadFailureListener INSTANCE = new ImageLoadFailureListener();

        @Override
        public final void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
            String message = app.text.PackedStrings.decodeString(42);
            String uriText = String.valueOf(uri);
            System.out.println(message + uriText);
            exception.printStackTrace();
        }
    }

    /**
     * Error callback for enqueue: shows a short toast and ignores which error Fetch reported.
     */
    static class FailureToast<E> implements Func<Error> {
        final Context context;

        FailureToast(Context context) {
            this.context = context;
        }

        @Override
        public final void call(Error error) {
            Toast.makeText(context, symmetric.thumbnail.master.R.string.failed_to_start_download, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives download action intents and passes them to the handler by namespace and download
     * id.
     */
    public static final class ActionReceiver extends BroadcastReceiver {
        public final DownloadActionHandler handler;

        public ActionReceiver(DownloadActionHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent must carry a namespace, an action code other than -1, the boolean extra
            // unset or false, and a download id other than -1; otherwise nothing happens.
            if (intent != null) {
                String namespace = intent.getStringExtra(app.text.PackedStrings.decodeString(5));
                if (namespace != null) {
                    int actionType = intent.getIntExtra(app.text.PackedStrings.decodeString(6), -1);
                    if (actionType != -1
                            && !intent.getBooleanExtra(app.text.PackedStrings.decodeString(7), false)) {
                        int downloadId = intent.getIntExtra(app.text.PackedStrings.decodeString(8), -1);
                        if (downloadId != -1) {
                            // Codes 0, 1, 2, 4 and 5 map to pause, resume, delete, cancel and
                            // retry; code 3 and any other value are ignored.
                            if (actionType == 0) {
                                handler.pause(namespace, downloadId);
                            } else if (actionType == 1) {
                                handler.resume(namespace, downloadId);
                            } else if (actionType == 2) {
                                handler.delete(namespace, downloadId);
                            } else if (actionType == 4) {
                                handler.cancel(namespace, downloadId);
                            } else if (actionType == 5) {
                                handler.retry(namespace, downloadId);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Flat copy of a download's getter values taken at construction, so Gson serializes plain
     * fields.
     */
    public static final class DownloadSnapshot {
        public final int id;
        public final String namespace;
        public final String url;
        public final String file;
        public final int group;
        public final Priority priority;
        public final Map<String, String> headers;
        public final long downloaded;
        public final long total;
        public final Status status;
        public final Error error;
        public final NetworkType networkType;
        public final int progress;
        public final long created;
        public final Request request;
        public final String tag;
        public final EnqueueAction enqueueAction;
        public final long identifier;
        public final boolean downloadOnEnqueue;
        public final Extras extras;
        public final Uri fileUri;

        public DownloadSnapshot(Download download) {
            id = download.getId();
            namespace = download.getNamespace();
            url = download.getUrl();
            file = download.getFile();
            group = download.getGroup();
            priority = download.getPriority();
            headers = download.getHeaders();
            downloaded = download.getDownloaded();
            total = download.getTotal();
            status = download.getStatus();
            error = download.getError();
            networkType = download.getNetworkType();
            progress = download.getProgress();
            created = download.getCreated();
            request = download.getRequest();
            tag = download.getTag();
            enqueueAction = download.getEnqueueAction();
            identifier = download.getIdentifier();
            downloadOnEnqueue = download.getDownloadOnEnqueue();
            extras = download.getExtras();
            fileUri = download.getFileUri();
        }
    }

    /**
     * After Fetch looks up a download, deletes the side file named from the download's path plus a
     * suffix, then runs onDone.
     */
    static class DeleteTempFileCallback<R> implements Func2<Download> {
        final Function0 onDone;

        DeleteTempFileCallback(Function0 onDone) {
            this.onDone = onDone;
        }

        @Override
        public final void call(Download download) {
            // A null download means no match for the id; the file step is skipped, but onDone
            // still runs.
            if (download != null) {
                String file = download.getFile();
                String suffix = app.text.PackedStrings.decodeString(41);
                // File.delete returns false without throwing when the file is absent, so a missing
                // side file is harmless.
                new File(file + suffix).delete();
            }
            onDone.invoke();
        }
    }

    /**
     * Follow-up action for remove: drops the record through the Fetch for the namespace, and
     * Fetch's remove leaves the downloaded file in place.
     */
    static class RemoveDownloadAction extends Lambda implements Function0 {
        final String namespace;
        final int id;

        RemoveDownloadAction(String namespace, int id) {
            super(0);
            this.namespace = namespace;
            this.id = id;
        }

        @Override
        public final Object invoke() {
            DownloadController.INSTANCE.getFetch(namespace).remove(id);
            return null;
        }
    }

    /**
     * Follow-up action for delete: Fetch's delete drops the record and also deletes the downloaded
     * file.
     */
    static class DeleteDownloadAction extends Lambda implements Function0 {
        final String namespace;
        final int id;

        DeleteDownloadAction(String namespace, int id) {
            super(0);
            this.namespace = namespace;
            this.id = id;
        }

        @Override
        public final Unit invoke() {
            DownloadController.INSTANCE.getFetch(namespace).delete(id);
            return null;
        }
    }

    static class ActionHandlerProvider extends Lambda implements Function0 {
        public static final ActionHandlerProvider INSTANCE = new ActionHandlerProvider();

        ActionHandlerProvider() {
            super(0);
        }

        @Override
        public final DefaultActionHandler invoke() {
            return new DefaultActionHandler();
        }

        /**
         * The Download overloads delegate to DownloadActionHandler.DefaultImpls; the namespace and
         * id overloads look up the Fetch through getFetch and act on it directly.
         */
        public static final class DefaultActionHandler implements DownloadActionHandler {
            DefaultActionHandler() {}

            @Override
            public void pause(Download download) {
                DownloadActionHandler.DefaultImpls.pause(this, download);
            }

            @Override
            public void pause(String namespace, int id) {
                DownloadController.INSTANCE.getFetch(namespace).pause(id);
            }

            // Deletes the leftover side file of the download before running the follow-up action
            public final void deleteTempFile(String namespace, int id, Function0<Unit> then) {
                // The lookup is asynchronous; then runs inside the callback after the side file is
                // handled, even when no download matches the id.
                DownloadController.INSTANCE.getFetch(namespace).getDownload(id, new DeleteTempFileCallback(then));
            }

            @Override
            public void delete(Download download) {
                DownloadActionHandler.DefaultImpls.delete(this, download);
            }

            @Override
            public void delete(String namespace, int id) {
                // The side file is deleted before the download itself, since
                // DeleteTempFileCallback reads the path from the record, which must still exist at
                // lookup time.
                deleteTempFile(namespace, id, new DownloadController.DeleteDownloadAction(namespace, id));
            }

            @Override
            public void resume(Download download) {
                DownloadActionHandler.DefaultImpls.resume(this, download);
            }

            @Override
            public void resume(String namespace, int id) {
                DownloadController.INSTANCE.getFetch(namespace).resume(id);
            }

            @Override
            public void cancel(Download download) {
                DownloadActionHandler.DefaultImpls.cancel(this, download);
            }

            @Override
            public void cancel(String namespace, int id) {
                DownloadController.INSTANCE.getFetch(namespace).cancel(id);
            }

            @Override
            public void retry(Download download) {
                DownloadActionHandler.DefaultImpls.retry(this, download);
            }

            @Override
            public void retry(String namespace, int id) {
                DownloadController.INSTANCE.getFetch(namespace).retry(id);
            }

            @Override
            public void remove(String namespace, int id) {
                // Same sequence as delete, but the follow-up only removes the record and keeps the
                // downloaded file.
                deleteTempFile(namespace, id, new RemoveDownloadAction(namespace, id));
            }
        }
    }
}
