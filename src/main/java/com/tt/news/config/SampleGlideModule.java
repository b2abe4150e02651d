/*
 * Sets up Glide's caches and network loading. applyOptions gives Glide a 40 MB LRU disk cache in
 * its photo cache directory and an in-memory LRU cache sized to a quarter of the heap limit.
 * registerComponents makes Glide fetch GlideUrl image streams through OkHttp.
 */
package com.tt.news.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

public class SampleGlideModule implements GlideModule {

    public static final int DISK_CACHE_SIZE = 40 * 1024 * 1024;//40MB
    /**
     * Heap limit in bytes, read once when the class loads. A 256 MB limit gives a 64 MB memory
     * cache below.
     */
    private static final int MAX_MEMORY = (int) Runtime.getRuntime().maxMemory();
    public static final int MEMORY_CACHE_SIZE = MAX_MEMORY / 4;

    @Override
    public void applyOptions(final Context context, GlideBuilder builder) {
        builder.setDiskCache(new DiskCache.Factory() {
            @Override
            public DiskCache build() {
                // Glide calls this factory when it needs the disk cache, so the context has to be
                // captured as final.
                return DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(context), DISK_CACHE_SIZE);
            }
        });
        builder.setMemoryCache(new LruResourceCache(MEMORY_CACHE_SIZE));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // From here on, every GlideUrl load is opened as an InputStream by the OkHttp loader.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }
}
