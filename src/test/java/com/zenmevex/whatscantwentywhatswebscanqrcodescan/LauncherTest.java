package com.zenmevex.whatscantwentywhatswebscanqrcodescan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity.WSCANAPPS_FilesActivity;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity.WSCANAPPS_MainActivity;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity.WSCANAPPS_QrCodeGeneratorReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void everyFileAreaAndTheQrHubOpenFromTheLauncher() throws Exception {
        WSCANAPPS_MainActivity launcher = Phone.launch();
        assertEquals(WSCANAPPS_QrCodeGeneratorReader.class.getName(),
                Phone.tap(launcher, "QR codes").getComponent().getClassName());
        String[] areas = {"Recent statuses", "Saved statuses", "Sent audio", "Sent GIFs"};
        for (int area = 0; area < areas.length; area++) {
            Intent files = Phone.tap(launcher, areas[area]);
            assertEquals(WSCANAPPS_FilesActivity.class.getName(), files.getComponent().getClassName());
            assertEquals(area, files.getIntExtra(WSCANAPPS_FilesActivity.AREA, -1));
        }
    }
}
