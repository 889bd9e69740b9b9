/*
 * Feeds MyFirebaseMessagingService a data message that carries a title and body for each language,
 * and checks the notification it posts. Before each onMessageReceived call, the language is set
 * through the "language_code" kept in Paper. After three messages only one notification is listed,
 * titled in the last language set.
 */
package com.velverio.fallinlove.Service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.velverio.fallinlove.LockScreen.activity.EnterPinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.paperdb.Paper;

/** A data message becomes one notification in the kept language, and its tap opens the app. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private static RemoteMessage message() {
        // Each language has its own keys: unsuffixed, then with En and Ko suffixes.
        return new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Xin chao").addData("body", "Hom nay")
                .addData("titleEn", "Hello").addData("bodyEn", "Today")
                .addData("titleKo", "Annyeong").addData("bodyKo", "Oneul")
                .build();
    }

    @Test
    public void aMessageShowsOneNotificationInTheKeptLanguage() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Paper has to be initialised on the service before the writes below.
        Paper.init(service);

        Paper.book().write("language_code", "ko");
        service.onMessageReceived(message());
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Annyeong", shadowOf(shown).getContentTitle().toString());
        // The notification's tap intent is saved for EnterPinActivity.
        assertEquals(EnterPinActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        Paper.book().write("language_code", "vi");
        service.onMessageReceived(message());
        Paper.book().write("language_code", "en");
        service.onMessageReceived(message());
        // Messages in vi and then en still leave a single notification, so each new one replaces
        // the one shown before.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("Hello", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString());
    }
}
