/*
 * Sends the login request through the shared Retrofit service and turns every outcome into exactly
 * one listener call. The caller's token gets a "Bearer " prefix for the Authorization header. A
 * successful HTTP response whose body carries error code 0 becomes a UserResponse holding the
 * access token and the result data. Any other outcome reports failure, with the server's
 * description passed on only when a body exists and has a nonzero code.
 */
package com.velverio.fallinlove.Login;

import com.velverio.fallinlove.Network.AppAPI;
import com.velverio.fallinlove.Network.NetworkController;
import com.velverio.fallinlove.Object.BaseResponse;
import com.velverio.fallinlove.Object.LoginResult;
import com.velverio.fallinlove.Object.UserRequest;
import com.velverio.fallinlove.Object.UserResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginInteractor implements LoginFunctionManager.Interactor {
    AppAPI appAPI;

    @Override
    public void signInInteractor(String authen, UserRequest userRequest, LoginFunctionManager.FinishFunctionListener onFinishFunctionListener) {
        // getInfoService builds the Retrofit service on first use and returns the cached instance
        // afterwards, so fetching it on every call is cheap.
        appAPI = NetworkController.getInfoService();
        appAPI.loginFunction("Bearer " + authen, userRequest).enqueue(new Callback<BaseResponse<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResponse<LoginResult>> call, Response<BaseResponse<LoginResult>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Code 0 is the only value treated as success; for any other code the
                        // server's description becomes the failure message.
                        if (response.body().getErrorCode() == 0) {
                            UserResponse userResponse = new UserResponse();
                            userResponse.setAccessToken(response.body().getAccessToken());
                            userResponse.setResult(response.body().getData());
                            onFinishFunctionListener.loginSuccess(userResponse);
                        } else {
                            onFinishFunctionListener.loginFail(response.body().getDescription());
                        }
                    } else {
                        // A successful status with an empty body, a non-2xx status and a transport
                        // failure all report a null message, so the view cannot tell these three
                        // cases apart.
                        onFinishFunctionListener.loginFail(null);
                    }
                } else {
                    onFinishFunctionListener.loginFail(null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<LoginResult>> call, Throwable t) {
                onFinishFunctionListener.loginFail(null);


            }

        });

    }
}
