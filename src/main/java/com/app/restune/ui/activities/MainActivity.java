/*
 * Shows the app's main screen and drives navigation, the toolbar and location updates.
 * CommonUtils.setLocale runs before the layout is inflated. The toolbar texts follow MainMV's
 * title and address LiveData, and the bottom bar and buttons steer the NavController. Location
 * updates go to MyLocationService as broadcasts once ACCESS_FINE_LOCATION is granted. If it is
 * missing, the permission is requested and onRequestPermissionsResult asks for updates again. The
 * arrow button sorts MainMV's restaurant list by distance from the service's last fix into
 * restaurantsSort, then opens Home. The static view fields let fragments show or hide these
 * buttons, and each onCreate, including recreate after a language change, points them at the
 * current activity's views.
 */
package com.app.restune.ui.activities;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.app.restune.Base.BaseActivity;
import com.app.restune.R;
import com.app.restune.databinding.ActivityMainBinding;
import com.app.restune.model.Restaurant;
import com.app.restune.modelview.MainMV;
import com.app.restune.ui.fragments.HomeFragment;
import com.app.restune.utils.BR;
import com.app.restune.utils.CommonUtils;
import com.app.restune.utils.MyLocationService;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Hosts the navigation graph under a toolbar that shows MainMV's title and address, with the
 * bottom navigation, the favourites and language buttons, and the buttons the fragments drive.
 */
public class MainActivity extends BaseActivity<ActivityMainBinding, MainMV> {

    /**
     * Request code that onRequestPermissionsResult checks, so that only the answer to this
     * location request restarts the updates.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 1;
    /**
     * These are static so that fragments such as MapFragment can reach them without holding the
     * activity. They are reassigned on every onCreate, so they always refer to the newest
     * activity's views.
     */
    public static ImageView btnFav;
    public static ImageView icLocationArrow;
    public static FloatingActionButton btnfloating;
    /**
     * The loaded restaurants, nearest first, that HomeFragment shows while sortList is set.
     */
    public static ArrayList<Restaurant> restaurantsSort = new ArrayList<>();

    @Override
    public int getBindingVariable() {
        return BR.viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public MainMV getViewModel() {
        // The view model is scoped to this activity. Fragments that call
        // ViewModelProviders.of(requireActivity()) get the same MainMV instance and so share its
        // title, address and restaurant list.
        return ViewModelProviders.of(this).get(MainMV.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale must be set before super.onCreate inflates the layout, or the views would be
        // built with the old language's resources.
        CommonUtils.setLocale(this);
        super.onCreate(savedInstanceState);
        setSupportActionBar(getViewDataBinding().toolbar);
        // The toolbar's own title is hidden because tvTitle shows the view model's title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        btnFav = getViewDataBinding().btnFav;
        icLocationArrow = getViewDataBinding().icLocationArrow;
        btnfloating = getViewDataBinding().btnfloating;
        // Each text view follows its LiveData while the activity is at least started.
        getViewModel().getTitle().observe(this, getViewDataBinding().tvTitle::setText);
        getViewModel().getAddress().observe(this, getViewDataBinding().tvAddress::setText);

        NavController navController = Navigation.findNavController(this, R.id.my_nav_host_fragment);
        // Tapping a bottom item navigates to its destination, and the selected item follows
        // navigation made elsewhere.
        NavigationUI.setupWithNavController(getViewDataBinding().bottomNav, navController);
        btnFav.setOnClickListener(v -> navController.navigate(R.id.favourites));
        getViewDataBinding().btnLang.setOnClickListener(v -> {
            CommonUtils.changeLocale(this);
            // recreate runs onCreate again, so setLocale picks up the language that changeLocale
            // just stored.
            recreate();
        });
        icLocationArrow.setOnClickListener(v -> showNearestFirst(navController));
        // When permission is missing, this first call only asks for it, and updates start from
        // onRequestPermissionsResult.
        requestLocationUpdates();

        // An intent carrying alarm=true opens AlarmActivity on top and forwards order_id, which is
        // null when absent.
        if (getIntent().getBooleanExtra("alarm", false)) {
            startActivity(new Intent(this, AlarmActivity.class)
                    .putExtra("order_id", getIntent().getStringExtra("order_id")));
        }
    }

    /**
     * BarCodeActivity comes back here with the scanned restaurant's id under "rest", after
     * handing the scan to RestOrdersFragment.getInstance.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents without "rest" are ignored.
        if (intent.hasExtra("rest")) {
            Bundle args = new Bundle();
            // A missing "rest" extra, or one that is not an int, yields restaurant id 0.
            args.putInt("restId", intent.getIntExtra("rest", 0));
            args.putInt("source", 1);
            Navigation.findNavController(this, R.id.my_nav_host_fragment).navigate(R.id.showRestOrders, args);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * Orders the loaded restaurants by distance from the last fix ("lat/long") that
     * MyLocationService keeps, those without coordinates last, and shows them on Home.
     */
    private void showNearestFirst(NavController navController) {
        if (MyLocationService.location_string == null) {
            Toast.makeText(this, R.string.no_location_fix, Toast.LENGTH_SHORT).show();
            return;
        }
        // The fix is expected to look like "lat/long". For example, "24.7/46.6" gives lat 24.7 and
        // lng 46.6.
        String[] fix = MyLocationService.location_string.split("/");
        double lat = Double.parseDouble(fix[0]);
        double lng = Double.parseDouble(fix[1]);
        ArrayList<Restaurant> loaded = getViewModel().getRestaurantList().getValue();
        // The list is copied so that sorting leaves the LiveData's own list in its original order.
        // A null value gives an empty list.
        restaurantsSort = loaded == null ? new ArrayList<>() : new ArrayList<>(loaded);
        // Collections.sort is stable. Restaurants with equal distances, such as every one without
        // coordinates at Double.MAX_VALUE, therefore keep their loaded order.
        Collections.sort(restaurantsSort, Comparator.comparingDouble(r -> distance(lat, lng, r)));
        Bundle bundle = new Bundle();
        bundle.putBoolean("sortList", true);
        // The sortList flag is passed to HomeFragment.getInstance before navigating to Home.
        HomeFragment.getInstance(bundle);
        navController.navigate(R.id.home);
    }

    /**
     * Returns the distance in metres for a restaurant whose coordinates are stored as strings. A
     * missing latitude or longitude gives Double.MAX_VALUE, which sorts that restaurant after all
     * the others.
     */
    private static double distance(double lat, double lng, Restaurant restaurant) {
        if (restaurant.getLat() == null || restaurant.get_long() == null) {
            return Double.MAX_VALUE;
        }
        // Location.distanceBetween writes the distance into the first slot of the result array, so
        // one element is enough.
        float[] result = new float[1];
        Location.distanceBetween(lat, lng, Double.parseDouble(restaurant.getLat()), Double.parseDouble(restaurant.get_long()), result);
        return result[0];
    }

    /**
     * The fused location provider sends its fixes to MyLocationService.
     */
    private void requestLocationUpdates() {
        // Without the permission, the method asks for it and returns. No updates are registered
        // until it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
            return;
        }
        // Asks for balanced-power fixes every 60 * 1000 = 60000 ms, that is, once a minute.
        LocationRequest request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(60 * 1000);
        Intent intent = new Intent(this, MyLocationService.class).setAction(MyLocationService.ACTION_PROCESS_UPDATE);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on repeated calls.
        // A new registration therefore replaces the earlier one instead of adding a second stream
        // of fixes.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(request, pendingIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request was interrupted. A denial leaves updates off
        // until the next onCreate asks again.
        if (requestCode == LOCATION_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocationUpdates();
        }
    }
}
