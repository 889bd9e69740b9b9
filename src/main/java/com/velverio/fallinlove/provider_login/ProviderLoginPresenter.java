/*
 * Relays calls between the login screen and the network layer. loginFunction hands the request to
 * a ProviderLoginInteractor created in the constructor and passes itself as the listener. The
 * success or failure that comes back is forwarded to the View unchanged.
 */
package com.velverio.fallinlove.provider_login;

import com.velverio.fallinlove.Object.UserRequest;
import com.velverio.fallinlove.Object.UserResponse;

public class ProviderLoginPresenter implements ProviderLoginManager.Presenter, ProviderLoginManager.FinishFunctionListener {

    ProviderLoginManager.View view;
    ProviderLoginManager.Interactor interactor;

    public ProviderLoginPresenter(ProviderLoginManager.View view) {
        this.view = view;
        this.interactor = new ProviderLoginInteractor();
    }

    @Override
    public void loginFunction(String idToken ,UserRequest userRequest) {
        interactor.signInInteractor(idToken,userRequest, this);
    }

    @Override
    public void loginSuccess(UserResponse userResponse) {
        view.loginSuccess(userResponse);
    }

    @Override
    public void loginFail(String messageError) {
        view.loginFail(messageError);
    }

}
