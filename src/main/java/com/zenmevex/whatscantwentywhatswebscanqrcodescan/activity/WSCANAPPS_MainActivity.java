package com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenmevex.whatscantwentywhatswebscanqrcodescan.R;

/**
 * The launcher: one entry for each area of the app.
 */
public class WSCANAPPS_MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nitheryamsoft_activity_main);

        // The status saver and the cleaner read and write WhatsApp's folders on external storage.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    public void onQrCodesClick(View view) {
        startActivity(new Intent(this, WSCANAPPS_QrCodeGeneratorReader.class));
    }

    /**
     * The four file areas share one host; the button's tag names the area (see WSCANAPPS_FilesActivity).
     */
    public void onFilesClick(View view) {
        Intent intent = new Intent(this, WSCANAPPS_FilesActivity.class);
        intent.putExtra(WSCANAPPS_FilesActivity.AREA, Integer.parseInt(view.getTag().toString()));
        startActivity(intent);
    }

    public void onCaptionsClick(View view) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.captions)
                .setItems(R.array.caption_categories, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WSCANAPPS_CaptionDetailActivity.pos = which;
                        startActivity(new Intent(WSCANAPPS_MainActivity.this, WSCANAPPS_CaptionDetailActivity.class));
                    }
                }).show();
    }
}
