/* Stand-in for the Facebook Audience Network SDK (not rebuilt here): it answers "no fill" unless a test has handed NativeAd an ad. */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Would show the ad's cover image; with no network here it stays empty. */
public class MediaView extends FrameLayout {
    private NativeAd nativeAd;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }
}
