/*
 * Sends a user's answer to the server through NetworkController and turns the reply into exactly
 * one listener call: sendAnswerSuccess with the duplicate number, or sendAnswerFail with the
 * server's description, null or an empty string. The listener given by LoveCheckPresenter is the
 * presenter itself, so each outcome travels on to the view.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveCheck;

import android.app.Activity;

import com.velverio.fallinlove.Network.CommonCallback;
import com.velverio.fallinlove.Network.NetworkController;
import com.velverio.fallinlove.Object.AnswerData;
import com.velverio.fallinlove.Object.AnswerRequest;
import com.velverio.fallinlove.Object.BaseResponse;

import retrofit2.Call;
import retrofit2.Response;

public class LoveCheckInteractor implements LoveCheckManager.Interactor {


    @Override
    public void sendAnswerInteractor(final Activity activity, String token, AnswerRequest answerRequest, final LoveCheckManager.FinishFunctionListener listener) {
        // The token is sent with a "Bearer " prefix, so callers pass the bare token.
        NetworkController.sendAnswer("Bearer " + token, answerRequest,
                new CommonCallback<BaseResponse<AnswerData>>(activity) {
                    @Override
                    protected void onTTCFailure(Call<BaseResponse<AnswerData>> call,
                                                Response<BaseResponse<AnswerData>> response) {
                        super.onTTCFailure(call, response);
                        // The base class handling runs first, then the failure is reported with a
                        // null description.
                        listener.sendAnswerFail(null);
                    }

                    @Override
                    public void onTTCSuccess(Call<BaseResponse<AnswerData>> call, Response<BaseResponse<AnswerData>> response) {
                        super.onTTCSuccess(call, response);
                        if (response.isSuccessful()) {
                            // Only error code 0 counts as success, and the duplicate number is
                            // read from the body's data object.
                            if (response.body() != null && response.body().getErrorCode() == 0) {
                                listener.sendAnswerSuccess(response.body().getData().getDuplicate_number());
                                return;
                            }
                            // A non-zero error code passes on the server's description when there
                            // is one, otherwise null.
                            if (response.body() != null && response.body().getDescription() != null){
                                listener.sendAnswerFail(response.body().getDescription());

                            }else listener.sendAnswerFail(null);
                        } else {
                            // A non-2xx HTTP status reports an empty string, which differs from
                            // the null used on the other failure paths.
                            listener.sendAnswerFail("");
                        }
                    }
                });
    }
}
