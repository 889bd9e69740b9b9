/*
 * Relays requests from the memory-list view to a MemoListInteractor it creates itself, and relays
 * results back from the interactor to that view. It passes itself as the FinishFunctionListener on
 * every request, so each callback returns here first and then goes unchanged to the view it was
 * built with. It keeps no state besides those two references and performs no checks or
 * transformations.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.MemoryList;

import android.app.Activity;

import com.velverio.fallinlove.Home.MainScreen.LoveClock.SQLite.Reaction;
import com.velverio.fallinlove.Object.Memory;
import com.velverio.fallinlove.Object.MemoryRequest;

import java.util.List;

public class MemoListPresenter implements MemoListManager.Presenter, MemoListManager.FinishFunctionListener {

    /**
     * Fixed at construction and never cleared, so every callback reaches this view.
     */
    private MemoListManager.View view;
    private MemoListManager.Interactor interactor;

    public MemoListPresenter(MemoListManager.View view) {
        this.view = view;
        // The interactor is created internally rather than supplied by the caller.
        this.interactor = new MemoListInteractor();
    }

    @Override
    public void deleteMemoryPresenter(Activity activity, String token, int pos, MemoryRequest memoryRequest) {
        // Passing this as the listener routes the outcome back through deleteMemorySuccess or
        // deleteMemoryFail below.
        interactor.deleteMemoryInteractor(activity, token, pos, memoryRequest, this);
    }

    @Override
    public void getLstMemoryPresenter(Activity activity, String token, int size, int page) {
        interactor.getLstMemoryInteractor(activity, token, size, page, this);
    }

    @Override
    public void getLstReactionIconPresenter(Activity activity, Integer pos, Memory memory) {
        interactor.getLstReactionIconInteractor(activity, pos, memory, this);
    }

    @Override
    public void deleteMemorySuccess(int pos) {
        // Each callback below forwards its arguments to the view without change.
        view.deleteMemorySuccess(pos);
    }

    @Override
    public void deleteMemoryFail(String message) {
        view.deleteMemoryFail(message);
    }

    @Override
    public void getLstMemorySuccess(List<Memory> lstMemory) {
        view.getLstMemorySuccess(lstMemory);
    }

    @Override
    public void getLstMemoryFail(String message) {
        view.getLstMemoryFail(message);
    }

    @Override
    public void createOrUpdateMemorySuccess(Memory memory) {
        view.createOrUpdateMemorySuccess(memory);
    }

    @Override
    public void createOrUpdateMemoryFail(String message) {
        view.createOrUpdateMemoryFail(message);
    }

    @Override
    public void getLstReactionIconSuccess(List<Reaction> lstReaction, Integer pos, Memory memory) {
        view.getLstReactionIconSuccess(lstReaction, pos, memory);
    }

    @Override
    public void getLstReactionIconFail(String message) {
        view.getLstReactionIconFail(message);
    }
}
