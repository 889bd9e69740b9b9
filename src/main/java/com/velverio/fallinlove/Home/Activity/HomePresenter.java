/*
 * Connects a HomeManager.View to a HomeInteractor that it creates itself. Each request method
 * forwards its arguments to the matching interactor method and passes this object as the listener.
 * Each listener method hands its result to the view unchanged. The presenter adds no checks,
 * transformation or state beyond the two references set in the constructor, so a null or empty
 * message from the interactor reaches the view exactly as received.
 */
package com.velverio.fallinlove.Home.Activity;

import android.app.Activity;

import com.velverio.fallinlove.Object.ConnectRequest;
import com.velverio.fallinlove.Object.InvitationObject;
import com.velverio.fallinlove.Object.InvitationResult;
import com.velverio.fallinlove.Object.LoginResult;
import com.velverio.fallinlove.Object.SyncRequest;

/**
 * Implements both interfaces so that it can pass itself as the interactor's callback.
 */
public class HomePresenter implements HomeManager.Presenter, HomeManager.FinishFunctionListener {
    /**
     * Set once in the constructor and never replaced; every result callback dereferences it
     * without a null check.
     */
    private HomeManager.View view;
    /**
     * Created here rather than passed in, so every presenter always talks to a HomeInteractor.
     */
    private HomeManager.Interactor interactor;

    public HomePresenter(HomeManager.View view) {
        this.view = view;
        interactor = new HomeInteractor();
    }

    @Override
    public void syncMemoryPresenter(Activity activity, String token, SyncRequest request) {
        // Passing this routes the reply back to syncMemoriesSuccess or syncMemoriesFail below.
        interactor.syncMemoryInteractor(activity, token, request,this);
    }

    @Override
    public void purchaseProductPresenter(Activity activity, String token,Integer id) {
        // id is forwarded as the interactor's idProduct, which becomes the PetRequest body.
        interactor.purchaseProductInteractor(activity,token,id,this);
    }

    @Override
    public void purchaseBlockAdsPresenter(Activity activity,String token) {
        interactor.purchaseBlockAdsInteractor(activity,token,this);
    }

    @Override
    public void logoutPresenter(Activity activity, String token, String phoneNumber, String fcmToken) {
        // phoneNumber and fcmToken are forwarded, but the interactor does not put them into the
        // request.
        interactor.logoutInteractor(activity,token,phoneNumber,fcmToken,this);
    }

    @Override
    public void getLstConnected(Activity activity,String token) {
        interactor.getLstConnected(activity,token,this);
    }

    @Override
    public void checkInvitaionPresenter(Activity activity,String token) {
        interactor.checkInvitationInteractot(activity,token,this);
    }
    @Override
    public void cancelRequestSending(Activity activity,String token,ConnectRequest params) {
        interactor.cancelRequestSending(activity,token,params,this);
    }
    @Override
    public void syncMemoriesSuccess() {
        view.syncMemoriesSuccess();
    }

    @Override
    public void syncMemoriesFail(String s) {
        view.syncMemoriesFail(s);

    }

    @Override
    public void purchaseProductSuccess() {
        view.purchaseProductSuccess();
    }

    @Override
    public void purchaseProductFail(String s) {
        // s may be a localized string for codes -9 or -10, the server's description, or null.
        view.purchaseProductFail(s);
    }

    @Override
    public void purchaseBlockAdsSuccess() {
        view.purchaseBlockAdsSuccess();
    }

    @Override
    public void purchaseBlockAdsFail(String s) {
        view.purchaseBlockAdsFail(s);
    }

    @Override
    public void logoutSuccess(LoginResult result) {
        view.logoutSuccess(result);
    }

    @Override
    public void logoutFail(String string) {
        view.logoutFail(string);
    }

    @Override
    public void getConnectedPeopleSuccess(InvitationResult object) {
        view.getConnectedPeopleSuccess(object);
    }

    @Override
    public void getConnectedPeopleFail(String s) {
        // s may be the server's description, null, or an empty string when the HTTP status was
        // unsuccessful.
        view.getConnectedPeopleFail(s);

    }

    @Override
    public void checkInvitaionSuccess(InvitationResult result) {
        view.checkInvitaionSuccess(result);
    }

    @Override
    public void checkInvitationFail(String s) {
        view.checkInvitationFail(s);

    }

    @Override
    public void cancelRequestSendingSuccess() {
        view.cancelRequestSendingSuccess();
    }

    @Override
    public void cancelRequestSendingFail(String s) {
        view.cancelRequestSendingFail(s);

    }

    @Override
    public void purchasePremiumPresenter(Activity activity,String token) {
        // Takes no product argument, because the interactor fixes the upgrade value itself.
        interactor.purchasePremiumInteractor(activity,token,this);
    }

    @Override
    public void updateStatusPresenter(Activity activity, String token,ConnectRequest request) {
        // The view later receives only the InvitationObject extracted from the reply, not the full
        // InvitationResult.
        interactor.updateStatusInvitation(activity,token,request,this);
    }

    @Override
    public void purchasePremiumSuccess() {
        view.purchasePremiumSuccess();
    }

    @Override
    public void purchasePremiumFail(String s) {
        view.purchasePremiumFail(s);
    }

    @Override
    public void updateStatusSuccess(InvitationObject object) {
        view.updateStatusSuccess(object);
    }

    @Override
    public void updateStatusFail(String s) {
        // s is the server's description on a non-zero code and null on any other failure.
        view.updateStatusFail(s);

    }




}
