package com.velverio.fallinlove.Network;

import android.app.Activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that routes a 2xx reply to onTTCSuccess, any other reply to
 * onTTCFailure(call, response) and a transport failure to onTTCFailure(call).
 */
public abstract class TTCCallback<T> implements Callback<T> {

    public TTCCallback(Activity activity) {
    }

    /**
     * isShowLoading is not used here: callers show the loading themselves and CommonCallback
     * dismisses it.
     */
    public TTCCallback(Activity activity, boolean isShowLoading) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onTTCSuccess(call, response);
        } else {
            onTTCFailure(call, response);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onTTCFailure(call);
    }

    public abstract void onTTCSuccess(Call<T> call, Response<T> response);

    protected void onTTCFailure(Call<T> call, Response<T> response) {
    }

    public abstract void onTTCFailure(Call<T> call);
}
