/*
 * Sends the three connection calls behind the invitation list, each with the token as a Bearer
 * header, and reports outcomes to the FinishFunctionListener passed in. All three read replies the
 * same way. onTTCFailure and a non-2xx status report failure with null text, a body with error
 * code 0 reports success, and any other code reports failure with the server's description. The
 * activity goes only to CommonCallback; the listener never receives it.
 */
package com.velverio.fallinlove.Connection.ListInvitation;

import android.app.Activity;

import com.velverio.fallinlove.Network.CommonCallback;
import com.velverio.fallinlove.Network.NetworkController;
import com.velverio.fallinlove.Object.BaseResponse;
import com.velverio.fallinlove.Object.ConnectRequest;
import com.velverio.fallinlove.Object.InvitationResult;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Accepts (POST connection/agreement) or declines (DELETE connection/rejection) a received
 * invitation, and loads the invitation list (GET connection).
 */
public class ListInvitationInteractor implements ListInvitationManager.Interactor {

    @Override
    public void sendAcceptInteraction(Activity act, String accessToken, int pos, ConnectRequest connectRequest, ListInvitationManager.FinishFunctionListener listener) {
        // The invitation to accept is identified by the id inside ConnectRequest.
        NetworkController.approveConnect("Bearer " + accessToken, connectRequest, new CommonCallback<BaseResponse<InvitationResult>>(act) {
            @Override
            protected void onTTCFailure(Call<BaseResponse<InvitationResult>> call, Response<BaseResponse<InvitationResult>> response) {
                super.onTTCFailure(call, response);
                // There is no server text on this path, so null is passed; ListInvitationFragment
                // replaces it with its generic message.
                listener.sendAcceptFail(null);
            }

            @Override
            public void onTTCSuccess(Call<BaseResponse<InvitationResult>> call, Response<BaseResponse<InvitationResult>> response) {
                super.onTTCSuccess(call, response);
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getErrorCode() != null) {
                        if (response.body().getErrorCode() == 0) {
                            InvitationResult data = response.body().getData();
                            // Success passes on the connection record from the reply's data, or
                            // null when data is absent, so listeners must accept null.
                            listener.sendAcceptSuccess(data == null ? null : data.getConnection());
                        } else {
                            listener.sendAcceptFail(response.body().getDescription());
                        }
                    }
                } else {
                    listener.sendAcceptFail(null);
                }
            }
        });
    }

    @Override
    public void sendDeclineInteraction(Activity act, String accessToken, int pos, ConnectRequest connectRequest, ListInvitationManager.FinishFunctionListener listener) {
        NetworkController.rejectConnect("Bearer " + accessToken, connectRequest, new CommonCallback<BaseResponse<InvitationResult>>(act) {
            @Override
            protected void onTTCFailure(Call<BaseResponse<InvitationResult>> call, Response<BaseResponse<InvitationResult>> response) {
                super.onTTCFailure(call, response);
                listener.sendDeclineFail(null);
            }

            @Override
            public void onTTCSuccess(Call<BaseResponse<InvitationResult>> call, Response<BaseResponse<InvitationResult>> response) {
                super.onTTCSuccess(call, response);
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getErrorCode() != null) {
                        if (response.body().getErrorCode() == 0) {
                            // Nothing from the decline reply is needed. Only the row index the
                            // caller supplied goes back, so the screen can remove that row.
                            listener.sendDeclineSuccess(pos);
                        } else {
                            listener.sendDeclineFail(response.body().getDescription());
                        }
                    }
                } else {
                    listener.sendDeclineFail(null);
                }
            }
        });
    }

    @Override
    public void getLstConnected(Activity act, String accessToken, ListInvitationManager.FinishFunctionListener listener) {
        NetworkController.getListConnectedPPl("Bearer " + accessToken, new CommonCallback<BaseResponse<InvitationResult>>(act) {
            @Override
            protected void onTTCFailure(Call<BaseResponse<InvitationResult>> call, Response<BaseResponse<InvitationResult>> response) {
                super.onTTCFailure(call, response);
                listener.getConnectedPeopleFail(null);
            }

            @Override
            public void onTTCSuccess(Call<BaseResponse<InvitationResult>> call, Response<BaseResponse<InvitationResult>> response) {
                super.onTTCSuccess(call, response);
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getErrorCode() != null) {
                        if (response.body().getErrorCode() == 0) {
                            // The whole InvitationResult is passed on and may be null;
                            // ListInvitationFragment treats null as an empty list.
                            listener.getConnectedPeopleSuccess(response.body().getData());
                        } else {
                            listener.getConnectedPeopleFail(response.body().getDescription());
                        }
                    }
                } else {
                    listener.getConnectedPeopleFail(null);
                }
            }
        });
    }
}
