/*
 * Connects a View to a LoveCheckInteractor that the presenter creates itself; a request goes down
 * to the interactor with the presenter as listener, and each outcome is passed unchanged to the
 * view.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveCheck;

import android.app.Activity;

import com.velverio.fallinlove.Object.AnswerRequest;

public class LoveCheckPresenter implements LoveCheckManager.Presenter, LoveCheckManager.FinishFunctionListener {
    private LoveCheckManager.Interactor interactor;
    private LoveCheckManager.View view;

    public LoveCheckPresenter(LoveCheckManager.View view) {
        this.view = view;
        interactor = new LoveCheckInteractor();
    }

    @Override
    public void sendAnswerPresenter(Activity activity, String token, AnswerRequest answerRequest) {
        // Passing this makes the presenter receive the result callbacks below.
        interactor.sendAnswerInteractor(activity, token, answerRequest, this);
    }

    @Override
    public void sendAnswerSuccess(Integer number) {
        view.sendAnswerSuccess(number);
    }

    @Override
    public void sendAnswerFail(String description) {
        view.sendAnswerFail(description);
    }
}
