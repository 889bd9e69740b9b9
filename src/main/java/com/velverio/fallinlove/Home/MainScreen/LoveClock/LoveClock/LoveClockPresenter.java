/*
 * Connects a LoveClockManager.View to a LoveClockInteractor by acting both as the Presenter the
 * view calls and as the FinishFunctionListener the interactor reports to. Each request method
 * hands its arguments straight to the interactor with this presenter as the listener. Each
 * listener method passes its result to the view unchanged, so no data is transformed or stored
 * here.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.LoveClock;

import android.app.Activity;

import com.velverio.fallinlove.Home.MainScreen.LoveClock.SQLite.Reaction;
import com.velverio.fallinlove.Object.MemoryFirstResult;
import com.velverio.fallinlove.Object.MemoryRequest;
import com.velverio.fallinlove.Object.PetData;

import java.util.List;

public class LoveClockPresenter implements LoveClockManager.Presenter, LoveClockManager.FinishFunctionListener {
    LoveClockManager.View view;
    LoveClockManager.Interactor interactor;
    /**
     * Always builds its own LoveClockInteractor, so the interactor cannot be supplied from
     * outside; the view is kept for the presenter's lifetime and receives every result.
     */
    public LoveClockPresenter(LoveClockManager.View view){
        this.view = view;
        interactor= new LoveClockInteractor();
    }

    @Override
    public void getLstPetPresenter(Activity activity,String token, boolean isShowDialog, boolean freeFromEvent, Integer idPet) {
        // Passing this as the listener is what routes the reply back to the getLstPet callbacks
        // below.
        interactor.getLstPetInteractor(activity,token, isShowDialog, freeFromEvent,idPet,this);
    }

    @Override
    public void createOrUpdateMemoryPresenter(Activity activity, String token, MemoryRequest memoryRequest) {
        interactor.createOrUpdateMemoryInteractor(activity,token, memoryRequest, this);
    }

    @Override
    public void getLstReactionIconPresenter(Activity activity) {
        interactor.getLstReactionIconInteractor(activity, this);
    }

    @Override
    public void tryPremium30DaysPresenter(Activity activity, String token) {
        interactor.tryPremium30DaysInteractor(activity,token, this);
    }

    @Override
    public void getNumDayPresenter(Activity activity, String token) {
        interactor.getNumDayInteractor(activity,token, this);
    }


    @Override
    public void getLstPetSuccess(PetData petData, boolean isShowDialog, boolean freeFromEvent, Integer idPet) {
        // Echoes the flags and idPet that the interactor captured from the original
        // getLstPetPresenter call.
        view.getLstPetSuccess(petData, isShowDialog, freeFromEvent,idPet);
    }

    @Override
    public void getLstPetFail(String error) {
        view.getLstPetFail(error);
    }

    @Override
    public void createOrUpdateMemorySuccess(MemoryFirstResult data) {
        view.createOrUpdateMemorySuccess(data);
    }

    @Override
    public void createOrUpdateMemoryFail(String error) {
        view.createOrUpdateMemoryFail(error);
    }

    @Override
    public void getLstReactionIconSuccess(List<Reaction> data) {
        view.getLstReactionIconSuccess(data);
    }

    @Override
    public void getLstReactionIconFail(String error) {
        view.getLstReactionIconFail(error);
    }

    @Override
    public void tryPremium30DaysSuccess() {
        view.tryPremium30DaysSuccess();
    }

    @Override
    public void tryPremium30DaysFail(String error) {
        view.tryPremium30DaysFail(error);
    }

    @Override
    public void getNumDayEventSuccess(Integer numDay) {
        view.getNumDayEventSuccess(numDay);
    }

    @Override
    public void getNumDayEventFail(String error) {
        view.getNumDayEventFail(error);
    }
}
