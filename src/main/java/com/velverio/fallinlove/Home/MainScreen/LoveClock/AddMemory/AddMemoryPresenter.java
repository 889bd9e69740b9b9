/*
 * Presenter for adding a memory. It takes calls from the View, passes them to the interactor with
 * itself as the finish listener, and forwards every result to the View unchanged. The presenter
 * holds no state besides the view and interactor references, so two overlapping requests each
 * report back on their own.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.AddMemory;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.velverio.fallinlove.Object.ImageResult;
import com.velverio.fallinlove.Object.Memory;
import com.velverio.fallinlove.Object.MemoryRequest;

/**
 * Acts both as the presenter the View calls and as the listener the interactor answers.
 */
public class AddMemoryPresenter implements AddMemoryManager.FinishFunctionListener, AddMemoryManager.Presenter {
    private AddMemoryManager.Interactor interactor;
    private AddMemoryManager.View view;
    public AddMemoryPresenter(AddMemoryManager.View view){
        this.view = view;
        // Builds its own interactor, so the caller supplies only the View.
        interactor = new AddMemoryInteractor();
    }

    @Override
    public void createOrUpdateMemoryPresenter(Activity activity, String token, boolean isCreateNew, MemoryRequest request) {
        // Passes this presenter as the listener so the result returns through the callbacks below.
        interactor.createOrUpdateMemoryInteractor(activity, token, isCreateNew, request, this);
    }
    @Override
    public void uploadImagePresenter(Activity activity, Integer idReaction, MemoryRequest memoryRequest, Uri imageUrl, Context context, String memoryDay) {
        // memoryDay is passed in the interactor's fullDateTime position and is returned in
        // uploadImageSuccess.
        interactor.uploadImageInteractor(activity, idReaction, memoryRequest, imageUrl, context, memoryDay, this);
    }
    @Override
    public void createOrUpdateMemorySuccess(Memory response, boolean isCreateNew) {
        view.createOrUpdateMemorySuccess(response, isCreateNew);
    }
    @Override
    public void createOrUpdateMemoryFail(String description) {
        view.createOrUpdateMemoryFail(description);
    }
    @Override
    public void uploadImageSuccess(ImageResult image, Integer idReaction, MemoryRequest memoryRequest, String memoryDay) {
        view.uploadImageSuccess(image, idReaction, memoryRequest, memoryDay);
    }
    @Override
    public void uploadImageFail(String des) {
        view.uploadImageFail(des);
    }
}
