/*
 * Draws each ClusterMarker on a Google Map as its own marker, with an icon taken from a single
 * ImageView wrapped by an IconGenerator. A marker is first added with whatever image that shared
 * view holds. Once it is on the map, Glide loads either the item's picture from the image_url base
 * or a bundled restaurant or truck icon, and the marker icon is replaced when the load completes.
 * Every load writes into the same view and snapshots it straight away, which is why the drawable
 * is set and makeIcon called in the same callback.
 */
package com.app.restune.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.restune.R;
import com.app.restune.model.ClusterMarker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

public class MyClusterRenderer extends DefaultClusterRenderer<ClusterMarker> {
    /**
     * Kept for string lookups and Glide calls after construction.
     */
    Context context;
    /**
     * One generator and one view serve every marker; makeIcon captures a bitmap of the view as it
     * is at that moment.
     */
    private final IconGenerator iconGenerator;
    private final ImageView imageView;
    private final int markerWidth;
    private final int markerHeight;
    public MyClusterRenderer(Context context, GoogleMap map, ClusterManager<ClusterMarker> clusterManager) {
        super(context, map, clusterManager);
        this.context = context;

        iconGenerator = new IconGenerator(context.getApplicationContext());
        imageView = new ImageView(context.getApplicationContext());
        // Sizes are in pixels, as LayoutParams take pixel values, so each icon image is 95 wide by
        // 80 high.
        markerWidth = 95;
        markerHeight = 80;
        imageView.setLayoutParams(new ViewGroup.LayoutParams(markerWidth, markerHeight));
        iconGenerator.setContentView(imageView);
    }

    @Override
    protected void onBeforeClusterItemRendered(ClusterMarker item, MarkerOptions markerOptions) {
        markerOptions
                .icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon()))
                .title(item.getTitle());
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<ClusterMarker> cluster) {
        return false;
    }

    @Override
    protected void onClusterItemRendered(ClusterMarker clusterItem, final Marker marker) {
        // With no picture, the truck flag picks a bundled drawable; a flag other than 0 or 1 loads
        // nothing, and the first icon stays.
        if (clusterItem.getIconPicture() == null) {
            if (clusterItem.getRestaurant().getIsTruck() == 0) {
                loadMarkerIcon(context, R.drawable.ic_restaurant, marker);
            } else if (clusterItem.getRestaurant().getIsTruck() == 1) {
                loadMarkerIcon(context, R.drawable.ic_food_track, marker);
            }
        } else {
            // The picture path is appended to the image_url setting.
            String imagePath = context.getString(R.string.image_url) + clusterItem.getIconPicture();

            // The application context ties the request to the app's lifecycle rather than an
            // activity's. thumbnail(0.1f) also requests a tenth-size version, so onResourceReady
            // can run first with the thumbnail and again with the full image.
            Glide.with(context.getApplicationContext())
                    .load(imagePath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.1f)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            Log.v("resource", resource + "");
                            imageView.setImageDrawable(resource);
                            Bitmap icon = iconGenerator.makeIcon();
                            // Any exception from setIcon is logged, and the marker keeps its
                            // previous icon.
                            try {
                                marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
                            } catch (Exception e) {
                                Log.d("TAG", "onResourceReady: " + e.getMessage());
                            }
                        }

                        // Nothing is released here, so the shared view keeps its last drawable.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<ClusterMarker> cluster, MarkerOptions markerOptions) {
        super.onBeforeClusterRendered(cluster, markerOptions);
    }

    @Override
    public void setOnClusterInfoWindowClickListener(ClusterManager.OnClusterInfoWindowClickListener<ClusterMarker> listener) {
        super.setOnClusterInfoWindowClickListener(listener);
    }

    /**
     * Same steps as the picture path in onClusterItemRendered, but loading a drawable resource id.
     */
    private void loadMarkerIcon(Context context, int icon, final Marker marker) {

        Glide.with(context.getApplicationContext())
                .load(icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.1f)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        Log.v("resource", resource + "");
                        imageView.setImageDrawable(resource);
                        Bitmap icon = iconGenerator.makeIcon();
                        try {
                            marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
                        } catch (Exception e) {
                            Log.d("TAG", "onResourceReady: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }
}
