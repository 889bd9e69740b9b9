/*
 * Gives the picture selector library a cache-path hook that resolves a path through Glide's
 * download cache, using one lazily created shared instance.
 */
package com.velverio.fallinlove.ImagePicker;

import android.content.Context;

import com.luck.picture.lib.engine.CacheResourcesEngine;

import java.io.File;

public class GlideCacheEngine  implements CacheResourcesEngine {

    private static final int GLIDE_VERSION = 4;
    private static GlideCacheEngine instance;
    @Override
    public String onCachePath(Context context, String cutPath) {
        final File file = ImageCacheUtils.getCacheFileTo4x(context, cutPath);

        // A failed lookup yields null from the helper, which becomes an empty string here.
        return file != null ? file.getAbsolutePath() : "";
    }

    private GlideCacheEngine() {
    }

    public static GlideCacheEngine createCacheEngine() {
        if (instance == null) {
            synchronized (GlideCacheEngine.class) {
                // Checked again inside the class lock, so a thread that waited on the lock does
                // not build a second instance.
                if (instance == null) {
                    instance = new GlideCacheEngine();
                }
            }
        }
        return instance;
    }
}
