/*
 * Holds the contracts that connect the login activity, presenter and interactor. The presenter
 * asks the interactor to sign in, then relays its FinishFunctionListener results to the View,
 * which has the same two outcomes.
 */
package com.velverio.fallinlove.provider_login;

import com.velverio.fallinlove.Object.UserRequest;
import com.velverio.fallinlove.Object.UserResponse;

public class ProviderLoginManager {
    public interface Interactor{

        void signInInteractor(String idToken ,UserRequest userRequest, FinishFunctionListener listener);
    }

    public interface Presenter{

        void loginFunction(String idToken ,UserRequest userRequest);
    }

    public interface View{

        void loginSuccess(UserResponse userResponse);
        void loginFail(String messageError);

    }

    public interface FinishFunctionListener {

        void loginSuccess(UserResponse userResponse);
        void loginFail(String messageError);

    }
}
