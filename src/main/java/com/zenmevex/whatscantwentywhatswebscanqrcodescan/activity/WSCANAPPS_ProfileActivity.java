/*
 * Collects contact details from seven text fields, turns them into one labelled plain-text block
 * and hands it to the code generation screen. The layout's generate control calls onGenerateClick,
 * which first reads and trims every field into the matching string field and then appends each
 * value that passes its length check. The result is passed as an intent extra and this screen
 * closes. init must run in onCreate before any click, so the EditText references are set before
 * they are read.
 */
package com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.zenmevex.whatscantwentywhatswebscanqrcodescan.R;

public class WSCANAPPS_ProfileActivity extends AppCompatActivity {
    private EditText mEditTextName;
    private EditText mEditTextJobTitle;
    private EditText mEditTextMobile;
    private EditText mEditTextPhone;
    private EditText mEditTextEmail;
    private EditText mEditTextWebsite;
    private EditText mEditTextAddress;

    String name;
    String jobTitle;
    String mobileNumber;
    String phone;
    String email;
    String website;
    String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nitheryamsoft_activity_profile);

        init();

        //back button click event
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds the text in a fixed order, with each kept entry followed by a blank line. For
     * example, name "Ann", mobile "12345678" and everything else empty give "Name : Ann\n\n",
     * because an 8-character mobile fails the check below. If every field is skipped, an empty
     * string is still sent.
     */
    public void onGenerateClick(View view) {
        getDataFromTextFields();
        String textToEncode = "";

        if (name.length()>0) {
            textToEncode = textToEncode + "Name : " + name + "\n\n";
        }
        if (jobTitle.length()>0) {
            textToEncode = textToEncode + "Job Title : " + jobTitle + "\n\n";
        }
        // Mobile and phone need at least nine characters after trimming, while the other fields
        // need only one.
        if (mobileNumber.length()>8) {
            textToEncode = textToEncode + "Mobile : " + mobileNumber + "\n\n";
        }
        if (phone.length()>8) {
            textToEncode = textToEncode + "Phone : " + phone + "\n\n";
        }
        if (email.length()>0) {
            textToEncode = textToEncode + "Email : " + email + "\n\n";
        }
        if (website.length()>0) {
            textToEncode = textToEncode + "Website : " + website + "\n\n";
        }
        // Address comes last, so it ends with a single newline instead of a blank line.
        if (address.length()>0) {
            textToEncode = textToEncode + "Address : " + address + "\n";
        }

        Intent intent = new Intent(this, FinalCodeGenerationActivity.class);
        // These two extras tell the target screen to treat the payload as plain text.
        intent.putExtra("TYPE","TEXT_TYPE");
        intent.putExtra("DATA_TO_ENCODE", textToEncode);
        startActivity(intent);
        // Closing this screen means going back from the generated code skips the form.
        finish();
    }

    private void init() {
        mEditTextName = findViewById(R.id.etName);
        mEditTextJobTitle = findViewById(R.id.etJobTitle);
        mEditTextMobile = findViewById(R.id.etMobile);
        mEditTextPhone = findViewById(R.id.etPhoneNumber);
        mEditTextEmail = findViewById(R.id.etEmail);
        mEditTextWebsite = findViewById(R.id.etWebsite);
        mEditTextAddress = findViewById(R.id.etAddress);

    }

    /**
     * Trimming makes fields that hold only whitespace count as empty in the length checks.
     */
    private void getDataFromTextFields() {
        name = mEditTextName.getText().toString().trim();
        jobTitle = mEditTextJobTitle.getText().toString().trim();
        mobileNumber = mEditTextMobile.getText().toString().trim();
        phone = mEditTextPhone.getText().toString().trim();
        email = mEditTextEmail.getText().toString().trim();
        website = mEditTextWebsite.getText().toString().trim();
        address = mEditTextAddress.getText().toString().trim();
    }
}
