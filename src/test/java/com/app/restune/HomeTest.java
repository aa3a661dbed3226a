/*
 * Robolectric tests that drive MainActivity's Home list and the screens reached from it. The
 * server rule answers the app's requests for every test, and its waitFor is used to wait for
 * asynchronous results. home() builds a running activity and returns once four restaurants are
 * shown. row() lays out a RecyclerView so that rows can be read by adapter position, and texts()
 * collects one text view from every row.
 */
package com.app.restune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.app.restune.Database.MySQLiteHelper;
import com.app.restune.model.Restaurant;
import com.app.restune.modelview.MainMV;
import com.app.restune.repository.local.prefs.SharedPrefs;
import com.app.restune.ui.activities.MainActivity;
import com.app.restune.ui.fragments.FullScreenDialog;
import com.app.restune.ui.fragments.HomeFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void listsRestaurantsByLanguageWithGalleryIconAndEmptyLabel() {
        MainActivity a = home();
        assertEquals(Arrays.asList("Burger House", "Morning Cup Cafe", "Napoli Pizza", "Street Grill Truck"),
                texts(list(a), R.id.tvName));
        // The second row's description is expected already shortened, ending in four dots.
        assertEquals("King Fahd Road, Al Olaya District, Riyad....", text(row(list(a), 1), R.id.tvDesc));
        // Only the first restaurant shows the gallery icon.
        assertEquals(View.VISIBLE, row(list(a), 0).findViewById(R.id.iv_gallery).getVisibility());
        assertEquals(View.GONE, row(list(a), 1).findViewById(R.id.iv_gallery).getVisibility());
        ImageView logo = row(list(a), 0).findViewById(R.id.ivRest);
        // Waits until the logo is no longer the bundled ic_restaurant drawable, meaning the loaded
        // image has been set.
        StandInServer.waitFor(() -> logo.getDrawable() != null && shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.ic_restaurant);
        // Checks one pixel at (48, 48) of the loaded bitmap for an exact colour value.
        assertEquals(0xffe65100, ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(48, 48));
        ((SearchView) a.findViewById(R.id.searchView)).setQuery("zzz", false);
        // A query that matches nothing shows the empty label.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvEmpty).getVisibility());

        // Saving the language before building a new activity lets setLocale in onCreate apply it.
        SharedPrefs.saveUserLang(RuntimeEnvironment.getApplication(), "ar");
        MainActivity ar = home();
        // Names in the second language are shortened the same way, with four trailing dots.
        assertEquals("بيت البيتزا الإيطالية الأصيلة للعائلات و....", text(row(list(ar), 2), R.id.tvName));
        assertEquals("شارع التحلية، الرياض", text(row(list(ar), 2), R.id.tvDesc));
    }

    @Test
    public void pullToRefreshLoadsTheListAgainAndTakesEachAnswerOnce() {
        MainActivity a = home();
        MainMV mv = ViewModelProviders.of(a).get(MainMV.class);
        // The current list is kept so the wait below can compare references and detect a newly
        // posted list.
        ArrayList<Restaurant> first = mv.getRestaurantList().getValue();
        MyOrdersTest.refresh(a.findViewById(R.id.swipeRefresh));
        StandInServer.waitFor(() -> mv.getRestaurantList().getValue() != first && list(a).getAdapter().getItemCount() == 4);
        // After clearing the static list and posting the same value again, exactly four entries
        // appear. This shows one observer handled the emission, so the refresh did not add a
        // second one.
        HomeFragment.restaurantList.clear();
        mv.getRestaurantList().setValue(mv.getRestaurantList().getValue());
        assertEquals(4, HomeFragment.restaurantList.size());
    }

    @Test
    public void waitingTimeBuckets() {
        // One waiting label per restaurant, in list order. The second restaurant shows "?".
        assertEquals(Arrays.asList("5 min", "?", "20 min", "50+ min"), texts(list(home()), R.id.tv_timer));
    }

    @Test
    public void categoryTagsKeepRestaurantsOfTheirCategory() {
        MainActivity a = home();
        RecyclerView tags = a.findViewById(R.id.rvFilterItems);
        // Waits for four tags, the first being "All".
        StandInServer.waitFor(() -> tags.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("All", "Burgers", "Coffee", "Pizza"), texts(tags, R.id.tvTag));
        // The third tag keeps only the two restaurants in its category.
        row(tags, 2).findViewById(R.id.tvTag).performClick();
        assertEquals(Arrays.asList("Morning Cup Cafe", "Street Grill Truck"), texts(list(a), R.id.tvName));
        // "All" brings back all four rows.
        row(tags, 0).findViewById(R.id.tvTag).performClick();
        assertEquals(4, list(a).getAdapter().getItemCount());
    }

    @Test
    public void searchByEnglishOrArabicNameAndCloseRestoresList() {
        MainActivity a = home();
        SearchView search = a.findViewById(R.id.searchView);
        // Matching ignores case, so an upper-case query finds the pizza place.
        search.setQuery("PIZZA", false);
        assertEquals(Arrays.asList("Napoli Pizza"), texts(list(a), R.id.tvName));
        // A query in the second language matches the truck by its name in that language.
        search.setQuery("شاحنة", false);
        assertEquals(Arrays.asList("Street Grill Truck"), texts(list(a), R.id.tvName));
        // The search view's close button restores the full list.
        search.findViewById(R.id.search_close_btn).performClick();
        assertEquals(4, list(a).getAdapter().getItemCount());
    }

    @Test
    public void starSubscribesThenUnsubscribes() {
        MainActivity a = home();
        // The helper reads the local table where subscribed restaurants are stored.
        MySQLiteHelper db = new MySQLiteHelper(RuntimeEnvironment.getApplication());
        ImageView star = row(list(a), 1).findViewById(R.id.iv_notification);
        star.performClick();
        // The row appears only after the subscribe request completes, hence the wait.
        StandInServer.waitFor(() -> db.getAllResturant().size() == 1);
        assertEquals("Morning Cup Cafe", db.getAllResturant().get(0).getName());
        assertEquals(R.drawable.ic_star_fill, shadowOf(star.getDrawable()).getCreatedFromResId());
        // A second tap removes the stored row and puts back the empty star.
        star.performClick();
        StandInServer.waitFor(() -> db.getAllResturant().isEmpty());
        assertEquals(R.drawable.ic_star, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aStarredRestaurantShownInAnotherRowKeepsItsFilledStar() {
        MainActivity a = home();
        // Stars the third row and waits for the "done" toast. The search then shows that
        // restaurant as row 0, whose star must still be filled, so the star's state does not
        // depend on row position.
        row(list(a), 2).findViewById(R.id.iv_notification).performClick();
        StandInServer.waitFor(() -> a.getString(R.string.done).equals(ShadowToast.getTextOfLatestToast()));
        ((SearchView) a.findViewById(R.id.searchView)).setQuery("Napoli", false);
        ImageView star = row(list(a), 0).findViewById(R.id.iv_notification);
        assertEquals(R.drawable.ic_star_fill, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void favouritesListsSavedRestaurantsAndFiltersThem() {
        MainActivity a = home();
        MySQLiteHelper db = new MySQLiteHelper(a);
        ArrayList<Restaurant> loaded = ViewModelProviders.of(a).get(MainMV.class).getRestaurantList().getValue();
        // Rows are inserted straight into the database without using the star.
        db.insert(loaded.get(0));
        db.insert(loaded.get(1));
        // MainActivity's static button navigates to the favourites screen.
        MainActivity.btnFav.performClick();
        StandInServer.waitFor(() -> destination(a) == R.id.favourites);
        // current() returns the fragment the nav host is showing.
        View fav = current(a).getView();
        RecyclerView rv = fav.findViewById(R.id.rvItems);
        assertEquals(Arrays.asList("Burger House", "Morning Cup Cafe"), texts(rv, R.id.tvName));
        SearchView search = fav.findViewById(R.id.searchView);
        // The lower-case query still matches "Morning Cup Cafe".
        search.setQuery("cafe", false);
        assertEquals(Arrays.asList("Morning Cup Cafe"), texts(rv, R.id.tvName));
        search.findViewById(R.id.search_close_btn).performClick();
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void galleryListsActiveSlidesAndOpensOneFullScreen() {
        MainActivity a = home();
        // The first row is the one that shows the gallery icon.
        row(list(a), 0).findViewById(R.id.iv_gallery).performClick();
        StandInServer.waitFor(() -> destination(a) == R.id.galleryFragment);
        Fragment gallery = current(a);
        RecyclerView rv = gallery.getView().findViewById(R.id.rvItems);
        // The restaurant has two active slides.
        StandInServer.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        ImageView first = row(rv, 0).findViewById(R.id.iv_gallery);
        StandInServer.waitFor(() -> first.getVisibility() == View.VISIBLE);
        first.performClick();
        StandInServer.waitFor(() -> gallery.getParentFragmentManager().findFragmentByTag(FullScreenDialog.TAG) != null);
        ImageView photo = gallery.getParentFragmentManager().findFragmentByTag(FullScreenDialog.TAG).getView().findViewById(R.id.imageView);
        StandInServer.waitFor(() -> photo.getDrawable() != null);
        // assertSame checks that the full-screen view shows the very same bitmap object as the
        // tapped thumbnail.
        assertSame(((BitmapDrawable) first.getDrawable()).getBitmap(), ((BitmapDrawable) photo.getDrawable()).getBitmap());

        // A dialog shown without arguments must still build its view.
        new FullScreenDialog().show(gallery.getParentFragmentManager(), "no address");
        StandInServer.waitFor(() -> gallery.getParentFragmentManager().findFragmentByTag("no address").getView() != null);
    }

    @Test
    public void theGalleryKeepsItsRestaurantWhenTheScreenIsMadeAgain() {
        // The controller is kept so the activity can be recreated later.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        StandInServer.waitFor(() -> list(screen.get()).getAdapter().getItemCount() == 4);
        row(list(screen.get()), 0).findViewById(R.id.iv_gallery).performClick();
        StandInServer.waitFor(() -> destination(screen.get()) == R.id.galleryFragment);
        // recreate() rebuilds the activity as on a configuration change. The gallery must then
        // load the same two slides again.
        MainActivity again = screen.recreate().get();
        StandInServer.waitFor(() -> current(again) != null && current(again).getView() != null);
        RecyclerView rv = current(again).getView().findViewById(R.id.rvItems);
        StandInServer.waitFor(() -> rv.getAdapter().getItemCount() == 2);
    }

    @Test
    public void callAndDirectionsOrToastsWhenMissing() {
        MainActivity a = home();
        row(list(a), 0).findViewById(R.id.iv_call).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the restaurant's phone number as a tel: URI.
        assertEquals("tel:+966501234567", dial.getDataString());
        row(list(a), 0).findViewById(R.id.iv_direction).performClick();
        // The geo URI repeats the coordinates as both the map centre and the query.
        assertEquals("geo:24.7136,46.6753?q=24.7136,46.6753", shadowOf(a).getNextStartedActivity().getDataString());

        // The fourth restaurant has neither a phone number nor coordinates, so both buttons only
        // show a toast.
        row(list(a), 3).findViewById(R.id.iv_call).performClick();
        assertEquals("No phone number", ShadowToast.getTextOfLatestToast());
        row(list(a), 3).findViewById(R.id.iv_direction).performClick();
        assertEquals("No location", ShadowToast.getTextOfLatestToast());
    }

    static MainActivity home() {
        // setup() takes the activity through create, start, resume and visible before the wait
        // begins.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInServer.waitFor(() -> list(a).getAdapter().getItemCount() == 4);
        return a;
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rvItems);
    }

    static Fragment current(MainActivity a) {
        // The nav host's child fragment manager tracks the shown destination as its primary
        // navigation fragment.
        return a.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static int destination(MainActivity a) {
        return Navigation.findNavController(a, R.id.my_nav_host_fragment).getCurrentDestination().getId();
    }

    static View row(RecyclerView rv, int i) {
        // Measuring and laying out the list at 1000 by 4000 pixels makes the RecyclerView create
        // view holders. Without that, findViewHolderForAdapterPosition would find none.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Every row is read through row(), which lays the list out again on each call.
            out.add(text(row(rv, i), id));
        }
        return out;
    }
}
