package com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.R;

/**
 * Shows DATA_TO_ENCODE as a QR code.
 */
public class FinalCodeGenerationActivity extends AppCompatActivity {

    static final int SIZE = 600;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nitheryamsoft_activity_final_code_generation);

        try {
            BitMatrix matrix = new QRCodeWriter().encode(getIntent().getStringExtra("DATA_TO_ENCODE"), BarcodeFormat.QR_CODE, SIZE, SIZE);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
            ((ImageView) findViewById(R.id.imageViewCode)).setImageBitmap(bitmap);
        } catch (Exception e) {
            // An empty form gives no text, and zxing has no code for it: the screen stays blank.
            e.printStackTrace();
        }
    }
}
