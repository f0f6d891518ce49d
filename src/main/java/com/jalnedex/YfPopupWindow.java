/*
 * Makes a popup hide only after setCloseFlag(true) has been called before dismiss(). Nothing here
 * clears the flag, so once it is set, every later dismiss() closes the window.
 */
package com.jalnedex;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup that closes only when the close flag was set before dismiss(), not by a back press or a
 * touch outside it.
 */
public class YfPopupWindow extends PopupWindow {
    private boolean closeFlag = false;

    public YfPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public void setCloseFlag(boolean closeFlag) {
        this.closeFlag = closeFlag;
    }

    @Override
    public void dismiss() {
        if (closeFlag) {
            super.dismiss();
        }
    }
}
