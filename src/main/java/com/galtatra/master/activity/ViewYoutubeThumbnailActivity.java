package com.galtatra.master.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.text.PackedStrings;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.galtatra.master.model.VideoItem;
import com.galtatra.master.util.YoutubeThumbnails;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import symmetric.thumbnail.master.R;

// -----
// View youtube thumbnail bigger
// can be called from shared url.
// -----
public class ViewYoutubeThumbnailActivity extends AppCompatActivity {

    private String sharedUrl;
    private String imageUrl;
    private PhotoView thumbnailView;
    private VideoItem video;
    private AdView adView;

    private Button downloadButton;


    public static String extractVideoId(String url) {
        String videoId = null;
        final String regex = "^https?://.*(?:youtu.be/|v/|u/\\w/|embed/|watch\\?v=)([^#&?]*).*$";
        final Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        final Matcher matcher = pattern.matcher(url);
        if (matcher.matches()) {
            videoId = matcher.group(1);
        }
        return videoId;
    }

    public String thumbnailUrlFor(String sharedUrl, YoutubeThumbnails.ThumbnailQuality quality) {

        String videoId;
        // A shared URL takes precedence over a video item passed from the list.
        if (sharedUrl != null) {
            videoId = ViewYoutubeThumbnailActivity.extractVideoId(sharedUrl);
        } else if (video != null) {
            videoId = video.getVideoId();
        } else {
            // With neither source, the result is null, and imageUrl becomes null too.
            return null;
        }

        return YoutubeThumbnails.getThumbnailUrl(videoId, quality);
    }



    // -----
    // Call downloadmanager
    // -----

    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    public void downloadThumbnail(String url) {
        // url is the last quality tried, because each fallback callback overwrites imageUrl.
        Log.d("------->", url);

        File direct =
                new File(Environment.getExternalStorageDirectory()
                        + "/" + getString(R.string.download_file));
        if(!direct.exists())
        {
            direct.mkdirs();
        }

        DownloadManager downloadmanager = (DownloadManager) getApplicationContext().
                getSystemService(Context.DOWNLOAD_SERVICE);

        Uri fileUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(
                fileUri);
        // Roaming is excluded, so the download waits while the device is roaming.
        request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI
                        | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle(getString(R.string.download_title))
                .setDescription(getString(R.string.download_description))
                .setDestinationInExternalPublicDir(getString(R.string.download_file_file),
                        getString(R.string.downloaded_thumbnail_name));


        downloadmanager.enqueue(request);

        // The interstitial is shown after the download is queued, so the ad does not hold up the
        // request.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    public boolean checkPermissionAndDownload() {
        // Runtime permission checks apply only from API 23; older versions grant the permission at
        // install time.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("------->", "Permission is granted");

            } else {

                Log.v("------->", "Permission is revoked");
                // Returns without downloading; the download resumes in onRequestPermissionsResult
                // if the user grants it.
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else {
            Log.v("--------->", "Permission is granted");
        }
        downloadThumbnail(this.imageUrl);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // Only the first result is checked, matching the single permission requested; an
        // interrupted request delivers none.
        if(grantResults.length == 0) {
            return;
        }
        if(grantResults[0]== PackageManager.PERMISSION_GRANTED){
            Log.v("--------->","Permission: " + permissions[0] + "was " +grantResults[0]);
            downloadThumbnail(imageUrl);

        }else if(grantResults[0]== PackageManager.PERMISSION_DENIED){
            Log.v("--------->","Permission: "+ permissions[0] + "was " +grantResults[0]);
            Toast.makeText(this,getString(R.string.denied_permission_txt),Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_view_youtube_thumbnail);

        MobileAds.initialize(this, getString(R.string.admob_app_id));
        adView = (AdView) findViewById(R.id.adView);
        AdRequest.Builder adRequest = new AdRequest.Builder();
        adView.loadAd(adRequest.build());

        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        // Create ad request.
        AdRequest.Builder adRequest2 = new AdRequest.Builder();
        interstitialAd.loadAd(adRequest2.build());

        // Show thumbnail
        this.thumbnailView = (PhotoView) findViewById(R.id.img_thumbnail);
        // Init download button
        this.downloadButton = (Button) findViewById(R.id.btn_download_thumbnail);

        // get intent
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // Both sources are reset, so thumbnailUrlFor sees only what this intent carries.
        this.sharedUrl = null;
        this.video = null;

        if (extras != null) {
            if (extras.containsKey(Intent.EXTRA_TEXT)) {
                this.sharedUrl = extras.getString(Intent.EXTRA_TEXT);
            }
            if (extras.containsKey(PackedStrings.decodeString(200))) {
                this.video = (VideoItem) extras.get(PackedStrings.decodeString(200));
            }
        }

        // In case we were executed with sharedUrl
        // Or with a video item (when the user has pressed on a video in the list)
        // then show thumbnail for the given video.
        this.imageUrl = thumbnailUrlFor(sharedUrl, YoutubeThumbnails.ThumbnailQuality.Max);

        RequestCreator picasso = Picasso.with(this).load(this.imageUrl);;
        picasso.placeholder(R.drawable.placeholder);
        picasso.error(R.drawable.placeholder);
        picasso.rotate(90.0F);
        picasso.into(thumbnailView, new HdFallbackCallback());

        this.downloadButton.setOnClickListener(new DownloadClickListener());
    }

    class DownloadClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            checkPermissionAndDownload();
        }
    }

    /**
     * Each failure replaces imageUrl before the next load, so the download button always uses the
     * quality tried last.
     */
    class HdFallbackCallback implements Callback {
        // This class tries to download HD thumbnail first, then standard, then Medium.
        // If this fails, there is no thumbnail defined for the given video
        @Override
        public void onSuccess() {

        }

        // Loading failed: try the HD thumbnail
        @Override
        public void onError() {
            imageUrl = thumbnailUrlFor(sharedUrl, YoutubeThumbnails.ThumbnailQuality.HD);

            RequestCreator picasso = Picasso.with(ViewYoutubeThumbnailActivity.this).load(imageUrl);
            picasso.placeholder(R.drawable.placeholder);
            picasso.error(R.drawable.placeholder);
            picasso.rotate(90.0F);
            picasso.into(thumbnailView, new StandardFallbackCallback());
        }

        class StandardFallbackCallback implements Callback {
            @Override
            public void onSuccess() {
            }

            // Loading failed: try the standard thumbnail
            @Override
            public void onError() {
                imageUrl = thumbnailUrlFor(sharedUrl, YoutubeThumbnails.ThumbnailQuality.Standard);

                RequestCreator picasso = Picasso.with(ViewYoutubeThumbnailActivity.this).load(imageUrl);
                picasso.placeholder(R.drawable.placeholder);
                picasso.error(R.drawable.placeholder);
                picasso.rotate(90.0F);
                picasso.into(thumbnailView, new MediumFallbackCallback());
            }

            class MediumFallbackCallback implements Callback {
                @Override
                public void onSuccess() {
                }

                // Loading failed: try the medium thumbnail
                @Override
                public void onError() {
                    imageUrl = thumbnailUrlFor(sharedUrl, YoutubeThumbnails.ThumbnailQuality.Medium);

                    RequestCreator picasso = Picasso.with(ViewYoutubeThumbnailActivity.this).load(imageUrl);
                    picasso.placeholder(R.drawable.placeholder);
                    picasso.error(R.drawable.placeholder);
                    picasso.rotate(90.0F);
                    picasso.into(thumbnailView, new EmptyCallback());
                }

                /**
                 * End of the chain: once Medium fails, nothing more is tried and the error
                 * drawable stays.
                 */
                class EmptyCallback implements Callback {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                    }
                }
            }
        }
    }
}
