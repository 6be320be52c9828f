/* Stand-in for the Facebook Audience Network SDK (not rebuilt here): it answers "no fill" unless a test has handed NativeAd an ad. */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/** The AdChoices label that goes with a loaded native ad. */
public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAd ad) {
        super(context);
        setText("AdChoices");
    }
}
