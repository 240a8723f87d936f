package com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity;

import android.os.Environment;

import java.io.File;

/**
 * Shows a saved image: the gallery of recent statuses, read from the folder saved images go to.
 */
public class WSCANAPPS_SavedImageGalleryActivity extends WSCANAPPS_RecentImageGalleryActivity {

    public WSCANAPPS_SavedImageGalleryActivity() {
        imageRoot = new File(Environment.getExternalStorageDirectory() + "/statussaver/Images/");
    }
}
