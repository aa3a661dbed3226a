package com.app.restune;

import static com.app.restune.HomeTest.current;
import static com.app.restune.HomeTest.destination;
import static com.app.restune.HomeTest.home;
import static com.app.restune.HomeTest.list;
import static com.app.restune.HomeTest.row;
import static com.app.restune.HomeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.app.restune.model.Order;
import com.app.restune.modelview.MainMV;
import com.app.restune.repository.local.Database.AppDatabase;
import com.app.restune.repository.local.Database.Models.OrderDao;
import com.app.restune.ui.activities.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RestOrdersTest {
    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void restaurantRowOpensItsOrdersWithNumberSearchAndUpGoesHome() {
        MainActivity a = home();
        RecyclerView rv = ordersOfFirstRestaurant(a);
        // Reads the arguments that the row click navigated with: restaurant id 1 and source 1
        // belong to the first home row, which the title check below shows is Burger House.
        Bundle args = Navigation.findNavController(a, R.id.my_nav_host_fragment).getCurrentBackStackEntry().getArguments();
        assertEquals(1, args.getInt("restId"));
        assertEquals(1, args.getInt("source"));
        assertEquals("Burger House", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(Arrays.asList("101", "102", "103"), texts(rv, R.id.tvOrderId));
        ((SearchView) current(a).getView().findViewById(R.id.searchView)).setQuery("102", false);
        // This is checked without waitFor, so the filter must narrow the adapter synchronously as
        // the query text changes, from 101, 102 and 103 to 102, with no submit and no server round
        // trip.
        assertEquals(Arrays.asList("102"), texts(rv, R.id.tvOrderId));
        // Simulates a tap on the action bar's Up arrow, which must bring the nav controller back
        // to the home destination.
        shadowOf(a).clickMenuItem(android.R.id.home);
        StandInServer.waitFor(() -> destination(a) == R.id.home);
    }

    @Test
    public void startTrackingStoresTheOrderOrAsksToTurnOnNotifications() {
        MainActivity a = home();
        RecyclerView rv = ordersOfFirstRestaurant(a);
        NotificationManager notifications = a.getSystemService(NotificationManager.class);
        // With notifications disabled, a tap on Start tracking must raise the "Notifications are
        // off" dialog instead of storing anything.
        shadowOf(notifications).setNotificationsEnabled(false);
        row(rv, 0).findViewById(R.id.btnStartTracking).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Notifications are off", shadowOf(dialog).getTitle().toString());
        dialog.dismiss();

        shadowOf(notifications).setNotificationsEnabled(true);
        row(rv, 0).findViewById(R.id.btnStartTracking).performClick();
        OrderDao dao = AppDatabase.getInstance(a).orderDao();
        // Only the second tap, made with notifications enabled, may write to the database, so
        // exactly one stored order is expected.
        StandInServer.waitFor(() -> dao.getSyncAllOrderRequest().size() == 1);
        // Row 0 shows order number 101, yet the stored record has id 4, so the displayed number
        // and the database id are different fields; status 1 is what starting tracking writes.
        assertEquals(4, dao.getSyncAllOrderRequest().get(0).getId());
        assertEquals(1, dao.getSyncAllOrderRequest().get(0).getStatus());
        // Once the order is stored, the row's Start tracking button must turn disabled, which
        // blocks a second start.
        StandInServer.waitFor(() -> !row(rv, 0).findViewById(R.id.btnStartTracking).isEnabled());
    }

    @Test
    public void restaurantOrdersTakeTheStatusStoredLocally() {
        Order tracked = new Order();
        tracked.setId(4);
        tracked.setStatus(1);
        // Seeds the local database before any screen exists, so the fetch below must merge this
        // stored status into the server's answer.
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).orderDao().insert(tracked);
        // A bare Activity serves only as the Context and dialog owner that getRestaurantOrders
        // needs; no app screen is involved.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        MainMV mv = new MainMV(RuntimeEnvironment.getApplication());
        mv.getRestaurantOrders(a, 1, new AlertDialog.Builder(a).create());
        StandInServer.waitFor(() -> mv.getOrderList().getValue() != null);
        List<Integer> statuses = new ArrayList<>();
        for (Order order : mv.getOrderList().getValue()) {
            statuses.add(order.getStatus());
        }
        // The first order of restaurant 1 (database id 4) takes the locally stored status 1, and
        // the other two keep 0.
        assertEquals(Arrays.asList(1, 0, 0), statuses);
    }

    @Test
    public void anotherRestaurantReachedAfterTheBottomNavigationShowsItsOwnOrders() {
        MainActivity a = home();
        ordersOfFirstRestaurant(a);
        // Goes back through the bottom navigation rather than Up, then opens the second
        // restaurant, whose orders must replace the first one's.
        a.findViewById(R.id.home).performClick();
        StandInServer.waitFor(() -> destination(a) == R.id.home && list(a).getAdapter().getItemCount() == 4);
        row(list(a), 1).performClick();
        StandInServer.waitFor(() -> destination(a) == R.id.showRestOrders);
        RecyclerView rv = current(a).getView().findViewById(R.id.rvItems);
        // Expects orders 201 and 202 of the second restaurant and no toast at all, so no error was
        // reported on the way.
        StandInServer.waitFor(() -> texts(rv, R.id.tvOrderId).equals(Arrays.asList("201", "202")));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterAPauseTheOrdersAreStillFetchedOnceAMinute() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        StandInServer.waitFor(() -> list(screen.get()).getAdapter().getItemCount() == 4);
        ordersOfFirstRestaurant(screen.get());
        MainMV mv = ViewModelProviders.of(screen.get()).get(MainMV.class);
        AtomicInteger answers = new AtomicInteger();
        // observeForever delivers the list that is already loaded at once, so the count starts at
        // 1; the resume's refetch then makes it 2.
        mv.getOrderList().observeForever(orders -> answers.incrementAndGet());
        screen.pause().resume();
        StandInServer.waitFor(() -> answers.get() == 2);
        // Moves the looper clock on by 61 seconds, so a fetch scheduled one minute ahead comes due
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        StandInServer.waitFor(() -> answers.get() >= 3);
        // Gives the network thread time to deliver any extra answer; the final idle then runs its
        // delivery before the count is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly 3 means one answer for the minute, so pausing and resuming must leave a single
        // repeating fetch behind.
        assertEquals(3, answers.get());
    }

    private static RecyclerView ordersOfFirstRestaurant(MainActivity a) {
        row(list(a), 0).performClick();
        StandInServer.waitFor(() -> destination(a) == R.id.showRestOrders);
        RecyclerView rv = current(a).getView().findViewById(R.id.rvItems);
        StandInServer.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        return rv;
    }
}
