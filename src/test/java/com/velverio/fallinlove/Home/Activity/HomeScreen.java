package com.velverio.fallinlove.Home.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.velverio.fallinlove.AppHost;
import com.velverio.fallinlove.LockScreen.activity.EnterPinActivity;
import com.velverio.fallinlove.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

/** The home screen started as the app starts it, kept as a controller so tests can stop and resume it. */
public final class HomeScreen {
    private static final List<ActivityController<HomeActivity>> started = new ArrayList<>();

    private HomeScreen() {
    }

    /** The launcher as the host starts it, then the home screen it opens. */
    public static ActivityController<HomeActivity> start() throws Exception {
        return open(AppHost.launch().get());
    }

    /** HomeActivity started with the intent {@code from} sent (as AppHost.follow does), or null. */
    static ActivityController<HomeActivity> open(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        started.add(home);
        AppHost.idle();
        return home;
    }

    /** The PIN screen the home screen asked for, started for its result; the home screen goes to the background. */
    static EnterPinActivity pinScreen(ActivityController<HomeActivity> home, IntentForResult request) {
        ActivityController<EnterPinActivity> pin = Robolectric.buildActivity(EnterPinActivity.class, request.intent);
        shadowOf(pin.get()).setCallingActivity(home.get().getComponentName());
        pin.setup();
        home.pause().stop();
        return pin.get();
    }

    static void type(EnterPinActivity pin, String code) {
        ((EditText) pin.findViewById(R.id.pinView)).setText(code);
    }

    /** Back to the home screen with the PIN screen's result. */
    static void returnTo(ActivityController<HomeActivity> home, IntentForResult request, Activity pin) {
        home.restart();
        shadowOf(home.get()).receiveResult(request.intent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        home.resume();
        AppHost.idle();
    }

    /** Stops the home screens still running, so none stays registered on EventBus for the next test. */
    static void stopAll() {
        for (ActivityController<HomeActivity> home : started) {
            if (!home.get().isFinishing()) {
                try {
                    home.pause().stop();
                } catch (RuntimeException ignored) {
                    // already stopped
                }
            }
        }
        started.clear();
    }
}
