// Stand-in for the vivo ad SDK, which is an ad service and is not rebuilt here: only what AdManager calls.
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> adList);

    void onAdShow(NativeResponse nativeResponse);

    void onClick(NativeResponse nativeResponse);

    void onNoAD(AdError errorCode);
}
