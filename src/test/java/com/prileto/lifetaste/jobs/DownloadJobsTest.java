/*
 * Tests the app-update download, offline playback of downloaded courses and the offline-downloads
 * screen, end to end through real activities. Each test starts with external storage mounted and
 * the storage permissions granted, so the app can write under the LifeTaste folder that saved()
 * points at. The download() helper opens a course and waits until its audio is playing. It then
 * taps the cache button and waits for the downloader to report the URL as finished. Later steps
 * read that file back, play it or delete it.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.MainActivity;
import com.prileto.lifetaste.activity.SettingActivity;
import com.prileto.lifetaste.activity.UpdateNewActivityDialog;
import com.prileto.lifetaste.activity.home.ClassActivity;
import com.prileto.lifetaste.activity.user.MyCacheActivity;
import com.prileto.lifetaste.bean.AppVersionBean;
import com.prileto.lifetaste.service.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.wlf.filedownloader.FileDownloader;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** J06 the app update, J12's offline play of a downloaded course, J45 the offline downloads ("my cache"). */
public class DownloadJobsTest extends AppTestBase {

    /**
     * A fresh install: the downloader knows no files and runs no tasks yet, the FileProvider has not read its
     * roots (they lie in this test's storage), the SD card is in and storage may be written.
     */
    @Before
    public void device() throws Exception {
        // Downloads are written under external storage, so the media must read as mounted before
        // any screen starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A URL counts as downloaded only when FileDownloader has a record for it and that record's
     * status equals 5; a missing record short-circuits to false rather than dereferencing null.
     */
    private static boolean downloaded(String url) {
        return FileDownloader.getDownloadFile(url) != null && FileDownloader.getDownloadFile(url).getStatus() == 5;
    }

    /**
     * Every download this suite checks lands directly in the LifeTaste folder of external storage,
     * named by the file part of its URL, e.g. c16.mp3.
     */
    private static File saved(String name) {
        return new File(Environment.getExternalStorageDirectory(), "LifeTaste/" + name);
    }

    /** Opens a course and taps its download button, as on the course screen. */
    private ClassActivity download(int classId, String url) {
        // The course id goes in the "classId" extra, the same key the cache list later puts on the
        // intent it starts.
        ClassActivity screen = (ClassActivity) launch(intent(ClassActivity.class).putExtra("classId", classId));
        // the course's detail has come (till then an empty course stands, and the player may still play the last one)
        assertTrue(waitFor(() -> screen.getCurrentClass().getId() == classId && MusicService.mediaPlayer.isPlaying(), 5000));
        // Tapping the cache layout only starts the download; completion is polled for in the next
        // step.
        click(screen.findViewById(R.id.layout_cache));
        // Gives the download up to five seconds to reach the finished status.
        assertTrue(waitFor(() -> downloaded(url), 5000));
        return screen;
    }

    @Test
    public void j06_checkForAnUpdateDownloadAndInstallIt() throws Exception {
        // setup() takes the shell through create, start and resume, so its delayed version check
        // is posted on the main looper.
        Robolectric.buildActivity(MainActivity.class).setup();
        // ten seconds after the start the app asks for the newest version
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The shell only starts the update dialog's intent; launching it here brings the dialog up
        // as a real activity.
        Intent update = started(UpdateNewActivityDialog.class);
        Activity dialog = launch(update);
        assertEquals("发现新版本 V1.1.0", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains("1. 新增拼团活动\n2. 修复若干问题"));

        // Confirming starts the APK download, which is expected under the URL below.
        click(dialog.findViewById(R.id.btn_confirm));
        String url = "http://downloads.example/app/lifetaste-1.1.0.apk";
        assertTrue(waitFor(() -> downloaded(url), 5000));
        File apk = saved("lifetaste-1.1.0.apk");
        byte[] bytes = Files.readAllBytes(apk.toPath());
        // An APK is a ZIP archive, so a whole file has to begin with the bytes 'P' 'K'.
        assertEquals('P', bytes[0]);
        assertEquals('K', bytes[1]);
        // the list of downloads fills a second after the download was made
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The download list lives inside the same update dialog.
        RecyclerView rows = dialog.findViewById(R.id.rvCourseDownload);
        assertEquals(1, count(rows));
        clickRow(rows, 0);
        // Tapping the finished APK's row starts the install intent, which must be the next one
        // started.
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The file is handed over as a FileProvider content URI, with the "external" root mapped
        // to external storage, not as a file path.
        assertEquals("content://com.prileto.lifetaste.lifetastefileprovider/external/LifeTaste/lifetaste-1.1.0.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Without the read grant, the package installer could not open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void j06_settingsChecksOnDemandAndSaysWhenCurrent() {
        signIn("M1001");
        Activity settings = launch(intent(SettingActivity.class));
        click(settings.findViewById(R.id.layout_version_update));
        Intent update = started(UpdateNewActivityDialog.class);
        // The dialog receives the server's newest version, here version code 2, as a serialized
        // extra.
        assertEquals(2, ((AppVersionBean) update.getSerializableExtra("VersionInfo")).getVersion_code());
        // the server's newest is the installed version
        store.table("versions").removeIf(v -> ((Number) v.get("VersionCode")).intValue() == 2);
        click(settings.findViewById(R.id.layout_version_update));
        assertTrue(waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // No further update dialog was started after the second check.
        assertNull(started(UpdateNewActivityDialog.class.getName(), 0));
    }

    @Test
    public void j12_playsTheDownloadedFileOfTheCourseItPlays() {
        signIn("M1001");
        // Two courses are downloaded in turn, so playback below has to pick each course's own file
        // and not just the last one saved.
        download(14, "http://files.example/audio/c14.mp3");
        download(16, "http://files.example/audio/c16.mp3");
        // both courses are on the device: each plays from its own file
        launch(intent(ClassActivity.class).putExtra("classId", 14));
        // The expected data source is the saved file's absolute path, not its URL.
        DataSource c14 = DataSource.toDataSource(saved("c14.mp3").getAbsolutePath());
        // Playing, the stored audioId and the player's data source must all agree before five
        // seconds pass.
        assertTrue(waitFor(() -> MusicService.mediaPlayer.isPlaying() && prefs().getInt("audioId", -1) == 14
                && c14.equals(shadowOf(MusicService.mediaPlayer).getDataSource()), 5000));
        launch(intent(ClassActivity.class).putExtra("classId", 16));
        DataSource c16 = DataSource.toDataSource(saved("c16.mp3").getAbsolutePath());
        assertTrue(waitFor(() -> MusicService.mediaPlayer.isPlaying() && prefs().getInt("audioId", -1) == 16
                && c16.equals(shadowOf(MusicService.mediaPlayer).getDataSource()), 5000));
    }

    @Test
    public void j45_offlineDownloadsListOpenAndDelete() {
        signIn("M1001");
        download(16, "http://files.example/audio/c16.mp3");
        assertTrue(saved("c16.mp3").length() > 0);
        Activity cache = launch(intent(MyCacheActivity.class));
        RecyclerView rows = cache.findViewById(R.id.rv_recyclerview);
        assertTrue(waitFor(() -> count(rows) == 1, 3000));
        // The list is measured and laid out at 480 by 2000 px so that the row has a view holder to
        // look up.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(visibleTexts(row).contains("睡眠与饮食"));
        assertTrue(visibleTexts(row).contains(cache.getString(R.string.advanced_use__download_completed)));
        // the title opens the course, which then plays from the file
        click(row.findViewById(R.id.tv_title));
        Intent next = started(ClassActivity.class);
        assertNotNull(next);
        assertEquals(16, next.getIntExtra("classId", -1));
        // manage: select all, delete, confirm: the record and the file go
        click(cache.findViewById(R.id.tv_edit));
        assertEquals("完成", ((TextView) cache.findViewById(R.id.tv_edit)).getText().toString());
        click(cache.findViewById(R.id.layout_check_all));
        click(cache.findViewById(R.id.layout_delete));
        // The confirm button is found by its text inside the latest dialog's window.
        View confirm = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cache.getString(R.string.advanced_use__dialog_btn_confirm));
        click(confirm);
        // Deleting has to remove the row, the file on storage and the downloader's record for the
        // URL together.
        assertTrue(waitFor(() -> count(rows) == 0 && !saved("c16.mp3").exists()
                && FileDownloader.getDownloadFile("http://files.example/audio/c16.mp3") == null, 3000));
    }
}
