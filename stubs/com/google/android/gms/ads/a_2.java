// Stand-in for Google Mobile Ads (AdMob), which is not served: the ad listener.
package com.google.android.gms.ads;

public interface a_2 {
    void a();

    void b();

    void c();
}
