/*
 * Groups the contracts of the love-check screen: the presenter hands a request to the interactor,
 * the interactor answers through FinishFunctionListener, and the presenter relays the same two
 * outcomes to the View.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveCheck;

import android.app.Activity;

import com.velverio.fallinlove.Object.AnswerRequest;

public class LoveCheckManager {
    public interface View {
        void sendAnswerSuccess(Integer number);

        void sendAnswerFail(String description);
    }

    public interface Presenter {
        void sendAnswerPresenter(Activity activity, String token, AnswerRequest answerRequest);
    }

    public interface Interactor {
        void sendAnswerInteractor(Activity activity, String token, AnswerRequest answerRequest, FinishFunctionListener listener);
    }

    public interface FinishFunctionListener {
        /**
         * The number is the duplicate number taken from the server's answer data.
         */
        void sendAnswerSuccess(Integer number);

        void sendAnswerFail(String description);

    }
}
