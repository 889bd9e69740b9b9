/*
 * Groups, as nested interfaces, the four contracts that wire the Home screen's requests to its
 * results. A Presenter method takes an Activity, a token and any request data, and its Interactor
 * counterpart takes the same arguments plus a FinishFunctionListener that receives the outcome.
 * View and FinishFunctionListener declare the same eighteen callbacks with identical signatures,
 * one success and one failure for each of the nine operations. Because they match, a presenter
 * that implements the listener can relay every result to the view with a single forwarding call.
 */
package com.velverio.fallinlove.Home.Activity;

import android.app.Activity;

import com.velverio.fallinlove.Object.ConnectRequest;
import com.velverio.fallinlove.Object.InvitationObject;
import com.velverio.fallinlove.Object.InvitationResult;
import com.velverio.fallinlove.Object.LoginResult;
import com.velverio.fallinlove.Object.SyncRequest;

public class HomeManager {
    /**
     * Receives final results for display. With HomeInteractor behind it, a Fail message can be
     * null, the server's description, a localized resource string (purchaseProductFail only) or an
     * empty string (getConnectedPeopleFail only).
     */
    public interface View {

        void purchaseProductSuccess();
        void purchaseProductFail(String s);
        void purchaseBlockAdsSuccess();
        void purchaseBlockAdsFail(String s);
        /**
         * The LoginResult is whatever the server returned as data on a logout with code 0.
         */
        void logoutSuccess(LoginResult result);
        void logoutFail(String string);
        /**
         * Carries the full InvitationResult, unlike updateStatusSuccess, which receives only one
         * InvitationObject.
         */
        void getConnectedPeopleSuccess(InvitationResult object);
        void getConnectedPeopleFail(String s);
        void checkInvitaionSuccess(InvitationResult result);
        void checkInvitationFail(String s);
        void cancelRequestSendingSuccess();
        void cancelRequestSendingFail(String s);
        void purchasePremiumSuccess();
        void purchasePremiumFail(String s);
        void updateStatusSuccess(InvitationObject object);
        void updateStatusFail(String s);
        void syncMemoriesSuccess();
        void syncMemoriesFail(String s);


    }

    /**
     * Each method starts one server request and reports back only through its listener argument,
     * never through a return value.
     */
    public interface Interactor {
        void purchaseProductInteractor(Activity activity,String token, Integer idProduct, final HomeManager.FinishFunctionListener listener);
        void purchaseBlockAdsInteractor(Activity activity,String token,HomeManager.FinishFunctionListener listener);
        /**
         * phoneNumber and fcmToken are part of the contract, but HomeInteractor's request sends
         * only the authorization header.
         */
        void logoutInteractor(Activity activity, String token, String phoneNumber, String fcmToken, HomeManager.FinishFunctionListener listener);
        void getLstConnected(Activity activity, String token, HomeManager.FinishFunctionListener listener);
        void checkInvitationInteractot(Activity activity, String token, HomeManager.FinishFunctionListener listener);
        /**
         * Both this method and updateStatusInvitation take a ConnectRequest that is passed through
         * to the server unchanged.
         */
        void cancelRequestSending(Activity activity, String token, ConnectRequest params,HomeManager.FinishFunctionListener listener);
        void purchasePremiumInteractor(Activity activity, String token,HomeManager.FinishFunctionListener listener);
        void updateStatusInvitation(Activity activity, String token, ConnectRequest params,HomeManager.FinishFunctionListener listener);
        void syncMemoryInteractor(Activity activity, String token,SyncRequest request, HomeManager.FinishFunctionListener listener);


    }

    /**
     * Offers the same nine operations as Interactor but without the listener parameter, which the
     * implementation supplies itself.
     */
    public interface Presenter {
        void purchaseProductPresenter(Activity activity, String token,Integer idProduct);
        void purchaseBlockAdsPresenter(Activity activity, String token);
        void logoutPresenter(Activity activity,String token, String phoneNumber, String fcmToken);
        void getLstConnected(Activity activity,String token);
        void checkInvitaionPresenter(Activity activity,String token);
        void cancelRequestSending(Activity activity,String token,ConnectRequest params);
        void purchasePremiumPresenter(Activity activity,String token);
        void updateStatusPresenter(Activity activity, String token,ConnectRequest request);
        void syncMemoryPresenter(Activity activity, String token, SyncRequest request);

    }
    /**
     * Matches View method for method, so the presenter can pass itself to the interactor and
     * forward each call to the view without translating any arguments.
     */
    public interface FinishFunctionListener {
        void purchaseProductSuccess();
        void purchaseProductFail(String s);
        void purchaseBlockAdsSuccess();
        void purchaseBlockAdsFail(String s);
        void logoutSuccess(LoginResult result);
        void logoutFail(String string);
        void getConnectedPeopleSuccess(InvitationResult object);
        void getConnectedPeopleFail(String s);
        void checkInvitaionSuccess(InvitationResult result);
        void checkInvitationFail(String s);
        void cancelRequestSendingSuccess();
        void cancelRequestSendingFail(String s);
        void purchasePremiumSuccess();
        void purchasePremiumFail(String s);
        void updateStatusSuccess(InvitationObject object);
        void updateStatusFail(String s);
        void syncMemoriesSuccess();
        void syncMemoriesFail(String s);

    }
}
