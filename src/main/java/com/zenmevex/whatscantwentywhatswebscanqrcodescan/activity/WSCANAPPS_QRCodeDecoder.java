/*
 * Shows the text passed in the "TEXT_DATA" extra, or a failure message when that text is blank or
 * is the literal "null". The field text holds the data only on success, so sharing does nothing
 * after a failure. Copying uses whatever the view shows, so it can copy the failure message. The
 * next action opens the generator/reader screen and closes this one.
 */
package com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenmevex.whatscantwentywhatswebscanqrcodescan.R;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.utils.WSCANAPPS_Utils;

public class WSCANAPPS_QRCodeDecoder extends AppCompatActivity {

    TextView mEncodedTextView;
    /**
     * Stays empty unless the incoming data was usable, and onShareClick checks exactly that.
     */
    String text = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nitheryamsoft_activity_qrcode_decoder);

        String dataInString = getIntent().getStringExtra("TEXT_DATA");

        mEncodedTextView = findViewById(R.id.textViewEncodedData);

        // The extra is expected to be present, since trim is called on it directly.
        if (dataInString.trim().isEmpty() || dataInString.trim().equals("null")) {
            mEncodedTextView.setText("Sorry!! unable to decode this barcode.");
        } else {
            text = dataInString;
            mEncodedTextView.setText(dataInString);
        }


    }

    public void onNextClick(View view) {
        Intent intent = new Intent(this, WSCANAPPS_QrCodeGeneratorReader.class);
        startActivity(intent);
        finish();
    }

    public void onShareClick(View view) {
        // Sends the decoded text to any app that accepts text/plain through ACTION_SEND.
        if (!text.isEmpty()) {

            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
            sharingIntent.setType("text/plain");
            startActivity(sharingIntent);

        }
    }

    public void onCopyClick(View view) {

        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the displayed text, not the field text, and confirms only when that text is
        // non-empty.
        ClipData clip = ClipData.newPlainText("text", mEncodedTextView.getText().toString());
        clipboard.setPrimaryClip(clip);
        if (!mEncodedTextView.getText().toString().isEmpty()) {
            WSCANAPPS_Utils.showMessage(this, "Copied on clipboard");
        }
    }
}
