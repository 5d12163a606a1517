package com.galtatra.master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.galtatra.master.model.VideoItem;
import com.galtatra.master.util.YoutubeThumbnails;

import java.util.List;

import symmetric.thumbnail.master.R;

// -----
// Adapter for list of thumbnails
// -----
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; the activity mutates this list and then notifies the adapter.
     */
    private List<VideoItem> videos;
    Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected ImageView thumbnail;
        protected TextView title;
        public ViewHolder(View view) {
            super(view);
            thumbnail =  (ImageView) view.findViewById(R.id.thumbnail);
            title = (TextView) view.findViewById(R.id.title);
        }

    }

    public ThumbnailAdapter(Context context, List<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    // Number of rows
    @Override
    public int getItemCount() {
        // Row count follows the shared list, so it changes only after the owner edits it and
        // notifies.
        return videos.size();
    }

    // Fill a row with the video's thumbnail and title
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position must be within 0..size-1 of the current list.
        VideoItem video = videos.get(position);

        String thumbnailUrl = YoutubeThumbnails.getThumbnailUrl(video.getVideoId(), YoutubeThumbnails.ThumbnailQuality.Standard);

        // Placeholder serves both while loading and on error.
        RequestCreator picasso = Picasso.with(context).load(thumbnailUrl);
        picasso.placeholder(R.drawable.placeholder);
        picasso.error(R.drawable.placeholder);
        // The callback retries with the medium quality URL if the standard one fails.
        picasso.into(holder.thumbnail, new ThumbnailCallback(this, video, holder));

        holder.title.setText(video.getTitle());
    }

    // Inflate a new row
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.youtube_video_list_row, parent, false);

        return new ViewHolder(itemView);
    }

}
