/*
 * Glide module applied when Glide is set up: applyOptions sets the preferred bitmap decode format,
 * and registerComponents adds nothing, so Glide keeps its default components.
 */
package com.dravetec.language.learn1234;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide configuration that uses ARGB_8888 as its default decode format.
 */
public class GlideConfiguration implements GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
