package com.galtatra.master.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galtatra.master.activity.BlockingDialogBuilder;
import com.galtatra.master.activity.HtmlAlertDialog;
import com.galtatra.master.activity.MainActivity;

import java.io.File;
import java.text.DecimalFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import symmetric.thumbnail.master.R;

/**
 * The helpers' own rules. Where a hidden string ("") takes part, the expected value is what the
 * code computes from it.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a fresh MainActivity on each call.
     */
    private Activity activity() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void urlUtilsMatchRegionsWithAndWithoutCase() {
        // Offset 6 in "video.MP4" is "MP4"; the last argument turns on ignoring case.
        assertTrue(UrlUtils.regionMatchesChars(new StringBuilder("video.MP4"), 6, "MP4", 0, 3, false));
        assertFalse(UrlUtils.regionMatchesChars(new StringBuilder("video.MP4"), 6, "mp4", 0, 3, false));
        assertTrue(UrlUtils.regionMatchesChars(new StringBuilder("video.MP4"), 6, "mp4", 0, 3, true));
        assertFalse(UrlUtils.regionMatchesChars(new StringBuilder("video.MP4"), 6, "mp3", 0, 3, true));
        // Offset 1 plus length 3 runs past a 3-char string, which gives false rather than an
        // exception.
        assertFalse("out of bounds", UrlUtils.regionMatchesChars("mp4", 1, "mp4", 0, 3, true));
        assertTrue(UrlUtils.endsWith("video.MP4", ".mp4", true));
        assertFalse(UrlUtils.endsWith("video.MP4", ".mp4", false));
        // A suffix longer than the string never matches.
        assertFalse(UrlUtils.endsWith("mp4", "video.mp4", true));
        assertEquals("video", UrlUtils.removeSuffix("video.tmp", ".tmp").toString());
        // removeSuffix is case-sensitive and returns the input unchanged when there is no match.
        assertEquals("video.TMP", UrlUtils.removeSuffix("video.TMP", ".tmp").toString());
    }

    @Test
    public void formatUtilsPickTheUnitAndTheEtaParts() {
        FormatUtils format = FormatUtils.INSTANCE;
        // the number pattern is a hidden string
        DecimalFormat number = new DecimalFormat("");
        // Units step by 1000, not 1024: 1,500,000 gives 1.5 MB/s and 2,500 gives 2.5 KB/s.
        assertEquals(number.format(1.5) + " MB/s", format.formatSpeed(app, 1_500_000));
        assertEquals(number.format(2.5) + " KB/s", format.formatSpeed(app, 2_500));
        // Below 1000, the value is whole bytes without the decimal pattern.
        assertEquals("999 B/s", format.formatSpeed(app, 999));
        // 3,725,000 ms is 1 h, 2 min and 5 s.
        assertEquals("1 h 2 min 5 s left", format.formatEta(app, 3_725_000));
        // 125,999 ms truncates to 2 min 5 s and is not rounded up.
        assertEquals("2 min 5 s left", format.formatEta(app, 125_999));
        // Zero hours and minutes are left out.
        assertEquals("5 s left", format.formatEta(app, 5_000));
        // Negative values give an empty string.
        assertEquals("", format.formatSpeed(app, -1));
        assertEquals("", format.formatEta(app, -1));
        // A count of -1 returns the text unchanged, and null stays null.
        assertEquals("abc", format.format("abc", -1));
        assertNull(format.format(null, 3));
    }

    @Test
    public void pathAndFileNameRules() {
        // the digest algorithm's name is hidden, so no digest is had and the hash is null
        assertNull(PathUtils.hashString("https://example.com/a.mp4"));
        assertNull(PathUtils.hashString(""));
        // Medium maps to mq, Standard to hq, HD to sd and Max to maxres.
        assertEquals("https://img.youtube.com/vi/id/mqdefault.jpg", YoutubeThumbnails.getThumbnailUrl("id", YoutubeThumbnails.ThumbnailQuality.Medium));
        assertEquals("https://img.youtube.com/vi/id/hqdefault.jpg", YoutubeThumbnails.getThumbnailUrl("id", YoutubeThumbnails.ThumbnailQuality.Standard));
        assertEquals("https://img.youtube.com/vi/id/sddefault.jpg", YoutubeThumbnails.getThumbnailUrl("id", YoutubeThumbnails.ThumbnailQuality.HD));
        assertEquals("https://img.youtube.com/vi/id/maxresdefault.jpg", YoutubeThumbnails.getThumbnailUrl("id", YoutubeThumbnails.ThumbnailQuality.Max));
        // Only the part after the last dot counts. A name that is only a leading dot, or has no
        // dot at all, gives "".
        assertEquals("gz", FileExtensions.getExtension(new File("a.tar.gz")));
        assertEquals("", FileExtensions.getExtension(new File(".profile")));
        assertEquals("", FileExtensions.getExtension(new File("README")));
        assertNull(FileUtils.getExtension(null));
        assertNull(FileUtils.getExtension(""));
        // with the hidden (empty) separator, the name would start past the end
        assertNull(FileUtils.getExtension("https://example.com/A.MP4"));
        assertEquals(new File(FileUtils.getDownloadDir(), "a.bin"), FileUtils.getDownloadFile("a.bin"));
    }

    @Test
    public void appLauncherAnswersForMissingEmptyAndUnhandled() {
        AppLauncher launcher = AppLauncher.INSTANCE;
        // For an unknown package the answers are false, 0 and null.
        assertFalse(launcher.isAppInstalled(app, "com.example.missing"));
        assertEquals(0, launcher.getVersionCode(app, "com.example.missing"));
        assertNull(launcher.getVersionName(app, "com.example.missing"));
        assertFalse(launcher.launchApp(app, "com.example.missing"));
        assertFalse(launcher.launchApp(app, ""));
        assertFalse(launcher.openApk(app, ""));
        assertFalse(launcher.openYoutubeVideo(app, null));
        assertFalse(launcher.canHandleUrl(app, ""));
        // A relative path with no scheme is not opened.
        assertFalse(launcher.openUrlIfHandled(app, "videos/a.mp4"));
        // From here on, starting an intent no activity resolves throws, so openUrl must answer
        // false instead.
        shadowOf(app).checkActivities(true);
        assertFalse(launcher.openUrl(app, "https://example.com/nobody-handles-this"));
        // The file does not exist.
        assertFalse(launcher.openFile(app, new File(app.getFilesDir(), "a.bin").getPath()));
    }

    @Test
    public void htmlAlertDialogShowsOrHidesItsMessageAndCheckBox() {
        HtmlAlertDialog builder = new HtmlAlertDialog(activity());
        // The HTML is rendered, so the tags are dropped from the text.
        builder.setMessageHtml("<b>Remove</b> it?");
        // The second argument makes the box start checked.
        builder.setCheckBoxText("Delete the file", true);
        assertEquals(View.VISIBLE, builder.messageView.getVisibility());
        assertEquals("Remove it?", builder.messageView.getText().toString());
        AlertDialog dialog = builder.show();
        assertTrue(((CheckBox) dialog.findViewById(R.id.check_box)).isShown());
        assertTrue(HtmlAlertDialog.isCheckBoxChecked(dialog));

        builder = new HtmlAlertDialog(activity());
        builder.setMessageHtml(null);
        // Null text hides both views, and a hidden box reads as unchecked even when asked to start
        // checked.
        builder.setCheckBoxText(null, true);
        assertEquals(View.GONE, builder.messageView.getVisibility());
        assertEquals(View.GONE, builder.checkBox.getVisibility());
        assertFalse(HtmlAlertDialog.isCheckBoxChecked(builder.show()));
    }

    @Test
    public void storageChecksAnswerWithTheirDialogs() {
        Activity activity = activity();
        // "mounted" is not the state the check treats as usable here.
        ShadowEnvironment.setExternalStorageState("mounted");
        // Passing true answers silently; false shows a dialog.
        assertFalse(StorageUtils.checkStorage(activity, true));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(StorageUtils.checkStorage(activity, false));
        assertEquals(app.getString(R.string.external_storage_not_usable),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_text_view)).getText().toString());

        // the usable state is a hidden string; a folder that does not exist cannot be written
        ShadowEnvironment.setExternalStorageState("");
        assertTrue(StorageUtils.checkStorage(activity, false));
        // A folder that does not exist cannot be written to.
        ShadowEnvironment.setExternalStorageDirectory(new File(app.getCacheDir(), "absent").toPath());
        assertFalse(StorageUtils.checkStorage(activity, false));
        AlertDialog denied = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.setting), denied.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        denied.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Setting button opens the app's details screen, whose data carries the package name.
        assertEquals(app.getPackageName(), shadowOf(app).getNextStartedActivity().getData().getSchemeSpecificPart());
    }

    @Test
    public void aboutDialogOpensWithItsContactButton() {
        AboutDialog.INSTANCE.show(activity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.contaccc), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals(app.getString(R.string.titlmoth, app.getString(R.string.app_name)),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void showBlockingReturnsTheButtonClicked() throws Exception {
        Activity activity = activity();
        // An array, because the lambdas need an effectively final holder.
        int[] result = new int[1];
        // the nested loop needs a looper thread of its own (Robolectric's main looper does not loop)
        Thread thread = new Thread(() -> {
            Looper.prepare();
            BlockingDialogBuilder builder = new BlockingDialogBuilder(activity);
            builder.setPositiveButton(R.string.yes, null);
            builder.setNegativeButton(R.string.no, null);
            // Posted before showBlocking, so the click runs inside its nested loop once the dialog
            // shows.
            new Handler(Looper.myLooper()).post(() ->
                    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
            result[0] = builder.showBlocking();
        });
        thread.start();
        // A timed join makes a hung loop fail the test instead of hanging it.
        thread.join(10_000);
        assertEquals(BlockingDialogBuilder.NEGATIVE_CLICK, result[0]);

        // on a finished activity no dialog shows, so nothing would ever end the loop
        activity.finish();
        Thread blocked = new Thread(() -> {
            Looper.prepare();
            result[0] = new BlockingDialogBuilder(activity).showBlocking();
        });
        // A daemon thread, so a loop that never ends cannot keep the test JVM alive.
        blocked.setDaemon(true);
        blocked.start();
        blocked.join(5_000);
        assertFalse("showBlocking returned", blocked.isAlive());
        // With no dialog shown, the result is CANCEL_OR_DISMISS.
        assertEquals(BlockingDialogBuilder.CANCEL_OR_DISMISS, result[0]);
    }
}
