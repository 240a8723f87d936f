// Stand-in for the ConsentSDK ad-consent helper (part of the ad service, not rebuilt here): hands
// out a plain ad request; no consent form is shown and no ad ever loads.
package com.ayoubfletcher.consentsdk;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }
}
