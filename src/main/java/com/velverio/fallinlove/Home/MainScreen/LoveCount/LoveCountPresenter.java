/*
 * Relays love-count screen requests from the view to an interactor and relays the results back to
 * the view. Each request method forwards its arguments to the interactor together with this object
 * as the listener. The interactor reports back through the success and fail callbacks below, and
 * each one passes its values to the view unchanged. The view and interactor fields are set once in
 * the constructor and shared by every request, so the view must be supplied there before any
 * request is made.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveCount;

import android.app.Activity;
import android.net.Uri;

import com.velverio.fallinlove.Object.AccountData;
import com.velverio.fallinlove.Object.AccountInfo;
import com.velverio.fallinlove.Object.Background;
import com.velverio.fallinlove.Object.Duration;
import com.velverio.fallinlove.Object.DurationRequest;
import com.velverio.fallinlove.Object.ImageResult;

import java.util.List;

public class LoveCountPresenter implements LoveCountManager.Presenter, LoveCountManager.FinishFunctionListener {

    /**
     * Receives every success and fail result that the interactor reports.
     */
    LoveCountManager.View view;
    LoveCountManager.Interactor interactor;

    public LoveCountPresenter(LoveCountManager.View view) {
        this.view = view;
        // The interactor is built here rather than passed in, so each presenter drives its own
        // instance.
        this.interactor = new LoveCountInteractor();
    }

    /**
     * isChangeDate travels with the request and comes back in createAndUpdateDurationSuccess, so
     * the view knows whether to refresh the day count.
     */
    @Override
    public void createAndUpdateDurationPresenter(Activity activity, String accessToken, boolean isChangeDate, DurationRequest request) {
        // Passing this as the listener routes the interactor's outcome into the callbacks below.
        this.interactor.createAndUpdateDurationInteractor(activity,accessToken,isChangeDate,request,this);
    }

    @Override
    public void getDurationPresenter(Activity activity, String accessToken) {
        this.interactor.getDurationInteractor(activity,accessToken,this);
    }

    @Override
    public void getAccountInfoPresenter(Activity activity, String accessToken) {
        this.interactor.getAccountInfoInteractor(activity,accessToken,this);
    }

    @Override
    public void updateAccountInfoPresenter(Activity activity, String accessToken, AccountInfo model) {
        // The outcome arrives in updateAccountInfoSuccess or updateAccountInfoFail.
        this.interactor.updateAccountInfoPresenter(activity,accessToken,model,this);
    }

    @Override
    public void uploadAvatarPresenter(Activity activity, Uri uri, int type) {
        // The type value is handed back unchanged in uploadAvatarSuccess, so the view can match
        // the result to its request.
        this.interactor.uploadAvatarInteractor(activity,uri,type,this);
    }

    @Override
    public void getBackgroundPresenter(Activity activity) {
        this.interactor.getBackgroundInteractor(activity,this);
    }

    @Override
    public void createAndUpdateDurationSuccess(Duration duration, boolean isChangeDate) {
        this.view.createAndUpdateDurationSuccess(duration,isChangeDate);
    }

    @Override
    public void createAndUpdateDurationFail(String mess) {
        // Failure messages go to the view exactly as the interactor produced them.
        this.view.createAndUpdateDurationFail(mess);

    }

    @Override
    public void getDurationSuccess(Duration duration) {
        this.view.getDurationSuccess(duration);
    }

    @Override
    public void getDurationFail(String mess) {
        this.view.getDurationFail(mess);
    }

    @Override
    public void getAccountInfoSuccess(AccountData model) {
        this.view.getAccountInfoSuccess(model);
    }

    @Override
    public void getAccountInfoFail(String mess) {
        this.view.getAccountInfoFail(mess);
    }

    @Override
    public void updateAccountInfoSuccess(AccountInfo accountData) {
        this.view.updateAccountInfoSuccess(accountData);
    }

    @Override
    public void updateAccountInfoFail(String mess) {
        this.view.updateAccountInfoFail(mess);
    }

    @Override
    public void uploadAvatarSuccess(ImageResult model, int type) {
        this.view.uploadAvatarSuccess(model,type);
    }

    @Override
    public void uploadAvatarFail(String mess) {
        this.view.uploadAvatarFail(mess);
    }

    @Override
    public void getBackgroundSuccess(List<Background> backgrounds) {
        // The list is handed over as received, with no filtering or copying here.
        this.view.getBackgroundSuccess(backgrounds);
    }

    @Override
    public void getBackgroundFail(String mess) {
        this.view.getBackgroundFail(mess);
    }
}
