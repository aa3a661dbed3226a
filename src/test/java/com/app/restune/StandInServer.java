package com.app.restune;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.restune.repository.Repository;
import com.app.restune.repository.local.Database.AppDatabase;
import com.app.restune.ui.fragments.HomeFragment;
import com.app.restune.ui.fragments.RestOrdersFragment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.squareup.picasso.PicassoProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

/**
 * Test helper: starts the stand-in API server as the README does, fresh for each test, and
 * drops the app's singletons and the screens' static state afterwards, as a new process would.
 */
public class StandInServer extends ExternalResource {
    private Process server;

    @Override
    protected void before() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = new ProcessBuilder("python3", "stubs/api_server.py").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line = out.readLine();
        if (line == null || !line.startsWith("listening on")) {
            fail("stand-in server did not start: " + line);
        }
    }

    @Override
    protected void after() {
        server.destroy();
        try {
            server.waitFor();
            clear(AppDatabase.class, "instance");
            clear(Repository.class, "instance");
            HomeFragment.sortList = null;
            RestOrdersFragment.restCode = null;
            RestOrdersFragment.restaurantId = 0;
            RestOrdersFragment.restaurantIdByClusterItem = 0;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds, as answers arrive from the server. The
     * looper's clock moves with the time waited, so delayed messages (Picasso batches its results
     * by 200 ms) come due.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }
}
