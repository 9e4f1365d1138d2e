package com.solmenix.fantasy.psl.Retrofit;

import com.solmenix.fantasy.psl.utils.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for ApiInterface: the paths there are relative to Constants.BASE_URL,
 * and bodies are converted with Gson.
 */
public class ApiClient {

    /**
     * Each call builds a new Retrofit instance. Retrofit rejects a base URL that does not end in
     * '/'.
     */
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
