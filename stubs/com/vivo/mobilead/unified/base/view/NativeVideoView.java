// Stand-in for the vivo ad SDK, which is an ad service and is not rebuilt here: only what AdManager calls.
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.callback.MediaListener;

/** Plays no video: it shows that it was started. */
public class NativeVideoView extends TextView {
    public NativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        setText("video playing");
    }

    // With no video there are no playback events to report.
    public void setMediaListener(MediaListener listener) {
    }
}
