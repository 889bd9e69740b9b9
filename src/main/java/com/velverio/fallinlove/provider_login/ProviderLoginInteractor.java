/*
 * Sends the login request to the backend and turns the reply into a single success or failure
 * callback. The Firebase ID token goes in an Authorization "Bearer" header alongside the
 * UserRequest body. Only an HTTP success with a body whose error code is 0 becomes loginSuccess. A
 * non-zero code passes the server's description to loginFail, and an HTTP error, empty body or
 * transport failure passes null.
 */
package com.velverio.fallinlove.provider_login;

import com.velverio.fallinlove.Network.AppAPI;
import com.velverio.fallinlove.Network.NetworkController;
import com.velverio.fallinlove.Object.BaseResponse;
import com.velverio.fallinlove.Object.LoginResult;
import com.velverio.fallinlove.Object.UserRequest;
import com.velverio.fallinlove.Object.UserResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProviderLoginInteractor implements ProviderLoginManager.Interactor {
    /**
     * Fetched again from NetworkController on every sign-in call.
     */
    AppAPI appAPI;

    @Override
    public void signInInteractor(String token,UserRequest userRequest, ProviderLoginManager.FinishFunctionListener listener) {
        appAPI = NetworkController.getInfoService();
        appAPI.loginFunction("Bearer " + token,userRequest).enqueue(new Callback<BaseResponse<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResponse<LoginResult>> call, Response<BaseResponse<LoginResult>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // An error code of 0 means success. The access token and data from the
                        // reply are copied into a UserResponse for the view.
                        if (response.body().getErrorCode() == 0) {

                            UserResponse userResponse = new UserResponse();
                            userResponse.setAccessToken(response.body().getAccessToken());
                            userResponse.setResult(response.body().getData());

                            listener.loginSuccess(userResponse);
                        } else {
                            listener.loginFail(response.body().getDescription());
                        }

                    }else{
                        listener.loginFail(null);
                    }
                }else{
                    listener.loginFail(null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<LoginResult>> call, Throwable t) {
                listener.loginFail(null);
            }
        });

    }
}
