/*
 * Retrofit declaration of the REST endpoints, each returning an RxJava Observable that sends its
 * request only when subscribed. GET calls fetch restaurants, plus a restaurant's orders and
 * gallery by path id. The form-encoded POST calls subscribe to a restaurant, track an order with a
 * token and language, and fetch the orders for a set of ids.
 */
package com.app.restune.repository.network.Rest;

import com.app.restune.model.Base.BaseResponse;
import com.app.restune.model.Order;
import com.app.restune.model.Restaurant;
import com.app.restune.model.SlideModel.Gallery;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiInterface {



    @GET("restaurants")
    Observable<ArrayList<Restaurant>> getRestaurants();



    @GET("restaurant_test/{id}")
    Observable<ArrayList<Order>> getRestaurantOrders(@Path("id")int id);

    @GET("restaurant/{id}/slides")
    Observable<Gallery> getRestaurantGallery(@Path("id")int id);


    /**
     * Sends restaurant_id, token and lang as form fields; stopSubscribe takes the same three.
     */
    @FormUrlEncoded
    @POST("subscribe")
    Observable<BaseResponse> subscribe(@Field("restaurant_id") int id,@Field("token") String token,@Field("lang") String lang);

    @FormUrlEncoded
    @POST("stopsubscribe")
    Observable<BaseResponse> stopSubscribe(@Field("restaurant_id") int id,@Field("token") String token,@Field("lang") String lang);

    /**
     * Unlike stopTrack, this also sends a type field next to the order id, token and language.
     */
    @FormUrlEncoded
    @POST("track")
    Observable<BaseResponse> startTrack(@Field("order") int orderId, @Field("token") String token,@Field("lang") String lang,@Field("type") String type);

    @FormUrlEncoded
    @POST("stoptrack")
    Observable<BaseResponse> stopTrack(@Field("order") int orderId, @Field("token") String token,@Field("lang") String lang);



    /**
     * All ids travel in the single orders field, so the caller decides how they are joined into
     * one string.
     */
    @FormUrlEncoded
    @POST("track/orders")
    Observable<ArrayList<Order>> getUserOrders(@Field("orders") String ids);

}
