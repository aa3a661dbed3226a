/*
 * Wraps the REST interface from ApiClient so each server call returns an RxJava Observable, adding
 * the user's language from SharedPrefs to the calls that act on a single order or restaurant. Each
 * method chains doOnError to print the stack trace, and the error still reaches the subscriber
 * unchanged. Callers can share one object through getInstance, which creates it on first use.
 */
package com.app.restune.repository;

import android.content.Context;
import android.util.Log;

import com.app.restune.model.Base.BaseResponse;
import com.app.restune.model.Order;
import com.app.restune.model.Restaurant;
import com.app.restune.model.SlideModel.Gallery;
import com.app.restune.repository.local.prefs.SharedPrefs;
import com.app.restune.repository.network.Rest.ApiClient;
import com.app.restune.repository.network.Rest.ApiInterface;

import io.reactivex.Observable;

import java.util.ArrayList;

public class Repository {

    private static final String TAG = "Repository";
    /**
     * Static and assigned by every constructor call, so creating another Repository through the
     * public constructor replaces the client that all instances use.
     */
    private static ApiInterface apiClient;
    private static Repository instance;
    Context mContext;

    public Repository(Context context) {
        this.mContext = context;
        apiClient = ApiClient.getApiClient(context);
    }

    public static synchronized Repository getInstance(Context context) {
        // Only the first context is kept; later calls return the same instance whatever context
        // they pass.
        if (instance == null) instance = new Repository(context);
        return instance;
    }

    public Observable<ArrayList<Restaurant>> getRestaurants() {
        return apiClient.getRestaurants()
                .doOnError(Throwable::printStackTrace);
    }

    public Observable<ArrayList<Order>> getRestaurantOrders(int restaurantId) {
        return apiClient.getRestaurantOrders(restaurantId)
                .doOnError(Throwable::printStackTrace);
    }

    public Observable<Gallery> getRestaurantGallery(int restaurantId) {
        return apiClient.getRestaurantGallery(restaurantId)
                .doOnError(Throwable::printStackTrace);
    }


    public Observable<BaseResponse> startTrack(int orderID, String auth, String firebaseToken) {
        Log.d(TAG, "startTrack:order " + orderID);
        Log.d(TAG, "startTrack:lang " + SharedPrefs.getUserLang(mContext));

        // The language is read again on each call, so a changed setting applies to the next
        // request; auth and firebaseToken are passed through as given.
        return apiClient.startTrack(orderID, auth, SharedPrefs.getUserLang(mContext),firebaseToken)
                .doOnError(Throwable::printStackTrace);
    }

    public Observable<BaseResponse> stopTrack(int orderID, String auth) {
        return apiClient.stopTrack(orderID, auth, SharedPrefs.getUserLang(mContext))
                .doOnError(Throwable::printStackTrace);
    }


    public Observable<BaseResponse> subscribe(int restaurantId, String auth) {
        return apiClient.subscribe(restaurantId, auth, SharedPrefs.getUserLang(mContext))
                .doOnError(Throwable::printStackTrace);
    }


    public Observable<BaseResponse> stopSubscribe(int restaurantId, String auth) {
        return apiClient.stopSubscribe(restaurantId, auth, SharedPrefs.getUserLang(mContext))
                .doOnError(Throwable::printStackTrace);
    }


    public Observable<ArrayList<Order>> getUserOrders(String firebaseToken) {
        return apiClient.getUserOrders(firebaseToken)
                .doOnError(Throwable::printStackTrace);
    }

}
