package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads interstitial (an ad service, not rebuilt here): no ad ever
 * loads, so isLoaded stays false and nothing is shown.
 */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Never true, unlike the SDK.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
