/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): it answers "no fill" unless a test has handed AdLoader an ad. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
