package com.zenmevex.whatscantwentywhatswebscanqrcodescan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity.WSCANAPPS_CaptionDetailActivity;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity.WSCANAPPS_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CaptionsTest {

    private static Intent chooserTarget(WSCANAPPS_CaptionDetailActivity captions) {
        Intent chooser = shadowOf(captions).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void pickedCategoryShowsItsCaptionsToCopyAndShare() throws Exception {
        WSCANAPPS_MainActivity launcher = Phone.launch();
        Phone.tap(launcher, "Captions");
        ListView categories = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Life", categories.getAdapter().getItem(1));
        shadowOf(categories).performItemClick(1);
        Phone.idle();
        WSCANAPPS_CaptionDetailActivity captions = Phone.start(shadowOf(launcher).getNextStartedActivity());
        RecyclerView list = captions.findViewById(R.id.captionRecyclerView);
        String[] life = captions.getResources().getStringArray(R.array.captions_life);
        assertEquals(life.length, list.getAdapter().getItemCount());
        assertEquals(life[0], ((TextView) list.getChildAt(0).findViewById(R.id.txt_quote)).getText().toString());

        list.getChildAt(1).findViewById(R.id.iv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) captions.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(life[1], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Quotes copied!!!", ShadowToast.getTextOfLatestToast());

        list.getChildAt(1).findViewById(R.id.iv_share).performClick();
        Intent share = chooserTarget(captions);
        assertEquals("text/plain", share.getType());
        assertEquals(life[1], share.getStringExtra(Intent.EXTRA_TEXT));

        list.getChildAt(2).findViewById(R.id.iv_whatsapp).performClick();
        Intent whatsapp = chooserTarget(captions);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(life[2], whatsapp.getStringExtra(Intent.EXTRA_TEXT));
    }
}
