/*
 * Robolectric tests that drive MainActivity against the server that the StandInServer rule
 * provides. They cover the toolbar, the bottom navigation, the language switch, sorting by
 * location, the alarm extra, the back button and the info screen's email button. The static
 * helpers hold the shared setup: launch builds the activity and blocks until the home list holds
 * four rows, and rows forces a layout so view holders exist. rowName and destination read a row's
 * name and the current navigation destination, and MapTest reuses launch and destination. Clicks
 * are followed by idling the main looper so navigation and menu changes run, while waitFor polls
 * wherever the answer depends on a server reply.
 */
package com.app.restune;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.app.restune.repository.local.prefs.SharedPrefs;
import com.app.restune.ui.activities.AlarmActivity;
import com.app.restune.ui.activities.MainActivity;
import com.app.restune.utils.MyLocationService;
import com.google.android.gms.location.LocationResult;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * A JUnit rule, so its setup and teardown wrap each test method, and every test here relies on
     * the server it provides.
     */
    @Rule
    public StandInServer server = new StandInServer();

    /**
     * setup() drives the activity to the resumed state, then the wait blocks until the adapter
     * reports four rows, so callers can click rows at once; most tests pass a null intent for a
     * plain launch.
     */
    static MainActivity launch(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        StandInServer.waitFor(() -> rows(main).getAdapter().getItemCount() == 4);
        return main;
    }

    /**
     * Each call measures and lays the list out at 1080 by 4000 pixels; without this pass no row
     * views are attached and findViewHolderForAdapterPosition returns null.
     */
    static RecyclerView rows(MainActivity main) {
        RecyclerView rows = main.findViewById(R.id.rvItems);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        return rows;
    }

    /**
     * Fails with a NullPointerException if the row at that position was not laid out by rows.
     */
    static String rowName(MainActivity main, int position) {
        return ((TextView) rows(main).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvName)).getText().toString();
    }

    /**
     * Id of the destination now shown by the controller of my_nav_host_fragment, compared against
     * ids such as R.id.myOrders.
     */
    static int destination(MainActivity main) {
        return Navigation.findNavController(main, R.id.my_nav_host_fragment).getCurrentDestination().getId();
    }

    @Test
    public void toolbarShowsTitleAndAddressOfTheOpenRestaurant() {
        MainActivity main = launch(null);
        // On the home screen the title is the app's name.
        assertEquals("Restune", ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());
        // Row 1 is the second restaurant; the title changes only once that restaurant's data
        // arrives, so the wait comes before the address is read.
        rows(main).findViewHolderForAdapterPosition(1).itemView.performClick();
        StandInServer.waitFor(() -> ((TextView) main.findViewById(R.id.tvTitle)).getText().toString().equals("Morning Cup Cafe"));
        assertEquals("King Fahd Road, Al Olaya District, Riyadh 12214", ((TextView) main.findViewById(R.id.tvAddress)).getText().toString());
    }

    @Test
    public void refreshIsHiddenOnHomeAndShownOnARestaurantsOrders() {
        MainActivity main = launch(null);
        // The menu is read once; the later asserts see its items change in place.
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // Idling first runs whatever the launch left queued on the main looper, so the menu
        // reflects the home screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.findItem(R.id.btnRefresh).isVisible());
        // Opening the first restaurant's orders makes the refresh item visible after the next
        // idle.
        rows(main).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.findItem(R.id.btnRefresh).isVisible());
    }

    @Test
    public void bottomNavigationReachesMyOrdersAndInfo() {
        MainActivity main = launch(null);
        // The bottom navigation items carry the destination ids, so the current destination is
        // compared with the id that was clicked.
        main.findViewById(R.id.myOrders).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.myOrders, destination(main));
        main.findViewById(R.id.info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.info, destination(main));
    }

    @Test
    public void languageButtonSwitchesRestaurantsToArabic() {
        MainActivity main = launch(null);
        main.findViewById(R.id.btnLang).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the switch, the test uses the MainActivity that owns the static btnFav view, not
        // main, and waits for that instance's list to load.
        MainActivity again = (MainActivity) MainActivity.btnFav.getContext();
        StandInServer.waitFor(() -> rows(again).getAdapter().getItemCount() == 4);
        // The choice is stored in shared preferences as "ar", and the first row then shows the
        // restaurant's Arabic name.
        assertEquals("ar", SharedPrefs.getUserLang(again));
        assertEquals("بيت البرجر", rowName(again, 0));
    }

    @Test
    public void locationArrowOrdersRestaurantsByDistanceFromTheLastFix() {
        MainActivity main = launch(null);
        main.findViewById(R.id.icLocationArrow).performClick();
        // With no location known yet, the arrow only shows the no_location_fix toast.
        assertEquals(main.getString(R.string.no_location_fix), ShadowToast.getTextOfLatestToast());

        // The fix is delivered as an explicit broadcast to MyLocationService with the
        // process-update action, carrying a LocationResult under the extra key that LocationResult
        // is extracted from.
        Location here = new Location("fused");
        here.setLatitude(24.7743);
        here.setLongitude(46.7386);
        main.sendBroadcast(new Intent(main, MyLocationService.class).setAction(MyLocationService.ACTION_PROCESS_UPDATE)
                .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(Collections.singletonList(here))));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver stores the fix as latitude and longitude joined by a slash, here
        // 24.7743/46.7386.
        assertEquals("24.7743/46.7386", MyLocationService.location_string);

        // A second click sorts by distance from that fix: the restaurant whose map marker sits at
        // those coordinates comes first.
        main.findViewById(R.id.icLocationArrow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StandInServer.waitFor(() -> rows(main).getAdapter().getItemCount() == 4);
        assertEquals("Napoli Pizza", rowName(main, 0));
        assertEquals("Burger House", rowName(main, 1));
        assertEquals("Street Grill Truck", rowName(main, 3));

        // One more click and a reload to four rows leave the list settled; the static field would
        // otherwise carry the fix into later tests, so it is cleared.
        main.findViewById(R.id.icLocationArrow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StandInServer.waitFor(() -> rows(main).getAdapter().getItemCount() == 4);
        MyLocationService.location_string = null;
    }

    @Test
    public void alarmExtraStartsTheAlarmForThatOrder() {
        // No server wait: the activity acts on the alarm extra during setup, starting
        // AlarmActivity and passing the order id through unchanged.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("order_id", "7").putExtra("alarm", true)).setup().get();
        Intent alarm = shadowOf(main).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals("7", alarm.getStringExtra("order_id"));
    }

    @Test
    public void backOnHomeAsksToExitOrGoesPictureInPictureWhileTracking() {
        MainActivity main = launch(null);
        // On the home destination, back first asks before leaving, and the latest dialog carries
        // the exist_title title.
        main.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.exist_title), shadowOf(exit).getTitle().toString());
        exit.dismiss();

        // With the status flag set in shared preferences, the same back press puts the activity
        // into picture-in-picture.
        SharedPrefs.setStatus(main, true);
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isInPictureInPictureMode());
    }

    @Test
    public void infoEmailButtonSendsToTheAddressItShows() {
        MainActivity main = launch(null);
        main.findViewById(R.id.info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView email = main.findViewById(R.id.btnEmail);
        email.performClick();
        // The email button starts a chooser, so the ACTION_SEND intent is read from its
        // EXTRA_INTENT, and the recipient list must hold exactly the text shown on the button.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[]{email.getText().toString()}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
