/*
 * Tests the recent- and saved-status screens. Each is a pager with an Images tab and a Videos tab,
 * each tab a RecyclerView grid. A long press enters selection mode, which swaps the options menu's
 * actions; download copies the checked files to statussaver/Images or statussaver/Videos, share
 * sends them, and delete removes them after a confirmation. The helpers open a launcher entry
 * after placing 100-byte files, find cells by on-screen child index, and answer alert dialogs
 * through the positive button, then idle the main looper. Tests call Phone.menu again after each
 * state change to see which actions are visible. Both video players are covered: playing, saving,
 * sharing, deleting, and the time format.
 */
package com.zenmevex.whatscantwentywhatswebscanqrcodescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity.WSCANAPPS_FilesActivity;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity.WSCANAPPS_MainActivity;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity.WSCANAPPS_RecentImageGalleryActivity;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity.WSCANAPPS_SavedImageGalleryActivity;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity.WSCANAPPS_VideoPlayer;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity.WSCANAPPS_Video_Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {

    /**
     * The folder is written "Whatsapp" here, with a lowercase a, unlike the "WhatsApp" Sent
     * folders.
     */
    static final String STATUSES = "Whatsapp/Media/.Statuses/";

    /**
     * Opens a launcher entry with the given files on storage.
     */
    private static WSCANAPPS_FilesActivity open(String entry, String... paths) throws Exception {
        // The launcher starts before any file exists; the files are still listed, because the
        // screen is opened only after they are placed.
        WSCANAPPS_MainActivity launcher = Phone.launch();
        for (String path : paths) {
            // Every file is 100 bytes, which lets the save tests check that a copy has the full
            // length.
            Phone.file(path, 100);
        }
        return Phone.start(Phone.tap(launcher, entry));
    }

    private static WSCANAPPS_FilesActivity recent() throws Exception {
        // Two images, two videos and a .txt; each grid shows 2 cells, so the .txt is in neither.
        return open("Recent statuses", STATUSES + "a.jpg", STATUSES + "b.png", STATUSES + "notes.txt",
                STATUSES + "c.mp4", STATUSES + "d.mp4");
    }

    /**
     * getChildAt indexes the laid-out children, not adapter positions; after scrolling, the two
     * can differ.
     */
    private static View cell(WSCANAPPS_FilesActivity files, int grid, int position) {
        RecyclerView recyclerView = files.findViewById(grid);
        return recyclerView.getChildAt(position);
    }

    private static int cells(WSCANAPPS_FilesActivity files, int grid) {
        // The adapter count covers every item, including cells not laid out on screen.
        return ((RecyclerView) files.findViewById(grid)).getAdapter().getItemCount();
    }

    private static boolean checked(WSCANAPPS_FilesActivity files, int grid, int position) {
        CheckBox box = cell(files, grid, position).findViewById(R.id.chkbox);
        // A box that exists but is hidden counts as unchecked, so outside selection mode no cell
        // reads as checked.
        return box.getVisibility() == View.VISIBLE && box.isChecked();
    }

    private static void longPress(WSCANAPPS_FilesActivity files, int grid, int position) {
        // The long press goes to the imgbor view inside the cell; idling runs whatever the press
        // posted before the test reads the menu.
        cell(files, grid, position).findViewById(R.id.imgbor).performLongClick();
        Phone.idle();
    }

    private static void tap(WSCANAPPS_FilesActivity files, int grid, int position) {
        // No idle is needed: the shadow records a started activity at once.
        cell(files, grid, position).findViewById(R.id.imgbor).performClick();
    }

    private static void videosTab(WSCANAPPS_FilesActivity files) {
        ((ViewPager) files.findViewById(R.id.viewPager)).setCurrentItem(1);
        Phone.idle();
    }

    private static void yes(AlertDialog dialog) {
        // The positive button is the "yes" choice; idling lets the copy or delete finish and its
        // toast appear.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
    }

    @Test
    public void recentStatusesShowImagesAndVideosAndATappedImageOpens() throws Exception {
        WSCANAPPS_FilesActivity files = recent();
        ViewPager pager = files.findViewById(R.id.viewPager);
        assertEquals("Images", pager.getAdapter().getPageTitle(0));
        assertEquals("Videos", pager.getAdapter().getPageTitle(1));
        assertEquals(2, cells(files, R.id.imgGridRecyclerView));
        assertEquals(2, cells(files, R.id.videoGridRecyclerView));

        tap(files, R.id.imgGridRecyclerView, 0);
        Intent open = shadowOf(files).getNextStartedActivity();
        assertEquals(WSCANAPPS_RecentImageGalleryActivity.class.getName(), open.getComponent().getClassName());
        // Either image may come first, since the test does not fix the order.
        assertTrue(open.getStringExtra("fileName").matches("a.jpg|b.png"));
        WSCANAPPS_RecentImageGalleryActivity gallery = Phone.start(open);
        assertNotNull(((ImageView) gallery.findViewById(R.id.galleryImage)).getDrawable());

        // shown again, the page lists each image once
        Phone.showAgain(files.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0"));
        assertEquals(2, cells(files, R.id.imgGridRecyclerView));
    }

    @Test
    public void longPressSelectsAndDownloadSavesTheCheckedImages() throws Exception {
        WSCANAPPS_FilesActivity files = recent();
        // A long press on cell 1 checks only that cell.
        longPress(files, R.id.imgGridRecyclerView, 1);
        assertTrue(checked(files, R.id.imgGridRecyclerView, 1));
        assertFalse(checked(files, R.id.imgGridRecyclerView, 0));
        Menu menu = Phone.menu(files);
        // Selection mode shows Download and hides Rate us.
        assertTrue(menu.findItem(R.id.action_download).isVisible());
        assertFalse(menu.findItem(R.id.action_rate_us).isVisible());

        Phone.select(files, menu, R.id.action_select_all);
        assertTrue(checked(files, R.id.imgGridRecyclerView, 0));
        Phone.select(files, menu, R.id.action_download);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The message counts the checked images, here both after select-all.
        assertEquals("Are you sure to save 2 Images ?", shadowOf(confirm).getMessage());
        yes(confirm);
        // Each copy keeps the source's full 100 bytes.
        assertEquals(100, Phone.storage("statussaver/Images/a.jpg").length());
        assertEquals(100, Phone.storage("statussaver/Images/b.png").length());
        assertEquals("Selected Images has been downloaded.", ShadowToast.getTextOfLatestToast());
        // After saving, the menu is back to its normal actions.
        assertTrue(Phone.menu(files).findItem(R.id.action_rate_us).isVisible());

        // Close leaves selecting too: a rebuilt menu (a tab switch) shows the normal actions
        longPress(files, R.id.imgGridRecyclerView, 1);
        menu = Phone.menu(files);
        assertTrue(menu.findItem(R.id.action_close).isVisible());
        Phone.select(files, menu, R.id.action_close);
        menu = Phone.menu(files);
        assertTrue(menu.findItem(R.id.action_rate_us).isVisible());
        assertFalse(menu.findItem(R.id.action_download).isVisible());

        // after the selection the cells open their images again
        tap(files, R.id.imgGridRecyclerView, 0);
        assertTrue(shadowOf(files).getNextStartedActivity().getStringExtra("fileName").matches("a.jpg|b.png"));
    }

    @Test
    public void tappingACheckedCellUnchecksItAndShareSendsOnlyTheChecked() throws Exception {
        WSCANAPPS_FilesActivity files = recent();
        longPress(files, R.id.imgGridRecyclerView, 0);
        // Tapping the checked cell unchecks it, so Download then counts 0 images.
        tap(files, R.id.imgGridRecyclerView, 0);
        Menu menu = Phone.menu(files);
        Phone.select(files, menu, R.id.action_download);
        assertEquals("Are you sure to save 0 Images ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Tapping cell 1 while selection is still on checks it rather than opening it.
        tap(files, R.id.imgGridRecyclerView, 1);
        Phone.select(files, menu, R.id.action_share_this_app);
        // Share starts a chooser; the real send intent is carried in its EXTRA_INTENT.
        Intent share = shadowOf(files).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> sent = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, sent.size());
        // The check box's tag holds its file's path, which must equal the path of the single
        // shared URI.
        assertEquals(cell(files, R.id.imgGridRecyclerView, 1).findViewById(R.id.chkbox).getTag(), sent.get(0).getPath());
    }

    @Test
    public void tappedVideoPlaysAndDownloads() throws Exception {
        WSCANAPPS_FilesActivity files = recent();
        videosTab(files);
        // A tapped video starts the player with its path in the "Vplay" extra.
        tap(files, R.id.videoGridRecyclerView, 0);
        Intent play = shadowOf(files).getNextStartedActivity();
        WSCANAPPS_VideoPlayer player = Phone.start(play);
        String name = new File(play.getStringExtra("Vplay")).getName();
        // The player hands that same path to its VideoView.
        assertEquals(play.getStringExtra("Vplay"), shadowOf((VideoView) player.findViewById(R.id.myvideoview)).getVideoPath());

        // Download in the player's menu copies the playing file to statussaver/Videos under the
        // same name.
        Phone.select(player, Phone.menu(player), R.id.action_download);
        assertEquals(100, Phone.storage("statussaver/Videos/" + name).length());
        assertEquals("Successfully downloaded", ShadowToast.getTextOfLatestToast());

        // With the source deleted, a download from the action_downloads view fails with a toast;
        // its id differs from the menu's action_download.
        Phone.storage(STATUSES + name).delete();
        player.findViewById(R.id.action_downloads).performClick();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressedVideosAreSaved() throws Exception {
        WSCANAPPS_FilesActivity files = recent();
        videosTab(files);
        longPress(files, R.id.videoGridRecyclerView, 0);
        Menu menu = Phone.menu(files);
        assertTrue(menu.findItem(R.id.action_select_all).isVisible());
        Phone.select(files, menu, R.id.action_select_all);
        Phone.select(files, menu, R.id.action_download);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // For videos the message says "videos" in lowercase, where the image one says "Images".
        assertEquals("Are you sure to save 2 videos ?", shadowOf(confirm).getMessage());
        yes(confirm);
        assertTrue(Phone.storage("statussaver/Videos/c.mp4").exists());
        assertTrue(Phone.storage("statussaver/Videos/d.mp4").exists());

        // a status gone before the copy is not reported as saved
        longPress(files, R.id.videoGridRecyclerView, 0);
        Phone.select(files, menu, R.id.action_select_all);
        // c.mp4 is removed after being selected, so its copy fails and the toast reports an error
        // instead of success.
        Phone.storage(STATUSES + "c.mp4").delete();
        Phone.select(files, menu, R.id.action_download);
        yes(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());

        // Close ends selection: the rebuilt menu shows Share and Rate us and hides Select all.
        Phone.select(files, menu, R.id.action_close);
        menu = Phone.menu(files);
        assertTrue(menu.findItem(R.id.action_share_this_app).isVisible());
        assertTrue(menu.findItem(R.id.action_rate_us).isVisible());
        assertFalse(menu.findItem(R.id.action_select_all).isVisible());
    }

    @Test
    public void aSelectionOutlivesScrollingTheGrid() throws Exception {
        // 90 files alternate by index, even ones .jpg and odd ones .mp4, giving 45 cells per grid.
        String[] paths = new String[90];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = STATUSES + i + (i % 2 == 0 ? ".jpg" : ".mp4");
        }
        WSCANAPPS_FilesActivity files = open("Recent statuses", paths);
        for (int grid : new int[]{R.id.imgGridRecyclerView, R.id.videoGridRecyclerView}) {
            if (grid == R.id.videoGridRecyclerView) {
                videosTab(files);
            }
            longPress(files, grid, 0);
            RecyclerView recyclerView = files.findViewById(grid);
            // Scrolling 10000 pixels down and back recycles the first cell's view, yet Download
            // still counts 1 checked file.
            recyclerView.scrollBy(0, 10000);
            recyclerView.scrollBy(0, -10000);
            Phone.select(files, Phone.menu(files), R.id.action_download);
            // Only the prefix is compared, because the word after the count differs between the
            // Images and Videos grids.
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Are you sure to save 1 "));
        }
    }

    @Test
    public void seekTimesAreWholeMinutesThenSeconds() {
        // 125000 ms is 125 s: 2 minutes and 5 seconds, each padded to two digits.
        assertEquals("02:05", WSCANAPPS_Video_Player.formatTimeUnit(125000));
        // 3725000 ms is 3725 s, 62 minutes and 5 seconds; minutes are not carried into hours.
        assertEquals("62:05", WSCANAPPS_Video_Player.formatTimeUnit(3725000));
    }

    private static WSCANAPPS_FilesActivity saved() throws Exception {
        // One saved image and one saved video, each in its own statussaver folder.
        return open("Saved statuses", "statussaver/Images/a.jpg", "statussaver/Videos/c.mp4");
    }

    @Test
    public void savedImageOpensAndSavedVideoPlaysSharesAndDeletes() throws Exception {
        WSCANAPPS_FilesActivity files = saved();
        assertEquals(1, cells(files, R.id.imgGridRecyclerView));
        tap(files, R.id.imgGridRecyclerView, 0);
        Intent open = shadowOf(files).getNextStartedActivity();
        assertEquals(WSCANAPPS_SavedImageGalleryActivity.class.getName(), open.getComponent().getClassName());
        assertNotNull(((ImageView) Phone.start(open).findViewById(R.id.galleryImage)).getDrawable());

        videosTab(files);
        assertEquals(1, cells(files, R.id.videoGridRecyclerView));
        tap(files, R.id.videoGridRecyclerView, 0);
        // Built through a controller so the test can later pause, stop and destroy this player.
        ActivityController<WSCANAPPS_Video_Player> playing = Robolectric.buildActivity(WSCANAPPS_Video_Player.class,
                shadowOf(files).getNextStartedActivity()).setup();
        WSCANAPPS_Video_Player player = playing.get();
        ImageView playPause = player.findViewById(R.id.play_pause);
        // The first click pauses and shows the play icon; the second resumes and shows pause.
        playPause.performClick();
        assertEquals(R.drawable.play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertEquals(R.drawable.pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        player.findViewById(R.id.share).performClick();
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Share also goes through a chooser, whose inner intent carries a content URI.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // Delete opens a custom dialog whose yes button removes the file, shows a toast and
        // finishes the player.
        player.findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.yes).performClick();
        assertFalse(Phone.storage("statussaver/Videos/c.mp4").exists());
        assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
        // the seek bar stops refreshing with the screen
        playing.pause().stop().destroy();
        // Idling ten seconds runs everything due; a next scheduled time of ZERO means no refresh
        // task is still queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void selectedSavedFilesAreDeletedFromDiskAndGrid() throws Exception {
        WSCANAPPS_FilesActivity files = saved();
        longPress(files, R.id.imgGridRecyclerView, 0);
        // Delete in selection mode asks first, counting the checked images.
        Phone.select(files, Phone.menu(files), R.id.action_delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to delete 1 Images ?", shadowOf(confirm).getMessage());
        yes(confirm);
        assertFalse(Phone.storage("statussaver/Images/a.jpg").exists());
        // After yes the file is gone from disk and its cell from the grid.
        assertEquals(0, cells(files, R.id.imgGridRecyclerView));

        videosTab(files);
        longPress(files, R.id.videoGridRecyclerView, 0);
        Phone.select(files, Phone.menu(files), R.id.action_delete);
        yes(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(Phone.storage("statussaver/Videos/c.mp4").exists());
        assertEquals(0, cells(files, R.id.videoGridRecyclerView));
    }
}
