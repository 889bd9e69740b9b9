package com.velverio.fallinlove;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.provider.FirebaseInitProvider;
import com.velverio.fallinlove.Network.NetworkController;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import io.paperdb.Paper;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import standin.backend.BackendStandIn;

/**
 * The host's part for tests: the backend stand-in on 127.0.0.1 (one per JVM, since the app builds its
 * Retrofit service once), the launcher resolved from the manifest, started activities followed, and the
 * main looper idled while network replies arrive.
 */
public final class AppHost {
    private static BackendStandIn backend;
    private static Context preparedFor;

    private AppHost() {
    }

    /** Starts the backend stand-in once and points the app's settings at it. */
    public static synchronized String backend() throws IOException {
        try {
            mainThreadReplies();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
        if (backend == null) {
            backend = new BackendStandIn();
            backend.start();
        }
        System.setProperty("fallinlove.baseUrl", backend.url());
        System.setProperty("fallinlove.realtimeUrl", backend.realtimeUrl());
        if (preparedFor != context()) {
            // once a test (a new application): the device's networks, and a new process
            preparedFor = context();
            endPreviousProcess();
            network(true);
            // a new process: activities of earlier tests are never destroyed, so they leave the bus with them
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
            // ... nor their billing clients, which Play would hand a purchase's update to
            ((List<?>) ReflectionHelpers.getStaticField(BillingClient.class, "connected")).clear();
            // a device brings up the default FirebaseApp from the manifest's init provider; Robolectric does not
            if (FirebaseApp.getApps(context()).isEmpty()) {
                Robolectric.setupContentProvider(FirebaseInitProvider.class, context().getPackageName() + ".firebaseinitprovider");
            }
        }
        return backend.url();
    }

    /**
     * A new process has none of the previous one's replies: the calls an earlier test left on the way are let
     * finish, and the replies they posted to the main thread are dropped (the app's Retrofit service is static
     * in this JVM, unlike in a process of its own).
     */
    private static void endPreviousProcess() {
        Object service = ReflectionHelpers.getStaticField(NetworkController.class, "appAPI");
        if (service == null) {
            return;
        }
        Retrofit retrofit = ReflectionHelpers.getField(Proxy.getInvocationHandler(service), "this$0");
        okhttp3.Dispatcher calls = ((OkHttpClient) retrofit.callFactory()).dispatcher();
        long end = System.currentTimeMillis() + 10000;
        while (calls.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Executor replies = retrofit.callbackExecutor();
        if (replies != null) {
            ((Handler) ReflectionHelpers.getField(replies, "handler")).removeCallbacksAndMessages(null);
        }
    }

    /**
     * The device's Wi-Fi and mobile networks, connected or not. A device names their types ("WIFI",
     * "MOBILE"), which NetworkController reads; Robolectric's default network infos have no type name.
     */
    public static void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        String[] names = {"MOBILE", "WIFI"};
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(
                    connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            ReflectionHelpers.setField(info, "mTypeName", names[type]);
            shadowOf(manager).setNetworkInfo(type, info);
            if (type == ConnectivityManager.TYPE_WIFI) {
                shadowOf(manager).setActiveNetworkInfo(connected ? info : null);
            }
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The manifest's MAIN/LAUNCHER activity, as the host finds it. */
    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> launcherClass() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context().getPackageName());
        List<ResolveInfo> found = context().getPackageManager().queryIntentActivities(main, 0);
        return (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
    }

    /** Starts the launcher activity as the host does. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        return Robolectric.buildActivity(launcherClass()).setup();
    }

    /** Starts the activity that {@code from} asked for with startActivity, or null when it asked for none. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, next).setup().get();
        idle();
        return activity;
    }

    /** Lets network replies and posted work reach the main thread. */
    public static void idle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until the condition holds (network replies come on OkHttp's threads), at most 10 s. */
    public static boolean idleUntil(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * Signs a phone number in through the Firebase stand-in and POST user/login on the backend stand-in,
     * then keeps the session where LoginActivity keeps it. Returns the access token.
     */
    public static String login(String phone) throws IOException {
        backend();
        final String[] verification = new String[1];
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phone, 60, TimeUnit.SECONDS, null,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                    }

                    @Override
                    public void onVerificationFailed(com.google.firebase.FirebaseException e) {
                    }

                    @Override
                    public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                        verification[0] = verificationId;
                    }
                });
        idle();
        FirebaseAuth.getInstance().signInWithCredential(
                PhoneAuthProvider.getCredential(verification[0], PhoneAuthProvider.getLastCode()));
        String idToken = FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).getResult().getToken();
        String body = call("POST", "user/login", idToken, "{\"os\":\"android\",\"phone\":\"" + phone + "\"}");
        com.google.gson.JsonObject json = com.google.gson.JsonParser.parseString(body).getAsJsonObject();
        String token = json.get("access_token").getAsString();
        com.google.gson.JsonObject data = json.getAsJsonObject("data");
        context().getSharedPreferences("login_data", Context.MODE_PRIVATE).edit()
                .putString("tokenService", token)
                .putString("phoneNo", phone)
                .putInt("role", data.get("role").getAsInt())
                .commit();
        Paper.init(context());
        com.velverio.fallinlove.Object.LoginResult result =
                new com.google.gson.Gson().fromJson(data, com.velverio.fallinlove.Object.LoginResult.class);
        if (result.getItems() != null) {
            Paper.book().write("items", result.getItems());
        }
        if (result.getAccount() != null) {
            Paper.book().write("accountLogin", result.getAccount());
        }
        return token;
    }

    /** A call straight to the backend stand-in (for a second user, or to look at what it stored). */
    public static String call(String method, String path, String token, String json) throws IOException {
        Request.Builder request = new Request.Builder().url(backend() + path);
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        RequestBody body = json == null ? null : RequestBody.create(MediaType.parse("application/json"), json);
        request.method(method, body == null && (method.equals("POST") || method.equals("PUT"))
                ? RequestBody.create(null, new byte[0]) : body);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    /** The view tree with its texts, one view a line. */
    public static String tree(View view) {
        StringBuilder out = new StringBuilder();
        tree(view, 0, out);
        return out.toString();
    }

    private static void tree(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // ids made at run time have no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tree(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    /**
     * Makes Retrofit deliver replies on the main thread, as on a device: Retrofit picks its Android
     * platform (callbacks posted to the main looper) only when java.vm.name is "Dalvik" at the moment it
     * is first loaded, which under Robolectric it is not. Call before the app's first request.
     */
    public static void mainThreadReplies() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppHost.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
