// Stand-in for the Facebook SDK share, sign-in stand-in: a share "succeeds" at once, without a dialog, and
// is reported to the registered callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    private FacebookCallback<Sharer.Result> callback;

    public enum Mode {
        AUTOMATIC
    }

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content, Mode mode) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onSuccess(new Sharer.Result());
        });
    }
}
