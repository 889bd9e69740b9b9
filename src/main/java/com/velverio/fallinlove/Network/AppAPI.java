/*
 * Declares the backend's HTTP endpoints as a Retrofit interface; NetworkController builds the live
 * implementation and wraps each method except loginFunction in a static helper. Every response is
 * wrapped in BaseResponse, whose type argument names the payload type; the raw BaseResponse is
 * used where no typed payload is declared. Paths are relative to the base URL set in
 * NetworkController. The token parameter is placed verbatim in the Authorization header: the
 * NetworkController helpers pass the caller's string through unchanged, while LoginInteractor adds
 * the "Bearer " prefix itself.
 */
package com.velverio.fallinlove.Network;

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
import com.velverio.fallinlove.Object.UserRequest;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface AppAPI {
    /**
     * getReactionIcon, uploadImage and getBackground are the three endpoints sent without an
     * Authorization header.
     */
    @GET("reactions")
    Call<BaseResponse<ReactionResult>> getReactionIcon();

    @POST("user/login")
    Call<BaseResponse<LoginResult>> loginFunction(
            @Header("Authorization") String token, @Body UserRequest userRequest);

    @GET("pets")
    Call<BaseResponse<PetData>> getLstPet(@Header("Authorization") String token);

    @POST("memory")
    Call<BaseResponse<MemoryFirstResult>> createOrUpdateMemory(
            @Header("Authorization") String token, @Body MemoryRequest memoryRequest);

    /**
     * The caller must build the MultipartBody.Part, including its form name and content type,
     * because Retrofit sends it as is.
     */
    @Multipart
    @POST("file")
    Call<BaseResponse<ImageObject>> uploadImage(@Part MultipartBody.Part body);

    /**
     * Query parameters are appended in declaration order; for example, size 20 and page 1 produce
     * memory/list?size=20&page=1.
     */
    @GET("memory/list")
    Call<BaseResponse<MemoryFirstResult>> getLstMemory(
            @Header("Authorization") String token, @Query("size") int size, @Query("page") int page);

    @HTTP(method = "DELETE", path = "memory", hasBody = true)
    Call<BaseResponse> delMemory(
            @Header("Authorization") String token, @Body MemoryRequest memoryRequest);

    @POST("connection")
    Call<BaseResponse<InvitationResult>> sendConnection(
            @Header("Authorization") String token , @Body ConnectRequest connectRequest);

    /**
     * The three DELETE routes under connection (the base path, request and rejection) all send a
     * ConnectRequest body and expect an InvitationResult back.
     */
    @HTTP(method = "DELETE", path = "connection", hasBody = true)
    Call<BaseResponse<InvitationResult>> cancelConnect(
            @Header("Authorization") String token, @Body ConnectRequest connectRequest);

    @HTTP(method = "DELETE", hasBody = true , path = "connection/request")
    Call<BaseResponse<InvitationResult>> canelConnectSending(
            @Header("Authorization") String token, @Body ConnectRequest connectRequest);

    /**
     * Approving a connection is a POST, while rejecting one is a DELETE on a sibling path.
     */
    @POST("connection/agreement")
    Call<BaseResponse<InvitationResult>> approveConnect(
            @Header("Authorization") String token , @Body ConnectRequest connectRequest);

    @HTTP(method = "DELETE", hasBody = true , path = "connection/rejection")
    Call<BaseResponse<InvitationResult>> rejectConnect(
            @Header("Authorization") String token, @Body ConnectRequest connectRequest);

    @GET("connection")
    Call<BaseResponse<InvitationResult>> getListConnectedPPl(
            @Header("Authorization") String token);

    @POST("user/logout")
    Call<BaseResponse<LoginResult>> logOutFunction(
            @Header("Authorization") String token);

    @POST("user/ads_block")
    Call<BaseResponse> purchaseBlockAds(
            @Header("Authorization") String token);

    /**
     * connection/status is read with GET here and written with PUT in updateStatus.
     */
    @GET("connection/status")
    Call<BaseResponse<InvitationResult>> checkInvitation(
            @Header("Authorization") String token);

    @PUT("connection/status")
    Call<BaseResponse<InvitationResult>> updateStatus(
            @Header("Authorization") String token , @Body ConnectRequest connectRequest);

    @PUT("user")
    Call<BaseResponse> upgradePremium(
            @Header("Authorization") String token , @Body UpgradeRequest upgradeRequest);

    @POST("user/buy-pet")
    Call<BaseResponse<PetObject>> buyPet(
            @Header("Authorization") String token , @Body PetRequest petRequest);

    /**
     * choosePet posts to pet-owner and returns a PetData payload, while buyPet posts to
     * user/buy-pet and returns a single PetObject.
     */
    @POST("pet-owner")
    Call<BaseResponse<PetData>> choosePet(
            @Header("Authorization") String token , @Body PetRequest petRequest);

    /**
     * love-duration is written with POST and read with GET on the same path.
     */
    @POST("love-duration")
    Call<BaseResponse<Duration>> createAndUpdateDuration(
            @Header("Authorization") String token, @Body DurationRequest durationRequest);

    @GET("love-duration")
    Call<BaseResponse<Duration>> getDuration(
            @Header("Authorization") String token);

    @GET("accounts")
    Call<BaseResponse<AccountData>> getAccountInfo(
            @Header("Authorization") String token);

    /**
     * The POST sends an AccountInfo and expects an AccountInfo payload back, whereas the GET on
     * the same path returns AccountData.
     */
    @POST("accounts")
    Call<BaseResponse<AccountInfo>> updateAccountInfo(
            @Header("Authorization") String token, @Body AccountInfo accountInfo);

    @GET("background")
    Call<BaseResponse<BackgroundData>> getBackground();

    @POST("answers")
    Call<BaseResponse<AnswerData>> sendAnswer(
            @Header("Authorization") String token, @Body AnswerRequest answerRequest);

    @POST("pets/premium")
    Call<BaseResponse> tryPremium30Days(
            @Header("Authorization") String token);

    /**
     * The payload is a bare Integer, decoded by the IntegerTypeAdapter registered in
     * NetworkController, so either 12 or "12" in the data field reads as 12.
     */
    @GET("memory/days")
    Call<BaseResponse<Integer>> getNumDayEvent(
            @Header("Authorization") String token);

    /**
     * The memory path uses three verbs: POST to create or update, PUT to sync and DELETE with a
     * body to remove.
     */
    @PUT("memory")
    Call<BaseResponse> syncMemory(
            @Header("Authorization") String token, @Body SyncRequest syncRequest);
}
