// Stand-in for the Facebook Audience Network SDK, which is not served: the interstitial ad. No ad
// service is reached here, so a load reports an error to the listener and nothing is ever shown.
package com.facebook.ads;

import android.content.Context;

public class g implements a_2 {
    private i listener;

    public g(Context context, String placementId) {
    }

    public void a(i listener) {
        this.listener = listener;
    }

    public void a() {
        if (listener != null) {
            listener.a(this, new c("No ad service here"));
        }
    }

    public boolean b() {
        return false;
    }

    public void c() {
    }
}
