package com.Zensavik.PDsk;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitApiClient {
    private static Retrofit retrofit = null;
    private static String BASE_URL = "https://api.service.example";

    /**
     * Builds the Retrofit instance once and reuses it, but each call creates a new service proxy
     * from it.
     */
    public static ApiOperationInterface getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit.create(ApiOperationInterface.class);
    }
}
