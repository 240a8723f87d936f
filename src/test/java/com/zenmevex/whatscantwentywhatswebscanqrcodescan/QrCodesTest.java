/*
 * Robolectric tests drive the QR screens from the launcher. The form tests fill the fields, press
 * Generate and decode the image the result screen shows, comparing it with the exact text
 * expected. The scan tests catch the camera intent the hub fires, write a JPEG where the decoder
 * reads it, return RESULT_OK and start the decoder screen the hub then fires. Each test builds its
 * own hub through hub(). Clipboard and toast results are read from Robolectric shadows after each
 * tap.
 */
package com.zenmevex.whatscantwentywhatswebscanqrcodescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity.FinalCodeGenerationActivity;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity.WSCANAPPS_BusinessProfile;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity.WSCANAPPS_QRCodeDecoder;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity.WSCANAPPS_QrCodeGeneratorReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;

/**
 * Native graphics mode gives bitmaps real pixel data, which both the ZXing decode of generated
 * codes and the JPEG written for the scan depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodesTest {

    /**
     * Each call launches a fresh main activity, taps its "QR codes" entry and starts the activity
     * that tap produced, so tests never share a hub.
     */
    private WSCANAPPS_QrCodeGeneratorReader hub() throws Exception {
        return Phone.start(Phone.tap(Phone.launch(), "QR codes"));
    }

    /**
     * The id must name an EditText on that form, or the cast throws ClassCastException and the
     * test fails before anything is generated.
     */
    private static void fill(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Generates the form's code and reads the QR image on the screen that shows it.
     */
    private static String generate(Activity form) throws Exception {
        // The tap yields the intent for the result screen, which is then started; the form has to
        // finish as it hands over, which the next assert checks.
        FinalCodeGenerationActivity shown = Phone.start(Phone.tap(form, "Generate"));
        assertTrue(form.isFinishing());
        // The code must be set as a BitmapDrawable on imageViewCode; any other drawable type makes
        // this cast throw.
        Bitmap code = ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.imageViewCode)).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row with a stride equal to the width, so
        // a w by h image needs w*h ints.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer turns luminance into black and white; if no code is found, decode throws
        // and the calling test fails rather than comparing text.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
    }

    @Test
    public void personalFormGivesItsQrCode() throws Exception {
        Activity form = Phone.start(Phone.tap(hub(), "Personal QR code"));
        fill(form, R.id.etName, "Ann Lee");
        fill(form, R.id.etJobTitle, "Editor");
        fill(form, R.id.etMobile, "0123456789");
        fill(form, R.id.etPhoneNumber, "12345678");
        fill(form, R.id.etEmail, "ann@example.org");
        // The expected text has no line for the etPhoneNumber value: it carries name, job title,
        // mobile and email, each as "Label : value" followed by two newlines.
        assertEquals("Name : Ann Lee\n\nJob Title : Editor\n\nMobile : 0123456789\n\nEmail : ann@example.org\n\n",
                generate(form));
    }

    @Test
    public void businessFormGivesItsQrCode() throws Exception {
        Activity form = Phone.start(Phone.tap(hub(), "Business QR code"));
        fill(form, R.id.etBusinessName, "Lee Books");
        // A business type of only spaces yields no "Type" line at all in the expected text.
        fill(form, R.id.etBusinessType, "  ");
        fill(form, R.id.etTiming, "9-5");
        fill(form, R.id.etFax, "0221");
        fill(form, R.id.etWebsite, "lee.example.org");
        fill(form, R.id.etAddress, " 1 High St ");
        // The address " 1 High St " comes back trimmed and ends with a single newline, unlike the
        // other fields' two.
        assertEquals("Business : Lee Books\n\nTiming : 9-5\n\nFax : 0221\n\nWebsite : lee.example.org\n\nAddress : 1 High St\n",
                generate(form));
    }

    @Test
    public void businessFormBackClosesItWithoutAnAd() throws Exception {
        WSCANAPPS_BusinessProfile form = Phone.start(Phone.tap(hub(), "Business QR code"));
        // Clicking back must finish the form directly; no other screen is started first.
        form.findViewById(R.id.back).performClick();
        assertTrue(form.isFinishing());
    }

    /**
     * Scans: the camera app's photo, written where the hub asked, comes back as its result.
     */
    private static WSCANAPPS_QRCodeDecoder scan(WSCANAPPS_QrCodeGeneratorReader hub, Bitmap photo) throws Exception {
        // The hub starts the camera for a result; the shadow records that intent instead of
        // launching a camera app.
        Phone.tap(hub, "Scan a QR code");
        Intent camera = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output location has to be a content URI, not a file URI, which the scheme check
        // enforces.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The decoder reads the photo back from barcode_image.jpg, so the JPEG bytes are written
        // there before the result is delivered.
        photo.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        Files.write(Phone.storage("barcode_image.jpg").toPath(), jpeg.toByteArray());
        // The result carries no data intent, so the hub has to rely on the written file rather
        // than on any extras.
        shadowOf(hub).receiveResult(camera, Activity.RESULT_OK, null);
        // The hub's reaction to the result is the decoder intent; starting it gives the screen
        // under test.
        return Phone.start(shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void scannedCodeIsShownCopiedSharedAndNextGoesBackToTheHub() throws Exception {
        WSCANAPPS_QrCodeGeneratorReader hub = hub();
        // ZXing lays the code out on a 400 by 400 grid; a true bit marks a dark pixel.
        BitMatrix matrix = new QRCodeWriter().encode("Call Ann on 0123456789", BarcodeFormat.QR_CODE, 400, 400);
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                // BitMatrix.get takes the column first, then the row, matching setPixel's (x, y)
                // order.
                photo.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        WSCANAPPS_QRCodeDecoder decoder = scan(hub, photo);
        assertEquals("Call Ann on 0123456789", ((TextView) decoder.findViewById(R.id.textViewEncodedData)).getText().toString());

        // Copy puts the decoded text on the clipboard as its first item and confirms with a toast.
        Phone.tap(decoder, "Copy");
        ClipboardManager clipboard = (ClipboardManager) decoder.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Call Ann on 0123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied on clipboard", ShadowToast.getTextOfLatestToast());

        // Phone.tap returns the intent a tap starts; Share sends the decoded text as plain text.
        Intent share = Phone.tap(decoder, "Share");
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Call Ann on 0123456789", share.getStringExtra(Intent.EXTRA_TEXT));

        // Next starts the hub again by component class name and finishes the decoder.
        Intent next = Phone.tap(decoder, "Next");
        assertEquals(WSCANAPPS_QrCodeGeneratorReader.class.getName(), next.getComponent().getClassName());
        assertTrue(decoder.isFinishing());
    }

    @Test
    public void photoWithoutACodeSaysSoAndSharesNothing() throws Exception {
        // An all-white image has no finder patterns, so decoding fails and the screen shows its
        // sorry message.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        WSCANAPPS_QRCodeDecoder decoder = scan(hub(), photo);
        assertEquals("Sorry!! unable to decode this barcode.",
                ((TextView) decoder.findViewById(R.id.textViewEncodedData)).getText().toString());
        // With nothing decoded, Share starts no activity, so the tap returns null.
        assertNull(Phone.tap(decoder, "Share"));
    }
}
