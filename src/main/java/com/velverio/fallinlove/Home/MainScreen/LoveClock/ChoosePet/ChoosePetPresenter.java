/*
 * Presenter for choosing a pet. It hands requests to ChoosePetInteractor with itself as the
 * listener and relays success or failure to the View unchanged.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.ChoosePet;

import android.app.Activity;

import com.velverio.fallinlove.Object.PetObject;
import com.velverio.fallinlove.Object.PetRequest;
import com.velverio.fallinlove.Object.PetResultChoosePet;

public class ChoosePetPresenter implements ChoosePetManager.Presenter, ChoosePetManager.FinishFunctionListener {
    ChoosePetManager.View view;
    ChoosePetManager.Interactor interactor;
    public ChoosePetPresenter(ChoosePetManager.View view){
        this.view = view;
        // Creates its own interactor, so callers provide only the View.
        interactor = new ChoosePetInteractor();
    }
    @Override
    public void choosePetPresenter(Activity activity, String token, PetRequest request, PetObject petChoosed) {
        // This presenter is the listener, so the interactor's reply comes back through the two
        // methods below.
        interactor.choosePetInteractor(activity, token, request, petChoosed, this);
    }
    @Override
    public void choosePetSuccess(PetResultChoosePet petResult, PetObject petChoosed) {
        view.choosePetSuccess(petResult, petChoosed);
    }
    @Override
    public void choosePetFail(String message) {
        view.choosePetFail(message);
    }
}
