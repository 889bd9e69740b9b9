/*
 * Connects the login view to LoginInteractor by passing itself as the finish listener. The
 * interactor's asynchronous result therefore comes back through loginSuccess or loginFail and goes
 * to the view unchanged.
 */
package com.velverio.fallinlove.Login;

import com.velverio.fallinlove.Object.UserRequest;
import com.velverio.fallinlove.Object.UserResponse;

public class LoginPresenter implements LoginFunctionManager.Presenter, LoginFunctionManager.FinishFunctionListener {

    LoginFunctionManager.View view;
    LoginFunctionManager.Interactor interactor;

    public LoginPresenter(LoginFunctionManager.View view) {
        this.view = view;
        // Each presenter builds its own interactor and keeps the view for as long as the presenter
        // itself lives.
        this.interactor = new LoginInteractor();
    }

    @Override
    public void loginFunction(String authen, UserRequest userRequest) {
        interactor.signInInteractor(authen, userRequest, this);
    }

    @Override
    public void loginSuccess(UserResponse userResponse) {
        view.loginSuccess(userResponse);
    }

    @Override
    public void loginFail(String msg) {
        view.loginFail(msg);
    }


}
