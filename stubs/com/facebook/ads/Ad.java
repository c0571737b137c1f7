// Stand-in for the Facebook Audience Network SDK: an ad, as the listener sees it.
package com.facebook.ads;

/**
 * Empty, unlike the SDK's Ad, which declares methods such as destroy.
 */
public interface Ad {
}
