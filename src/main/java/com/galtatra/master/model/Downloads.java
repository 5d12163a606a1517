/*
 * Shows the downloads of one group as a list and lets the user pause, resume, start, retry or open
 * each one. The group name and id come from the launching intent; the group name picks the Fetch
 * instance, and the group id picks the downloads to load. Rows live in one adapter shared across
 * the process, so each new screen clears it and refills it from an asynchronous group query. While
 * the screen is resumed, a Fetch listener pushes each callback into addOrUpdate or updateProgress,
 * and an adapter observer switches between the list and the empty view. Each row action first
 * shows a loaded interstitial ad, or starts loading one, through a static field, then calls the
 * controller's action handler.
 */
package com.galtatra.master.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.text.PackedStrings;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.Func;

import com.galtatra.master.activity.RoundedBitmapTransform;
import com.galtatra.master.util.FileExtensions;
import com.galtatra.master.util.FormatUtils;
import com.galtatra.master.util.KeyboardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import symmetric.thumbnail.master.R;

public final class Downloads extends androidx.appcompat.app.AppCompatActivity {
    public static final String extrasKey = PackedStrings.decodeString(40);
    public static final DownloadsLauncher launcher = new DownloadsLauncher();
    public HashMap viewCache;
    String lookupKey =PackedStrings.decodeString(32);

    public final AdapterObserverProvider observerProvider =
            new AdapterObserverProvider(this);

    public final AdapterProvider adapterProvider =
            AdapterProvider.INSTANCE;

    public final DownloadListenerProvider listenerProvider =
            new DownloadListenerProvider(0);

    /**
     * Keeps one DownloadItem per download id, with the newest insert at position 0; rows are only
     * ever changed through addOrUpdate, updateProgress or a direct clear of items.
     */
    public static final class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.DownloadViewHolder> {
        public final DownloadActionHandler manager;
        public final ArrayList<DownloadItem> items = new ArrayList<>();

        public DownloadsAdapter(DownloadActionHandler manager) {
            this.manager = manager;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(DownloadViewHolder viewHolder, int position) {
            Context context = viewHolder.itemView.getContext();
            DownloadItem downloadItem = items.get(position);
            Download download = downloadItem.getDownload();

            com.tonyodev.fetch2core.Extras extras = download.getExtras();
            // Falls back to the untitled string when the file URI has no last path segment, so the
            // title below always has a default.
            String file = download.getFileUri().getLastPathSegment() != null?download.getFileUri().getLastPathSegment() :context.getString(R.string.untitled);
            // The title stored in the download's extras wins; without it the row shows the file
            // name found above.
            String title = extras.getString(PackedStrings.decodeString(28), file);
            Status status = download.getStatus();
            // A reported progress of -1 is shown as an empty bar (0) rather than passed to the
            // ProgressBar.
            int progress = download.getProgress() == -1 ? 0 : download.getProgress();

            viewHolder.getTitleView().setText(title);
            viewHolder.getStatusView().setText(statusText(context, status));
            viewHolder.getProgressBar().setProgress(progress);
            // -1 is both the initial value of a new DownloadItem and the value every non-progress
            // callback passes, so only rows that have had an onProgress show an ETA.
            viewHolder.getTimeView().setText(
                    downloadItem.getTimeRemaining() == -1
                            ? PackedStrings.decodeString(29)
                            : FormatUtils.INSTANCE.formatEta(context,
                            downloadItem.getTimeRemaining()));
            // A speed of 0 likewise means no live figure, for example after onPaused passes 0.
            viewHolder.getSpeedView().setText(downloadItem.getSpeed() == 0 ? PackedStrings.decodeString(29)
                    : FormatUtils.INSTANCE
                    .formatSpeed(context, downloadItem.getSpeed()));

            // This drawable stays the error image for any group other than the second group.
            int placeholderDrawable = R.drawable.downladfaile;
            // Builds the thumbnail request from the file URI with a suffix appended; nothing loads
            // until into() below.
            RequestCreator request = Picasso.with(context).load(download.getFileUri()+PackedStrings.decodeString(30));
            if (download.getGroup()== DownloadController.INSTANCE.getFirstGroupId()) {
                    // The comparison result is not used; this group keeps the default placeholder.
                    FileExtensions.getExtension(new File(download.getFile())).equals(PackedStrings.decodeString(31));
            } else if (download.getGroup()== DownloadController.INSTANCE.getSecondGroupId()) {
                placeholderDrawable = R.drawable.downloadviedo;
            }


            // The error image replaces the thumbnail only when the load fails.
            request.error(placeholderDrawable);
            // Both sizes are given in dp and converted with dpToPx, so they follow the screen
            // density.
            request.transform(new RoundedBitmapTransform(KeyboardUtils.INSTANCE.dpToPx(context, 5),
                    KeyboardUtils.INSTANCE.dpToPx(context, 0)));
            request.into(viewHolder.getThumbnailView());

            // Completed rows drop the bar entirely (GONE), so its space collapses; every other
            // status shows it again, which matters because holders are recycled between rows.
            if (status == Status.COMPLETED) {
                viewHolder.getProgressBar().setVisibility(ProgressBar.GONE);
            } else {
                viewHolder.getProgressBar().setVisibility(ProgressBar.VISIBLE);
            }

            // Both sentinel values together mean no live transfer data, so the status word is
            // shown alone; a row in onProgress shows time and speed instead. Example: after
            // onPaused the item holds -1 and 0, so the status view becomes VISIBLE and the other
            // two GONE.
            if (downloadItem.getTimeRemaining() == -1
                    && downloadItem.getSpeed() == 0) {
                viewHolder.getStatusView().setVisibility(TextView.VISIBLE);
                viewHolder.getTimeView().setVisibility(TextView.GONE);
                viewHolder.getSpeedView().setVisibility(TextView.GONE);
            } else {
                viewHolder.getStatusView().setVisibility(TextView.GONE);
                viewHolder.getTimeView().setVisibility(TextView.VISIBLE);
                viewHolder.getSpeedView().setVisibility(TextView.VISIBLE);
            }

            // The click listeners disable the button on tap; re-enabling it on each bind restores
            // it once the status callback rebinds the row.
            viewHolder.getActionButton().setEnabled(true);
            View.OnClickListener listener;
            // Picks the button label and action from the status: pause for QUEUED and DOWNLOADING,
            // resume for PAUSED, start for ADDED, view for COMPLETED, retry for FAILED and
            // CANCELLED; any other status gets a disabled button with no listener.
            switch (status) {
                case QUEUED:
                case DOWNLOADING:
                    viewHolder.getActionButton().setText(R.string.pause);
                    listener = new Downloads.PauseClickListener(this, viewHolder, download);
                    viewHolder.getActionButton().setOnClickListener(listener);
                    break;
                case PAUSED:
                    viewHolder.getActionButton().setText(R.string.resume);
                    listener = new Downloads.ResumeClickListener(this, viewHolder, download);
                    viewHolder.getActionButton().setOnClickListener(listener);
                    break;
                case ADDED:
                    viewHolder.getActionButton().setText(R.string.download);
                    listener = new Downloads.StartClickListener(this, viewHolder, download);
                    viewHolder.getActionButton().setOnClickListener(listener);
                    break;
                case COMPLETED:
                    viewHolder.getActionButton().setText(R.string.view);
                    listener = new ViewActionListener(this, context, download);
                    viewHolder.getActionButton().setOnClickListener(listener);
                    break;
                case FAILED:
                case CANCELLED:
                    viewHolder.getActionButton().setText(R.string.retry);
                    listener = new Downloads.RetryClickListener(this, viewHolder, download);
                    viewHolder.getActionButton().setOnClickListener(listener);
                    break;
                default:
                    viewHolder.getActionButton().setText(PackedStrings.decodeString(29));
                    viewHolder.getActionButton().setEnabled(false);

                    viewHolder.getActionButton().setOnClickListener((View.OnClickListener)null);
                    listener = null;
            }

            View root = viewHolder.itemView;

            // A new long-click listener is attached on every bind, so it always carries the title
            // and download of the row's current item.
            root.setOnLongClickListener( new LongClickListener(this, this, context, title ,download));
        }

        @Override
        public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the view itself when it lays the
            // row out.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_download_item, parent, false);

            return new DownloadViewHolder(view);
        }

        /**
         * Scans linearly by id. Example: items with ids 7 and 3; download 3 replaces the Download
         * at index 1 and notifies change 1; download 9 is not found, so it becomes a new item at
         * index 0, giving 9, 7, 3. Time and speed of an existing item are left as they were.
         */
        public final void addOrUpdate(Download download) {
            int index = 0;

            for(Iterator<DownloadItem> iterator = items.iterator(); iterator.hasNext(); ++index) {
                DownloadItem item = iterator.next();
                if (item.getId() == download.getId()) {
                    item.setDownload(download);
                    notifyItemChanged(index);
                    return;
                }
            }

            items.add(0, new DownloadItem(download.getId(), download));
            notifyItemInserted(0);
        }

        /**
         * Updates only a row already in the list; a download with no matching id, for example one
         * from another group, is ignored.
         */
        public final void updateProgress(Download download, long timeRemaining, long speedInBytePerMS) {
            int index = 0;

            for(Iterator<DownloadItem> iterator = items.iterator(); iterator.hasNext(); ++index) {
                DownloadItem item = iterator.next();
                if (item.getId() == download.getId()) {
                    Status status = download.getStatus();
                    // REMOVED and DELETED downloads leave the list instead of being redrawn.
                    if (status != Status.REMOVED && status != Status.DELETED) {
                        item.setDownload(download);
                        item.setTimeRemaining(timeRemaining);
                        item.setSpeed(speedInBytePerMS);
                        notifyItemChanged(index);
                    } else {
                        // Removing through the list while the iterator is open is only possible
                        // because the method returns right after, before the iterator is used
                        // again.
                        items.remove(index);
                        notifyItemRemoved(index);
                    }

                    return;
                }
            }

        }

        /**
         * Maps a status to its label; a status with no case here, such as DELETED, falls to the
         * unknown string.
         */
        public final String statusText(Context context, Status status) {
            int stringRes = 0;
            switch (status) {
                case ADDED:
                    stringRes = R.string.waiting;
                    break;
                case CANCELLED:
                    stringRes = R.string.cancelled;
                    break;
                case FAILED:
                    stringRes = R.string.error;
                    break;
                case DOWNLOADING:
                    stringRes = R.string.downloading;
                    break;
                case PAUSED:
                    stringRes = R.string.paused;
                    break;
                case QUEUED:
                    stringRes = R.string.waiting_in_queue;
                    break;
                case COMPLETED:
                    stringRes = R.string.done;
                    break;
                case REMOVED:
                    stringRes = R.string.removed;
                    break;
                case NONE:
                    stringRes = R.string.not_queued;
                    break;
                default:
                    stringRes = R.string.unknown;
                    break;
            }
            return context.getString(stringRes);
        }

        /**
         * Looks up each child view once per inflated row, so rebinding a recycled row does no
         * findViewById calls.
         */
        public static final class DownloadViewHolder extends RecyclerView.ViewHolder {
            public final TextView titleView;
            public final TextView statusView;
            public final ProgressBar progressBar;
            public final Button actionButton;
            public final TextView timeView;
            public final TextView speedView;
            public final ImageView thumbnailView;

            public DownloadViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.titleTextView);
                statusView = itemView.findViewById(R.id.statusTextView);
                progressBar = itemView.findViewById(R.id.progressBar);
                actionButton = itemView.findViewById(R.id.actionButton);
                timeView = itemView.findViewById(R.id.timeRemainingTextView);
                speedView = itemView.findViewById(R.id.downloadSpeedTextView);
                thumbnailView = itemView.findViewById(R.id.thumbnailImageView);
            }
            public final Button getActionButton() {
                return this.actionButton;
            }

            public final TextView getSpeedView() {
                return this.speedView;
            }

            public final ProgressBar getProgressBar() {
                return this.progressBar;
            }

            public final TextView getStatusView() {
                return this.statusView;
            }

            public final ImageView getThumbnailView() {
                return this.thumbnailView;
            }

            public final TextView getTimeView() {
                return this.timeView;
            }

            public final TextView getTitleView() {
                return this.titleView;
            }
        }

        /**
         * Per-row state: the latest Download snapshot plus the last speed and time remaining
         * reported for it. speed starts at 0 and timeRemaining at -1, which onBindViewHolder reads
         * as no live figures.
         */
        public static final class DownloadItem {
            public Download download;
            public long speed;
            public long timeRemaining;
            public final int id;
            public DownloadItem(int id, Download download) {
                timeRemaining = -1L;
                this.id = id;
                this.download = download;
            }
            public final Download getDownload() {
                return this.download;
            }

            public final void setSpeed(long v) {
                speed = v;
            }

            public final void setDownload(Download v) {
                download = v;
            }

            public final long getSpeed() {
                return this.speed;
            }

            public final void setTimeRemaining(long v) {
                timeRemaining = v;
            }

            public final long getTimeRemaining() {
                return this.timeRemaining;
            }

            public final int getId() {
                return this.id;
            }

            @Override
            public boolean equals(Object object) {
                // Equality and hash depend on the id alone, so two items for the same download are
                // equal whatever their snapshot, speed or time.
                return object == this || object instanceof DownloadItem && ((DownloadItem)object).id == id;
            }

            @Override
            public int hashCode() {
                return id;
            }

            @Override
            public String toString() {
                return download.toString();
            }
        }
    }


    /**
     * Holds one adapter for the whole process, created once in the static initializer, so every
     * instance of this screen shares it; each new screen refills it with its own group's rows.
     */
    static class AdapterProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public static final AdapterProvider INSTANCE;
        public static final DownloadsAdapter adapter;

        AdapterProvider() {
            super(0);
        }

        @Override
        public final DownloadsAdapter invoke() {
            return adapter;
        }

        static {
            AdapterProvider provider = new AdapterProvider();
            INSTANCE = provider;
            // The adapter is built with the controller's action handler when this class is first
            // used, which is when the screen's adapterProvider field is initialised.
            adapter = new DownloadsAdapter(DownloadController.INSTANCE.getActionHandler());
        }
    }


    /**
     * Gives each screen its own observer; only changes that can alter the item count (full change,
     * insert, remove) refresh the empty view, since a changed row leaves the count as it is.
     */
    static class AdapterObserverProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        Downloads activity;
        public final EmptyViewObserver observer;


        AdapterObserverProvider(Downloads activity) {
            super(0);
            // Building the observer before activity is set works because the observer is only
            // registered, and so only called, from onCreate.
            observer = new EmptyViewObserver(this);
            this.activity = activity;
        }

        @Override
        public final EmptyViewObserver invoke() {
            return this.observer;
        }


        public static final class EmptyViewObserver extends RecyclerView.AdapterDataObserver {
            final AdapterObserverProvider owner;
            EmptyViewObserver(AdapterObserverProvider owner) {
                this.owner = owner;
            }

            @Override
            public void onChanged() {
                owner.activity.updateEmptyView();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                owner.activity.updateEmptyView();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                owner.activity.updateEmptyView();
            }
        }
    }

    /**
     * Builds a new download listener on every invoke() call; the listener reaches the adapter through
     * the activity set with setActivity.
     */
    static class DownloadListenerProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

        /**
         * Set in onCreate; every listener callback reads it, so it must be set before onResume
         * adds the listener.
         */
        Downloads activity;

        public DownloadListenerProvider(int arity) {
            super(arity);
        }

        public void setActivity(Downloads v) {
            activity = v;
        }

        /**
         * A new instance is returned each time; the screen keeps the first in getListener.
         */
        @Override
        public final Object invoke() {
            return new DownloadListener(this);
        }
        /**
         * Forwards Fetch callbacks for any download to the shared adapter; only onAdded checks the
         * group, because updateProgress ignores ids that have no row.
         */
        public static final class DownloadListener extends AbstractFetchListener {
            final DownloadListenerProvider owner;
            DownloadListener(DownloadListenerProvider owner) {
                this.owner = owner;
            }
            @Override
            public void onAdded(Download download) {
                // Only downloads of the screen's group get a row.
                if (download.getGroup() == owner.activity.groupId) {
                    owner.activity.getAdapter().addOrUpdate(download);
                }
            }

            @Override
            public void onProgress(Download download, long timeRemaining, long speed) {
                owner.activity.getAdapter().updateProgress(download, timeRemaining, speed);
            }

            // The remaining callbacks refresh the row without transfer figures.
            @Override
            public void onResumed(Download download) {
                owner.activity.getAdapter().updateProgress(download, -1L, 0L);
            }

            @Override
            public void onRemoved(Download download) {
                owner.activity.getAdapter().updateProgress(download, -1L, 0L);
            }

            @Override
            public void onQueued(Download download, boolean waitingOnNetwork) {
                owner.activity.getAdapter().updateProgress(download, -1L, 0L);
            }

            @Override
            public void onCancelled(Download download) {
                owner.activity.getAdapter().updateProgress(download, -1L, 0L);
            }

            @Override
            public void onError(Download download, Error error, Throwable throwable) {
                owner.activity.getAdapter().updateProgress(download, -1L, 0L);
            }

            @Override
            public void onDeleted(Download download) {
                owner.activity.getAdapter().updateProgress(download, -1L, 0L);
            }

            @Override
            public void onCompleted(Download download) {
                owner.activity.getAdapter().updateProgress(download, -1L, 0L);
            }

            @Override
            public void onPaused(Download download) {
                owner.activity.getAdapter().updateProgress(download, -1L, 0L);
            }
        }
    }

    /**
     * Casts both arguments to Download, so it can only sort lists of downloads.
     */
    class CreatedComparator<T> implements Comparator<T> {

        @Override
        public final int compare(T o1, T o2) {
            // Orders ascending by the creation time; combined with addOrUpdate inserting at the
            // top, the last item fed in is shown first.
            return Long.valueOf(((Download)o1).getCreated()).compareTo(((Download)o2).getCreated());
        }
    }
    /**
     * Sorts the loaded list in place, then feeds each download to addOrUpdate. Example: created
     * times 100, 300, 200 are sorted to 100, 200, 300 and each goes to the top, so the list reads
     * 300, 200, 100.
     */
    class ListLoadCallback<R> implements Func<List<? extends Download>> {
        @Override
        public final void call(List<? extends Download> result) {
            CreatedComparator sortComparator = new CreatedComparator();

            Collections.sort(result, sortComparator);
            Iterator<? extends Download> iterator = result.iterator();

            while(iterator.hasNext()) {
                Download download = iterator.next();

                getAdapter().addOrUpdate(download);
            }

        }
    }

    /**
     * Caches each view by id for the life of the screen; a null lookup is stored but reads as a
     * miss, so it is looked up again on the next call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View)viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }
        return view;

    }

    /**
     * Defaults used only until onCreate overwrites both fields from the intent.
     */
    public int groupId = DownloadController.INSTANCE.getSecondGroupId();
    public String groupName=PackedStrings.decodeString(33);
    /**
     * Static, so the static click listeners can reach the ad without a reference to the screen.
     */
    static com.google.android.gms.ads.InterstitialAd interstitialAd;

    /**
     * Starts this screen with the group name and id as extras; FLAG_ACTIVITY_NEW_TASK lets a
     * context that is not an activity start it.
     */
    public static final class DownloadsLauncher {
        public final void launch(Context context, String groupName, int groupId) {
            String extraGroupName = PackedStrings.decodeString(176);
            String extraGroup = PackedStrings.decodeString(177);
            Intent intent = new Intent(context, Downloads.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(extraGroupName, groupName);
            intent.putExtra(extraGroup, groupId);
            context.startActivity(intent);
        }

    }

    /**
     * Always the same observer for this screen, so the one registered in onCreate is the one
     * unregistered in onDestroy.
     */
    public final AdapterObserverProvider.EmptyViewObserver getObserver() {
        return this.observerProvider.invoke();
    }

    public final DownloadsAdapter getAdapter() {
        return this.adapterProvider.invoke();
    }

    /**
     * Looks up the Fetch instance by group name on each call, so it depends on onCreate having set
     * groupName.
     */
    public final Fetch getManager() {
        return DownloadController.INSTANCE
                .getFetch(groupName);
    }

    private DownloadListenerProvider.DownloadListener listener;

    /**
     * The screen keeps one listener for its life, so onPause removes the one onResume added.
     */
    public final DownloadListenerProvider.DownloadListener getListener() {
        return listener != null ? listener : (listener = (DownloadListenerProvider.DownloadListener) listenerProvider.invoke());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing group-name extra falls back to a fixed name instead of leaving the field null.
        String groupFromIntent = getIntent().getStringExtra(PackedStrings.decodeString(36));
        if (groupFromIntent == null) {
            groupFromIntent = PackedStrings.decodeString(37);
        }

        groupName = groupFromIntent;
        // A missing group-id extra falls back to the second group, matching the field's default.
        groupId = getIntent()
                .getIntExtra(PackedStrings.decodeString(38),
                        DownloadController.INSTANCE.getSecondGroupId());
        setContentView(R.layout.activity_downloads);
        setSupportActionBar((Toolbar)this.findCachedView(R.id.toolbar));
        getSupportActionBar();
        // Must come before onResume registers the listener, since each callback goes through the
        // activity set here.
        listenerProvider.setActivity(this);


        RecyclerView listView = (RecyclerView)this.findCachedView(R.id.downloadsListView);

        PackedStrings.decodeString(39);

        // Without a layout manager the RecyclerView lays out no rows.
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView = (RecyclerView)this.findCachedView(R.id.downloadsListView);

        com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration.Builder divider = new com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration.Builder(this);
        divider.colorResId(R.color.liitm);
        divider.size(KeyboardUtils.INSTANCE.dpToPx(this,
                1));
        divider.showLastDivider();
        listView.addItemDecoration(divider.build());
        ((RecyclerView)this.findCachedView(R.id.downloadsListView)).setItemAnimator(null);
        ((RecyclerView)this.findCachedView(R.id.downloadsListView)).setAdapter(this.getAdapter());
        // The adapter outlives this screen, so this observer is removed again in onDestroy;
        // otherwise a destroyed screen would keep getting updateEmptyView calls.
        this.getAdapter().registerAdapterDataObserver(this.getObserver());
        // Drops the rows an earlier screen left in the shared adapter, then loads the group's
        // downloads once; each result goes through addOrUpdate, so ids stay unique.
        this.getAdapter().items.clear();
        // With the observer already registered, this notification makes updateEmptyView show the
        // empty view until the group query returns.
        this.getAdapter().notifyDataSetChanged();
        // The query runs asynchronously; its results arrive through ListLoadCallback and
        // addOrUpdate.
        this.getManager().getDownloadsInGroup(groupId, new ListLoadCallback());


        // Static field shared with the click listeners, replaced every time this screen is
        // created and dropped when it is destroyed.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(Downloads.this);
        // The ad unit id comes from string resources, and the first ad starts loading as soon as
        // the screen is created.
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the screen's menu; the home and settings items are handled in
        // onOptionsItemSelected.
        MenuInflater inflater = this.getMenuInflater();

        inflater.inflate(R.menu.downloads, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; clearing the static ad keeps later taps from
        // using an ad built for this screen.
        this.getAdapter().unregisterAdapterDataObserver(this.getObserver());
        interstitialAd = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A null item is passed to the superclass; home closes the screen, and the settings item
        // is consumed without any action.
        Integer itemId = item != null ? Integer.valueOf(item.getItemId()) : null;
        if (itemId != null && itemId == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return itemId != null && itemId == R.id.action_settings ? true : super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the same instance onResume added, because getListener creates it only once.
        this.getManager().removeListener(this.getListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the empty view on resume, since the list may have changed while no listener
        // was attached.
        this.getManager().addListener(this.getListener());
        this.updateEmptyView();
    }

    /**
     * Shows the list when the shared adapter has at least one row, otherwise the empty view;
     * called from onResume and from the adapter observer.
     */
    public final void updateEmptyView() {
        PackedStrings.decodeString(34);


        PackedStrings.decodeString(35);


        if (getAdapter().getItemCount() > 0) {
            ((RecyclerView)this.findCachedView(R.id.downloadsListView)).setVisibility(View.VISIBLE);
            ((ConstraintLayout)this.findCachedView(R.id.downloadsEmptyView)).setVisibility(View.GONE);
        } else {
            ((RecyclerView)this.findCachedView(R.id.downloadsListView)).setVisibility(View.GONE);
            ((ConstraintLayout)this.findCachedView(R.id.downloadsEmptyView)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resumes a paused download after handling the interstitial ad.
     */
    static class ResumeClickListener implements View.OnClickListener {
        final DownloadsAdapter adapter;
        final DownloadsAdapter.DownloadViewHolder holder;
        final Download download;

        ResumeClickListener(DownloadsAdapter adapter, DownloadsAdapter.DownloadViewHolder holder, Download download) {
            this.adapter = adapter;
            this.holder = holder;
            this.download = download;
        }


        @Override
        public final void onClick(View it) {
            // Show the interstitial when ready, otherwise start loading one.
            if (Downloads.interstitialAd != null && Downloads.interstitialAd.isLoaded()) {
                Downloads.interstitialAd.show();
            } else if (Downloads.interstitialAd != null && !Downloads.interstitialAd.isLoaded() && !Downloads.interstitialAd.isLoading()) {
                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                Downloads.interstitialAd.loadAd(adRequest);
            }
            // Disabled until the next bind of this row re-enables it, so repeated taps cannot send
            // the same request twice.
            this.holder.getActionButton().setEnabled(false);
            this.adapter.manager.resume(this.download);
        }

    }

    /**
     * Retries a failed or cancelled download after handling the interstitial ad.
     */
    static class RetryClickListener implements View.OnClickListener {
        final DownloadsAdapter adapter;
        final DownloadsAdapter.DownloadViewHolder holder;
        final Download download;

        RetryClickListener(DownloadsAdapter adapter, DownloadsAdapter.DownloadViewHolder holder, Download download) {
            this.adapter = adapter;
            this.holder = holder;
            this.download = download;
        }


        @Override
        public final void onClick(View it) {
            // Show the interstitial when ready, otherwise start loading one.
            if (Downloads.interstitialAd != null && Downloads.interstitialAd.isLoaded()) {
                Downloads.interstitialAd.show();
            } else if (Downloads.interstitialAd != null && !Downloads.interstitialAd.isLoaded() && !Downloads.interstitialAd.isLoading()) {
                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                Downloads.interstitialAd.loadAd(adRequest);
            }
            this.holder.getActionButton().setEnabled(false);
            this.adapter.manager.retry(this.download);
        }

    }

    /**
     * Used for ADDED downloads; like ResumeClickListener, it asks the handler to resume the
     * download.
     */
    static class StartClickListener implements View.OnClickListener {
        final DownloadsAdapter adapter;
        final DownloadsAdapter.DownloadViewHolder holder;
        final Download download;

        StartClickListener(DownloadsAdapter adapter, DownloadsAdapter.DownloadViewHolder holder, Download download) {
            this.adapter = adapter;
            this.holder = holder;
            this.download = download;
        }


        @Override
        public final void onClick(View it) {
            // Show the interstitial when ready, otherwise start loading one.
            if (Downloads.interstitialAd != null && Downloads.interstitialAd.isLoaded()) {
                Downloads.interstitialAd.show();
            } else if (Downloads.interstitialAd != null && !Downloads.interstitialAd.isLoaded() && !Downloads.interstitialAd.isLoading()) {
                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                Downloads.interstitialAd.loadAd(adRequest);
            }
            this.holder.getActionButton().setEnabled(false);
            this.adapter.manager.resume(this.download);
        }

    }

    /**
     * Pauses a queued or running download after handling the interstitial ad.
     */
    static class PauseClickListener implements View.OnClickListener {
        final DownloadsAdapter adapter;
        final DownloadsAdapter.DownloadViewHolder holder;
        final Download download;

        PauseClickListener(DownloadsAdapter adapter, DownloadsAdapter.DownloadViewHolder holder, Download download) {
            this.adapter = adapter;
            this.holder = holder;
            this.download = download;
        }


        @Override
        public final void onClick(View it) {
            // Show the interstitial when ready, otherwise start loading one.
            if (Downloads.interstitialAd != null && Downloads.interstitialAd.isLoaded()) {
                Downloads.interstitialAd.show();
            } else if (Downloads.interstitialAd != null && !Downloads.interstitialAd.isLoaded() && !Downloads.interstitialAd.isLoading()) {
                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                Downloads.interstitialAd.loadAd(adRequest);
            }
            this.holder.getActionButton().setEnabled(false);
            this.adapter.manager.pause(this.download);
        }

    }

}
