/* Stand-in for the Facebook Audience Network SDK (not rebuilt here): it answers "no fill" unless a test has handed NativeAd an ad. */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
