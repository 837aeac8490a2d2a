package com.dravetec.language.learn1234;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.d.a;

/**
 * Glide configuration that uses ARGB_8888 as its default decode format.
 */
public class GlideConfiguration implements a {
    @Override
    public final void a(GlideBuilder builder) {
        // Decoding prefers ARGB_8888, which uses more memory than the default format in exchange
        // for full color depth.
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
