/*
 * Keeps one lazily created ImageLoader for the whole process, built on its own Volley request
 * queue and a memory cache keyed by the string that ImageLoader passes in.
 */
package com.solmenix.fantasy.psl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * App-wide Volley ImageLoader, with its own request queue and an in-memory cache of the last 20
 * bitmaps.
 */
public class CustomVolleyRequest {

    private static CustomVolleyRequest customVolleyRequest;
    private ImageLoader imageLoader;

    private CustomVolleyRequest(Context context) {
        // The application context is used so the long-lived singleton does not hold on to an
        // Activity passed by the first caller.
        RequestQueue requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // LruCache counts each entry as 1 by default, so 20 means 20 bitmaps whatever their
            // size, and adding a 21st evicts the least recently used one.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * synchronized so two first calls cannot build two loaders; once the loader exists, context is
     * ignored.
     */
    public static synchronized CustomVolleyRequest getInstance(Context context) {
        if (customVolleyRequest == null) {
            customVolleyRequest = new CustomVolleyRequest(context);
        }
        return customVolleyRequest;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
