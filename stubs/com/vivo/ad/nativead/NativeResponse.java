// Stand-in for the vivo ad SDK, which is an ad service and is not rebuilt here: only what AdManager calls.
package com.vivo.ad.nativead;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.Arrays;
import java.util.List;

/**
 * One native ad of the stand-in's inventory, from its fields separated by '|': material mode, ad
 * type, title, description, icon URL, image URLs (separated by spaces), ad logo (a colour, for a
 * plain logo bitmap), mark image URL, mark text, ad tag and app status. An empty field is null.
 */
public class NativeResponse {
    private final String[] fields;
    private final Bitmap adLogo;

    public NativeResponse(String line) {
        fields = line.split("\\|", -1);
        if (fields.length != 11) {
            throw new IllegalArgumentException("A native ad has 11 fields: " + line);
        }
        if (field(6) == null) {
            adLogo = null;
        } else {
            adLogo = Bitmap.createBitmap(48, 24, Bitmap.Config.ARGB_8888);
            adLogo.eraseColor(Color.parseColor(field(6)));
        }
    }

    private String field(int index) {
        String value = fields[index].trim();
        return value.isEmpty() ? null : value;
    }

    public int getMaterialMode() {
        return Integer.parseInt(field(0));
    }

    public int getAdType() {
        return Integer.parseInt(field(1));
    }

    public String getTitle() {
        return field(2);
    }

    public String getDesc() {
        return field(3);
    }

    public String getIconUrl() {
        return field(4);
    }

    public List<String> getImgUrl() {
        return field(5) == null ? null : Arrays.asList(field(5).split("\\s+"));
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public String getAdMarkUrl() {
        return field(7);
    }

    public String getAdMarkText() {
        return field(8);
    }

    public String getAdTag() {
        return field(9);
    }

    public int getAPPStatus() {
        return Integer.parseInt(field(10));
    }

    // The stand-in counts no clicks or impressions, so registering the views needs nothing more.
    public void registerView(VivoNativeAdContainer container, FrameLayout.LayoutParams logoParams, View installButton) {
    }

    public void registerView(VivoNativeAdContainer container, FrameLayout.LayoutParams logoParams, View installButton,
            NativeVideoView videoView) {
    }
}
