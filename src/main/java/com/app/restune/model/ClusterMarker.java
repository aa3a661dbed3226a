/*
 * One restaurant as an item for map marker clustering. The clustering library reads position,
 * title and snippet through ClusterItem, while the icon picture and the Restaurant are carried for
 * the app's own use. Every field is final and set once in the constructor, so a marker never
 * changes after it is made.
 */
package com.app.restune.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * One restaurant on the map.
 */
public class ClusterMarker implements ClusterItem {
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final String iconPicture;
    private final Restaurant restaurant;

    public ClusterMarker(LatLng position, String title, String snippet, String iconPicture, Restaurant restaurant) {
        this.position = position;
        this.title = title;
        this.snippet = snippet;
        this.iconPicture = iconPicture;
        this.restaurant = restaurant;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        return snippet;
    }

    public String getIconPicture() {
        return iconPicture;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }
}
