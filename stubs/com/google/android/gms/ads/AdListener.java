// Stand-in for Google Mobile Ads (AdMob): the ad listener.
package com.google.android.gms.ads;

/**
 * An interface here; the SDK's AdListener is an abstract class.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdOpened();

    void onAdClosed();
}
