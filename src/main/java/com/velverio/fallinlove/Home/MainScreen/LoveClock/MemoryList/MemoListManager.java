/*
 * Declares the contracts that link the memory-list screen, its presenter and its network
 * interactor. View and FinishFunctionListener declare the same eight callbacks. The interactor
 * reports to a FinishFunctionListener, and the presenter implements it to forward each result to
 * the View unchanged. pos and memory travel through the request and come back in the reaction and
 * delete callbacks.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.MemoryList;

import android.app.Activity;

import com.velverio.fallinlove.Home.MainScreen.LoveClock.SQLite.Reaction;
import com.velverio.fallinlove.Object.Memory;
import com.velverio.fallinlove.Object.MemoryRequest;

import java.util.List;

public class MemoListManager {
    /**
     * Implemented by the screen. A null message can reach the fail callbacks when no server
     * description exists.
     */
    public interface View {
        void deleteMemorySuccess(int pos);

        void deleteMemoryFail(String message);

        void getLstMemorySuccess(List<Memory> lstMemory);

        void getLstMemoryFail(String message);

        void createOrUpdateMemorySuccess(Memory memory);

        void createOrUpdateMemoryFail(String message);

        void getLstReactionIconSuccess(List<Reaction> lstReaction, Integer pos, Memory memory);

        void getLstReactionIconFail(String message);
    }

    /**
     * Requests the screen starts. Results come back later through View, not as return values.
     */
    public interface Presenter {

        void deleteMemoryPresenter(Activity activity, String token, int pos, MemoryRequest memoryRequest);

        void getLstMemoryPresenter(Activity activity, String token, int size, int page);

        void getLstReactionIconPresenter(Activity activity, Integer pos, Memory memory);

    }

    /**
     * Performs the requests and reports through the listener passed in each call rather than a
     * stored one.
     */
    public interface Interactor {
        void getLstMemoryInteractor(Activity activity, String token, int size, int page, FinishFunctionListener finishFunctionListener);

        void getLstReactionIconInteractor(Activity activity, Integer pos, Memory memory, FinishFunctionListener finishFunctionListener);

        void deleteMemoryInteractor(Activity activity, String token, int pos, MemoryRequest memoryRequest, FinishFunctionListener finishFunctionListener);

    }

    /**
     * Mirrors View one to one, so the presenter can relay each result directly.
     */
    public interface FinishFunctionListener {
        void deleteMemorySuccess(int pos);

        void deleteMemoryFail(String message);

        void getLstMemorySuccess(List<Memory> lstMemory);

        void getLstMemoryFail(String message);

        void createOrUpdateMemorySuccess(Memory memory);

        void createOrUpdateMemoryFail(String message);

        void getLstReactionIconSuccess(List<Reaction> lstReaction, Integer pos, Memory memory);

        void getLstReactionIconFail(String message);
    }
}
