// Stand-in for the Fetch 2 download library (no served package): a small working download manager.
package com.tonyodev.fetch2core;

import java.io.IOException;
import java.util.Map;

import okhttp3.Response;

/** Opens the body of a URL for Fetch, from a byte offset on. */
public interface Downloader {
    /**
     * Fetch also offers SEQUENTIAL; this stub has only PARALLEL.
     */
    enum FileDownloaderType { PARALLEL }

    /** Sends the headers, and a Range header when from is above 0; the caller closes the response. */
    Response execute(String url, Map<String, String> headers, long from) throws IOException;
}
