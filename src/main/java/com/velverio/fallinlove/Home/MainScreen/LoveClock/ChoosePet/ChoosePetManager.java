/*
 * Contracts for choosing a pet. The Presenter forwards to the Interactor with itself as
 * FinishFunctionListener, and results travel back through that listener to the View. The chosen
 * PetObject rides along to the success callback. A failure message may be null.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.ChoosePet;

import android.app.Activity;

import com.velverio.fallinlove.Object.PetObject;
import com.velverio.fallinlove.Object.PetRequest;
import com.velverio.fallinlove.Object.PetResultChoosePet;

public class ChoosePetManager {
    public interface Interactor{
        void choosePetInteractor(Activity activity, String token, PetRequest request, PetObject petChoosed, FinishFunctionListener listener);
    }
    public interface Presenter{
        void choosePetPresenter(Activity activity, String token, PetRequest request, PetObject petChoosed);
    }
    public interface View{
        void choosePetSuccess(PetResultChoosePet petResult, PetObject petChoosed);
        void choosePetFail(String message);
    }
    /**
     * Mirrors View one to one, so the presenter forwards without changes.
     */
    public interface FinishFunctionListener{
        void choosePetSuccess(PetResultChoosePet petResult,PetObject petChoosed);
        void choosePetFail(String message);
    }
}
