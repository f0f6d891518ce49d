// Stand-in for the vivo ad SDK, which is an ad service and is not rebuilt here: only what AdManager calls.
// This class is the stand-in's own: it holds what the service serves, which a test fills by its own
// call and the start command from an inventory file (see README), and what the service has shown.
package com.vivo.mobilead;

import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.nativead.NativeResponse;

import java.util.ArrayList;
import java.util.List;

public class StandInAdService {
    public static final int NO_FILL = 402;
    public static final List<NativeResponse> nativeAds = new ArrayList<>();
    public static boolean bannerFill;
    public static boolean interstitialFill;
    public static boolean videoFill;
    /** What the service has shown outside the app's own views, in order. */
    public static final List<String> shown = new ArrayList<>();
    private static int nextNativeAd;

    /**
     * Replaces the inventory with the one the text gives: lines "banner=yes", "interstitial=yes",
     * "video=yes" (anything else is no fill) and one "native=..." line for each native ad.
     */
    public static void load(String text) {
        nativeAds.clear();
        shown.clear();
        nextNativeAd = 0;
        bannerFill = interstitialFill = videoFill = false;
        for (String line : text.split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] keyValue = line.split("=", 2);
            String value = keyValue.length > 1 ? keyValue[1].trim() : "";
            switch (keyValue[0].trim()) {
                case "banner": bannerFill = value.equals("yes"); break;
                case "interstitial": interstitialFill = value.equals("yes"); break;
                case "video": videoFill = value.equals("yes"); break;
                case "native": nativeAds.add(new NativeResponse(value)); break;
                default: throw new IllegalArgumentException("Not an inventory line: " + line);
            }
        }
    }

    /** The native ads are served in turn; null when there are none. */
    public static NativeResponse nextNativeAd() {
        if (nativeAds.isEmpty()) {
            return null;
        }
        return nativeAds.get(nextNativeAd++ % nativeAds.size());
    }

    /** The service answers a load later, on the main thread. */
    public static void answer(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
