/*
 * Sends a choose-pet request to the server and turns the reply into exactly one listener callback.
 * The reply is either a success carrying the server's pet result, or a failure carrying a message
 * that can be null. The pet the user picked is passed straight through to the success callback, so
 * the caller knows which pet the result belongs to.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.ChoosePet;

import android.app.Activity;

import com.velverio.fallinlove.Network.CommonCallback;
import com.velverio.fallinlove.Network.NetworkController;
import com.velverio.fallinlove.Object.BaseResponse;
import com.velverio.fallinlove.Object.PetData;
import com.velverio.fallinlove.Object.PetObject;
import com.velverio.fallinlove.Object.PetRequest;
import com.velverio.fallinlove.R;

import retrofit2.Call;
import retrofit2.Response;

public class ChoosePetInteractor implements ChoosePetManager.Interactor {
    @Override
    public void choosePetInteractor(Activity activity, String token, PetRequest request, PetObject petChoosed, ChoosePetManager.FinishFunctionListener listener) {
        // The stored token is sent with a "Bearer " prefix as the authorization value.
        NetworkController.choosePet("Bearer " + token, request, new CommonCallback<BaseResponse<PetData>>(activity) {
            @Override
            protected void onTTCFailure(Call<BaseResponse<PetData>> call, Response<BaseResponse<PetData>> response) {
                super.onTTCFailure(call, response);
                // Transport-level failure reports no message, only a null.
                listener.choosePetFail(null);
            }

            @Override
            public void onTTCSuccess(Call<BaseResponse<PetData>> call, Response<BaseResponse<PetData>> response) {
                super.onTTCSuccess(call, response);
                // Decision tree. An HTTP success whose body has errorCode 0 yields success with
                // data.pet. Codes -11 and -12 map to localized pet_in_use and not_exist_pet texts.
                // Any other code, or a missing code, forwards the server description. A missing
                // body or a non-2xx status fails with null.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getErrorCode() != null) {
                            if (response.body().getErrorCode() == 0) {
                                // petChoosed is returned as given, alongside the server's result.
                                listener.choosePetSuccess(response.body().getData().getPet(), petChoosed);
                            }
                            else if (response.body().getErrorCode() == -11){
                                String message = activity.getString(R.string.pet_in_use);
                                listener.choosePetFail(message);
                            }
                            else if (response.body().getErrorCode() == -12){
                                String message = activity.getString(R.string.not_exist_pet);
                                listener.choosePetFail(message);
                            }
                            else {
                                listener.choosePetFail(response.body().getDescription());
                            }
                        }
                        else{
                            listener.choosePetFail(response.body().getDescription());
                        }
                    } else {
                        listener.choosePetFail(null);
                    }
                }
                else {
                    listener.choosePetFail(null);
                }
            }
        });
    }
}
