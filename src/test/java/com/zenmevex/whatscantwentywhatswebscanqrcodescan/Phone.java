package com.zenmevex.whatscantwentywhatswebscanqrcodescan;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.PicassoProvider;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity.WSCANAPPS_MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The phone's part in a run, and a user's taps on the screens it shows.
 */
final class Phone {

    /**
     * External storage, emptied for each run: one folder for the whole JVM, as a phone's storage
     * keeps its path (FileProvider remembers it).
     */
    static final File SDCARD = new File("target/phone/sdcard").getAbsoluteFile();

    /**
     * What the phone does before the app runs: starts the manifest's Picasso provider and mounts
     * external storage.
     */
    static void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class,
                "com.zenmevex.whatscantwentywhatswebscanqrcodescan.com.squareup.picasso");
        delete(SDCARD);
        SDCARD.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    static WSCANAPPS_MainActivity launch() {
        setUp();
        return Robolectric.buildActivity(WSCANAPPS_MainActivity.class).setup().get();
    }

    /**
     * A file of the given size on external storage, its folders made.
     */
    static File file(String path, int size) throws IOException {
        File file = storage(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    static File storage(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /**
     * Taps the view showing text and returns the screen it starts, if any.
     */
    static Intent tap(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drops the screens started before this tap
        }
        view.performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        assertNotNull("no screen started", intent);
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The options menu as the action bar builds it, fragments' items included.
     */
    static Menu menu(AppCompatActivity activity) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    static void select(AppCompatActivity activity, Menu menu, int id) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
        idle();
    }

    /**
     * Detaches the page and attaches it again, as a pager does with a page it leaves: its view is
     * made anew.
     */
    static void showAgain(Fragment page) {
        page.getParentFragmentManager().beginTransaction().detach(page).commitNow();
        page.getParentFragmentManager().beginTransaction().attach(page).commitNow();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
