// Stand-in for PictureSelector's ImageEngine (com.luck.picture.lib.engine, JitPack only): how the
// gallery loads an image into a view (the app's GlideEngine implements it).
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {

    void loadImage(Context context, String url, ImageView imageView);
}
