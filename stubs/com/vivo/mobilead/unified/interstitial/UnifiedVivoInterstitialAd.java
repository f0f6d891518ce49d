// Stand-in for the vivo ad SDK, which is an ad service and is not rebuilt here: only what AdManager calls.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.StandInAdService;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoInterstitialAd {
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        StandInAdService.answer(() -> {
            if (StandInAdService.interstitialFill) {
                listener.onAdReady(true);
            } else {
                listener.onAdFailed(new VivoAdError(StandInAdService.NO_FILL, "no interstitial for " + params.positionId));
            }
        });
    }

    /**
     * Nothing is drawn here, unlike the SDK, which displays the interstitial; this only records
     * the position and calls onAdShow at once, with no check that loadAd succeeded.
     */
    public void showAd() {
        StandInAdService.shown.add("interstitial " + params.positionId);
        listener.onAdShow();
    }
}
