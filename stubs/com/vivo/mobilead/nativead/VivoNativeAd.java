// Stand-in for the vivo ad SDK, which is an ad service and is not rebuilt here: only what AdManager calls.
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.StandInAdService;

import java.util.Collections;

public class VivoNativeAd {
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        final NativeResponse ad = StandInAdService.nextNativeAd();
        StandInAdService.answer(() -> {
            if (ad == null) {
                listener.onNoAD(new AdError(StandInAdService.NO_FILL, "no native ad for " + params.positionId));
            } else {
                listener.onADLoaded(Collections.singletonList(ad));
            }
        });
    }
}
