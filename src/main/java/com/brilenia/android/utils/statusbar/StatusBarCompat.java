/*
 * Colours the status bar through an implementation chosen once when the class loads: the Lollipop
 * version on API 21 and later, and nothing below that.
 */
package com.brilenia.android.utils.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色; Android 5.0 以下系统不支持, 保持原样
 */
public class StatusBarCompat {

    /**
     * A null implementation makes setStatusBarColor do nothing on older systems.
     */
    private static final IStatusBar IMPL = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            ? new LollipopStatusBar() : null;

    public static void setStatusBarColor(Activity activity, int color) {
        if (IMPL != null) {
            IMPL.setStatusBarColor(activity.getWindow(), color);
        }
    }

    private static class LollipopStatusBar implements IStatusBar {
        @Override
        public void setStatusBarColor(Window window, int color) {
            // A translucent status bar flag would keep the colour from showing, so it is cleared
            // first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The window only paints the system bar background, and so honours setStatusBarColor,
            // while this flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
