/*
 * Stand-in for the StatusBarUtil library (com.jaeger.library), which no package registry here
 * serves: only setColor, which this app calls. It colours the status bar with the colour darkened
 * by statusBarAlpha (0 keeps the colour, 255 is black).
 */
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        float keep = 1 - statusBarAlpha / 255f;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.rgb((int) (Color.red(color) * keep + 0.5f),
                (int) (Color.green(color) * keep + 0.5f), (int) (Color.blue(color) * keep + 0.5f)));
    }
}
