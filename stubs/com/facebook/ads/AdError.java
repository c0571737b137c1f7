// Stand-in for the Facebook Audience Network SDK: an ad error.
package com.facebook.ads;

/**
 * Holds only a message, unlike the SDK's AdError, which also carries an error code.
 */
public class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }
}
