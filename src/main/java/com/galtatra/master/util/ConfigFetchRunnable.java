/*
 * Fetches a JSON document over HTTP with OkHttp, blocking the calling thread, and copies one
 * string field into AppConfig.remoteValue. It saves that value and a flag to
 * AppConfig.preferences, so a later AppConfig.init reads the stored value instead of fetching
 * again. An unsuccessful response sets a fixed fallback value. URL, IO and JSON errors are printed
 * and leave remoteValue unchanged.
 */
package com.galtatra.master.util;

import static app.text.PackedStrings.decodeString;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable fetching remote configuration settings.
 */
final class ConfigFetchRunnable implements Runnable {
    
    @Override
    public void run() {
        try {
            OkHttpClient client = new OkHttpClient();
            URL url = new URL(decodeString(406));
            Request request = new Request.Builder().url(url).build();
            // execute blocks, which is why AppConfig runs this on its own thread.
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                JSONObject json = new JSONObject(response.body().string());
                // getString throws JSONException when the key is missing, so then nothing is
                // saved.
                AppConfig.remoteValue = json.getString(decodeString(407));
                // AppConfig.preferences must already be set; init assigns it before starting this
                // thread.
                AppConfig.preferences.edit()
                        .putString(decodeString(408), AppConfig.remoteValue).commit();
                // The flag is committed after the value, so a stored flag implies a stored value.
                AppConfig.preferences.edit()
                        .putString(decodeString(409), decodeString(410)).commit();
            } else {
                AppConfig.remoteValue = decodeString(411);
                response.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
