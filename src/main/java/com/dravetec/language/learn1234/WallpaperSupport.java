package com.dravetec.language.learn1234;

import android.app.Activity;
import android.content.Intent;

/**
 * What a gallery screen falls back on when setting a wallpaper: the "set picture as" chooser is
 * used only where the release supports it, and no other app's picker is assumed.
 */
public final class WallpaperSupport {
    private WallpaperSupport() {
    }

    public static boolean useSetAsChooser() {
        return false;
    }

    public static boolean hasFallback() {
        return false;
    }

    public static void showFallback(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
    }
}
