/*
 * Declares one operation: painting a window's status bar with a given color.
 */
package com.brilenia.android.utils.statusbar;

import android.view.Window;

interface IStatusBar {
    void setStatusBarColor(Window window, int color);
}
