// Stand-in for Google Mobile Ads' interstitial (an ad service, not rebuilt here): a load answers on the
// main looper a second later, failing when no ad unit is set, and showing the ad closes it at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;
    private String adUnitId = "";

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adUnitId.isEmpty()) {
                    adListener.onAdFailedToLoad(1); // an invalid request
                } else {
                    loaded = true;
                    adListener.onAdLoaded();
                }
            }
        }, 1000);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Closes at once here, while the real show() displays a full-screen ad and calls onAdClosed
     * only when the user dismisses it.
     */
    public void show() {
        loaded = false;
        adListener.onAdClosed();
    }
}
