/*
 * Holds mutable static ad settings that other code reads when it picks a fallback or a native
 * layout; the tests and the start command overwrite them, and getAdFlag only returns AD_FLAG.
 */
package com.jalnedex;

/**
 * The ad settings that the game sets.
 */
public class Common {
    /** 2: a reward video that is not ready toasts NO_AD_TOAST_STR. Any other value shows an interstitial. */
    public static int AD_VEDEO_INSERT_TYPE = 2;
    /** 1: the second native ad request overall shows an interstitial instead. */
    public static int AD_NATIVE_INSERT_TYPE = 0;
    public static String NO_AD_TOAST_STR = "暂无广告，请稍后再试";
    /** How a native ad is drawn: 6 is banner mode, where a type-2 ad with no images shows an interstitial. */
    public static int AD_FLAG = 0;

    public static int getAdFlag(){
        return AD_FLAG;
    }
}
