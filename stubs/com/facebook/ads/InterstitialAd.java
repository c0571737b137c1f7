// Stand-in for the Facebook Audience Network SDK: the interstitial ad. No ad service is reached
// here, so a load reports an error to the listener and nothing is ever shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    /**
     * Arguments are ignored, unlike the SDK, which loads by placement id.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError("No ad service here"));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
