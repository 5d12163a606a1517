// Stand-in for the Fetch 2 download library (no served package): a small working download manager.
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2core.Downloader;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

public class FetchConfiguration {
    final Context context;
    final Downloader downloader;
    final String namespace;
    final int concurrentLimit;
    final NetworkType networkType;
    final boolean logging;

    FetchConfiguration(Builder builder) {
        context = builder.context;
        downloader = builder.downloader;
        namespace = builder.namespace;
        concurrentLimit = builder.concurrentLimit;
        networkType = builder.networkType;
        logging = builder.logging;
    }

    public static class Builder {
        final Context context;
        /**
         * The default here is OkHttp, whereas Fetch itself defaults to its HttpURLConnection
         * downloader.
         */
        Downloader downloader = new OkHttpDownloader(Downloader.FileDownloaderType.PARALLEL);
        String namespace = "downloads";
        int concurrentLimit = 1;
        NetworkType networkType = NetworkType.ALL;
        boolean logging;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setHttpDownloader(Downloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            concurrentLimit = limit;
            return this;
        }

        public Builder setGlobalNetworkType(NetworkType networkType) {
            this.networkType = networkType;
            return this;
        }

        public Builder enableLogging(boolean enabled) {
            logging = enabled;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
