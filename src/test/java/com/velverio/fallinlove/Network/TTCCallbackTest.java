package com.velverio.fallinlove.Network;

import static org.junit.Assert.assertEquals;

import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.Call;
import retrofit2.Response;

/**
 * A 2xx reply goes to onTTCSuccess, any other (so a 401 reaches CommonCallback's token check) to
 * onTTCFailure(call, response), and a transport failure to onTTCFailure(call).
 */
public class TTCCallbackTest {

    private static class Recorder extends TTCCallback<String> {
        String route;

        Recorder() {
            super(null);
        }

        @Override
        public void onTTCSuccess(Call<String> call, Response<String> response) {
            route = "success " + response.code();
        }

        @Override
        protected void onTTCFailure(Call<String> call, Response<String> response) {
            route = "failure " + response.code();
        }

        @Override
        public void onTTCFailure(Call<String> call) {
            route = "transport failure";
        }
    }

    @Test
    public void routesBySuccessStatusAndTransportFailure() {
        Recorder callback = new Recorder();
        // The routing never looks at the call, so none is needed.
        callback.onResponse(null, Response.success("ok"));
        assertEquals("success 200", callback.route);

        callback.onResponse(null, Response.<String>error(401, ResponseBody.create(null, "")));
        assertEquals("failure 401", callback.route);

        callback.onFailure(null, new java.io.IOException("refused"));
        assertEquals("transport failure", callback.route);
    }
}
