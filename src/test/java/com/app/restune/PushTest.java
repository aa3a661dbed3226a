/*
 * Robolectric tests of the push path. MyFirebaseMessagingService receives RemoteMessages built by
 * message, and NotificationListenerExampleService receives StatusBarNotifications built by posted.
 * Results are read from the shadow notification manager, the activities started on the application
 * and the Room order table. topActivity sets which activity the system reports on top, which
 * decides whether the app counts as in front. Two tests open AlarmActivity with the intent a ready
 * order produced and check that it lists that order once with status 2; one of them restarts the
 * server process mid-test so an order turns ready while its screen is open.
 */
package com.app.restune;

import static com.app.restune.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.app.restune.Firebase.MyFirebaseMessagingService;
import com.app.restune.Firebase.NotificationListenerExampleService;
import com.app.restune.model.MessageEvent;
import com.app.restune.model.Order;
import com.app.restune.repository.local.Database.AppDatabase;
import com.app.restune.repository.local.Database.Models.OrderDao;
import com.app.restune.repository.local.prefs.SharedPrefs;
import com.app.restune.ui.activities.AlarmActivity;
import com.app.restune.ui.activities.MainActivity;
import com.app.restune.utils.CommonUtils;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Push messages, the alarm screen and the notification listener. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public StandInServer server = new StandInServer();

    private final Application app = RuntimeEnvironment.getApplication();
    private final OrderDao dao = AppDatabase.getInstance(app).orderDao();
    /**
     * Order ids received as MessageEvents while this test instance is registered on EventBus.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * A launcher component on top means the app is in the background.
     */
    private static final ComponentName LAUNCHER = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        events.add(event.getOrderId());
    }

    @Test
    public void aNewTokenIsSavedForLaterRequests() {
        // The service stores a refreshed token in shared preferences.
        push().onNewToken("token-2");
        assertEquals("token-2", SharedPrefs.getUserToken(app));
    }

    @Test
    public void aReadyMessageOpensTheAlarmWhichListsTheOrderOnceAsReady() {
        track(4);
        // MainActivity is reported on top, and registering only around the message keeps later
        // posts away from this instance.
        topActivity(new ComponentName(app, MainActivity.class));
        EventBus.getDefault().register(this);
        try {
            push().onMessageReceived(message("ready", "4", "4:Burger House", "Your order is ready"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The ready message posts one MessageEvent for order 4, shows one notification with the
        // message's title and body, and starts AlarmActivity for that order.
        assertEquals(Collections.singletonList("4"), events);
        assertNotified("4:Burger House", "Your order is ready");
        Intent alarm = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals("4", alarm.getStringExtra("order_id"));

        // Room's LiveData queries run at once, so an observer's first answer comes with the next idle.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            public void postToMainThread(Runnable runnable) {
                new Handler(Looper.getMainLooper()).post(runnable);
            }

            public boolean isMainThread() {
                return Looper.getMainLooper().isCurrentThread();
            }
        });
        try {
            RecyclerView rows = Robolectric.buildActivity(AlarmActivity.class, alarm).setup().get().findViewById(R.id.reItems);
            // The alarm screen lists the order once and stores it with status 2.
            waitFor(() -> rows.getAdapter().getItemCount() == 1 && dao.getSyncAllOrderRequest().get(0).getStatus() == 2);
            // A second event for the same order must not add a row; after the idle delivers it,
            // the count is still 1.
            MessageEvent again = new MessageEvent();
            again.setOrderId("4");
            EventBus.getDefault().post(again);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, rows.getAdapter().getItemCount());
        } finally {
            // A null delegate restores the default executor for the tests that follow.
            ArchTaskExecutor.getInstance().setDelegate(null);
        }
    }

    @Test
    public void aReadyMessageWhileTheAppIsClosedOpensTheAlarmAndNotifies() {
        // With no task reported on top, the app is not in front, yet the alarm is still started
        // and the notification shown.
        push().onMessageReceived(message("ready", "4", "4:Burger House", "Your order is ready"));
        assertNotified("4:Burger House", "Your order is ready");
        assertEquals(AlarmActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMessageTimeAfterNoonIsShownAsAfternoon() {
        // The expected text formats a UTC calendar at 12:30 with pattern EEEE hh:mm aaa, the
        // Arabic locale and the JVM's default time zone; the converter must give the same text
        // from the string form.
        Calendar sent = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        sent.clear();
        sent.set(2020, Calendar.JANUARY, 1, 12, 30);
        assertEquals(new SimpleDateFormat("EEEE hh:mm aaa", new Locale("ar")).format(sent.getTime()),
                CommonUtils.convertToMessageTime("2020-01-01 12:30:00"));
    }

    @Test
    public void aCancelMessageKeepsTheOrderIdForMyOrdersAndNotifies() {
        // A cancel message records order 9 in shared preferences, where My Orders reads it, and
        // notifies without starting an activity.
        push().onMessageReceived(message("cancel", "9", "9:Morning Cup Cafe", "Your order was cancelled"));
        assertEquals("9", SharedPrefs.getCanceledOrders(app));
        assertNotified("9:Morning Cup Cafe", "Your order was cancelled");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aReadyNotificationOfThisAppOpensMainActivityWithTheAlarm() {
        // With the launcher on top, a notification from another package starts nothing, and its
        // text is not written to the log.
        topActivity(LAUNCHER);
        NotificationListenerExampleService listener = Robolectric.buildService(NotificationListenerExampleService.class).create().get();
        listener.onNotificationPosted(posted("com.other.app", "Sara", "See you at 8"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("See you at 8")));

        // A ready notification from this package starts MainActivity with alarm set and the order
        // id 4 that leads the title before the colon.
        listener.onNotificationPosted(posted(app.getPackageName(), "4:Burger House", "Your order is ready"));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("4", main.getStringExtra("order_id"));
        assertTrue(main.getBooleanExtra("alarm", false));
    }

    @Test
    public void theListenerIgnoresNotificationsNotSayingReadyOrWhileTheAppIsOnTop() {
        NotificationListenerExampleService listener = Robolectric.buildService(NotificationListenerExampleService.class).create().get();
        // Two cases that start nothing: text that does not say ready while the launcher is on top,
        // and a ready text while this app's AlarmActivity is on top.
        topActivity(LAUNCHER);
        listener.onNotificationPosted(posted(app.getPackageName(), "4:Burger House", "Your order is being prepared"));
        topActivity(new ComponentName(app, AlarmActivity.class));
        listener.onNotificationPosted(posted(app.getPackageName(), "4:Burger House", "Your order is ready"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anOrderTurningReadyWhileNotificationsAreOffOpensTheAlarm() throws Exception {
        // Order 11 belongs to restaurant 1 and starts at status 1; with notifications off, the
        // restaurant's orders are opened directly with source 1.
        track(11);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        Bundle args = new Bundle();
        args.putInt("restId", 1);
        args.putInt("source", 1);
        Navigation.findNavController(main, R.id.my_nav_host_fragment).navigate(R.id.showRestOrders, args);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView orders = main.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment().getView().findViewById(R.id.rvItems);
        waitFor(() -> orders.getAdapter().getItemCount() == 3);
        // The server restarts once the list has loaded, and the restart time anchors the wait
        // below.
        restartStandIn();
        long restart = System.currentTimeMillis();
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).clickMenuItem(R.id.btnRefresh);
        // The first refresh shows one ready row, before order 11 is ready.
        waitFor(() -> readyOrders(orders) == 1);
        // Sleeps until 4.1 s after the restart, 4 s plus 100 ms of margin; if 1500 ms have passed
        // it sleeps 2600, and Math.max keeps the argument from going negative, which Thread.sleep
        // rejects.
        Thread.sleep(Math.max(0, restart + 4100 - System.currentTimeMillis()));
        shadowOf(main).clickMenuItem(R.id.btnRefresh);
        // The second refresh finds order 11 ready as well, giving two ready rows.
        waitFor(() -> readyOrders(orders) == 2);

        // That change starts AlarmActivity once; opened with the same intent, it lists order 11
        // with status 2, and the final null shows no second activity was started.
        Intent alarm = shadowOf(main).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), alarm.getComponent().getClassName());
        RecyclerView rows = Robolectric.buildActivity(AlarmActivity.class, alarm).setup().get().findViewById(R.id.reItems);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        Order shown = dao.getSyncAllOrderRequest().get(0);
        assertEquals(11, shown.getId());
        assertEquals(2, shown.getStatus());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backOrUpFromTheAlarmReturnsToMainActivity() {
        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        // Back finishes the alarm screen and starts MainActivity.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        AlarmActivity up = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        shadowOf(up).clickMenuItem(android.R.id.home);
        int flags = shadowOf(up).getNextStartedActivity().getFlags();
        // The mask checks that Up sets both NEW_TASK and CLEAR_TASK, whatever other flags it adds.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, flags & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** Getting to the screen first took a while: started again, the stand-in cooks order 11 for 4 s from now. */
    private void restartStandIn() throws Exception {
        // The server runs as a child process of the test JVM whose command line mentions
        // api_server.py; get() throws if no such child is found.
        ProcessHandle old = ProcessHandle.current().children()
                .filter(p -> p.info().commandLine().orElse("").contains("api_server.py")).findFirst().get();
        old.destroy();
        // Waits for the old process to exit, so the one started by before does not run alongside
        // it.
        old.onExit().get();
        server.before();
    }

    private static MyFirebaseMessagingService push() {
        // A fresh service on each call, created through Robolectric's controller.
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    private static RemoteMessage message(String type, String orderId, String title, String body) {
        Bundle bundle = new Bundle();
        // The message id differs per type and order, for example m-ready4; the other four keys are
        // the data the service receives.
        bundle.putString("google.message_id", "m-" + type + orderId);
        bundle.putString("type", type);
        bundle.putString("order_id", orderId);
        bundle.putString("title", title);
        bundle.putString("body", body);
        return new RemoteMessage(bundle);
    }

    private StatusBarNotification posted(String pkg, String title, String text) {
        // The StatusBarNotification uses the given package as both package and op package, id 1,
        // no tag, this process's uid and user, and post time 0.
        Notification notification = new Notification.Builder(app, "orders").setContentTitle(title).setContentText(text).build();
        return new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, notification, Process.myUserHandle(), null, 0);
    }

    /** The system's part: the task the code finds on top through getRunningTasks(1). */
    private void topActivity(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        // The shadow ActivityManager then answers getRunningTasks with just this task.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
    }

    private void assertNotified(String title, String body) {
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one notification must have been posted during the test, checked by its title and
        // text extras.
        assertEquals(1, shown.size());
        assertEquals(title, shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(body, shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /**
     * Every order here belongs to restaurant 1 and has status 1.
     */
    private void track(int id) {
        Order order = new Order();
        order.setId(id);
        order.setRes_id(1);
        order.setStatus(1);
        dao.insert(order);
    }

    /** Rows showing the done mark of a ready order. */
    private static int readyOrders(RecyclerView orders) {
        // Laid out 1600 pixels tall so each row of the list is attached; only attached children
        // are counted, not adapter positions.
        orders.measure(0, 0);
        orders.layout(0, 0, 480, 1600);
        int ready = 0;
        for (int i = 0; i < orders.getChildCount(); i++) {
            ready += orders.getChildAt(i).findViewById(R.id.done).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return ready;
    }
}
