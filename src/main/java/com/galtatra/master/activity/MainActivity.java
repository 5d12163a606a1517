package com.galtatra.master.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.text.PackedStrings;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.galtatra.master.adapter.ThumbnailAdapter;
import com.galtatra.master.listener.OnItemClickListener;
import com.galtatra.master.listener.RecyclerItemTouchListener;
import com.galtatra.master.model.VideoItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import symmetric.thumbnail.master.R;

public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {


    com.google.android.gms.ads.InterstitialAd interstitialAd;
    private static final String constantText = PackedStrings.decodeString(219);
    private ProgressDialog progressDialog;
    private String searchUrl;
    private List<VideoItem> videos = new ArrayList<VideoItem>();

    private RecyclerView recyclerView;
    private ThumbnailAdapter adapter;
    private AdView adView;

    public void searchVideos(String query) throws UnsupportedEncodingException {

        // A new dialog is built for every search; ResponseListener or ErrorListener dismisses the
        // most recent one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.Loading));
        progressDialog.setCancelable(true);
        progressDialog.show();


        // The query is URL-encoded before it is appended, so spaces and symbols survive in the
        // request.
        String url = this.searchUrl + PackedStrings.decodeString(217) + URLEncoder.encode(query, PackedStrings.decodeString(218));
        Volley
                .newRequestQueue(this)
                .add(new com.android.volley.toolbox.StringRequest(Request.Method.GET, url, new ResponseListener(), new ErrorListener()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Ads INIT
        adView = (AdView) findViewById(R.id.adView);
        AdRequest.Builder adRequest = new AdRequest.Builder();
        adView.loadAd(adRequest.build());

        // Init views
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new ThumbnailAdapter(MainActivity.this, videos);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        searchUrl = PackedStrings.decodeString(214) + getString(R.string.api_key) + PackedStrings.decodeString(215);
        searchUrl = searchUrl + PackedStrings.decodeString(216);

        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(), recyclerView, new ItemClickListener()));

        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id2));
        AdRequest.Builder interstitialRequest = new AdRequest.Builder();
        interstitialAd.loadAd(interstitialRequest.build());
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        Integer id = (item != null) ? item.getItemId() : (null);


        if (id != null && id == android.R.id.home) {
            return true;
        }
        else if (id != null && id == R.id.privacy) {
            Intent rateIntent = new Intent(PackedStrings.decodeString(212), Uri.parse(PackedStrings.decodeString(213)));
            startActivity(rateIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onQueryTextSubmit(String s) {
        try {
            searchVideos(s);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Returning false leaves the SearchView's default submit handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }

    // -----
    // Handle item click events
    // Open the thumbnail viewer when clicked on video
    // -----
    class ItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            // position indexes the same list the adapter shows.
            VideoItem video = videos.get(position);
            Intent i = new Intent(MainActivity.this, ViewYoutubeThumbnailActivity.class);
            // The viewer activity reads the video back from the extras under a fixed key, so the
            // two keys must match.
            i.putExtra(PackedStrings.decodeString(200), video);
            startActivity(i);
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    }



    // -----
    // Log URL request errors, close the loading dialog and tell the user
    // -----
    class ErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.d(PackedStrings.decodeString(210), PackedStrings.decodeString(211));
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), PackedStrings.decodeString(288), Toast.LENGTH_LONG).show();
        }
    }

    // -----
    // Get response from json request and parse json objects
    // -----
    class ResponseListener implements Response.Listener<String> {
        final MainActivity activity = MainActivity.this;

        @Override
        public void onResponse(String response) {
            Log.d(PackedStrings.decodeString(181), PackedStrings.decodeString(182) + response);

            if (response != null) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    JSONArray jsonArray = jsonResponse.getJSONArray(PackedStrings.decodeString(183));
                    // Cleared before parsing, so on a JSON error the list keeps only the items
                    // parsed before the failure.
                    videos.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        JSONObject jsonObjectId = jsonObject.getJSONObject(PackedStrings.decodeString(184));
                        // Entries whose id object lacks this key are skipped, so fewer rows can
                        // come back than the array has.
                        if (jsonObjectId.has(PackedStrings.decodeString(185))) {
                            String videoId = jsonObjectId.getString(PackedStrings.decodeString(186));
                            JSONObject jsonSnippet = jsonObject.getJSONObject(PackedStrings.decodeString(187));
                            // Constructor argument order must follow VideoItem's constructor: id
                            // first, then three snippet strings.
                            videos.add(new VideoItem(videoId, jsonSnippet.getString(PackedStrings.decodeString(188)), jsonSnippet.getString(PackedStrings.decodeString(189)), jsonSnippet.getString(PackedStrings.decodeString(190))));
                        }
                    }
                } catch (JSONException e) {
                    Log.e(PackedStrings.decodeString(191), PackedStrings.decodeString(192) + e.getMessage());
                    MainActivity.this.runOnUiThread(new ToastErrorRunnable(this, e));
                }
            } else {
                Log.e(PackedStrings.decodeString(193), PackedStrings.decodeString(194));
                MainActivity.this.runOnUiThread(new ToastRunnable());
            }

            // Runs after both success and failure, so the logo is hidden and the dialog closed
            // either way.
            findViewById(R.id.logo_image).setVisibility(View.GONE);
            // Tells the adapter to redraw all rows after the list was replaced.
            adapter.notifyDataSetChanged();
            progressDialog.dismiss();
        }


        class ToastRunnable implements Runnable {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), PackedStrings.decodeString(288), Toast.LENGTH_LONG).show();
            }
        }


    }
}
