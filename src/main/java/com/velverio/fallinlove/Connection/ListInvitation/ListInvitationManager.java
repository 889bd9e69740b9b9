/*
 * Groups the four contracts of the invitation list screen in a presenter–view split. A Presenter
 * takes accept, decline and load requests from the screen and hands them to an Interactor together
 * with a FinishFunctionListener. The Interactor reports each outcome through that listener. The
 * same six outcomes appear one for one in View, so a listener can pass them straight on. The
 * Activity and access token travel with every request.
 */
package com.velverio.fallinlove.Connection.ListInvitation;

import android.app.Activity;

import com.velverio.fallinlove.Object.ConnectRequest;
import com.velverio.fallinlove.Object.InvitationObject;
import com.velverio.fallinlove.Object.InvitationResult;

public class ListInvitationManager {
    public interface Interactor{
        /**
         * pos travels with the request, and the decline result hands a position back through
         * sendDeclineSuccess.
         */
        void sendAcceptInteraction(Activity act, String accessToken,int pos, ConnectRequest connectRequest,
                                   FinishFunctionListener finishFunctionListener);

        void sendDeclineInteraction(Activity act, String accessToken,int pos, ConnectRequest connectRequest,
                                    FinishFunctionListener finishFunctionListener);

        void getLstConnected(Activity act, String accessToken,FinishFunctionListener finishFunctionListener);
    }
    /**
     * Each request reports at most one of its success or failure callbacks. A decline reports back
     * a position, not an object.
     */
    public interface FinishFunctionListener{
        void sendAcceptSuccess(InvitationObject invitationObject);
        void sendAcceptFail(String errMessage);

        void sendDeclineSuccess(int pos);
        void sendDeclineFail(String errMessage);

        void getConnectedPeopleSuccess(InvitationResult invitationResult);
        void getConnectedPeopleFail(String errMessage);
    }
    public interface Presenter{
        void sendAcceptPresenter(Activity act, String accessToken,int pos, ConnectRequest connectRequest );
        void sendDeclinePresenter(Activity act, String accessToken,int pos, ConnectRequest connectRequest );
        void getLstConnected(Activity act, String accessToken);
    }
    /**
     * Receives the six outcomes with the same signatures as FinishFunctionListener.
     */
    public interface View{
        void sendAcceptSuccess(InvitationObject invitationObject);
        void sendAcceptFail(String errMessage);

        void sendDeclineSuccess(int pos);
        void sendDeclineFail(String errMessage);

        void getConnectedPeopleSuccess(InvitationResult invitationResult);
        void getConnectedPeopleFail(String errMessage);
    }
}
