/*
 * Provides blocking helpers that ask Glide to fetch an image into its disk cache and return the
 * cached file. One uses the submit builder and the other uses the sized downloadOnly call. Both
 * return null on any exception.
 */
package com.velverio.fallinlove.ImagePicker;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class ImageCacheUtils {

    public static File getCacheFileTo4x(Context context, String cutPath) {
        try {
            FutureTarget<File> future = Glide.with(context)
                    .downloadOnly()
                    .load(cutPath)
                    .submit();
            // get() blocks the calling thread until Glide finishes the download or fails.
            return future.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static File getCacheFileTo3x(Context context, String cutPath) {
        try {
            FutureTarget<File> future = Glide.with(context)
                    .load(cutPath)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            return future.get();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
