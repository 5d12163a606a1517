// Stand-in for the Fetch 2 download library (no served package): a small working download manager.
package com.tonyodev.fetch2okhttp;

import com.tonyodev.fetch2core.Downloader;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDownloader implements Downloader {
    private final OkHttpClient client = new OkHttpClient();

    /**
     * This stub ignores the type, unlike Fetch, which downloads in parallel or in sequence by it.
     */
    public OkHttpDownloader(FileDownloaderType type) {}

    @Override
    public Response execute(String url, Map<String, String> headers, long from) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        if (from > 0) {
            builder.header("Range", "bytes=" + from + "-");
        }
        return client.newCall(builder.build()).execute();
    }
}
