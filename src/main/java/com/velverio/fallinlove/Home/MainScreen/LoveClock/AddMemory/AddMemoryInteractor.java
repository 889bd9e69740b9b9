/*
 * Runs the two network calls behind the memory dialog and reports each result to
 * AddMemoryManager.FinishFunctionListener. One call creates or updates a memory with a bearer
 * token. The other uploads an image file as multipart form data. A call counts as success only
 * when the response has a body and errorCode 0. Every other outcome goes to the fail callback,
 * with the server's description where the code has one and null otherwise.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.AddMemory;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.velverio.fallinlove.Network.CommonCallback;
import com.velverio.fallinlove.Network.NetworkController;
import com.velverio.fallinlove.Object.BaseResponse;
import com.velverio.fallinlove.Object.ImageObject;
import com.velverio.fallinlove.Object.MemoryFirstResult;
import com.velverio.fallinlove.Object.MemoryRequest;
import com.velverio.fallinlove.Utils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class AddMemoryInteractor implements AddMemoryManager.Interactor {
    @Override
    public void createOrUpdateMemoryInteractor(Activity activity, String token, boolean isCreateNew, MemoryRequest memoryRequest, AddMemoryManager.FinishFunctionListener listener) {
        NetworkController.createOrUpdateMemory("Bearer " + token, memoryRequest,
                new CommonCallback<BaseResponse<MemoryFirstResult>>(activity) {
                    @Override
                    protected void onTTCFailure(Call<BaseResponse<MemoryFirstResult>> call, Response<BaseResponse<MemoryFirstResult>> responseResult) {
                        super.onTTCFailure(call, responseResult);
                        // A failed call reports null, since no server description is available.
                        listener.createOrUpdateMemoryFail(null);
                    }

                    @Override
                    public void onTTCSuccess(Call<BaseResponse<MemoryFirstResult>> call, Response<BaseResponse<MemoryFirstResult>> responseResult) {
                        super.onTTCSuccess(call, responseResult);
                        // Success needs three things: an HTTP success status, a non-null body and
                        // errorCode 0. A non-zero code forwards the server's description.
                        if (responseResult.isSuccessful()) {
                            if (responseResult.body() != null) {
                                if (responseResult.body().getErrorCode() == 0) {
                                    listener.createOrUpdateMemorySuccess(responseResult.body().getData().getMemory(), isCreateNew);
                                } else {
                                    listener.createOrUpdateMemoryFail(responseResult.body().getDescription());
                                }
                            } else {
                                listener.createOrUpdateMemoryFail(null);
                            }
                        } else {
                            listener.createOrUpdateMemoryFail(null);
                        }
                    }
                }
        );
    }

    @Override
    public void uploadImageInteractor(Activity activity, Integer idReaction, MemoryRequest memoryRequest, Uri uri, Context context, String fullDateTime, AddMemoryManager.FinishFunctionListener listener) {
        // The picker's cut path comes through Uri, and its path part is the file.
        File file = new File(uri.getPath());
        // The file is sent as the multipart form field "file", under its own file name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        NetworkController.uploadImage(fileToUpload,
                new CommonCallback<BaseResponse<ImageObject>>(activity) {
                    @Override
                    protected void onTTCFailure(Call<BaseResponse<ImageObject>> call, Response<BaseResponse<ImageObject>> responseResult) {
                        super.onTTCFailure(call, responseResult);

                        listener.uploadImageFail(null);
                    }

                    @Override
                    public void onTTCSuccess(Call<BaseResponse<ImageObject>> call, Response<BaseResponse<ImageObject>> responseResult) {
                        super.onTTCSuccess(call, responseResult);
                        // The description is read first so it can be passed on when the error code
                        // is non-zero.
                        String error = "";
                        if (!Utils.isNullOrEmpty(responseResult) &&
                                !Utils.isNullOrEmpty(responseResult.body()) &&
                                !Utils.isNullOrEmpty(responseResult.body().getDescription()))
                            error = responseResult.body().getDescription();
                        // A missing response, body or error code is reported as a failure with no
                        // message; only code 0 passes the image result on.
                        if (!Utils.isNullOrEmpty(responseResult) &&
                                !Utils.isNullOrEmpty(responseResult.body()) &&
                                !Utils.isNullOrEmpty(responseResult.body().getErrorCode())) {
                            if (responseResult.body().getErrorCode() == 0)
                                listener.uploadImageSuccess(responseResult.body().getData().getImageResult(), idReaction, memoryRequest, fullDateTime);
                            else
                                listener.uploadImageFail(error);

                        } else
                            listener.uploadImageFail(null);
                    }
                });
    }
}
