/*
 * Groups the love-count screen's model-view-presenter contracts as nested interfaces. A Presenter
 * method takes the screen's request, and an Interactor does the matching work with a
 * FinishFunctionListener. Results come back through that listener, whose twelve methods match
 * View's one for one, so a presenter can forward each result straight to the View. Every operation
 * has a success and a fail method, and the fail methods take a message that can be null.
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

public class LoveCountManager {
    /**
     * Implemented by the screen; it receives each result as either a success or a failure.
     */
    public interface View {
        void createAndUpdateDurationFail(String message);

        void createAndUpdateDurationSuccess(Duration duration, boolean isChangeDate);

        void getDurationFail(String message);

        void getDurationSuccess(Duration duration);

        void getAccountInfoFail(String description);

        void getAccountInfoSuccess(AccountData data);

        void updateAccountInfoFail(String description);

        void updateAccountInfoSuccess(AccountInfo data);

        void uploadAvatarSuccess(ImageResult data, int state);

        void uploadAvatarFail(String message);

        void getBackgroundSuccess(List<Background> data);

        void getBackgroundFail(String message);
    }

    /**
     * Same signatures as View; the Interactor sees only this interface, not the screen.
     */
    public interface FinishFunctionListener {

        void createAndUpdateDurationFail(String message);

        void createAndUpdateDurationSuccess(Duration duration, boolean isChangeDate);

        void getDurationFail(String message);

        void getDurationSuccess(Duration duration);

        void getAccountInfoFail(String description);

        void getAccountInfoSuccess(AccountData data);

        void updateAccountInfoFail(String description);

        void updateAccountInfoSuccess(AccountInfo data);

        void uploadAvatarSuccess(ImageResult data, int state);

        void uploadAvatarFail(String message);

        void getBackgroundSuccess(List<Background> data);

        void getBackgroundFail(String message);
    }

    /**
     * Each method starts one asynchronous request and reports through the given listener;
     * isChangeDate and state come back unchanged in the success callback.
     */
    public interface Interactor {
        void createAndUpdateDurationInteractor(Activity activity, String token, boolean isChangeDate, DurationRequest durationRequest, FinishFunctionListener finishFunctionListener);

        void getDurationInteractor(Activity activity, String token, FinishFunctionListener finishFunctionListener);

        void getAccountInfoInteractor(Activity activity, String token, FinishFunctionListener finishFunctionListener);

        void updateAccountInfoPresenter(Activity activity, String token, AccountInfo data, FinishFunctionListener finishFunctionListener);

        void uploadAvatarInteractor(Activity activity, Uri path, int state, FinishFunctionListener finishFunctionListener);

        void getBackgroundInteractor(Activity activity, FinishFunctionListener finishFunctionListener);
    }

    /**
     * Same operations as Interactor, without the listener parameter.
     */
    public interface Presenter {
        void createAndUpdateDurationPresenter(Activity activity, String token, boolean isChangeDate, DurationRequest durationRequest);

        void getDurationPresenter(Activity activity, String token);

        void getAccountInfoPresenter(Activity activity, String token);

        void updateAccountInfoPresenter(Activity activity, String token, AccountInfo data);

        void uploadAvatarPresenter(Activity activity, Uri path, int state);

        void getBackgroundPresenter(Activity activity);
    }
}
