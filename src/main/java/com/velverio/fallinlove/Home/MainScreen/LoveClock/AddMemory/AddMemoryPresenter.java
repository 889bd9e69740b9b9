package com.velverio.fallinlove.Home.MainScreen.LoveClock.AddMemory;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.velverio.fallinlove.Object.ImageResult;
import com.velverio.fallinlove.Object.Memory;
import com.velverio.fallinlove.Object.MemoryRequest;

/**
 * Registers itself as the listener for its own requests. Every result goes straight to the view
 * with the same arguments.
 */
public class AddMemoryPresenter implements AddMemoryManager.FinishFunctionListener, AddMemoryManager.Presenter {
    private AddMemoryManager.Interactor interactor;
    private AddMemoryManager.View view;
    public AddMemoryPresenter(AddMemoryManager.View view){
        this.view = view;
        // The interactor is fixed when the presenter is built. No other implementation can be
        // supplied.
        interactor = new AddMemoryInteractor();
    }

    @Override
    public void createOrUpdateMemoryPresenter(Activity activity, String token, boolean isUpdate, MemoryRequest request) {
        interactor.createOrUpdateMemoryInteractor(activity, token, isUpdate, request, this);
    }
    @Override
    public void uploadImagePresenter(Activity activity, Integer index, MemoryRequest memoryRequest, Uri imageUrl, Context context, String token) {
        interactor.uploadImageInteractor(activity, index, memoryRequest, imageUrl, context, token, this);
    }
    @Override
    public void createOrUpdateMemorySuccess(Memory response, boolean isUpdate) {
        view.createOrUpdateMemorySuccess(response, isUpdate);
    }
    @Override
    public void createOrUpdateMemoryFail(String description) {
        view.createOrUpdateMemoryFail(description);
    }
    @Override
    public void uploadImageSuccess(ImageResult image, Integer index, MemoryRequest memoryRequest, String descripiton) {
        view.uploadImageSuccess(image, index, memoryRequest, descripiton);
    }
    @Override
    public void uploadImageFail(String des) {
        view.uploadImageFail(des);
    }
}
