package com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.zenmevex.whatscantwentywhatswebscanqrcodescan.R;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.adapter.WSCANAPPS_GalleryFragmentAdapter;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.adapter.WSCANAPPS_SavedGalleryFragmentAdapter;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.fragments.SentAudioFragment;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.fragments.SentGifsFragment;

/**
 * Hosts the file areas. AREA 0 and 1 page through the recent and the saved statuses in two tabs,
 * 2 shows the sent audio and 3 the sent GIFs.
 */
public class WSCANAPPS_FilesActivity extends AppCompatActivity {

    public static final String AREA = "area";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nitheryamsoft_activity_files);

        int area = getIntent().getIntExtra(AREA, 0);
        ViewPager viewPager = findViewById(R.id.viewPager);
        if (area == 0) {
            viewPager.setAdapter(new WSCANAPPS_GalleryFragmentAdapter(getSupportFragmentManager(), this));
        } else if (area == 1) {
            viewPager.setAdapter(new WSCANAPPS_SavedGalleryFragmentAdapter(getSupportFragmentManager(), this));
        } else {
            viewPager.setVisibility(View.GONE);
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, area == 2 ? new SentAudioFragment() : new SentGifsFragment())
                        .commit();
            }
        }
    }
}
