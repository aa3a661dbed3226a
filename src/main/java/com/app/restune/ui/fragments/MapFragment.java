/*
 * Shows MainMV's restaurants as markers on a Google map. onViewCreated sets the toolbar title,
 * embeds a new SupportMapFragment and waits for onMapReady. That callback wires a ClusterManager
 * with MyClusterRenderer to the map's camera and marker events, then observes the restaurant list.
 * Each emission rebuilds the markers and fits the camera around them. While the fragment is
 * resumed, MainActivity's static arrow and floating button are hidden; onPause restores only the
 * floating button.
 */
package com.app.restune.ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.app.restune.Base.BaseFragment;
import com.app.restune.R;
import com.app.restune.databinding.FragmentMapBinding;
import com.app.restune.model.ClusterMarker;
import com.app.restune.model.Restaurant;
import com.app.restune.modelview.MainMV;
import com.app.restune.ui.activities.MainActivity;
import com.app.restune.utils.BR;
import com.app.restune.utils.BottomSheetDialog;
import com.app.restune.utils.MyClusterRenderer;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The loaded restaurants as markers on a map; a marker opens the restaurant's bottom sheet.
 */
public class MapFragment extends BaseFragment<FragmentMapBinding, MainMV> implements OnMapReadyCallback {

    @Override
    public int getBindingVariable() {
        return BR.viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_map;
    }

    @Override
    public MainMV getViewModel() {
        return ViewModelProviders.of(requireActivity()).get(MainMV.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getViewModel().getTitle().setValue(getString(R.string.map));
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        // The map container is replaced each time the view is created, so every new view gets a
        // fresh map.
        getChildFragmentManager().beginTransaction().replace(R.id.map_container, mapFragment).commit();
        // onMapReady is called once the map can be used. Only then is the restaurant list
        // observed, so no emission arrives before the cluster manager exists.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // These static views must already be set by MainActivity.onCreate.
        MainActivity.icLocationArrow.setVisibility(View.GONE);
        MainActivity.btnfloating.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the floating button comes back; the location arrow stays hidden after leaving the
        // map.
        MainActivity.btnfloating.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        ClusterManager<ClusterMarker> clusterManager = new ClusterManager<>(requireContext(), googleMap);
        clusterManager.setRenderer(new MyClusterRenderer(requireContext(), googleMap, clusterManager));
        // The cluster manager reclusters when the camera stops moving and routes marker taps to
        // the item click listener set below.
        googleMap.setOnCameraIdleListener(clusterManager);
        googleMap.setOnMarkerClickListener(clusterManager);
        clusterManager.setOnClusterItemClickListener(item -> {
            new BottomSheetDialog(requireActivity(), item.getRestaurant()).show(getChildFragmentManager(), "restaurant");
            // Returning true consumes the tap, so the map's default reaction, such as centring on
            // the marker, does not also run.
            return true;
        });
        getViewModel().getRestaurantList().observe(getViewLifecycleOwner(), restaurants -> {
            List<ClusterMarker> markers = markersOf(restaurants);
            // Old items are cleared before the new ones are added, so repeated emissions do not
            // stack duplicate markers. cluster() then redraws the map.
            clusterManager.clearItems();
            clusterManager.addItems(markers);
            clusterManager.cluster();
            // LatLngBounds.Builder.build throws when no point was included, so the camera moves
            // only when at least one marker exists.
            if (!markers.isEmpty()) {
                LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                for (ClusterMarker marker : markers) {
                    bounds.include(marker.getPosition());
                }
                // 100 is the padding in pixels between the markers' bounds and the map's edges.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
            }
        });
    }

    /**
     * One marker per restaurant that has coordinates, titled by name, its address as snippet.
     */
    public static List<ClusterMarker> markersOf(List<Restaurant> restaurants) {
        // Restaurants missing either coordinate get no marker. For example, four restaurants with
        // one lacking a latitude give three markers.
        List<ClusterMarker> markers = new ArrayList<>();
        for (Restaurant restaurant : restaurants) {
            if (restaurant.getLat() != null && restaurant.get_long() != null) {
                // Coordinates are stored as strings and parsed to doubles here.
                LatLng position = new LatLng(Double.parseDouble(restaurant.getLat()), Double.parseDouble(restaurant.get_long()));
                markers.add(new ClusterMarker(position, restaurant.getName(), restaurant.getAddress(), restaurant.getLogo(), restaurant));
            }
        }
        return markers;
    }
}
