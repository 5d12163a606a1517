/*
 * Turns files and paths into Uris, locates the public Downloads folder and takes extensions from
 * URLs. Below API 24 it builds file Uris. From API 24 on it asks a FileProvider whose authority is
 * the package name plus a suffix, and falls back to a file Uri if that call throws.
 */
package com.galtatra.master.util;

import static app.text.PackedStrings.decodeString;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Provides utility methods for reading and manipulating files.
 */
public class FileUtils {
    
    public static Uri getUriForFile(Context context, File file) {
        // From API 24, handing a file Uri to another app throws FileUriExposedException, so a
        // content Uri is used there.
        if (Build.VERSION.SDK_INT < 24) {
            return Uri.fromFile(file);
        } else {
            try {
                return FileProvider.getUriForFile(context, context.getApplicationContext()
                        .getPackageName() + decodeString(440), file);
            } catch(Exception ex) {
                return Uri.fromFile(file);
            }
        }
    }

    public static Uri getUriForPath(Context context, String filePath) {
        return getUriForFile(context, new File(filePath));
    }
    
    /**
     * Returns the public Downloads folder, creating it if needed, or null if it is not available.
     */
    public static File getDownloadDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            return null;
        }
        if (!dir.exists()) {
            // mkdir creates only the last folder, so a missing parent makes it fail and null is
            // returned.
            if (!dir.mkdir()) {
                return null;
            }
        }
        return dir;
    }
    
    public static File getDownloadFile(String fileName) {
        File dir = getDownloadDir();
        if (dir == null) {
            return null;
        } else {
            return new File(dir, fileName);
        }
    }
    
    public static String getExtension(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        // The result is everything after the last separator, lowercased. A separator at the very
        // end gives an empty string.
        int index = url.lastIndexOf(decodeString(439));
        if (index == -1) {
            return null;
        }
        try {
            return url.substring(index + 1).toLowerCase();
        } catch (Exception ex) {
            return null;
        }
    }
    
    public static final String PROVIDER_SUFFIX = decodeString(441);

}
