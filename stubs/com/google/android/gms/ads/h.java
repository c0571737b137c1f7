// Stand-in for Google Mobile Ads (AdMob), which is not served: the interstitial ad. No ad service is
// reached here, so a load finds no ad: it is never loaded and never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class h {
    public h(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
    }

    public void a(c_2 request) {
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
