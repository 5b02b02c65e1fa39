package com.Zensavik.PDsk;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Executor;

import com.google.gson.Gson;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitApiClient {
    private static Retrofit retrofit = null;
    /**
     * The API's address; the system property "pdsk.api.url" points it elsewhere, such as a server
     * on this machine.
     */
    private static String BASE_URL = System.getProperty("pdsk.api.url", "https://api.service.example");

    /**
     * Builds the Retrofit instance once and reuses it, but each call creates a new service proxy
     * from it. Callbacks run on the main thread, as the screens that receive them expect.
     */
    public static ApiOperationInterface getClient() {
        if (retrofit == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit.create(ApiOperationInterface.class);
    }

    /**
     * The text of a failed response: Retrofit leaves body() null for codes other than 2xx, and the
     * server sends its reason as a JSON string in the error body.
     */
    public static String errorText(Response<?> response) {
        try {
            return new Gson().fromJson(response.errorBody().string(), String.class);
        } catch (IOException | RuntimeException e) {
            return "Error " + response.code();
        }
    }
}
