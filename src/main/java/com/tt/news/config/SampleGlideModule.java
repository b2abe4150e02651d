package com.tt.news.config;

import android.content.Context;

import com.bumptech.glide.integration.okhttp.b;
import com.bumptech.glide.l;
import com.bumptech.glide.load.b.d;
import com.bumptech.glide.load.engine.a.e;
import com.bumptech.glide.load.engine.a.h;
import com.bumptech.glide.m;

import java.io.InputStream;

public class SampleGlideModule implements com.bumptech.glide.e.a {

    /**
     * 40 * 1024 * 1024 = 41,943,040 bytes.
     */
    public static final int DISK_CACHE_SIZE = 40 * 1024 * 1024;//40MB
    /**
     * Read once when the class loads, so later changes to the heap limit are not seen.
     */
    private static final int MAX_MEMORY = (int) Runtime.getRuntime().maxMemory();
    /**
     * A quarter of the heap limit. For example, a 256 MB limit gives 64 MB.
     */
    public static final int MEMORY_CACHE_SIZE = MAX_MEMORY / 4;

    @Override
    public void a(final Context context, m builder) {
        builder.a(new com.bumptech.glide.load.engine.a.a.a() {
            @Override
            public com.bumptech.glide.load.engine.a.a a() {
                return e.a(l.a(context), DISK_CACHE_SIZE);
            }
        });
        builder.a(new h(MEMORY_CACHE_SIZE));
    }

    @Override
    public void a(Context context, l glide) {
        glide.a(d.class, InputStream.class, new b.a());
    }
}
