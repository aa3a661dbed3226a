package com.app.restune.repository.network.Rest;

import android.content.Context;

import com.app.restune.R;
import com.app.restune.model.Restaurant;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiInterface client once. The base URL is the string resource base_url; the images'
 * host, image_url, is read at the same time.
 */
public class ApiClient {

    private static ApiInterface apiInterface;

    private ApiClient() {
    }

    public static synchronized ApiInterface getApiClient(Context context) {
        if (apiInterface == null) {
            Restaurant.IMAGE_HOST = context.getString(R.string.image_url);
            apiInterface = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.base_url))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiInterface.class);
        }
        return apiInterface;
    }
}
