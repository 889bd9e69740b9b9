/*
 * Groups the login-flow contracts: the activity implements View, Presenter.loginFunction takes the
 * Firebase ID token and request, and an Interactor performs the sign-in and reports through
 * FinishFunctionListener, whose two callbacks mirror View's.
 */
package com.velverio.fallinlove.Login;

import com.velverio.fallinlove.Object.UserRequest;
import com.velverio.fallinlove.Object.UserResponse;

public class LoginFunctionManager {
    public interface View {
        void loginSuccess(UserResponse userResponse);
        void loginFail(String msg);
    }

    public interface Presenter {
        void loginFunction(String idToken, UserRequest model);
    }

    public interface Interactor {
        void signInInteractor(String idToken, UserRequest model, LoginFunctionManager.FinishFunctionListener finishFunctionListener);
    }

    public interface FinishFunctionListener {
        void loginSuccess(UserResponse userResponse);
        void loginFail(String msg);
    }
}
