package com.galtatra.master.adapter;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.galtatra.master.model.VideoItem;
import com.galtatra.master.util.YoutubeThumbnails;

import symmetric.thumbnail.master.R;

// -----
// Callback that falls back to the medium quality thumbnail
// when the standard one cannot be loaded
// -----
class ThumbnailCallback implements Callback {
    /**
     * Failure callback for one row: swaps in the medium quality thumbnail URL for the same video
     * and holder.
     */
    final ThumbnailAdapter adapter;
    final VideoItem video;
    final ThumbnailAdapter.ViewHolder holder;

    ThumbnailCallback(final ThumbnailAdapter adapter,
                      final VideoItem video,
                      final ThumbnailAdapter.ViewHolder holder) {

        this.adapter = adapter;
        this.video = video;
        this.holder = holder;
    }

    // Loading failed: retry with the medium quality thumbnail
    @Override
    public void onError() {
        // No callback is attached here, so a failed medium load ends on the error drawable with no
        // further retry.
        final String path = YoutubeThumbnails.getThumbnailUrl(this.video.getVideoId(), YoutubeThumbnails.ThumbnailQuality.Medium);
        // The adapter's context is used, so this load is tied to the same context as the list.
        final RequestCreator picasso = Picasso.with(adapter.context).load(path);
        picasso.placeholder(R.drawable.placeholder);
        picasso.error(R.drawable.placeholder);
        picasso.into(holder.thumbnail);
    }

    @Override
    public void onSuccess() {

    }
}
