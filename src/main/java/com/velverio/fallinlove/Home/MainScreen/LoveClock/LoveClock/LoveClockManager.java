/*
 * Gathers the love-clock screen's model-view-presenter contract into four nested interfaces. A
 * View calls into a Presenter, and the Presenter asks an Interactor to do the network work,
 * passing a FinishFunctionListener. Results come back through that listener and are relayed to the
 * View. View and FinishFunctionListener declare the same ten callbacks, one success and one fail
 * for each of the five operations, so a presenter can relay each result under the same name.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.LoveClock;

import android.app.Activity;

import com.velverio.fallinlove.Home.MainScreen.LoveClock.SQLite.Reaction;
import com.velverio.fallinlove.Object.MemoryFirstResult;
import com.velverio.fallinlove.Object.MemoryRequest;
import com.velverio.fallinlove.Object.PetData;

import java.util.List;

public class LoveClockManager {
    /**
     * Fail callbacks receive the server's description when it returned a nonzero error code, or
     * null when no message is available.
     */
    public interface View{
        /**
         * idPet is the one given to getLstPetPresenter, echoed back.
         */
        void getLstPetSuccess(PetData petData, boolean isShowDialog, boolean freeFromEvent, Integer idPet);
        void getLstPetFail(String error);
        void createOrUpdateMemorySuccess(MemoryFirstResult data);
        void createOrUpdateMemoryFail(String error);
        void getLstReactionIconSuccess(List<Reaction> data);
        void getLstReactionIconFail(String error);
        void tryPremium30DaysSuccess();
        void tryPremium30DaysFail(String error);
        void getNumDayEventSuccess(Integer numDay);
        void getNumDayEventFail(String error);

    }
    public interface Presenter{
        void getLstPetPresenter(Activity activity,String token, boolean isShowDialog, boolean freeFromEvent, Integer idPet);
        void createOrUpdateMemoryPresenter(Activity activity,String token, MemoryRequest memoryRequest);
        void getLstReactionIconPresenter(Activity activity);
        void tryPremium30DaysPresenter(Activity activity,String token);
        void getNumDayPresenter(Activity activity,String token);
    }
    /**
     * Each method takes the listener that will receive its outcome; only getLstPetInteractor also
     * carries request flags, which come back in its success call.
     */
    public interface Interactor{
        void getLstPetInteractor(Activity activity,String token, boolean isShowDialog, boolean freeFromEvent, Integer idPet, FinishFunctionListener listener);
        void createOrUpdateMemoryInteractor(Activity activity,String token, MemoryRequest memoryRequest, FinishFunctionListener listener);
        void getLstReactionIconInteractor(Activity activity, FinishFunctionListener listener);
        void tryPremium30DaysInteractor(Activity activity,String token, FinishFunctionListener listener);
        void getNumDayInteractor(Activity activity,String token, FinishFunctionListener listener);
    }
    /**
     * Mirrors View method for method, so an operation added to one needs a matching pair in the
     * other.
     */
    public interface FinishFunctionListener{
        void getLstPetSuccess(PetData petData, boolean isShowDialog, boolean freeFromEvent, Integer idPet);
        void getLstPetFail(String error);
        void createOrUpdateMemorySuccess(MemoryFirstResult data);
        void createOrUpdateMemoryFail(String error);
        void getLstReactionIconSuccess(List<Reaction> data);
        void getLstReactionIconFail(String error);
        void tryPremium30DaysSuccess();
        void tryPremium30DaysFail(String error);
        void getNumDayEventSuccess(Integer numDay);
        void getNumDayEventFail(String error);
    }
}
