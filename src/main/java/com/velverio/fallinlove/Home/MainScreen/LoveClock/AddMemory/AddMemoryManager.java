package com.velverio.fallinlove.Home.MainScreen.LoveClock.AddMemory;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.velverio.fallinlove.Object.ImageResult;
import com.velverio.fallinlove.Object.Memory;
import com.velverio.fallinlove.Object.MemoryRequest;

/**
 * Contract for the add-memory screen. The view calls the presenter, the presenter hands work to
 * the interactor, and the interactor reports back through FinishFunctionListener.
 */
public class AddMemoryManager {
    public interface Interactor{
        void createOrUpdateMemoryInteractor(Activity activity, String token, boolean isUpdate, MemoryRequest request, FinishFunctionListener listener);
        /**
         * index and memoryRequest travel with the upload so the success callback can return them
         * unchanged, alongside the image.
         */
        void uploadImageInteractor(Activity activity, Integer index, MemoryRequest memoryRequest, Uri imageUrl, Context context,String token, FinishFunctionListener listener);
    }
    public interface Presenter{
        void createOrUpdateMemoryPresenter(Activity activity, String token, boolean isUpdate, MemoryRequest request);
        void uploadImagePresenter(Activity activity, Integer index, MemoryRequest memoryRequest, Uri imageUrl, Context context, String token);
    }
    public interface View{
        void createOrUpdateMemorySuccess(Memory response, boolean isUpdate);
        void createOrUpdateMemoryFail(String description);
        void uploadImageSuccess(ImageResult image, Integer index, MemoryRequest memoryRequest, String descripiton);
        void uploadImageFail(String des);
    }
    /**
     * Mirrors View one to one, so a presenter can forward each result without translating it.
     */
    public interface FinishFunctionListener{
        void createOrUpdateMemorySuccess(Memory response, boolean isUpdate);
        void createOrUpdateMemoryFail(String description);
        void uploadImageSuccess(ImageResult image, Integer index, MemoryRequest memoryRequest, String descripiton);
        void uploadImageFail(String des);
    }
}
