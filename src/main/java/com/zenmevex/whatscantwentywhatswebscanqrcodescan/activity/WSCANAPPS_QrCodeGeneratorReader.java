package com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.R;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.extras.Constants;

import java.io.File;

/**
 * The QR hub: opens the personal and the business form, and scans a code from a camera photo.
 */
public class WSCANAPPS_QrCodeGeneratorReader extends AppCompatActivity {

    static final int REQUEST_IMAGE_CAPTURE = 1;
    File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nitheryamsoft_activity_qrcode_generator_reader);
        imageFile = new File(Environment.getExternalStorageDirectory(), Constants.IMAGE_NAME);
    }

    public void onPersonalClick(View view) {
        startActivity(new Intent(this, WSCANAPPS_ProfileActivity.class));
    }

    public void onBusinessClick(View view) {
        startActivity(new Intent(this, WSCANAPPS_BusinessProfile.class));
    }

    /**
     * The camera app writes its photo to imageFile through the FileProvider.
     */
    public void onScanClick(View view) {
        Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, WSCANAPPS_QRCodeDecoder.class);
            intent.putExtra("TEXT_DATA", "" + decode(BitmapFactory.decodeFile(imageFile.getPath())));
            startActivity(intent);
        }
    }

    /**
     * Returns the text of the code in the photo, or null when there is none.
     */
    private String decode(Bitmap bitmap) {
        try {
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
