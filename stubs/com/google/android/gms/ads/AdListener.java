/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): it answers "no fill" unless a test has handed AdLoader an ad. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
