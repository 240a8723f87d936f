/*
 * Collects business contact details from nine text fields, assembles them into a labelled
 * plain-text block and hands it to FinalCodeGenerationActivity as text to encode, then closes
 * itself. onCreate must run init before onGenerateClick, because getDataFromTextFields reads the
 * EditText fields that init binds. The String fields are refreshed from the views on each generate
 * click. An interstitial ad is requested at startup and shown, if ready, when the user goes back.
 */
package com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.R;

public class WSCANAPPS_BusinessProfile extends AppCompatActivity {

    private EditText mEditTextBusinessName,
            mEditTextBusinessType,
            mEditTextTiming,
            mEditTextMobile,
            mEditTextPhone,
            mEditTextFax,
            mEditTextEmail,
            mEditTextWebsite,
            mEditTextAddress;

    String businessName, businessType, timing, mobileNumber, phone, fax, email, website, address;

    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nitheryamsoft_activity_business_profile);

        // Requesting the ad here gives it the whole time the form is open to load before a back
        // press.
        loadInterstitial();

        init();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Each non-empty field adds a "Label : value" line followed by a blank line. Mobile and phone
     * are included only when longer than eight characters after trimming, so "12345678" is dropped
     * but "123456789" is kept. If every check fails, the empty string is still passed on.
     */
    public void onGenerateClick(View view) {
        getDataFromTextFields();
        String code = "";
        if (businessName.length() > 0) {
            code = "Business : " + businessName + "\n\n";
        }
        if (businessType.length() > 0) {
            code = code + "Type : " + businessType + "\n\n";
        }
        if (timing.length() > 0) {
            code = code + "Timing : " + timing + "\n\n";
        }
        if (mobileNumber.length() > 8) {
            code = code + "Mobile : " + mobileNumber + "\n\n";
        }
        if (phone.length() > 8) {
            code = code + "Phone : " + phone + "\n\n";
        }
        if (fax.length() > 0) {
            code = code + "Fax : " + fax + "\n\n";
        }
        if (email.length() > 0) {
            code = code + "Email : " + email + "\n\n";
        }
        if (website.length() > 0) {
            code = code + "Website : " + website + "\n\n";
        }
        if (address.length() > 0) {
            // Address comes last, so it ends with a single newline rather than the blank-line
            // separator.
            code = code + "Address : " + address + "\n";
        }

        nextActivity(code);
    }

    private void nextActivity(String code) {
        Intent intent = new Intent(this, FinalCodeGenerationActivity.class);
        // The block travels under "DATA_TO_ENCODE", marked "TEXT_TYPE". Calling finish removes
        // this form from the back stack, so going back from the next screen does not return here.
        intent.putExtra("TYPE", "TEXT_TYPE");
        intent.putExtra("DATA_TO_ENCODE", code);
        startActivity(intent);
        finish();
    }

    /**
     * This must run after setContentView, since findViewById looks up these ids in the inflated
     * layout.
     */
    private void init() {
        mEditTextBusinessName = findViewById(R.id.etBusinessName);
        mEditTextBusinessType = findViewById(R.id.etBusinessType);
        mEditTextTiming = findViewById(R.id.etTiming);
        mEditTextMobile = findViewById(R.id.etMobile);
        mEditTextPhone = findViewById(R.id.etPhoneNumber);
        mEditTextFax = findViewById(R.id.etFax);
        mEditTextEmail = findViewById(R.id.etEmail);
        mEditTextWebsite = findViewById(R.id.etWebsite);
        mEditTextAddress = findViewById(R.id.etAddress);
    }

    /**
     * Trimming makes fields holding only spaces count as empty, and keeps outer spaces out of the
     * eight-character length checks.
     */
    private void getDataFromTextFields() {
        businessName = mEditTextBusinessName.getText().toString().trim();
        businessType = mEditTextBusinessType.getText().toString().trim();
        timing = mEditTextTiming.getText().toString().trim();
        mobileNumber = mEditTextMobile.getText().toString().trim();
        phone = mEditTextPhone.getText().toString().trim();
        fax = mEditTextFax.getText().toString().trim();
        email = mEditTextEmail.getText().toString().trim();
        website = mEditTextWebsite.getText().toString().trim();
        address = mEditTextAddress.getText().toString().trim();
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        // The AdRequest is built by ConsentSDK instead of a plain AdRequest builder.
        AdRequest interstitialRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(interstitialRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When the ad has loaded, finish waits until the user closes it; otherwise the screen
        // finishes at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    finish();
                }

            });
            interstitialAd.show();
        } else {
            finish();
        }
    }
}
