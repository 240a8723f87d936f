/*
 * Tests the launcher's sent-audio and sent-GIF screens over files placed in WhatsApp Sent folders.
 * setUp makes AsyncTask folder scans run on the calling thread, so a screen's list is filled once
 * the main looper idles; one test queues scans instead, to run them by hand. popup() clicks a
 * button in the latest dialog and idles, so the reload an action posts has landed before the
 * asserts. The tests check list counts, toasts, files removed from storage and the Files and Size
 * labels.
 */
package com.zenmevex.whatscantwentywhatswebscanqrcodescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity.WSCANAPPS_FilesActivity;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity.WSCANAPPS_MainActivity;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SentFilesTest {

    /**
     * Folder paths are relative to the storage root that Phone.file and Phone.storage use; the
     * trailing slash lets file names be appended directly.
     */
    static final String AUDIO = "WhatsApp/Media/WhatsApp Audio/Sent/";
    static final String GIFS = "WhatsApp/Media/WhatsApp Animated Gifs/Sent/";

    /**
     * Reassigned by setUp before every test, so each test starts from its own launcher.
     */
    WSCANAPPS_MainActivity launcher;

    @Before
    public void setUp() {
        // the folder scans run at once, so each screen is filled when the main thread idles
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The executor override comes first, so scans started by any screen opened later use it.
        launcher = Phone.launch();
    }

    private static String text(WSCANAPPS_FilesActivity files, int id) {
        return ((TextView) files.findViewById(id)).getText().toString();
    }

    /**
     * Taps a popup's image button and lets the screen reload.
     */
    private static void popup(int button) {
        // getLatestDialog is whichever dialog was shown last, so popup must follow directly the
        // click that opened the dialog it means.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Phone.idle();
    }

    @Test
    public void sentAudioPlaysDeletesOneChecksAndDeletesAll() throws Exception {
        // Three audio files of 2048, 1536 and 1000 bytes; the sizes only need to differ from
        // empty.
        File one = Phone.file(AUDIO + "one.opus", 2048);
        File two = Phone.file(AUDIO + "two.opus", 1536);
        File three = Phone.file(AUDIO + "three.opus", 1000);
        // The .nomedia entry sits in the folder, yet the list and label count 3, so it is left out
        // of both.
        Phone.file(AUDIO + ".nomedia", 0);
        WSCANAPPS_FilesActivity files = Phone.start(Phone.tap(launcher, "Sent audio"));
        ListView list = files.findViewById(R.id.listView_SentAudio);
        assertEquals(3, list.getAdapter().getCount());
        // The label reads "Files: " plus the number of listed rows.
        assertEquals("Files: 3", text(files, R.id.sentAudio_NumFile_tv));

        // Clicking a row opens a popup with play and delete buttons.
        list.performItemClick(list.getChildAt(0), 0, 0);
        popup(R.id.play);
        Intent play = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());
        assertEquals("content", play.getData().getScheme());

        // The test does not fix the row order, so the name in row 0 is read before that row is
        // deleted.
        String first = ((TextView) list.getChildAt(0).findViewById(R.id.row_file_name_tv)).getText().toString();
        list.performItemClick(list.getChildAt(0), 0, 0);
        popup(R.id.delete);
        assertEquals(first + " Deleted!", ShadowToast.getTextOfLatestToast());
        assertFalse(Phone.storage(AUDIO + first).exists());
        assertEquals(2, list.getAdapter().getCount());

        // With no box checked, delete-selected only shows a toast and deletes nothing.
        files.findViewById(R.id.btn_delete_selected_SentAudio).performClick();
        assertEquals("First select some files to delete!", ShadowToast.getTextOfLatestToast());
        // After the single delete two rows remain; checking row 1 makes the confirmation count 1
        // file.
        list.getChildAt(1).findViewById(R.id.checkBox).performClick();
        files.findViewById(R.id.btn_delete_selected_SentAudio).performClick();
        assertEquals("Delete 1 file(s)?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_main)).getText().toString());
        popup(R.id.yes);
        assertEquals(1, list.getAdapter().getCount());

        // Delete-all also asks first; after yes every one of the three files is gone and the label
        // drops to 0.
        files.findViewById(R.id.btn_delete_all_SentAudio).performClick();
        popup(R.id.yes);
        assertFalse(one.exists() || two.exists() || three.exists());
        assertEquals("Files: 0", text(files, R.id.sentAudio_NumFile_tv));
    }

    @Test
    public void sentAudioKeepsTheShownRowsWhileItReloads() throws Exception {
        List<Runnable> scans = new ArrayList<>();
        // Scans are queued rather than run, so the test chooses when each scan finishes.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        Phone.file(AUDIO + "one.opus", 2048);
        Phone.file(AUDIO + "two.opus", 1536);
        WSCANAPPS_FilesActivity files = Phone.start(Phone.tap(launcher, "Sent audio"));
        // The first queued scan is the one the screen started on opening; idling delivers its rows
        // to the list.
        scans.remove(0).run();
        Phone.idle();
        ListView list = files.findViewById(R.id.listView_SentAudio);

        // a delete reloads the list: the shown rows stay until the scan ends
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The delete queues a reload scan; measuring and laying out the list rebuilds its rows
        // from whatever the adapter holds now.
        popup(R.id.delete);
        list.measure(0, 0);
        list.layout(0, 0, 100, 1000);
        // Still two rows: until the reload finishes, the adapter keeps the list it showed.
        assertEquals(2, list.getChildCount());
        // Running the reload scan and idling brings the count down to the one file left.
        scans.remove(0).run();
        Phone.idle();
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void sentGifsShowThumbnailsAndDeleteTheCheckedThenAll() throws Exception {
        for (String name : new String[]{"g1.mp4", "g2.mp4"}) {
            // Each file is 1 MiB, so two give "Size: 2.00 MB": 2 × 1048576 bytes divided by 1024 ×
            // 1024, shown with two decimals.
            String path = Phone.file(GIFS + name, 1024 * 1024).getAbsolutePath();
            // what the phone's decoder reads from each video
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
            // The frame is registered at 1,000,000 microseconds, one second into the 2000 ms clip;
            // frame times here are in microseconds.
            ShadowMediaMetadataRetriever.addFrame(path, 1000000, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        }
        WSCANAPPS_FilesActivity files = Phone.start(Phone.tap(launcher, "Sent GIFs"));
        GridView grid = files.findViewById(R.id.gridview_sent_video);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Files: 2", text(files, R.id.sentVideo_NumFile_tv));
        assertEquals("Size: 2.00 MB", text(files, R.id.sentVideo_TotalSize_tv));
        // Thumbnails are written to WhatsApp/WFC/Temp as the file name with ".jpeg" appended.
        assertTrue(Phone.storage("WhatsApp/WFC/Temp/g1.mp4.jpeg").exists());

        // shown again, the page counts each file once
        Fragment gifs = files.getSupportFragmentManager().findFragmentById(R.id.container);
        Phone.showAgain(gifs);
        // The grid is looked up again because showing the page again can inflate a new view.
        grid = files.findViewById(R.id.gridview_sent_video);
        assertEquals("Files: 2", text(files, R.id.sentVideo_NumFile_tv));

        // Checking the first cell and confirming deletes exactly that one file, from both disk and
        // grid.
        grid.getChildAt(0).findViewById(R.id.checkbox_video_row).performClick();
        files.findViewById(R.id.btn_delete_selected_sentVideo).performClick();
        popup(R.id.yes);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(1, Phone.storage(GIFS).list().length);
        assertEquals("Files: 1", text(files, R.id.sentVideo_NumFile_tv));

        // a file the decoder has no frame of is listed with no thumbnail
        Phone.file(GIFS + "g3.mp4", 1024 * 1024);
        Phone.showAgain(gifs);
        grid = files.findViewById(R.id.gridview_sent_video);
        // Two cells: the file kept after the earlier delete plus g3.
        assertEquals(2, grid.getAdapter().getCount());
        assertFalse(Phone.storage("WhatsApp/WFC/Temp/g3.mp4.jpeg").exists());

        // Delete-all empties the grid, the Sent folder and the label together.
        files.findViewById(R.id.btn_delete_all_sentVideo).performClick();
        popup(R.id.yes);
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(0, Phone.storage(GIFS).list().length);
        assertEquals("Files: 0", text(files, R.id.sentVideo_NumFile_tv));
    }
}
