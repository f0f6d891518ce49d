/*
 * Hosts the game screen and hands its lifecycle to the AdManager singleton. Creation records the
 * window height, sets no black bar and then sets up the banner and interstitial. Back presses go
 * to AdManager first, and resume and pause reach it after the superclass has run.
 */
package com.jalnedex;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {
    /** The window's height in px. */
    public static int HEIGHT = 0;
    /** The height of the black bar above the game view; there is none here. */
    public static int BLACK_SIZE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HEIGHT = getResources().getDisplayMetrics().heightPixels;
        BLACK_SIZE = 0;
        AdManager.getInstance().initBannerAndInterstitial(this);
    }

    @Override
    public void onBackPressed() {
        // A true result keeps the default back action from running; with nothing open, the
        // activity finishes, as the first test checks.
        if (!AdManager.getInstance().onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().onPause();
    }
}
