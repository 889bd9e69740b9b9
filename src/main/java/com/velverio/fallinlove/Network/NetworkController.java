/*
 * Builds and caches the single Retrofit implementation of AppAPI and exposes static helpers that
 * enqueue each endpoint with a CommonCallback. The Gson instance is lenient and registers three
 * adapters that read boxed Long, Integer and Double values from either JSON numbers or numeric
 * strings. These adapters turn unparseable text into null instead of failing the whole response.
 * The OkHttp client logs full bodies with the Authorization header redacted and applies 15-second
 * timeouts. A connectivity check over Wi-Fi and mobile networks is also provided.
 */
package com.velverio.fallinlove.Network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.velverio.fallinlove.Object.AccountData;
import com.velverio.fallinlove.Object.AccountInfo;
import com.velverio.fallinlove.Object.AnswerData;
import com.velverio.fallinlove.Object.AnswerRequest;
import com.velverio.fallinlove.Object.BackgroundData;
import com.velverio.fallinlove.Object.BaseResponse;
import com.velverio.fallinlove.Object.ConnectRequest;
import com.velverio.fallinlove.Object.Duration;
import com.velverio.fallinlove.Object.DurationRequest;
import com.velverio.fallinlove.Object.ImageObject;
import com.velverio.fallinlove.Object.InvitationResult;
import com.velverio.fallinlove.Object.LoginResult;
import com.velverio.fallinlove.Object.MemoryFirstResult;
import com.velverio.fallinlove.Object.MemoryRequest;
import com.velverio.fallinlove.Object.PetData;
import com.velverio.fallinlove.Object.PetObject;
import com.velverio.fallinlove.Object.PetRequest;
import com.velverio.fallinlove.Object.ReactionResult;
import com.velverio.fallinlove.Object.SyncRequest;
import com.velverio.fallinlove.Object.UpgradeRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkController  {
    /**
     * Marked volatile so that a service built on one thread is seen as fully built by other
     * threads reading the field.
     */
    private static volatile AppAPI appAPI;

    public static final String BASE_URL = "https://api.app-backend.example/";
    public static final String IP_BETA = "api.app-backend.example";
    public static final String URL_SOCKET_SERVER = "wss://api.app-backend.example/ws";


    /**
     * The base URL is read from the system property "fallinlove.baseUrl" only during the first
     * build; changing the property afterwards has no effect on the cached service.
     */
    public static AppAPI getInfoService() {
        if (appAPI == null) {
            // Adapters are registered for the boxed classes only, so primitive long, int and
            // double fields keep Gson's default number handling.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .registerTypeAdapter(Long.class, new LongTypeAdapter())
                    .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
                    .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
                    .create();
            // Retrofit requires the base URL to end with "/", so an override set through the
            // system property must end with one as well, or build throws.
            appAPI = new Retrofit.Builder()
                    .baseUrl(System.getProperty("fallinlove.baseUrl", BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(getHttpClient())
                    .build().create(AppAPI.class);
        }
        return appAPI;
    }

    public static class LongTypeAdapter extends TypeAdapter<Long> {

        @Override
        public Long read(JsonReader in) throws IOException {
            // The null token must be consumed so that the reader moves on to the next value.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // nextString also accepts a JSON number token and returns its text, so both 42 and
            // "42" yield 42L, while "4.2" or "abc" fail Long.valueOf and yield null.
            String stringValue = in.nextString();
            try {
                return Long.valueOf(stringValue);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        @Override
        public void write(JsonWriter out, Long value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            // This always writes a JSON number, so a value read from "42" is written back as 42.
            out.value(value);
        }
    }

    public static class IntegerTypeAdapter extends TypeAdapter<Integer> {

        @Override
        public Integer read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            String stringValue = in.nextString();
            try {
                // Text outside the int range, such as "3000000000", throws NumberFormatException
                // and becomes null rather than wrapping around.
                return Integer.valueOf(stringValue);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.value(value);
        }
    }

    public static class DoubleTypeAdapter extends TypeAdapter<Double> {

        @Override
        public Double read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            String stringValue = in.nextString();
            try {
                // Double.valueOf accepts exponent forms, so "1e3" reads as 1000.0.
                return Double.valueOf(stringValue);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        @Override
        public void write(JsonWriter out, Double value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.value(value);
        }
    }

    /**
     * A new client is built on every call; getInfoService calls this only while building the
     * service.
     */
    public static OkHttpClient getHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level logs request and response headers and full bodies, including JSON payloads.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // keep bearer tokens out of the logs
        logging.redactHeader("Authorization");
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        return client;
    }


    /**
     * Returns true if any network entry whose type name is "WIFI" or "MOBILE" (case-insensitive)
     * is connected; other network types never count.
     */
    public static boolean haveNetworkConnection(Context context) {

        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] activeNetworkInfo = connectivityManager.getAllNetworkInfo();
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

            for (NetworkInfo ni : activeNetworkInfo) {
                if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                    if (ni.isConnected())
                        haveConnectedWifi = true;
                if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (ni.isConnected())
                        haveConnectedMobile = true;
            }
            return haveConnectedWifi || haveConnectedMobile;

    }


    /**
     * Each helper passes authen unchanged into the Authorization header and enqueues the call
     * asynchronously; on Android, Retrofit delivers the result to the CommonCallback on the main
     * thread.
     */
    public static void getlstReaction(CommonCallback<BaseResponse<ReactionResult>> callback) {
        getInfoService().getReactionIcon()
                .enqueue(callback);
    }

    public static void getLstPet(String authen, CommonCallback<BaseResponse<PetData>> callback) {
        getInfoService().getLstPet(authen)
                .enqueue(callback);
    }

    public static void createOrUpdateMemory(
            String authen, MemoryRequest memoryRequest, CommonCallback<BaseResponse<MemoryFirstResult>> callback) {
        getInfoService().createOrUpdateMemory(authen, memoryRequest)
                .enqueue(callback);
    }

    /**
     * Sent without an Authorization header.
     */
    public static void uploadImage(MultipartBody.Part body,CommonCallback<BaseResponse<ImageObject>> callback) {
        getInfoService().uploadImage(body)
                .enqueue(callback);
    }

    /**
     * size and page become the query parameters of memory/list.
     */
    public static void getLstMemory(String authen, int size, int page, CommonCallback<BaseResponse<MemoryFirstResult>> callback) {
        getInfoService().getLstMemory(authen,size,page)
                .enqueue(callback);
    }

    /**
     * Typed with the raw BaseResponse because the endpoint declares no payload type.
     */
    public static void delMemory(String authen, MemoryRequest memoryRequest, CommonCallback<BaseResponse> callback) {
        getInfoService().delMemory(authen,memoryRequest)
                .enqueue(callback);
    }

    public static void sendConnection(String authen, ConnectRequest connectRequest, CommonCallback<BaseResponse<InvitationResult>> callback) {
        getInfoService().sendConnection(authen,connectRequest)
                .enqueue(callback);
    }

    public static void cancelConnect(String authen, ConnectRequest connectRequest,  CommonCallback<BaseResponse<InvitationResult>> callback) {
        getInfoService().cancelConnect(authen,connectRequest)
                .enqueue(callback);
    }

    public static void approveConnect(String authen, ConnectRequest connectRequest,  CommonCallback<BaseResponse<InvitationResult>> callback) {
        getInfoService().approveConnect(authen,connectRequest)
                .enqueue(callback);
    }

    public static void rejectConnect(String authen, ConnectRequest connectRequest,  CommonCallback<BaseResponse<InvitationResult>> callback) {
        getInfoService().rejectConnect(authen,connectRequest)
                .enqueue(callback);
    }

    public static void getListConnectedPPl(String authen,   CommonCallback<BaseResponse<InvitationResult>> callback) {
        getInfoService().getListConnectedPPl(authen)
                .enqueue(callback);
    }

    public static void logOutFunction(String authen, CommonCallback<BaseResponse<LoginResult>> callback) {
        getInfoService().logOutFunction(authen)
                .enqueue(callback);
    }

    public static void purchaseBlockAds(String authen, CommonCallback<BaseResponse> callback) {
        getInfoService().purchaseBlockAds(authen)
                .enqueue(callback);
    }

    public static void checkInvitation(String authen, CommonCallback<BaseResponse<InvitationResult>> callback) {
        getInfoService().checkInvitation(authen)
                .enqueue(callback);
    }

    /**
     * Maps to a DELETE on connection/request, whereas cancelConnect targets the connection path
     * itself.
     */
    public static void canelConnectSending(String authen, ConnectRequest connectRequest, CommonCallback<BaseResponse<InvitationResult>> callback) {
        getInfoService().canelConnectSending(authen,connectRequest)
                .enqueue(callback);
    }

    public static void upgradePremium(String authen, UpgradeRequest upgradeRequest, CommonCallback<BaseResponse> callback) {
        getInfoService().upgradePremium(authen,upgradeRequest)
                .enqueue(callback);
    }

    public static void updateStatus(String authen, ConnectRequest connectRequest,  CommonCallback<BaseResponse<InvitationResult>> callback) {
        getInfoService().updateStatus(authen,connectRequest)
                .enqueue(callback);
    }

    public static void buyPet(String authen, PetRequest petRequest, CommonCallback<BaseResponse<PetObject>> callback) {
        getInfoService().buyPet(authen,petRequest)
                .enqueue(callback);
    }

    public static void createAndUpdateDuration(String authen, DurationRequest durationRequest, CommonCallback<BaseResponse<Duration>> callback) {
        getInfoService().createAndUpdateDuration(authen,durationRequest)
                .enqueue(callback);
    }

    public static void getDuration(String authen,  CommonCallback<BaseResponse<Duration>> callback) {
        getInfoService().getDuration(authen)
                .enqueue(callback);
    }

    public static void getAccountInfo(String authen,  CommonCallback<BaseResponse<AccountData>> callback) {
        getInfoService().getAccountInfo(authen)
                .enqueue(callback);
    }

    public static void updateAccountInfo(String authen, AccountInfo accountInfo,CommonCallback<BaseResponse<AccountInfo>> callback) {
        getInfoService().updateAccountInfo(authen,accountInfo)
                .enqueue(callback);
    }

    public static void choosePet(String authen, PetRequest petRequest,CommonCallback<BaseResponse<PetData>> callback) {
        getInfoService().choosePet(authen,petRequest)
                .enqueue(callback);
    }

    public static void getBackground(CommonCallback<BaseResponse<BackgroundData>> callback) {
        getInfoService().getBackground()
                .enqueue(callback);
    }

    public static void sendAnswer(String authen, AnswerRequest answerRequest,CommonCallback<BaseResponse<AnswerData>> callback) {
        getInfoService().sendAnswer(authen,answerRequest)
                .enqueue(callback);
    }

    /**
     * Another raw BaseResponse endpoint, sent as a POST to pets/premium with no body.
     */
    public static void tryPremium30Days(String authen,CommonCallback<BaseResponse> callback) {
        getInfoService().tryPremium30Days(authen)
                .enqueue(callback);
    }

    /**
     * The Integer payload is parsed by IntegerTypeAdapter, so an out-of-range or non-numeric value
     * arrives as null.
     */
    public static void getNumDayEvent(String authen, CommonCallback<BaseResponse<Integer>> callback) {
        getInfoService().getNumDayEvent(authen)
                .enqueue(callback);
    }

    /**
     * Sent as a PUT to the same memory path that createOrUpdateMemory POSTs to.
     */
    public static void syncMemory(String authen, SyncRequest syncRequest, CommonCallback<BaseResponse> callback) {
        getInfoService().syncMemory(authen,syncRequest)
                .enqueue(callback);
    }
}
