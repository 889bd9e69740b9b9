/*
 * Sends the memory-list, reaction-icon and delete requests through NetworkController and reports
 * each outcome to a FinishFunctionListener. The list and delete calls prefix the token with
 * "Bearer ", while the reaction call sends no token. In each success hook, success is reported
 * only when the HTTP response is successful, the body is non-null and its errorCode is 0. A
 * nonzero errorCode passes the body's description as the failure message. A failed call, an
 * unsuccessful HTTP status or a null body reports failure with a null message.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.MemoryList;

import android.app.Activity;

import com.velverio.fallinlove.Network.CommonCallback;
import com.velverio.fallinlove.Network.NetworkController;
import com.velverio.fallinlove.Object.BaseResponse;
import com.velverio.fallinlove.Object.Memory;
import com.velverio.fallinlove.Object.MemoryFirstResult;
import com.velverio.fallinlove.Object.MemoryRequest;
import com.velverio.fallinlove.Object.ReactionResult;

import retrofit2.Call;
import retrofit2.Response;

public class MemoListInteractor implements MemoListManager.Interactor {
    @Override
    public void getLstMemoryInteractor(Activity activity, String token, int size, int page, MemoListManager.FinishFunctionListener finishFunctionListener) {
        NetworkController.getLstMemory("Bearer " + token, size, page, new CommonCallback<BaseResponse<MemoryFirstResult>>(activity) {

            @Override
            protected void onTTCFailure(Call<BaseResponse<MemoryFirstResult>> call, Response<BaseResponse<MemoryFirstResult>> response) {
                super.onTTCFailure(call, response);
                // The failure hook runs the base handling first and then reports a null message.
                finishFunctionListener.getLstMemoryFail(null);

            }

            @Override
            public void onTTCSuccess(Call<BaseResponse<MemoryFirstResult>> call, Response<BaseResponse<MemoryFirstResult>> response) {
                super.onTTCSuccess(call, response);
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        if (response.body().getErrorCode() == 0) {
                            // Passes the memories nested inside the result data. The fragment
                            // treats this list as one page.
                            finishFunctionListener.getLstMemorySuccess(response.body().getData().getMemories());
                        } else {
                            finishFunctionListener.getLstMemoryFail(response.body().getDescription());

                        }
                    } else {
                        finishFunctionListener.getLstMemoryFail(null);
                    }

                } else {
                    finishFunctionListener.getLstMemoryFail(null);
                }
            }


        });
    }

    @Override
    public void getLstReactionIconInteractor(Activity activity, Integer pos, Memory memory, MemoListManager.FinishFunctionListener finishFunctionListener) {
        // No token is sent for reactions, so this call does not depend on the logged-in session
        // used by the list and delete calls.
        NetworkController.getlstReaction(new CommonCallback<BaseResponse<ReactionResult>>(activity) {

            @Override
            protected void onTTCFailure(Call<BaseResponse<ReactionResult>> call, Response<BaseResponse<ReactionResult>> response) {
                super.onTTCFailure(call, response);
                finishFunctionListener.getLstReactionIconFail(null);

            }

            @Override
            public void onTTCSuccess(Call<BaseResponse<ReactionResult>> call, Response<BaseResponse<ReactionResult>> response) {
                super.onTTCSuccess(call, response);
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        if (response.body().getErrorCode() == 0) {
                            // pos and memory are not sent to the server. They are echoed back so
                            // the view can tell an add from an edit.
                            finishFunctionListener.getLstReactionIconSuccess(response.body().getData().getData(), pos, memory);
                        } else {
                            finishFunctionListener.getLstReactionIconFail(response.body().getDescription());

                        }
                    } else {
                        finishFunctionListener.getLstReactionIconFail(null);
                    }

                } else {
                    finishFunctionListener.getLstReactionIconFail(null);
                }
            }


        });
    }

    @Override
    public void deleteMemoryInteractor(Activity activity, String token, int pos, MemoryRequest memoryRequest, MemoListManager.FinishFunctionListener finishFunctionListener) {
        // The body is typed raw because only errorCode and description are read from the delete
        // response.
        NetworkController.delMemory("Bearer " + token, memoryRequest, new CommonCallback<BaseResponse>(activity) {

            @Override
            protected void onTTCFailure(Call<BaseResponse> call, Response<BaseResponse> response) {
                super.onTTCFailure(call, response);
                finishFunctionListener.deleteMemoryFail(null);
            }

            @Override
            public void onTTCSuccess(Call<BaseResponse> call, Response<BaseResponse> response) {
                super.onTTCSuccess(call, response);
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        if (response.body().getErrorCode() == 0) {
                            // Returns the original row position so the view can remove that row
                            // from its list.
                            finishFunctionListener.deleteMemorySuccess(pos);
                        } else {
                            finishFunctionListener.deleteMemoryFail(response.body().getDescription());

                        }
                    } else {
                        finishFunctionListener.deleteMemoryFail(null);
                    }

                } else {
                    finishFunctionListener.deleteMemoryFail(null);
                }
            }


        });
    }
}
