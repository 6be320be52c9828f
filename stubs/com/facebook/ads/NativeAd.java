/* Stand-in for the Facebook Audience Network SDK (not rebuilt here): it answers "no fill" unless a test has handed NativeAd an ad. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/**
 * loadAd answers on the main thread: onAdLoaded when a test has handed in an ad with setTestAd,
 * else onError with AdError.NO_FILL.
 */
public class NativeAd implements Ad {
    private static String[] testTexts;
    private static Image testIcon, testCover;

    private AdListener listener;
    private String title, body, callToAction;
    private Image icon, cover;
    private View registeredView;
    private View.OnTouchListener touchListener;

    public NativeAd(Context context, String placementId) {
    }

    /** For tests only: the ad every later load answers with; a null title brings back "no fill". */
    public static void setTestAd(String title, String body, String callToAction, Image icon, Image cover) {
        testTexts = title == null ? null : new String[] { title, body, callToAction };
        testIcon = icon;
        testCover = cover;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final String[] texts = testTexts;
        final Image adIcon = testIcon, adCover = testCover;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener == null) {
                    return;
                }
                if (texts == null) {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                    return;
                }
                title = texts[0];
                body = texts[1];
                callToAction = texts[2];
                icon = adIcon;
                cover = adCover;
                listener.onAdLoaded(NativeAd.this);
            }
        });
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdBody() {
        return body;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public Image getAdIcon() {
        return icon;
    }

    public Image getAdCoverImage() {
        return cover;
    }

    /** The image would be fetched from its URL; with no network here the view keeps what it shows. */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
    }

    public void registerViewForInteraction(View view) {
        registeredView = view;
        view.setOnTouchListener(touchListener);
    }

    public void unregisterView() {
        if (registeredView != null) {
            registeredView.setOnTouchListener(null);
        }
        registeredView = null;
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        touchListener = listener;
        if (registeredView != null) {
            registeredView.setOnTouchListener(listener);
        }
    }

    public static class Image {
        private final int width, height;

        public Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
