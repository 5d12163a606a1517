package com.galtatra.master.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Tells the media scanner of new files, so that gallery apps list them.
 */
public final class MediaUtils {
    public static final MediaUtils INSTANCE = new MediaUtils();

    public final void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
