/*
 * Declares the contracts for adding or updating a memory and for uploading an image with it. A
 * View calls the Presenter. The presenter forwards each request to an Interactor and passes itself
 * as the FinishFunctionListener. The interactor reports the outcome through that listener, and the
 * presenter relays it to the View. FinishFunctionListener repeats the View's four callbacks
 * signature for signature, so the presenter can pass each one straight through.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.AddMemory;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.velverio.fallinlove.Object.ImageResult;
import com.velverio.fallinlove.Object.Memory;
import com.velverio.fallinlove.Object.MemoryRequest;

public class AddMemoryManager {
    /**
     * Work that produces the results; each method takes the listener that must receive its success
     * or failure callback.
     */
    public interface Interactor{
        /**
         * isCreateNew selects creating over updating and comes back unchanged in
         * createOrUpdateMemorySuccess.
         */
        void createOrUpdateMemoryInteractor(Activity activity, String token, boolean isCreateNew, MemoryRequest request, FinishFunctionListener listener);
        /**
         * idReaction, memoryRequest and fullDateTime travel with the upload so the success callback
         * can return them unchanged, alongside the image.
         */
        void uploadImageInteractor(Activity activity, Integer idReaction, MemoryRequest memoryRequest, Uri imageUrl, Context context,String fullDateTime, FinishFunctionListener listener);
    }
    public interface Presenter{
        void createOrUpdateMemoryPresenter(Activity activity, String token, boolean isCreateNew, MemoryRequest request);
        /**
         * memoryDay is the value the interactor receives as fullDateTime and hands back as
         * memoryDay in uploadImageSuccess.
         */
        void uploadImagePresenter(Activity activity, Integer idReaction, MemoryRequest memoryRequest, Uri imageUrl, Context context, String memoryDay);
    }
    public interface View{
        void createOrUpdateMemorySuccess(Memory response, boolean isCreateNew);
        void createOrUpdateMemoryFail(String description);
        void uploadImageSuccess(ImageResult image, Integer idReaction, MemoryRequest memoryRequest, String memoryDay);
        void uploadImageFail(String des);
    }
    /**
     * Implemented by the presenter, which receives the interactor's outcomes before they reach the
     * View.
     */
    public interface FinishFunctionListener{
        void createOrUpdateMemorySuccess(Memory response, boolean isCreateNew);
        void createOrUpdateMemoryFail(String description);
        void uploadImageSuccess(ImageResult image, Integer idReaction, MemoryRequest memoryRequest, String memoryDay);
        void uploadImageFail(String des);
    }
}
