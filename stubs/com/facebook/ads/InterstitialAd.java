package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook Audience Network interstitial (an ad service, not rebuilt here): no
 * ad ever loads, so isAdLoaded stays false and nothing is shown.
 */
public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    /**
     * Never true, unlike the SDK.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
