package com.galtatra.master.model;

import app.text.PackedStrings;

public interface DownloadHandler {
    void startDownload(String url, String name, boolean flag, long size, String tag);

    public final class DefaultImpls {
        // Applies default values for the arguments whose bits are set in mask
        public static void startDownload(DownloadHandler handler, String url, String name, boolean flag, long size, String tag, int mask, Object marker) {
            // Any non-null marker throws. Bit 1 never resets url; for example, mask 6 resets name
            // to null and flag to false.
            if(marker != null) {
                throw new UnsupportedOperationException(PackedStrings.decodeString(0));
            } else {
                if((mask & 2) != 0) {
                    name = null;
                }

                if((mask & 4) != 0) {
                    flag = false;
                }

                if((mask & 8) != 0) {
                    size = 0L;
                }

                if((mask & 16) != 0) {
                    tag = null;
                }

                handler.startDownload(url, name, flag, size, tag);
            }
        }
    }
}
