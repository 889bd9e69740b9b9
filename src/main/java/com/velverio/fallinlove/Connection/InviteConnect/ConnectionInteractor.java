/*
 * Sends a connection request through NetworkController and maps the outcome onto the
 * FinishFunctionListener. An error code of 0 in the body reports success with the body's data. Any
 * other code reports failure with the body's description and code. An unsuccessful HTTP response
 * or the failure callback reports failure with both arguments null.
 */
package com.velverio.fallinlove.Connection.InviteConnect;

import android.app.Activity;

import com.velverio.fallinlove.Network.CommonCallback;
import com.velverio.fallinlove.Network.NetworkController;
import com.velverio.fallinlove.Object.BaseResponse;
import com.velverio.fallinlove.Object.ConnectRequest;
import com.velverio.fallinlove.Object.InvitationResult;

import retrofit2.Call;
import retrofit2.Response;

public class ConnectionInteractor implements ConnectionManager.Interactor {


    @Override
    public void sendConnectionInteraction(Activity activity, String token, ConnectRequest connectRequest, ConnectionManager.FinishFunctionListener listener) {
        // The token goes out as "Bearer <token>", and the activity is handed to CommonCallback.
        NetworkController.sendConnection("Bearer " + token, connectRequest, new CommonCallback<BaseResponse<InvitationResult>>(activity) {

            @Override
            protected void onTTCFailure(Call<BaseResponse<InvitationResult>> call, Response<BaseResponse<InvitationResult>> response) {
                super.onTTCFailure(call, response);
                // A null description and a null code tell the listener that there is no server
                // reason to show.
                listener.sendConnectFail(null, null);
            }

            @Override
            public void onTTCSuccess(Call<BaseResponse<InvitationResult>> call, Response<BaseResponse<InvitationResult>> response) {
                super.onTTCSuccess(call, response);
                if (response.isSuccessful()) {
                    // When the body or its error code is null, neither listener method is called
                    // for this response.
                    if (response.body() != null && response.body().getErrorCode() != null) {
                        if (response.body().getErrorCode() == 0) {
                            listener.sendConnectionSuccess(response.body().getData());
                        } else {
                            listener.sendConnectFail(response.body().getDescription(), response.body().getErrorCode());
                        }

                    }
                } else {

                    listener.sendConnectFail(null, null);
                }
            }
        });
    }
}
