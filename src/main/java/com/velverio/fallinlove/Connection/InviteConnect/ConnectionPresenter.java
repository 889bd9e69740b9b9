/*
 * Links a ConnectionManager.View to a ConnectionInteractor. It forwards each send request to the
 * interactor, passing itself as the listener, and relays each success or failure to the view with
 * its arguments unchanged.
 */
package com.velverio.fallinlove.Connection.InviteConnect;

import android.app.Activity;

import com.velverio.fallinlove.Object.ConnectRequest;
import com.velverio.fallinlove.Object.InvitationResult;

public class ConnectionPresenter implements ConnectionManager.Presenter, ConnectionManager.FinishFunctionListener {
    private ConnectionManager.View view;
    private ConnectionManager.Interactor interactor;

    public ConnectionPresenter(ConnectionManager.View view) {
        this.view = view;
        // The interactor is created here rather than passed in, so every presenter uses a
        // ConnectionInteractor.
        interactor = new ConnectionInteractor();
    }

    @Override
    public void sendConnection(Activity activity, String token, ConnectRequest connectRequest) {
        // Returns at once; the result arrives later through sendConnectionSuccess or
        // sendConnectFail.
        interactor.sendConnectionInteraction(activity, token, connectRequest, this);
    }

    @Override
    public void sendConnectionSuccess(InvitationResult invitationResult) {
        view.sendConnectionSuccess(invitationResult);
    }

    @Override
    public void sendConnectFail(String des, Integer errorCode) {
        view.sendConnectFail(des, errorCode);
    }
}
