// Stand-in for the Fetch 2 download library (no served package): a small working download manager.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2core.Func2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;

/**
 * Downloads over HTTP on at most the configured number of threads into each request's file, keeps
 * every download in its namespace's store, and tells the listeners of each change on the main thread.
 */
public class Fetch {
    public static final Impl Impl = new Impl();

    public static final class Impl {
        public Fetch getInstance(FetchConfiguration configuration) {
            return new Fetch(configuration);
        }
    }

    private final FetchConfiguration configuration;
    private final DownloadStore store;
    private final ExecutorService workers;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<AbstractFetchListener> listeners = new CopyOnWriteArraySet<>();
    /** The transfer running for each download id; a stopped job writes nothing more. */
    private final Map<Integer, Job> jobs = new ConcurrentHashMap<>();

    Fetch(FetchConfiguration configuration) {
        this.configuration = configuration;
        store = new DownloadStore(configuration);
        workers = Executors.newFixedThreadPool(configuration.concurrentLimit);
    }

    static final class Job {
        volatile boolean stopped;
    }

    private interface Event {
        void send(AbstractFetchListener listener, Download download);
    }

    private void post(Download download, Event event) {
        Download copy = download.copy();
        if (configuration.logging) {
            Log.d("Fetch", configuration.namespace + ": " + copy);
        }
        mainHandler.post(() -> {
            for (AbstractFetchListener listener : listeners) {
                event.send(listener, copy);
            }
        });
    }

    public void addListener(AbstractFetchListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AbstractFetchListener listener) {
        listeners.remove(listener);
    }

    /**
     * onFailed is never called here, whereas Fetch calls it when a request cannot be enqueued.
     */
    public void enqueue(Request request, Func<Request> onEnqueued, Func<Error> onFailed) {
        Download download = new Download(configuration.namespace, request, configuration.networkType);
        synchronized (this) {
            stop(download.id);
            download.status = Status.QUEUED;
            store.save(download);
        }
        mainHandler.post(() -> onEnqueued.call(request));
        post(download, AbstractFetchListener::onAdded);
        // waitingOnNetwork is always false: this stub never checks the network type, whereas Fetch
        // holds a download until its network is available.
        post(download, (listener, copy) -> listener.onQueued(copy, false));
        start(download);
    }

    public void getDownloads(Func<List<? extends Download>> func) {
        List<Download> downloads = store.getAll();
        mainHandler.post(() -> func.call(downloads));
    }

    public void getDownloadsInGroup(int group, Func<List<? extends Download>> func) {
        List<Download> downloads = new ArrayList<>();
        for (Download download : store.getAll()) {
            if (download.group == group) {
                downloads.add(download);
            }
        }
        mainHandler.post(() -> func.call(downloads));
    }

    public void getDownload(int id, Func2<Download> func) {
        Download download = store.get(id);
        mainHandler.post(() -> func.call(download));
    }

    public void pause(int id) {
        change(id, Status.PAUSED, AbstractFetchListener::onPaused, Status.QUEUED, Status.DOWNLOADING);
    }

    public void resume(int id) {
        restart(id, AbstractFetchListener::onResumed, Status.PAUSED, Status.ADDED);
    }

    public void retry(int id) {
        restart(id, (listener, copy) -> listener.onQueued(copy, false), Status.FAILED, Status.CANCELLED);
    }

    public void cancel(int id) {
        change(id, Status.CANCELLED, AbstractFetchListener::onCancelled,
                Status.QUEUED, Status.DOWNLOADING, Status.PAUSED, Status.ADDED);
    }

    /** Forgets the download; its file stays. */
    public void remove(int id) {
        Download download = change(id, Status.REMOVED, AbstractFetchListener::onRemoved, Status.values());
        if (download != null) {
            store.delete(id);
        }
    }

    /** Forgets the download and deletes its file. */
    public void delete(int id) {
        Download download = change(id, Status.DELETED, AbstractFetchListener::onDeleted, Status.values());
        if (download != null) {
            store.delete(id);
            new File(download.file).delete();
        }
    }

    public void close() {
        synchronized (this) {
            for (Integer id : jobs.keySet()) {
                stop(id);
            }
        }
        workers.shutdownNow();
        store.close();
    }

    /** Stops the download's transfer, if one runs, and moves it to the new status when it is in one of from. */
    private synchronized Download change(int id, Status status, Event event, Status... from) {
        Download download = store.get(id);
        if (download == null || !Arrays.asList(from).contains(download.status)) {
            return null;
        }
        stop(id);
        download.status = status;
        store.save(download);
        post(download, event);
        return download;
    }

    private void restart(int id, Event event, Status... from) {
        Download download = change(id, Status.QUEUED, event, from);
        if (download != null) {
            download.error = Error.NONE;
            download.downloaded = new File(download.file).length();
            start(download);
        }
    }

    private void stop(int id) {
        Job job = jobs.remove(id);
        if (job != null) {
            job.stopped = true;
        }
    }

    private void start(Download download) {
        Job job = new Job();
        jobs.put(download.id, job);
        workers.execute(() -> transfer(download, job));
    }

    /** Saves the download in its new state unless its job was stopped meanwhile. */
    private synchronized boolean update(Download download, Job job, Status status) {
        if (job.stopped) {
            return false;
        }
        download.status = status;
        store.save(download);
        if (status == Status.COMPLETED || status == Status.FAILED) {
            jobs.remove(download.id, job);
        }
        return true;
    }

    private void transfer(Download download, Job job) {
        File file = new File(download.file);
        // a paused or retried download goes on from the bytes it already has
        long from = download.downloaded > 0 && file.exists() ? file.length() : 0;
        try (Response response = configuration.downloader.execute(download.url, download.headers, from)) {
            if (!response.isSuccessful()) {
                fail(download, job, response.code() == 404 ? Error.HTTP_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL, null);
                return;
            }
            boolean append = from > 0 && response.code() == 206;
            download.downloaded = append ? from : 0;
            long length = response.body().contentLength();
            download.total = length < 0 ? -1 : download.downloaded + length;
            if (!update(download, job, Status.DOWNLOADING)) {
                return;
            }
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                long reportTime = System.nanoTime();
                long reportBytes = download.downloaded;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (job.stopped) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    download.downloaded += read;
                    long now = System.nanoTime();
                    if (now - reportTime >= 500_000_000L) {
                        long speed = (download.downloaded - reportBytes) * 1_000_000_000L / (now - reportTime);
                        long eta = speed > 0 && download.total > 0 ? (download.total - download.downloaded) * 1000 / speed : -1;
                        reportTime = now;
                        reportBytes = download.downloaded;
                        if (update(download, job, Status.DOWNLOADING)) {
                            post(download, (listener, copy) -> listener.onProgress(copy, eta, speed));
                        }
                    }
                }
            }
            download.total = download.downloaded;
            if (update(download, job, Status.COMPLETED)) {
                post(download, AbstractFetchListener::onCompleted);
            }
        } catch (IOException e) {
            fail(download, job, Error.CONNECTION_FAILED, e);
        }
    }

    private void fail(Download download, Job job, Error error, Throwable throwable) {
        download.error = error;
        if (update(download, job, Status.FAILED)) {
            post(download, (listener, copy) -> listener.onError(copy, error, throwable));
        }
    }
}
