package com.galtatra.master.model;

import app.text.PackedStrings;

public interface VideoHandler {
    void onVideoRequested(String url,
                     String name,
                     String filePath,
                     long fileSize,
                     String tag);

    public final class DefaultImpls {
        // Applies default values for the arguments whose bits are set in mask
        public static void onVideoRequested(VideoHandler callback, String url, String name,
                                              String filePath, long fileSize, String tag, int mask, Object marker) {
            // Any non-null marker throws. Bit 1 never resets url; for example, mask 12 resets
            // filePath to null and fileSize to 0.
            if(marker != null) {
                throw new UnsupportedOperationException(PackedStrings.decodeString(10));
            } else {
                if((mask & 2) != 0) {
                    name = null;
                }

                if((mask & 4) != 0) {
                    filePath = null;
                }

                if((mask & 8) != 0) {
                    fileSize = 0L;
                }

                if((mask & 16) != 0) {
                    tag = null;
                }

                callback.onVideoRequested(url, name, filePath, fileSize, tag);
            }
        }
    }

}
