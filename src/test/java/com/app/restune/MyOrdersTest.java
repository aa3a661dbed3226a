/*
 * Robolectric tests of My Orders backed by the Room order table. track inserts orders straight
 * through the DAO, openMyOrders navigates to the screen, and tab, count, row and title read the
 * tracked (type 0) and history (type 1) LocalOrderFragment lists. Room writes, AsyncTask work and
 * server replies are asynchronous, so the tests poll with waitFor and flush queued writes with
 * settle. Private state is reached by reflection through loading and refresh. Stored statuses are
 * checked with statuses: track writes 1, an order moved to history is stored with 2, and a
 * cancelled one with 3.
 */
package com.app.restune;

import static com.app.restune.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.restune.Base.BaseViewModel;
import com.app.restune.model.Order;
import com.app.restune.modelview.MainMV;
import com.app.restune.repository.local.Database.AppDatabase;
import com.app.restune.repository.local.Database.Models.OrderDao;
import com.app.restune.repository.local.prefs.SharedPrefs;
import com.app.restune.ui.activities.MainActivity;
import com.app.restune.ui.fragments.LocalOrderFragment;
import com.app.restune.utils.NotificationsUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** My Orders: the tracked / history tabs over Room, their refresh, stop tracking and the way to a restaurant. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    @Rule
    public StandInServer server = new StandInServer();

    /**
     * The application context the activities share, so the DAO below reaches the same database the
     * screens read and write; tests use it both to seed orders and to check them.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final OrderDao dao = AppDatabase.getInstance(app).orderDao();

    @Test
    public void myOrdersRefreshesStatusesAndMovesTheReadyOrderToHistory() {
        // Ids 4 and 7 go to restaurant 1 and 9 to restaurant 2, all with status 1.
        track(4, 7, 9);
        MainActivity main = openMyOrders();
        // After the screen's refresh, two orders stay tracked and one moves to history, while the
        // view model still holds all three.
        waitFor(() -> count(main, 0) == 2 && count(main, 1) == 1);
        assertEquals(3, ViewModelProviders.of(main).get(MainMV.class).getOrderLocalList().getValue().size());
        assertEquals("Burger House  #102", title(tab(main, 1), 0));
        // In the DAO's order, the order now in history is stored with 2 and the others keep 1.
        assertEquals("[1, 2, 1]", statuses());
    }

    @Test
    public void myOrdersWithNothingTrackedSaysNoOrders() {
        // Nothing tracked, so the empty-state text is visible.
        assertEquals(View.VISIBLE, shown(openMyOrders()).findViewById(R.id.tvEmpty).getVisibility());
    }

    @Test
    public void aCancelledOrderLeavesTheTrackedTabOnStartAndOnRefresh() {
        track(4, 9);
        // Order 4 is marked cancelled in shared preferences before the screen opens.
        SharedPrefs.saveCaneledOrders(app, "4");
        MainActivity main = openMyOrders();
        waitFor(() -> ViewModelProviders.of(main).get(MainMV.class).getOrderLocalList().getValue() != null);
        // Once the list has loaded, settle lets the queued status writes finish before the tab
        // count and statuses are read.
        settle();
        waitFor(() -> count(main, 0) == 1);
        // The cancelled order is stored with status 3 and leaves the tracked tab, so one row
        // remains.
        assertEquals("[1, 3]", statuses());

        // Marking 9 cancelled and pulling to refresh applies the same rule on refresh: the tab
        // empties and both stored statuses become 3.
        SharedPrefs.saveCaneledOrders(app, "9");
        refresh(shown(main).findViewById(R.id.swipeRefresh));
        waitFor(() -> count(main, 0) == 0);
        assertEquals("[3, 3]", statuses());
    }

    @Test
    public void stopTrackingRemovesTheOrderFromRoomAndTheList() {
        track(4, 9);
        MainActivity main = openMyOrders();
        waitFor(() -> count(main, 0) == 2);
        // Row 0 holds order 9, since order 4 is what remains afterwards; its delete button asks
        // the server to stop tracking.
        row(tab(main, 0), 0).findViewById(R.id.btnDelete).performClick();
        waitFor(() -> count(main, 0) == 1 && "Burger House  #101".equals(title(tab(main, 0), 0)));
        // Only order 4 is left in Room.
        assertEquals(4, dao.getSyncAllOrderRequest().get(0).getId());
        assertEquals(1, dao.getSyncAllOrderRequest().size());
    }

    @Test
    public void leavingMyOrdersStopsItsMinuteCheck() {
        MainActivity main = openMyOrders();
        shown(main);
        // Going home must cancel the screen's repeating check; getNextScheduledTaskTime is zero
        // once nothing is left scheduled on the main looper.
        main.findViewById(R.id.home).performClick();
        waitFor(() -> HomeTest.list(main).getAdapter().getItemCount() == 4);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void stopTrackingThatTheServerRefusesKeepsTheOrder() {
        // Orders 4 and 999 are tracked; the delete request for row 0 is refused by the server.
        track(4, 999);
        MainActivity main = openMyOrders();
        waitFor(() -> count(main, 0) == 2);
        row(tab(main, 0), 0).findViewById(R.id.btnDelete).performClick();
        // The loading flag drops when the request ends; settle then flushes any queued Room write,
        // so a count of 2 shows nothing was deleted.
        waitFor(() -> !loading(main));
        settle();
        assertEquals(2, dao.getSyncAllOrderRequest().size());
    }

    @Test
    public void anOrderNoLongerTrackedCanBeTrackedAgainFromItsRestaurant() {
        track(4);
        MainActivity main = openMyOrders();
        waitFor(() -> count(main, 0) == 1);
        // Stop tracking empties Room; afterwards the order's row in restaurant 1's list must offer
        // tracking again.
        row(tab(main, 0), 0).findViewById(R.id.btnDelete).performClick();
        waitFor(() -> dao.getSyncAllOrderRequest().isEmpty());
        main.findViewById(R.id.home).performClick();
        waitFor(() -> HomeTest.list(main).getAdapter().getItemCount() == 4);
        // The first home row is restaurant 1, the restaurant order 4 belongs to.
        HomeTest.row(HomeTest.list(main), 0).performClick();
        RecyclerView orders = shown(main).findViewById(R.id.rvItems);
        waitFor(() -> orders.getAdapter().getItemCount() == 3);
        assertTrue(row(orders, 0).findViewById(R.id.btnStartTracking).isEnabled());
    }

    @Test
    public void tappingAnOrderOpensItsRestaurantAndUpReturnsToMyOrders() {
        track(9);
        MainActivity main = openMyOrders();
        waitFor(() -> count(main, 0) == 1);
        // Tapping a row navigates at once to showRestOrders with the order's restaurant id, 2 for
        // order 9, and a source other than 1; the list and title then fill from the server.
        row(tab(main, 0), 0).performClick();
        assertEquals(R.id.showRestOrders, nav(main).getCurrentDestination().getId());
        Bundle args = nav(main).getCurrentBackStackEntry().getArguments();
        assertEquals(2, args.getInt("restId"));
        assertNotEquals(1, args.getInt("source"));
        RecyclerView orders = shown(main).findViewById(R.id.rvItems);
        TextView title = main.findViewById(R.id.tvTitle);
        waitFor(() -> orders.getAdapter().getItemCount() == 2 && "Morning Cup Cafe".equals(title.getText().toString()));

        // Up from there pops back to My Orders.
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertEquals(R.id.myOrders, nav(main).getCurrentDestination().getId());
    }

    @Test
    public void trackingWithNotificationsOffLeadsToTheNotificationSettings() {
        // The activity skips My Orders and navigates straight to restaurant 1's orders with source
        // 1, after app notifications are turned off in the shadow manager.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        Bundle args = new Bundle();
        args.putInt("restId", 1);
        args.putInt("source", 1);
        nav(main).navigate(R.id.showRestOrders, args);
        RecyclerView orders = shown(main).findViewById(R.id.rvItems);
        waitFor(() -> orders.getAdapter().getItemCount() == 3);
        // Clears the activities started so far, so the next one read is the settings screen.
        shadowOf(main).clearNextStartedActivities();
        row(orders, 0).findViewById(R.id.btnStartTracking).performClick();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.notification_listener_service), shadowOf(dialog).getTitle().toString());
        // The positive button leads to this app's notification settings, and the order is never
        // written to Room.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertTrue(dao.getSyncAllOrderRequest().isEmpty());
    }

    @Test
    public void notificationsCountAsOnUntilTheAppOrTheOrderChannelIsSwitchedOff() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // With notifications on and no channel created, the check answers true; turning app
        // notifications off makes it false.
        assertTrue(NotificationsUtils.isNotificationChannelEnabled(app));
        shadowOf(manager).setNotificationsEnabled(false);
        assertFalse(NotificationsUtils.isNotificationChannelEnabled(app));
        shadowOf(manager).setNotificationsEnabled(true);
        String channel = app.getString(R.string.default_notification_channel_id);
        // Once the default order channel exists its importance decides: high counts as on, and
        // recreating it with IMPORTANCE_NONE counts as off.
        manager.createNotificationChannel(new NotificationChannel(channel, "orders", NotificationManager.IMPORTANCE_HIGH));
        assertTrue(NotificationsUtils.isNotificationChannelEnabled(app));
        manager.createNotificationChannel(new NotificationChannel(channel, "orders", NotificationManager.IMPORTANCE_NONE));
        assertFalse(NotificationsUtils.isNotificationChannelEnabled(app));
    }

    /**
     * Waits for nothing; callers wait on the tabs or call shown to let the navigation run.
     */
    private static MainActivity openMyOrders() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        nav(main).navigate(R.id.myOrders);
        return main;
    }

    /** Waits until the AsyncTask writes queued so far are done (they run one after another). */
    private static void settle() {
        // Set on the executor's thread and polled from the test thread, so an AtomicBoolean
        // carries the change across.
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.execute(() -> done.set(true));
        waitFor(done::get);
    }

    /** MainMV's loading flag, which it sets while a track or stop-track request runs and keeps private. */
    private static boolean loading(MainActivity main) {
        // Reflection failures become an AssertionError, so a renamed field fails the test at once;
        // unboxing the value requires the flag to have been set at least once.
        try {
            Field flag = BaseViewModel.class.getDeclaredField("isLoading");
            flag.setAccessible(true);
            return ((LiveData<Boolean>) flag.get(ViewModelProviders.of(main).get(MainMV.class))).getValue();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lists the stored statuses in the order the DAO returns them, formatted by List.toString, for
     * example [1, 2, 1] for three orders.
     */
    private String statuses() {
        List<Integer> statuses = new ArrayList<>();
        for (Order order : dao.getSyncAllOrderRequest()) {
            statuses.add(order.getStatus());
        }
        return statuses.toString();
    }

    /** A pull on the list: SwipeRefreshLayout calls its listener, which it keeps private. */
    static void refresh(SwipeRefreshLayout layout) {
        // A reflection failure becomes an AssertionError, failing the calling test.
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each id gets status 1 and a restaurant chosen by id, 1 below 9 and 2 otherwise; track(4, 9)
     * gives order 4 to restaurant 1 and order 9 to restaurant 2.
     */
    private void track(int... ids) {
        for (int id : ids) {
            Order order = new Order();
            order.setId(id);
            order.setRes_id(id < 9 ? 1 : 2);
            order.setStatus(1);
            dao.insert(order);
        }
    }

    private static NavController nav(MainActivity main) {
        return Navigation.findNavController(main, R.id.my_nav_host_fragment);
    }

    /** The view of the screen the nav host shows, once the navigation is done. */
    private static View shown(MainActivity main) {
        // Idling first lets a pending navigation commit, so the nav host's primary navigation
        // fragment is the screen now shown.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment().getView();
    }

    /**
     * My Orders keeps its pages as child fragments; this picks the LocalOrderFragment whose type
     * argument matches and whose view exists, and returns null before then.
     */
    private static RecyclerView tab(MainActivity main, int type) {
        Fragment myOrders = main.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        for (Fragment page : myOrders.getChildFragmentManager().getFragments()) {
            if (page instanceof LocalOrderFragment && page.getArguments().getInt("type") == type && page.getView() != null) {
                return page.getView().findViewById(R.id.rvItems);
            }
        }
        return null;
    }

    private static int count(MainActivity main, int type) {
        RecyclerView rows = tab(main, type);
        // -1 for a tab not yet created, so a waitFor condition stays false instead of throwing.
        return rows == null ? -1 : rows.getAdapter().getItemCount();
    }

    private static View row(RecyclerView rows, int position) {
        // Laying out at 480 by 800 creates the view holders; a row outside that height gives null.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView rows, int position) {
        return ((TextView) row(rows, position).findViewById(R.id.tvTitle)).getText().toString();
    }
}
