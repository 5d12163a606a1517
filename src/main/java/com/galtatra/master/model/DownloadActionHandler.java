package com.galtatra.master.model;

import com.tonyodev.fetch2.Download;

/**
 * Acts on one download, named by its namespace and id; the Download overloads pass those on.
 */
public interface DownloadActionHandler {
    void pause(Download download);

    void pause(String namespace, int id);

    void resume(Download download);

    void resume(String namespace, int id);

    void retry(Download download);

    void retry(String namespace, int id);

    void cancel(Download download);

    void cancel(String namespace, int id);

    void delete(Download download);

    void delete(String namespace, int id);

    void remove(String namespace, int id);

    default void remove(Download download) {
        DefaultImpls.remove(this, download);
    }

    final class DefaultImpls {
        public static void pause(DownloadActionHandler handler, Download download) {
            handler.pause(download.getNamespace(), download.getId());
        }

        public static void resume(DownloadActionHandler handler, Download download) {
            handler.resume(download.getNamespace(), download.getId());
        }

        public static void retry(DownloadActionHandler handler, Download download) {
            handler.retry(download.getNamespace(), download.getId());
        }

        public static void cancel(DownloadActionHandler handler, Download download) {
            handler.cancel(download.getNamespace(), download.getId());
        }

        public static void delete(DownloadActionHandler handler, Download download) {
            handler.delete(download.getNamespace(), download.getId());
        }

        public static void remove(DownloadActionHandler handler, Download download) {
            handler.remove(download.getNamespace(), download.getId());
        }
    }
}
