// Stand-in for the vivo ad SDK, which is an ad service and is not rebuilt here: only what AdManager calls.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.StandInAdService;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoRewardVideoAd {
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        StandInAdService.answer(() -> {
            if (StandInAdService.videoFill) {
                listener.onAdReady();
            } else {
                listener.onAdFailed(new VivoAdError(StandInAdService.NO_FILL, "no reward video for " + params.positionId));
            }
        });
    }

    /** The video is watched to its end: shown, rewarded, then closed. */
    public void showAd(Activity activity) {
        // The activity argument goes unused and no video plays, unlike the SDK, which presents the
        // video in that activity.
        StandInAdService.shown.add("reward video " + params.positionId);
        StandInAdService.answer(() -> {
            listener.onAdShow();
            listener.onRewardVerify();
            listener.onAdClose();
        });
    }
}
