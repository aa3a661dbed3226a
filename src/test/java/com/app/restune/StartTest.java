package com.app.restune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.restune.ui.activities.MainActivity;
import com.app.restune.ui.activities.SplashActivity;
import com.app.restune.ui.fragments.HomeFragment;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void splashOpensMainActivityWhichShowsHome() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The nav host fragment keeps its destinations in its child manager, where the primary
        // navigation fragment is the one being shown.
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(home instanceof HomeFragment);
        RecyclerView rows = main.findViewById(R.id.rvItems);
        StandInServer.waitFor(() -> rows.getAdapter().getItemCount() == 4);
    }
}
