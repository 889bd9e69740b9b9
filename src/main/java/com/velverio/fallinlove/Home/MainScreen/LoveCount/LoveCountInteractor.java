/*
 * Performs the love-count screen's network requests through NetworkController and reports each
 * outcome to a FinishFunctionListener. Every request is asynchronous: the method returns at once
 * and the listener is called later from a CommonCallback subclass, whose own onTTCFailure and
 * onTTCSuccess run first through super. Account and duration calls send the token as a Bearer
 * header, while the upload and background calls send none. Apart from the upload, each success
 * handler counts as success only an HTTP success with a body whose error code is 0. It passes the
 * server description on a non-zero code and reports null otherwise.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveCount;

import android.app.Activity;
import android.net.Uri;

import com.velverio.fallinlove.Home.MainScreen.LoveCount.LoveCountManager.FinishFunctionListener;
import com.velverio.fallinlove.Network.AppAPI;
import com.velverio.fallinlove.Network.CommonCallback;
import com.velverio.fallinlove.Network.NetworkController;
import com.velverio.fallinlove.Object.AccountData;
import com.velverio.fallinlove.Object.AccountInfo;
import com.velverio.fallinlove.Object.BackgroundData;
import com.velverio.fallinlove.Object.BaseResponse;
import com.velverio.fallinlove.Object.Duration;
import com.velverio.fallinlove.Object.DurationRequest;
import com.velverio.fallinlove.Object.ImageObject;
import com.velverio.fallinlove.Utils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class LoveCountInteractor implements LoveCountManager.Interactor {
    /**
     * Fetched once per interactor; the requests themselves go through NetworkController's static
     * methods.
     */
    AppAPI appAPI;

    public LoveCountInteractor() {
        appAPI = NetworkController.getInfoService();
    }

    @Override
    public void createAndUpdateDurationInteractor(Activity activity, String token, boolean isChangeDate, DurationRequest durationRequest, FinishFunctionListener finishFunctionListener) {
        // The token is prefixed, so "abc" is sent as "Bearer abc"; isChangeDate is not part of the
        // request and is handed back unchanged on success.
        NetworkController.createAndUpdateDuration("Bearer " + token, durationRequest, new CommonCallback<BaseResponse<Duration>>(activity) {
            @Override
            protected void onTTCFailure(Call<BaseResponse<Duration>> call, Response<BaseResponse<Duration>> response) {
                super.onTTCFailure(call, response);
                // Failures at this level carry no server message, so the listener gets null.
                finishFunctionListener.createAndUpdateDurationFail(null);
            }

            @Override
            public void onTTCSuccess(Call<BaseResponse<Duration>> call, Response<BaseResponse<Duration>> response) {
                super.onTTCSuccess(call, response);

                // Three outcomes: an HTTP error or empty body gives null, a non-zero error code
                // gives the server's description, and code 0 gives the Duration data.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getErrorCode() == 0) {
                            finishFunctionListener.createAndUpdateDurationSuccess(response.body().getData(), isChangeDate);
                        } else {
                            finishFunctionListener.createAndUpdateDurationFail(response.body().getDescription());
                        }
                    } else {
                        finishFunctionListener.createAndUpdateDurationFail(null);
                    }
                } else {
                    finishFunctionListener.createAndUpdateDurationFail(null);
                }
            }
        });
    }

    @Override
    public void getDurationInteractor(Activity activity, String token, FinishFunctionListener finishFunctionListener) {
        NetworkController.getDuration("Bearer " + token, new CommonCallback<BaseResponse<Duration>>(activity) {
            @Override
            protected void onTTCFailure(Call<BaseResponse<Duration>> call, Response<BaseResponse<Duration>> response) {
                super.onTTCFailure(call, response);
                // Same mapping as the create call, with no extra flag to hand back.
                finishFunctionListener.getDurationFail(null);
            }

            @Override
            public void onTTCSuccess(Call<BaseResponse<Duration>> call, Response<BaseResponse<Duration>> response) {
                super.onTTCSuccess(call, response);

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getErrorCode() == 0) {
                            finishFunctionListener.getDurationSuccess(response.body().getData());
                        } else {
                            finishFunctionListener.getDurationFail(response.body().getDescription());
                        }
                    } else {
                        finishFunctionListener.getDurationFail(null);
                    }
                } else {
                    finishFunctionListener.getDurationFail(null);
                }
            }
        });
    }

    @Override
    public void getAccountInfoInteractor(Activity activity, String token, FinishFunctionListener finishFunctionListener) {
        NetworkController.getAccountInfo("Bearer " + token, new CommonCallback<BaseResponse<AccountData>>(activity) {
            @Override
            protected void onTTCFailure(Call<BaseResponse<AccountData>> call, Response<BaseResponse<AccountData>> response) {
                super.onTTCFailure(call, response);
                finishFunctionListener.getAccountInfoFail(null);
            }

            @Override
            public void onTTCSuccess(Call<BaseResponse<AccountData>> call, Response<BaseResponse<AccountData>> response) {
                super.onTTCSuccess(call, response);

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getErrorCode() == 0) {
                            // Code 0 yields the AccountData; any other code forwards the body's
                            // description.
                            finishFunctionListener.getAccountInfoSuccess(response.body().getData());
                        } else {
                            finishFunctionListener.getAccountInfoFail(response.body().getDescription());
                        }
                    } else {
                        finishFunctionListener.getAccountInfoFail(null);
                    }
                } else {
                    finishFunctionListener.getAccountInfoFail(null);
                }
            }
        });
    }

    @Override
    public void updateAccountInfoPresenter(Activity activity, String token, AccountInfo accountInfo, FinishFunctionListener finishFunctionListener) {
        // Implements the Interactor method of this name; the AccountInfo in the response body is
        // what reaches updateAccountInfoSuccess.
        NetworkController.updateAccountInfo("Bearer " + token, accountInfo, new CommonCallback<BaseResponse<AccountInfo>>(activity) {
            @Override
            protected void onTTCFailure(Call<BaseResponse<AccountInfo>> call, Response<BaseResponse<AccountInfo>> response) {
                super.onTTCFailure(call, response);
                finishFunctionListener.updateAccountInfoFail(null);
            }

            @Override
            public void onTTCSuccess(Call<BaseResponse<AccountInfo>> call, Response<BaseResponse<AccountInfo>> response) {
                super.onTTCSuccess(call, response);

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getErrorCode() == 0) {
                            finishFunctionListener.updateAccountInfoSuccess(response.body().getData());
                        } else {
                            finishFunctionListener.updateAccountInfoFail(response.body().getDescription());
                        }
                    } else {
                        finishFunctionListener.updateAccountInfoFail(null);
                    }
                } else {
                    finishFunctionListener.updateAccountInfoFail(null);
                }
            }
        });
    }

    @Override
    public void uploadAvatarInteractor(Activity activity, Uri uri, int state, FinishFunctionListener finishFunctionListener) {
        // The file the fragment read the picked image from.
        String path = uri.getPath();
        // Only the Uri's path component is used to locate the file.
        File file = new File(path);
        // The whole file becomes the part body, and OkHttp reads it only when the request is sent.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Sent under the form field "file" with the file's own name, so a path ending in
        // /photo.jpg uploads as photo.jpg.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        // No token is attached to this request.
        NetworkController.uploadImage(body, new CommonCallback<BaseResponse<ImageObject>>(activity) {
            @Override
            protected void onTTCFailure(Call<BaseResponse<ImageObject>> call, Response<BaseResponse<ImageObject>> response) {
                super.onTTCFailure(call, response);
                finishFunctionListener.uploadAvatarFail(null);
            }

            @Override
            public void onTTCSuccess(Call<BaseResponse<ImageObject>> call, Response<BaseResponse<ImageObject>> response) {
                super.onTTCSuccess(call, response);

                // Computed up front so a non-zero code can report the description, falling back to
                // "" rather than null when there is none.
                String errorMessage = !Utils.isNullOrEmpty(response) && !Utils.isNullOrEmpty(response.body()) &&
                        !Utils.isNullOrEmpty(response.body().getDescription())
                        ? response.body().getDescription() : "";

                // This handler does not check isSuccessful; it fails with null when
                // Utils.isNullOrEmpty reports the response, its body or its error code as missing.
                if (Utils.isNullOrEmpty(response) || Utils.isNullOrEmpty(response.body()) ||
                        Utils.isNullOrEmpty(response.body().getErrorCode())) {
                    finishFunctionListener.uploadAvatarFail(null);
                } else {
                    if (response.body().getErrorCode() == 0) {
                        // state is passed back untouched so the caller can match this result to
                        // the request it made.
                        finishFunctionListener.uploadAvatarSuccess(response.body().getData().getImageResult(), state);
                    } else {
                        finishFunctionListener.uploadAvatarFail(errorMessage);
                    }
                }
            }
        });
    }

    @Override
    public void getBackgroundInteractor(Activity activity, FinishFunctionListener finishFunctionListener) {
        // Sent without a token.
        NetworkController.getBackground(new CommonCallback<BaseResponse<BackgroundData>>(activity) {
            @Override
            protected void onTTCFailure(Call<BaseResponse<BackgroundData>> call, Response<BaseResponse<BackgroundData>> response) {
                super.onTTCFailure(call, response);
                finishFunctionListener.getBackgroundFail(null);
            }

            @Override
            public void onTTCSuccess(Call<BaseResponse<BackgroundData>> call, Response<BaseResponse<BackgroundData>> response) {
                super.onTTCSuccess(call, response);

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getErrorCode() == 0) {
                            // Only the list inside BackgroundData is passed on.
                            finishFunctionListener.getBackgroundSuccess(response.body().getData().getBackgrounds());
                        } else {
                            finishFunctionListener.getBackgroundFail(response.body().getDescription());
                        }
                    } else {
                        finishFunctionListener.getBackgroundFail(null);
                    }
                } else {
                    finishFunctionListener.getBackgroundFail(null);
                }
            }
        });
    }

}
