/*
 * Relays invitation actions between a view and ListInvitationInteractor. Each request method
 * forwards its arguments to the interactor and passes this presenter as the
 * FinishFunctionListener. Each listener callback passes its result unchanged to the view, so the
 * view hears about an outcome only through this object.
 */
package com.velverio.fallinlove.Connection.ListInvitation;

import android.app.Activity;

import com.velverio.fallinlove.Object.ConnectRequest;
import com.velverio.fallinlove.Object.InvitationObject;
import com.velverio.fallinlove.Object.InvitationResult;

public class ListInvitationPresenter implements ListInvitationManager.Presenter, ListInvitationManager.FinishFunctionListener{
    ListInvitationManager.View view;
    ListInvitationManager.Interactor interactor;

    /**
     * The interactor is built here rather than passed in, so each presenter owns its own
     * ListInvitationInteractor. view is not checked and every callback calls it directly, so it
     * must be non-null.
     */
    public ListInvitationPresenter(ListInvitationManager.View view) {
        this.view = view;
        interactor = new ListInvitationInteractor();
    }

    @Override
    public void sendAcceptPresenter(Activity act, String accessToken,int pos, ConnectRequest connectRequest ) {
        interactor.sendAcceptInteraction(act,accessToken,pos,connectRequest,this);
    }

    @Override
    public void sendDeclinePresenter(Activity act, String accessToken,int pos, ConnectRequest connectRequest ) {
        interactor.sendDeclineInteraction(act,accessToken,pos,connectRequest,this);
    }

    @Override
    public void getLstConnected(Activity act, String accessToken) {
        interactor.getLstConnected(act,accessToken,this);
    }

    @Override
    public void sendAcceptSuccess(InvitationObject invitationObject) {
        view.sendAcceptSuccess(invitationObject);
    }

    @Override
    public void sendAcceptFail(String errMessage) {
        view.sendAcceptFail(errMessage);
    }

    /**
     * Like the other callbacks, this adds no check or state: whatever position the interactor
     * reports reaches the view as is.
     */
    @Override
    public void sendDeclineSuccess(int pos) {
        view.sendDeclineSuccess(pos);
    }

    @Override
    public void sendDeclineFail(String errMessage) {
        view.sendDeclineFail(errMessage);
    }

    @Override
    public void getConnectedPeopleSuccess(InvitationResult invitationResult) {
        view.getConnectedPeopleSuccess(invitationResult);
    }

    @Override
    public void getConnectedPeopleFail(String errMessage) {
        view.getConnectedPeopleFail(errMessage);
    }
}
