// Stand-in for the Facebook Audience Network SDK, which is not served: the interstitial listener.
package com.facebook.ads;

public interface i {
    void a(a_2 ad);

    void a(a_2 ad, c adError);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);

    void e(a_2 ad);
}
