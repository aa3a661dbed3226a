/*
 * Starts the splash screen, builds MainActivity from the intent the splash fires, and waits for
 * the home list and the first row's logo. It then lays the window out at 1080 by 2160 pixels,
 * prints every visible non-empty text in view-tree order and draws the window into a PNG. The
 * StandInServer rule supplies the list and the logos and resets app state afterwards. NATIVE
 * graphics mode is what makes the draw produce real pixels.
 */
package com.app.restune;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.restune.ui.activities.MainActivity;
import com.app.restune.ui.activities.SplashActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would here (README: mvn -B test -Dtest=StartApp): the launcher's
 * SplashActivity, then the home screen it opens, printed as text and saved as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class StartApp {
    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the looper clock on one second, so a start that the splash posts with a delay of
        // up to that long runs and its intent is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView rows = main.findViewById(R.id.rvItems);
        StandInServer.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        View screen = main.getWindow().getDecorView();
        // Both specs are EXACTLY, so the window takes this size whatever its content asks for; the
        // layout below places it at the same bounds.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 2160);
        // The logos come from the stand-in after the list (the first row's, Burger House, marks them
        // in), then fade in for 200 ms.
        ImageView logo = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivRest);
        // A drawable that no longer comes from ic_restaurant means the placeholder has been
        // replaced by the downloaded logo.
        StandInServer.waitFor(() -> logo.getDrawable() != null && shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.ic_restaurant);
        // 300 ms covers the 200 ms fade, so the picture shows the logos fully opaque.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Lays the window out again, so views sized before the images arrived take their final
        // bounds.
        screen.layout(0, 0, 1080, 2160);
        print(screen);
        Bitmap picture = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // The PNG goes under Maven's target folder; quality 100 matters little, since PNG is
            // lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/home.png");
    }

    private static void print(View view) {
        // A view that isn't VISIBLE is skipped together with its whole subtree, so hidden texts
        // never print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // Children are visited depth first in child order, so the printout follows the order of
        // the view tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
