// Stand-in for PictureSelector's CacheResourcesEngine (com.luck.picture.lib.engine, JitPack only): maps
// an image url to its cached file path (the app's GlideCacheEngine implements it).
package com.luck.picture.lib.engine;

import android.content.Context;

public interface CacheResourcesEngine {

    String onCachePath(Context context, String url);
}
