// Stand-in for the Facebook Audience Network SDK, which is not served: an ad error.
package com.facebook.ads;

public class c {
    public final String message;

    public c(String message) {
        this.message = message;
    }
}
