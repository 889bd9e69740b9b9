package com.velverio.fallinlove;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * The FCM registration token as a device with Play services gives it. The real FirebaseInstanceId and
 * FirebaseMessaging need Play services and Google's servers, which the host has not (and must not reach):
 * registered for every test in robolectric.properties.
 */
public final class FcmShadows {
    public static final String TOKEN = "fcm-host-token";

    private FcmShadows() {
    }

    @Implements(FirebaseInstanceId.class)
    public static class InstanceId {
        @Implementation
        protected static FirebaseInstanceId getInstance() {
            return Shadow.newInstanceOf(FirebaseInstanceId.class);
        }

        @Implementation
        protected String getToken() {
            return TOKEN;
        }
    }

    @Implements(FirebaseMessaging.class)
    public static class Messaging {
        @Implementation
        protected static FirebaseMessaging getInstance() {
            return Shadow.newInstanceOf(FirebaseMessaging.class);
        }

        @Implementation
        protected Task<String> getToken() {
            return Tasks.forResult(TOKEN);
        }
    }
}
