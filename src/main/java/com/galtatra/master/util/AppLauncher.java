/*
 * Stateless helpers, reached through INSTANCE, that ask the PackageManager about installed
 * packages and start activities: launching an app, opening a URI or file, sharing text and opening
 * a video link. Package queries go through getPackageInfo, which turns a blank name or a missing
 * package into null; the version and installed checks build on it. The boolean open methods report
 * a startActivity failure as false after printing the stack trace. The String variants reject
 * blank input, parse it and delegate to the Uri methods.
 */
package com.galtatra.master.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.text.PackedStrings;

import java.util.Iterator;
import java.util.List;

public final class AppLauncher {
    public static final AppLauncher INSTANCE = new AppLauncher();

    /**
     * Flags 0 asks for the basic package record only; NameNotFoundException, thrown for a package
     * that isn't installed, becomes null, as does a null or empty name.
     */
    public final PackageInfo getPackageInfo(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return null;
        } else {
            PackageInfo info;
            try {
                info = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException exception) {
                info = null;
            }

            return info;
        }
    }

    /**
     * A null uri, or a relative one with no scheme, gives false; a uri whose scheme is neither of
     * the two checked ones gives true without querying activities. For the two checked schemes the
     * result is always false, whatever the activity query finds.
     */
    public final boolean canHandleUri(Context context, Uri uri) {
        boolean result = false;
        boolean matched = false;
        if (uri != null && uri.getScheme() != null) {
            if (!uri.getScheme().equals(PackedStrings.decodeString(423)) && !uri.getScheme().equals(PackedStrings.decodeString(424))) {
                return true;
            } else {
                PackageManager packageManager = context.getPackageManager();
                Intent viewIntent = new Intent(PackedStrings.decodeString(425), uri);
                List<ResolveInfo> activities = packageManager.queryIntentActivities(viewIntent, 0);
                if (activities != null && activities.size() > 0) {
                    boolean found = false;
                    Iterator<ResolveInfo> iterator = activities.iterator();

                    // Each pass takes one entry and skips it when its match value differs from the
                    // constant; the loop breaks on the first equal entry, setting matched, or when
                    // the list runs out.
                    while(true) {
                        if (iterator.hasNext()) {
                            ResolveInfo info = iterator.next();
                            if (info.match != 2129920) {
                               continue;
                            }

                            found = true;
                        }

                        if (found) {
                           matched = true;
                        }
                        break;
                    }

                   result = matched;
                }

               // the match result is not used; these schemes are always reported as not handled
               result = false;
            }
        } else {
           result = false;
        }

      return result;
    }

    /**
     * FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read a content Uri it couldn't
     * otherwise open; any exception, such as ActivityNotFoundException when nothing accepts the
     * type, gives false.
     */
    public final boolean openUriWithType(Context context, Uri uri, String type) {
        try {
            Intent intent = new Intent(PackedStrings.decodeString(416));
            intent.setDataAndType(uri, type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // startActivity needs a new task when the Context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    public final Intent getLaunchIntent(Context context, String packageName) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage gives null for a package that is not installed or has no
        // launcher entry, and that null is passed straight back.
        if (launchIntent == null) {
            return null;
        }
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return launchIntent;
    }

    public final boolean openUriIfHandled(Context context, Uri uri) {
        boolean opened = false;
        if (uri == null) {
            return false;
        }
        // The result reflects only canHandleUri: once it passes, true is returned whatever openUri
        // reports.
        if (canHandleUri(context, uri)) {
            openUri(context, uri);
            opened = true;
        }
        return opened;
    }

    public final int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // A missing package or blank name gives 0.
        return info != null ? info.versionCode : 0;
    }

    /**
     * A null Uri gives false before any intent is built.
     */
    public final boolean openUri(Context context, Uri uri) {
        if (uri == null) {
            return false;
        } else {
            try {
                Intent intent = new Intent(PackedStrings.decodeString(426), uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
              return true;
            } catch (Exception exception) {
                exception.printStackTrace();
               return false;
            }
        }
    }

    public final String getVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info != null ? info.versionName : null;
    }

    public final boolean openApk(Context context, String path) {
        if (path == null || path.isEmpty()) {
            return false;
        } else {
           // The path becomes a Uri through FileUtils.getUriForPath and is opened with a fixed
           // MIME type.
           Uri uri = FileUtils.getUriForPath(context, path);
           return this.openUriWithType(context, uri, PackedStrings.decodeString(417));
        }
    }

    public final boolean canHandleUrl(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        return canHandleUri(context, Uri.parse(url));
    }

    public final boolean isAppInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    public final boolean openUrlIfHandled(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        return openUriIfHandled(context, Uri.parse(url));
    }

    public final boolean openFile(Context context, String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        Uri uri = FileUtils.getUriForPath(context, path);
        // The MIME type comes from the content resolver for that Uri; ContentResolver.getType can
        // return null, and the intent then carries data with no type.
        return openUriWithType(context, uri, context.getContentResolver().getType(uri));
    }
  
    public final boolean launchApp(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
           return false;
        } else {
            // launched stays false when there is no launch intent or startActivity throws, so the
            // caller sees the same false as for a blank name.
            Intent launchIntent = getLaunchIntent(context, packageName);
            boolean launched = false;
            if (launchIntent != null) {
                try {
                    context.startActivity(launchIntent);
                    launched = true;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

           return launched;
        }
    }

    public final boolean openUrl(Context context, String url) {
        if (url == null || url.isEmpty()) {
           return false;
        }
       
        Uri uri = Uri.parse(url);
        return this.openUri(context, uri);
    }

    public final void shareText(Context context, String text) {
        try {
            Intent sendIntent = new Intent(PackedStrings.decodeString(418));
            sendIntent.setType(PackedStrings.decodeString(419));
            sendIntent.putExtra(PackedStrings.decodeString(420), text);
            // A null chooser title leaves the title to the system; exceptions are only printed, so
            // the caller gets no sign of failure.
            Intent chooser = Intent.createChooser(sendIntent, (CharSequence)null);
            context.startActivity(chooser);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public final boolean openYoutubeVideo(Context context, String videoId) {
        if (videoId == null || videoId.isEmpty()) {
            return false;
        } else {
            // videoId is substituted into a format string; a null or empty id has already returned
            // false.
            String link = String.format(PackedStrings.decodeString(421), videoId);
            Uri uri = Uri.parse(link);

            try {
               context.startActivity(new Intent(PackedStrings.decodeString(422), uri));
              return true;
            } catch (Exception exception) {
                exception.printStackTrace();
              return false;
            }
        }
    }

}
