/*
 * Sends the Home screen's server requests through NetworkController and turns each reply into
 * success or failure calls on a HomeManager.FinishFunctionListener. Each method prefixes the
 * caller's raw token with "Bearer " and wraps the listener in an anonymous CommonCallback built
 * with the given Activity. That callback maps the reply: onTTCFailure always reports a Fail with
 * null, while onTTCSuccess inspects the HTTP status, the body and its error code, where 0 means
 * success. The class holds no fields, so one instance can serve any number of calls, and results
 * come back only through the listener, never as return values.
 */
package com.velverio.fallinlove.Home.Activity;

import android.app.Activity;

import com.velverio.fallinlove.Network.CommonCallback;
import com.velverio.fallinlove.Network.NetworkController;
import com.velverio.fallinlove.Object.BaseResponse;
import com.velverio.fallinlove.Object.ConnectRequest;
import com.velverio.fallinlove.Object.InvitationResult;
import com.velverio.fallinlove.Object.LoginResult;
import com.velverio.fallinlove.Object.PetObject;
import com.velverio.fallinlove.Object.PetRequest;
import com.velverio.fallinlove.Object.SyncRequest;
import com.velverio.fallinlove.Object.UpgradeRequest;
import com.velverio.fallinlove.R;

import retrofit2.Call;
import retrofit2.Response;

public class HomeInteractor implements HomeManager.Interactor {

    /**
     * Wraps idProduct in a PetRequest and calls buyPet. Unlike the other methods, it checks the
     * error code for null before comparing it, and it maps two specific non-zero codes to messages
     * read from the Activity's string resources; any other non-zero code falls back to the
     * server's description.
     */
    @Override
    public void purchaseProductInteractor(final Activity activity, String token, Integer idProduct, final HomeManager.FinishFunctionListener listener) {
        PetRequest request = new PetRequest(idProduct);
        // The Activity is both handed to CommonCallback and captured by the anonymous callback, so
        // the getString calls below can build localized messages.
        NetworkController.buyPet("Bearer "+token, request, new CommonCallback<BaseResponse<PetObject>>(activity) {
            @Override
            protected void onTTCFailure(Call<BaseResponse<PetObject>> call, Response<BaseResponse<PetObject>> response) {
                // The base handler runs before the listener is told; every callback in this class
                // keeps that order, in both onTTCFailure and onTTCSuccess.
                super.onTTCFailure(call, response);
                listener.purchaseProductFail(null);
            }

            @Override
            public void onTTCSuccess(Call<BaseResponse<PetObject>> call, Response<BaseResponse<PetObject>> response) {
                super.onTTCSuccess(call, response);
                // Example: HTTP 200 with error code -10 skips the 0 and -9 branches and reports
                // the pet_bought string; HTTP 200 with code 5 and description "X" reports "X"; an
                // unsuccessful HTTP status reports null.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The error code is a reference type here, so a null code is routed to the
                        // description instead of being unboxed by the == comparisons, which would
                        // throw NullPointerException.
                        if (response.body().getErrorCode() != null) {
                            if (response.body().getErrorCode() == 0) {
                                listener.purchaseProductSuccess();
                            } else if (response.body().getErrorCode() == -9) {
                                String mess = activity.getString(R.string.premium_buy_pet);
                                listener.purchaseProductFail(mess);
                            } else if (response.body().getErrorCode() == -10) {
                                String mess = activity.getString(R.string.pet_bought);
                                listener.purchaseProductFail(mess);
                            } else {
                                listener.purchaseProductFail(response.body().getDescription());
                            }
                        } else {
                            listener.purchaseProductFail(response.body().getDescription());
                        }
                    } else {
                        listener.purchaseProductFail(null);
                    }
                } else {
                    listener.purchaseProductFail(null);
                }
            }
        });
    }

    /**
     * Sends only the authorization header and no request body. On failure the message is the
     * server's description when one is present, otherwise null.
     */
    @Override
    public void purchaseBlockAdsInteractor(final Activity activity, String token, final HomeManager.FinishFunctionListener listener) {
        NetworkController.purchaseBlockAds("Bearer " + token, new CommonCallback<BaseResponse>(activity) {
            @Override
            protected void onTTCFailure(Call<BaseResponse> call, Response<BaseResponse> response) {
                super.onTTCFailure(call, response);
                listener.purchaseBlockAdsFail(null);
            }

            @Override
            public void onTTCSuccess(Call<BaseResponse> call, Response<BaseResponse> response) {
                super.onTTCSuccess(call, response);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // A body with code 0 counts as success whatever its description says; for
                        // any other code, the null check on the description decides between
                        // passing the text and passing null.
                        if (response.body().getErrorCode() == 0) {
                            listener.purchaseBlockAdsSuccess();
                        } else if (response.body().getDescription() != null) {
                            listener.purchaseBlockAdsFail(response.body().getDescription());
                        } else {
                            listener.purchaseBlockAdsFail(null);
                        }
                    } else {
                        listener.purchaseBlockAdsFail(null);
                    }

                }
            }
        });
    }

    /**
     * Calls logOutFunction with only the authorization header. On error code 0 the body's
     * LoginResult data is passed on; any other code reports null, so the server's description is
     * dropped.
     */
    @Override
    public void logoutInteractor(final Activity activity, String token, String phoneNumber, String fcmToken, final HomeManager.FinishFunctionListener listener) {
        NetworkController.logOutFunction("Bearer " + token, new CommonCallback<BaseResponse<LoginResult>>(activity) {
            @Override
            protected void onTTCFailure(Call<BaseResponse<LoginResult>> call, Response<BaseResponse<LoginResult>> response) {
                super.onTTCFailure(call, response);
                listener.logoutFail(null);
            }

            @Override
            public void onTTCSuccess(Call<BaseResponse<LoginResult>> call, Response<BaseResponse<LoginResult>> response) {
                super.onTTCSuccess(call, response);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getErrorCode() == 0) {
                            // The LoginResult from getData is forwarded as is, without a null
                            // check, so the listener may receive null if the body carries no data.
                            listener.logoutSuccess(response.body().getData());
                        } else {
                            listener.logoutFail(null);
                        }

                    } else {
                        listener.logoutFail(null);
                    }

                }
            }
        });
    }

    /**
     * Fetches the connected-people list and, on error code 0, passes the whole InvitationResult to
     * the listener.
     */
    @Override
    public void getLstConnected(final Activity activity, String token, final HomeManager.FinishFunctionListener listener) {
        NetworkController.getListConnectedPPl("Bearer " + token, new CommonCallback<BaseResponse<InvitationResult>>(activity) {
            @Override
            protected void onTTCFailure(Call<BaseResponse<InvitationResult>> call, Response<BaseResponse<InvitationResult>> response) {
                super.onTTCFailure(call, response);
                listener.getConnectedPeopleFail(null);
            }

            @Override
            public void onTTCSuccess(Call<BaseResponse<InvitationResult>> call, Response<BaseResponse<InvitationResult>> response) {
                super.onTTCSuccess(call, response);
                if (response.isSuccessful()) {
                    // Each condition tests body for null first, so getErrorCode is never called on
                    // a missing body; a missing body fails both tests and reaches the final null
                    // report. Example: code 3 with description "X" reports "X", and code 3 with no
                    // description reports null.
                    if (response.body() != null && response.body().getErrorCode() == 0) {
                        listener.getConnectedPeopleSuccess(response.body().getData());
                    } else if (response.body() != null && response.body().getDescription() != null) {
                        listener.getConnectedPeopleFail(response.body().getDescription());
                    } else {
                        listener.getConnectedPeopleFail(null);
                    }
                } else {
                    // An unsuccessful HTTP status reports an empty string here rather than the
                    // null used by this method's other failure paths.
                    listener.getConnectedPeopleFail("");

                }
            }
        });
    }

    /**
     * Asks the server for the current invitation state and passes the InvitationResult on code 0.
     * A non-zero code passes the description unchecked, so the message may be null.
     */
    @Override
    public void checkInvitationInteractot(final Activity activity, String token, final HomeManager.FinishFunctionListener listener) {
        NetworkController.checkInvitation("Bearer " + token, new CommonCallback<BaseResponse<InvitationResult>>(activity) {
            @Override
            protected void onTTCFailure(Call<BaseResponse<InvitationResult>> call, Response<BaseResponse<InvitationResult>> response) {
                super.onTTCFailure(call, response);
                listener.checkInvitationFail(null);
            }

            @Override
            public void onTTCSuccess(Call<BaseResponse<InvitationResult>> call, Response<BaseResponse<InvitationResult>> response) {
                super.onTTCSuccess(call, response);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getErrorCode() == 0) {
                            listener.checkInvitaionSuccess(response.body().getData());
                        } else {
                            listener.checkInvitationFail(response.body().getDescription());
                        }

                    } else {
                        listener.checkInvitationFail(null);
                    }

                } else {
                    listener.checkInvitationFail(null);
                }
            }
        });
    }

    /**
     * Forwards the caller's ConnectRequest unchanged to canelConnectSending. Success carries no
     * argument even though the reply is typed as InvitationResult.
     */
    @Override
    public void cancelRequestSending(final Activity activity, String token, ConnectRequest params, final HomeManager.FinishFunctionListener listener) {
        NetworkController.canelConnectSending("Bearer " + token, params, new CommonCallback<BaseResponse<InvitationResult>>(activity) {
            @Override
            protected void onTTCFailure(Call<BaseResponse<InvitationResult>> call, Response<BaseResponse<InvitationResult>> response) {
                super.onTTCFailure(call, response);
                listener.cancelRequestSendingFail(null);
            }

            @Override
            public void onTTCSuccess(Call<BaseResponse<InvitationResult>> call, Response<BaseResponse<InvitationResult>> response) {
                super.onTTCSuccess(call, response);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getErrorCode() == 0) {
                            listener.cancelRequestSendingSuccess();
                        } else {
                            listener.cancelRequestSendingFail(response.body().getDescription());
                        }

                    } else {
                        listener.cancelRequestSendingFail(null);
                    }

                } else {
                    listener.cancelRequestSendingFail(null);
                }
            }
        });
    }

    /**
     * Builds the UpgradeRequest with the fixed value 2 whatever the caller wants. The result
     * mapping follows the common pattern: code 0 is success, another code passes the description,
     * and a missing body or unsuccessful HTTP status passes null.
     */
    @Override
    public void purchasePremiumInteractor(final Activity activity, String token, final HomeManager.FinishFunctionListener listener) {
        UpgradeRequest request = new UpgradeRequest(2);
        NetworkController.upgradePremium("Bearer " + token, request, new CommonCallback<BaseResponse>(activity) {
            @Override
            protected void onTTCFailure(Call<BaseResponse> call, Response<BaseResponse> response) {
                super.onTTCFailure(call, response);
                listener.purchasePremiumFail(null);
            }

            @Override
            public void onTTCSuccess(Call<BaseResponse> call, Response<BaseResponse> response) {
                super.onTTCSuccess(call, response);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getErrorCode() == 0) {
                            listener.purchasePremiumSuccess();
                        } else {
                            listener.purchasePremiumFail(response.body().getDescription());
                        }

                    } else {
                        listener.purchasePremiumFail(null);
                    }

                } else {
                    listener.purchasePremiumFail(null);
                }
            }
        });
    }

    /**
     * Sends the ConnectRequest to updateStatus and, on code 0, passes on only the InvitationObject
     * nested in the reply's data rather than the whole result.
     */
    @Override
    public void updateStatusInvitation(final Activity activity, String token, ConnectRequest request, final HomeManager.FinishFunctionListener listener) {
        NetworkController.updateStatus("Bearer " + token, request, new CommonCallback<BaseResponse<InvitationResult>>(activity) {
            @Override
            protected void onTTCFailure(Call<BaseResponse<InvitationResult>> call, Response<BaseResponse<InvitationResult>> response) {
                super.onTTCFailure(call, response);
                listener.updateStatusFail(null);
            }

            @Override
            public void onTTCSuccess(Call<BaseResponse<InvitationResult>> call, Response<BaseResponse<InvitationResult>> response) {
                super.onTTCSuccess(call, response);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getErrorCode() == 0) {
                            // getData() is dereferenced without a check, so this line needs the
                            // reply to carry data whenever the code is 0.
                            listener.updateStatusSuccess(response.body().getData().getInvitation());
                        } else {
                            listener.updateStatusFail(response.body().getDescription());
                        }

                    } else {
                        listener.updateStatusFail(null);
                    }

                } else {
                    listener.updateStatusFail(null);
                }
            }
        });
    }

    /**
     * Uploads the SyncRequest through syncMemory. The reply body holds nothing the listener uses,
     * so success is reported without an argument and failure with the description or null.
     */
    @Override
    public void syncMemoryInteractor(final Activity activity, String token, SyncRequest request, final HomeManager.FinishFunctionListener listener) {
        NetworkController.syncMemory("Bearer " + token, request, new CommonCallback<BaseResponse>(activity) {
            @Override
            protected void onTTCFailure(Call<BaseResponse> call, Response<BaseResponse> response) {
                super.onTTCFailure(call, response);
                listener.syncMemoriesFail(null);
            }

            @Override
            public void onTTCSuccess(Call<BaseResponse> call, Response<BaseResponse> response) {
                super.onTTCSuccess(call, response);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getErrorCode() == 0) {
                            listener.syncMemoriesSuccess();
                        } else {
                            listener.syncMemoriesFail(response.body().getDescription());
                        }

                    } else {
                        listener.syncMemoriesFail(null);
                    }

                } else {
                    listener.syncMemoriesFail(null);
                }
            }
        });
    }


}
