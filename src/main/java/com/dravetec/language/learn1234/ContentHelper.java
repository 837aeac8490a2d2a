package com.dravetec.language.learn1234;

import android.content.Context;

/**
 * The one helper that a gallery screen hands to each of its photo pages.
 */
public final class ContentHelper {
    private static final ContentHelper INSTANCE = new ContentHelper();

    private ContentHelper() {
    }

    public static ContentHelper getInstance(Context context) {
        return INSTANCE;
    }
}
