/*
 * Groups the contracts of the send-connection flow. The View calls the Presenter, which hands the
 * request to the Interactor together with a FinishFunctionListener. The listener's results reach
 * the View through the same two method shapes.
 */
package com.velverio.fallinlove.Connection.InviteConnect;

import android.app.Activity;

import com.velverio.fallinlove.Object.ConnectRequest;
import com.velverio.fallinlove.Object.InvitationResult;

public class ConnectionManager {
    public interface Presenter {
        void sendConnection(Activity activity, String token, ConnectRequest connectRequest);
    }

    public interface View {
        void sendConnectionSuccess(InvitationResult invitationResult);

        void sendConnectFail(String des, Integer errorCode);
    }

    public interface Interactor {
        void sendConnectionInteraction(Activity activity, String token, ConnectRequest connectRequest, FinishFunctionListener listener);
    }

    /**
     * Has the same method signatures as View, so a presenter can forward each result unchanged.
     */
    public interface FinishFunctionListener {
        void sendConnectionSuccess(InvitationResult invitationResult);

        void sendConnectFail(String des, Integer errorCode);
    }
}
