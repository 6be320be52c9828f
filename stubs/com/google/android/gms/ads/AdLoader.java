/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): it answers "no fill" unless a test has handed AdLoader an ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Each loadAd answers on the main thread: the ad a test handed in with setTestAd goes to the
 * matching listener; otherwise the AdListener gets ERROR_CODE_NO_FILL.
 */
public class AdLoader {
    private static NativeAd testAd;

    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /** For tests only: the ad every later load answers with; null brings back "no fill". */
    public static void setTestAd(NativeAd ad) {
        testAd = ad;
    }

    public void loadAd(AdRequest request) {
        final NativeAd ad = testAd;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (ad instanceof NativeAppInstallAd && builder.appInstallListener != null) {
                    builder.appInstallListener.onAppInstallAdLoaded((NativeAppInstallAd) ad);
                } else if (ad instanceof NativeContentAd && builder.contentListener != null) {
                    builder.contentListener.onContentAdLoaded((NativeContentAd) ad);
                } else if (builder.adListener != null) {
                    builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
