// Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not rebuilt here): only the members
// this app calls. No ad ever loads, so isLoaded() stays false and every caller takes its no-ad branch.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void setAdListener(AdListener adListener) {
    }

    /**
     * Shows nothing: with no ad loaded there is nothing to show or close.
     */
    public void show() {
    }
}
