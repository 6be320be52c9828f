/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): it answers "no fill" unless a test has handed AdLoader an ad. */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
