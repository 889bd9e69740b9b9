/*
 * Runs the love-clock screen's five server calls through NetworkController and turns each reply
 * into a success or fail call on the FinishFunctionListener it is given. Each method wraps its
 * work in a CommonCallback bound to the Activity. Four of the five prefix the token with "Bearer
 * "; the reaction list is requested without a token. A reply counts as success only when the HTTP
 * response is successful, a body is present and its error code is 0. A nonzero code passes on the
 * server's description, and every other failing path passes null. The class has no fields, so each
 * callback uses only what it captures from its method's parameters.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.LoveClock;

import android.app.Activity;

import com.velverio.fallinlove.Network.CommonCallback;
import com.velverio.fallinlove.Network.NetworkController;
import com.velverio.fallinlove.Object.BaseResponse;
import com.velverio.fallinlove.Object.MemoryFirstResult;
import com.velverio.fallinlove.Object.MemoryRequest;
import com.velverio.fallinlove.Object.PetData;
import com.velverio.fallinlove.Object.ReactionResult;

import retrofit2.Call;
import retrofit2.Response;

public class LoveClockInteractor implements LoveClockManager.Interactor {
    /**
     * isShowDialog, freeFromEvent and idPet are never sent to the server; the anonymous callback
     * captures them and hands them back unchanged with the pet data, so the listener receives the
     * same flags the request started with.
     */
    @Override
    public void getLstPetInteractor(Activity activity,String token, boolean isShowDialog, boolean freeFromEvent, Integer idPet, LoveClockManager.FinishFunctionListener listener) {
        NetworkController.getLstPet("Bearer "+token,
                new CommonCallback<BaseResponse<PetData>>(activity){

                    @Override
                    protected void onTTCFailure(Call<BaseResponse<PetData>> call, Response<BaseResponse<PetData>> response) {
                        // super runs first, so CommonCallback's own failure handling happens
                        // before the listener is told; the listener gets no message, only null.
                        super.onTTCFailure(call, response);
                        listener.getLstPetFail(null);
                    }

                    @Override
                    public void onTTCSuccess(Call<BaseResponse<PetData>> call, Response<BaseResponse<PetData>> response) {
                        super.onTTCSuccess(call, response);
                        // Example: HTTP 200 with errorCode 5 and description "x" gives
                        // getLstPetFail("x"), while HTTP 200 with no body, or a response outside
                        // 200–299 reaching this hook, gives getLstPetFail(null).
                        if (response.isSuccessful()){
                            if (null!=response.body()){
                                if (response.body().getErrorCode()==0){
                                    listener.getLstPetSuccess(response.body().getData(), isShowDialog, freeFromEvent,idPet);
                                }else {
                                    listener.getLstPetFail(response.body().getDescription());
                                }
                            }else {
                                listener.getLstPetFail(null);
                            }
                        }else {
                            listener.getLstPetFail(null);
                        }
                    }
                });
    }

    /**
     * Sends the caller's MemoryRequest as given; on success the listener receives the
     * MemoryFirstResult taken from the reply's data field.
     */
    @Override
    public void createOrUpdateMemoryInteractor(Activity activity,String token, MemoryRequest memoryRequest, LoveClockManager.FinishFunctionListener listener) {
        NetworkController.createOrUpdateMemory("Bearer "+token,
                memoryRequest,
                new CommonCallback<BaseResponse<MemoryFirstResult>>(activity){

                    @Override
                    protected void onTTCFailure(Call<BaseResponse<MemoryFirstResult>> call, Response<BaseResponse<MemoryFirstResult>> response) {
                        super.onTTCFailure(call, response);
                        listener.createOrUpdateMemoryFail(null);
                    }

                    @Override
                    public void onTTCSuccess(Call<BaseResponse<MemoryFirstResult>> call, Response<BaseResponse<MemoryFirstResult>> response) {
                        super.onTTCSuccess(call, response);
                        if (response.isSuccessful()){
                            if (response.body()!=null){
                                if (response.body().getErrorCode()==0){
                                    listener.createOrUpdateMemorySuccess(response.body().getData());
                                }else {
                                    listener.createOrUpdateMemoryFail(response.body().getDescription());
                                }
                            }else {
                                listener.createOrUpdateMemoryFail(null);
                            }
                        }else {
                            listener.createOrUpdateMemoryFail(null);
                        }
                    }
                });
    }

    @Override
    public void getLstReactionIconInteractor(Activity activity, LoveClockManager.FinishFunctionListener listener) {
        // Unlike the other calls, this one takes no token, so the reaction list is requested
        // without any Bearer value from this method.
        NetworkController.getlstReaction(new CommonCallback<BaseResponse<ReactionResult>>(activity){

            @Override
            protected void onTTCFailure(Call<BaseResponse<ReactionResult>> call, Response<BaseResponse<ReactionResult>> response) {
                super.onTTCFailure(call, response);
                listener.getLstReactionIconFail(null);
            }

            @Override
            public void onTTCSuccess(Call<BaseResponse<ReactionResult>> call, Response<BaseResponse<ReactionResult>> response) {
                super.onTTCSuccess(call, response);
                if (response.isSuccessful()){
                    if (response.body()!=null){
                        if (response.body().getErrorCode()==0){
                            // The reply nests the list one level deep: the outer getData() yields
                            // a ReactionResult, and that object's own getData() yields the
                            // List<Reaction> the listener receives.
                            listener.getLstReactionIconSuccess(response.body().getData().getData());
                        }else {
                            listener.getLstReactionIconFail(response.body().getDescription());
                        }
                    }else {
                        listener.getLstReactionIconFail(null);
                    }
                }else {
                    listener.getLstReactionIconFail(null);
                }
            }
        });
    }

    /**
     * Uses the raw BaseResponse type because no payload is read; success carries no data, and only
     * the error code and description matter.
     */
    @Override
    public void tryPremium30DaysInteractor(Activity activity, String token, LoveClockManager.FinishFunctionListener listener) {
        NetworkController.tryPremium30Days("Bearer "+token,
                new CommonCallback<BaseResponse>(activity){

                    @Override
                    protected void onTTCFailure(Call<BaseResponse> call, Response<BaseResponse> response) {
                        super.onTTCFailure(call, response);
                        listener.tryPremium30DaysFail(null);
                    }

                    @Override
                    public void onTTCSuccess(Call<BaseResponse> call, Response<BaseResponse> response) {
                        super.onTTCSuccess(call, response);
                        if (response.isSuccessful()){
                            if (response.body()!=null){
                                if (response.body().getErrorCode()==0){
                                    listener.tryPremium30DaysSuccess();
                                }else {
                                    listener.tryPremium30DaysFail(response.body().getDescription());
                                }
                            }else {
                                listener.tryPremium30DaysFail(null);
                            }
                        }else {
                            listener.tryPremium30DaysFail(null);
                        }
                    }
                });
    }

    @Override
    public void getNumDayInteractor(Activity activity,String token, LoveClockManager.FinishFunctionListener listener) {
        // The day count arrives as a boxed Integer in the data field and is forwarded unchanged to
        // getNumDayEventSuccess.
        NetworkController.getNumDayEvent("Bearer "+token,
                new CommonCallback<BaseResponse<Integer>>(activity){

                    @Override
                    protected void onTTCFailure(Call<BaseResponse<Integer>> call, Response<BaseResponse<Integer>> response) {
                        super.onTTCFailure(call, response);
                        listener.getNumDayEventFail(null);
                    }

                    @Override
                    public void onTTCSuccess(Call<BaseResponse<Integer>> call, Response<BaseResponse<Integer>> response) {
                        super.onTTCSuccess(call, response);
                        if (response.isSuccessful()){
                            if (null!=response.body()){
                                if (response.body().getErrorCode()==0){
                                    listener.getNumDayEventSuccess(response.body().getData());
                                }else {
                                    listener.getNumDayEventFail(response.body().getDescription());
                                }
                            }else {
                                listener.getNumDayEventFail(null);
                            }
                        }else {
                            listener.getNumDayEventFail(null);
                        }
                    }
                });
    }
}
