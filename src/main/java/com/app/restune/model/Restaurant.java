/*
 * A restaurant as Gson reads it from the API, plus the isFav flag that is kept on the device only.
 * Logo URLs are built by joining the shared IMAGE_HOST with the logo path, and categories arrive
 * nested as a list of Category.
 */
package com.app.restune.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A restaurant as the API sends it; isFav is kept on the device only.
 */
public class Restaurant {
    /**
     * Host of the uploaded images, the image_url setting that GalleryAdapter loads slides from;
     * ApiClient reads it when it builds the client.
     */
    public static String IMAGE_HOST;

    private int id;
    private String name;
    @SerializedName("name_ar")
    private String name_ar;
    private String address;
    @SerializedName("address_ar")
    private String address_ar;
    private String mobile;
    @SerializedName("waiting_rate")
    private float waitingRate;
    /**
     * lat and long are kept as text, so a map position needs them parsed to numbers first.
     */
    private String lat;
    /**
     * The JSON key is long, which is a Java keyword, so the field takes another name and this
     * annotation maps it to the key.
     */
    @SerializedName("long")
    private String _long;
    private String logo;
    @SerializedName("is_truck")
    private int isTruck;
    @SerializedName("slides_count")
    private int slides_count;
    private String code;
    private List<Category> categories;
    /**
     * transient makes Gson skip isFav both ways: parsing never sets it, so it starts at 0, and
     * serializing never writes it.
     */
    private transient int isFav;

    /**
     * Uses the same join as Order.getResLogoUrl: ApiClient must have set IMAGE_HOST first, and a
     * null part becomes the text "null".
     */
    public String getLogoUrl() {
        return IMAGE_HOST + logo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_ar() {
        return name_ar;
    }

    public void setName_ar(String name_ar) {
        this.name_ar = name_ar;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_ar() {
        return address_ar;
    }

    public void setAddress_ar(String address_ar) {
        this.address_ar = address_ar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public float getWaitingRate() {
        return waitingRate;
    }

    public void setWaitingRate(float waitingRate) {
        this.waitingRate = waitingRate;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String get_long() {
        return _long;
    }

    public void set_long(String _long) {
        this._long = _long;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getIsTruck() {
        return isTruck;
    }

    public int getSlides_count() {
        return slides_count;
    }

    public String getCode() {
        return code;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    @Override
    public String toString() {
        return "Restaurant{id=" + id + ", name=" + name + "}";
    }
}
