// Stand-in for the vivo ad SDK, which is an ad service and is not rebuilt here: only what AdManager calls.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.mobilead.StandInAdService;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private boolean destroyed;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        StandInAdService.answer(() -> {
            if (destroyed) {
                return;
            }
            if (!StandInAdService.bannerFill) {
                listener.onAdFailed(new VivoAdError(StandInAdService.NO_FILL, "no banner for " + params.positionId));
                return;
            }
            TextView view = new TextView(activity);
            view.setText("banner " + params.positionId + ", refresh " + params.refreshIntervalSeconds + " s");
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 40, 0, 40);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(0xFF1565C0);
            listener.onAdReady(view);
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
