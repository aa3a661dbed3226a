/*
 * Robolectric tests of the map button and the restaurant bottom sheet, built on MainTest.launch so
 * the home list has loaded. restaurants reads the list from the activity-scoped MainMV;
 * MapFragment.markersOf turns that list into markers, and it also supplies the restaurant a sheet
 * is opened for. sheet shows a BottomSheetDialog and returns its root view. From the sheet, the
 * tests follow the notification, content and gallery actions to the SQLite subscription table, the
 * restaurant's orders and its gallery.
 */
package com.app.restune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.app.restune.Database.MySQLiteHelper;
import com.app.restune.model.ClusterMarker;
import com.app.restune.model.Restaurant;
import com.app.restune.modelview.MainMV;
import com.app.restune.ui.activities.MainActivity;
import com.app.restune.ui.fragments.MapFragment;
import com.app.restune.utils.BottomSheetDialog;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    @Rule
    public StandInServer server = new StandInServer();

    /**
     * ViewModelProviders.of(main) gives the activity-scoped MainMV, so this is the same list the
     * screens show; it is null until the first load sets it.
     */
    private static List<Restaurant> restaurants(MainActivity main) {
        return ViewModelProviders.of(main).get(MainMV.class).getRestaurantList().getValue();
    }

    /**
     * The dialog is shown through a fragment transaction, so the looper is idled before its views
     * exist; the root view reached from tvName lets any view of the sheet be found.
     */
    private static View sheet(MainActivity main, Restaurant restaurant) {
        BottomSheetDialog sheet = new BottomSheetDialog(main, restaurant);
        sheet.show(main.getSupportFragmentManager(), "restaurant");
        shadowOf(Looper.getMainLooper()).idle();
        return sheet.getDialog().findViewById(R.id.tvName).getRootView();
    }

    @Test
    public void mapButtonOpensTheMapWithOneMarkerPerRestaurantWithCoordinates() {
        MainActivity main = MainTest.launch(null);
        // btnfloating is a static view of the launched activity; clicking it navigates to the map.
        MainActivity.btnfloating.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.mapFragment, MainTest.destination(main));

        // Four restaurants load but markersOf returns three, keeping those with coordinates;
        // marker 2 sits at the point MainTest uses as its location fix, checked to within 1e-9
        // degrees.
        List<ClusterMarker> markers = MapFragment.markersOf(restaurants(main));
        assertEquals(3, markers.size());
        assertEquals("Napoli Pizza", markers.get(2).getTitle());
        assertEquals(24.7743, markers.get(2).getPosition().latitude, 1e-9);
        assertEquals(46.7386, markers.get(2).getPosition().longitude, 1e-9);
    }

    @Test
    public void sheetShowsTheRestaurantSubscribesAndOpensItsOrders() {
        MainActivity main = MainTest.launch(null);
        View sheet = sheet(main, restaurants(main).get(0));
        assertEquals("Burger House", ((TextView) sheet.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Olaya Street, Riyadh", ((TextView) sheet.findViewById(R.id.tvDesc)).getText().toString());
        // The timer line shows the string resource five for this restaurant.
        assertEquals(main.getString(R.string.five), ((TextView) sheet.findViewById(R.id.tv_timer)).getText().toString());

        // The bell subscribes to the restaurant, and the write reaches the SQLite table
        // asynchronously, so the test polls until it holds one row with the restaurant's id, 1.
        sheet.findViewById(R.id.iv_notification).performClick();
        StandInServer.waitFor(() -> new MySQLiteHelper(main).getAllResturant().size() == 1);
        assertEquals(1, new MySQLiteHelper(main).getAllResturant().get(0).getId());

        // The content area is the nearest clickable ancestor of the name; clicking it opens
        // showRestOrders, whose list fills with three orders.
        findContent(sheet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.showRestOrders, MainTest.destination(main));
        RecyclerView orders = main.findViewById(R.id.rvItems);
        StandInServer.waitFor(() -> orders.getAdapter().getItemCount() == 3);
    }

    @Test
    public void sheetGalleryIconOpensThatRestaurantsGallery() {
        MainActivity main = MainTest.launch(null);
        // The gallery icon navigates to galleryFragment, whose rvItems fills with two slides.
        sheet(main, restaurants(main).get(0)).findViewById(R.id.iv_gallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.galleryFragment, MainTest.destination(main));
        RecyclerView slides = main.findViewById(R.id.rvItems);
        StandInServer.waitFor(() -> slides.getAdapter().getItemCount() == 2);
    }

    /**
     * Walks up from the name view to the first ancestor with a click listener, never testing the
     * name view itself; the assert fails when the walk reaches a parent that is not a View.
     */
    private static View findContent(View root) {
        View name = root.findViewById(R.id.tvName);
        while (name.getParent() instanceof View && !((View) name.getParent()).hasOnClickListeners()) {
            name = (View) name.getParent();
        }
        assertTrue(name.getParent() instanceof View);
        return (View) name.getParent();
    }
}
