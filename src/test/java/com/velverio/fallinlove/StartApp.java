package com.velverio.fallinlove;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the backend stand-in on 127.0.0.1, the manifest's launcher started as the host
 * starts it, each activity it opens followed, and what the screen shows printed. Not a test: a plain
 * `mvn test` does not pick it up; run it with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in: " + AppHost.backend());
        System.out.println("launcher activity: " + AppHost.launcherClass().getName());
        Activity activity = AppHost.launch().get();
        AppHost.idle();
        Activity next;
        while ((next = AppHost.follow(activity)) != null) {
            activity = next;
        }
        System.out.println("on screen: " + activity.getClass().getName());
        System.out.println(AppHost.tree(activity.getWindow().getDecorView()));
    }
}
