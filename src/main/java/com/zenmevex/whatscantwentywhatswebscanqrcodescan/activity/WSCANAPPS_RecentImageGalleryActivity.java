package com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenmevex.whatscantwentywhatswebscanqrcodescan.R;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.extras.Shkeys;

import java.io.File;

/**
 * Shows the image named by the "fileName" extra from the statuses folder.
 */
public class WSCANAPPS_RecentImageGalleryActivity extends AppCompatActivity {

    File imageRoot;

    public WSCANAPPS_RecentImageGalleryActivity() {
        imageRoot = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nitheryamsoft_activity_image_gallery);
        File image = new File(imageRoot, getIntent().getStringExtra(Shkeys.shKeyFileName));
        ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
    }
}
