// Stand-in for InsGallery (com.luck.picture.lib.instagram, JitPack only): asks the system for one image
// (ACTION_GET_CONTENT, image/*) through a headless fragment, copies it to a cache file and hands back one
// LocalMedia whose cut path is that file; onCancel when nothing is picked. No gallery UI of its own.
package com.luck.picture.lib.instagram;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.engine.CacheResourcesEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class InsGallery {

    private static final String TAG = "InsGallery";
    static final int REQUEST_CODE = 0x1A5;

    public static void openGallery(Activity activity, ImageEngine engine, CacheResourcesEngine cacheEngine,
                                   OnResultCallbackListener listener) {
        // The image and cache engines are ignored in this stub, which has no gallery, crop or
        // filter screens of its own and returns at most one image from the system picker.
        PickImageFragment fragment = new PickImageFragment();
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitAllowingStateLoss();
    }

    /** Headless fragment that starts the system picker and receives its result. */
    public static class PickImageFragment extends Fragment {

        OnResultCallbackListener listener;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_CODE);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            OnResultCallbackListener callback = listener;
            listener = null;
            File file = null;
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                file = copyToCache(data.getData());
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) {
                return;
            }
            if (file != null) {
                List<LocalMedia> result = new ArrayList<>();
                result.add(new LocalMedia(data.getData().toString(), file.getAbsolutePath()));
                callback.onResult(result);
            } else {
                callback.onCancel();
            }
        }

        private File copyToCache(Uri uri) {
            // The picked image is copied unchanged and passed as the cut path, unlike
            // PictureSelector, whose cut path is the cropped result.
            File file = new File(requireContext().getCacheDir(), "insgallery_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    throw new IOException("no stream for " + uri);
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return file;
            } catch (IOException | SecurityException e) {
                Log.e(TAG, "copyToCache: " + e);
                file.delete();
                return null;
            }
        }
    }
}
