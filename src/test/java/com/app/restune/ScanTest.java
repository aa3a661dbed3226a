/*
 * Drives the barcode flow end to end in Robolectric. Home's scan button starts BarCodeActivity,
 * the test hands it a decoded QR text such as BRG01:102, and any intent the scanner starts in
 * reply goes to the running MainActivity through newIntent. The tests cover four cases: a known
 * order shown alone on the orders screen, the same after another restaurant's orders were visited,
 * an unknown order number that opens a "no order found" dialog whose positive button starts the
 * scanner again, and an unknown restaurant code that only shows a toast while scanning goes on.
 * launch waits for the four home rows, so each scan starts from a loaded home list.
 */
package com.app.restune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.restune.ui.activities.BarCodeActivity;
import com.app.restune.ui.activities.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Opens the scanner from Home's scan button and hands it the decoded text, as the camera
     * would; the intent it then starts is delivered to the running MainActivity.
     */
    private static BarCodeActivity scan(ActivityController<MainActivity> main, String text) {
        main.get().findViewById(R.id.btnCode).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(BarCodeActivity.class.getName(), open.getComponent().getClassName());
        BarCodeActivity scanner = Robolectric.buildActivity(BarCodeActivity.class, open).setup().get();
        // Only the text and the format are filled in; the raw bytes, result points and source
        // image are null, so the scanner may read nothing but the text.
        scanner.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        Intent back = shadowOf(scanner).getNextStartedActivity();
        // The scanner may start nothing, as when the restaurant code is unknown, so the hand-off
        // back to MainActivity is skipped then.
        if (back != null) {
            // Delivers the reply to the existing MainActivity as a new intent rather than building
            // a second one; the idle runs the navigation it posts.
            main.newIntent(back);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return scanner;
    }

    private static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        StandInServer.waitFor(() -> MainTest.rows(main.get()).getAdapter().getItemCount() == 4);
        return main;
    }

    @Test
    public void scannedOrderOfAKnownRestaurantIsShownAlone() {
        ActivityController<MainActivity> main = launch();
        // The scanner must close itself after a recognised code and leave MainActivity on the
        // orders screen.
        assertTrue(scan(main, "BRG01:102").isFinishing());
        assertEquals(R.id.showRestOrders, MainTest.destination(main.get()));
        RecyclerView orders = main.get().findViewById(R.id.rvItems);
        StandInServer.waitFor(() -> orders.getAdapter().getItemCount() == 1);
        // Without a measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        orders.measure(0, 0);
        orders.layout(0, 0, 1080, 2000);
        assertEquals("102", ((TextView) orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvOrderId)).getText().toString());
    }

    @Test
    public void scanAfterAnotherRestaurantsOrdersShowsTheScannedOrderWithoutADialog() {
        ActivityController<MainActivity> main = launch();
        // Opens the second restaurant, whose two orders must load before the test returns home.
        MainTest.rows(main.get()).findViewHolderForAdapterPosition(1).itemView.performClick();
        StandInServer.waitFor(() -> MainTest.destination(main.get()) == R.id.showRestOrders
                && ((RecyclerView) main.get().findViewById(R.id.rvItems)).getAdapter().getItemCount() == 2);
        main.get().findViewById(R.id.home).performClick();
        StandInServer.waitFor(() -> MainTest.rows(main.get()).getAdapter().getItemCount() == 4);
        scan(main, "BRG01:101");
        RecyclerView orders = main.get().findViewById(R.id.rvItems);
        StandInServer.waitFor(() -> orders.getAdapter().getItemCount() == 1);
        // No dialog shown may carry the no-order-found title: order 101 has to be looked up under
        // the scanned restaurant, not the one visited before.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNotEquals(main.get().getString(R.string.no_order_found_txt), String.valueOf(shadowOf((AlertDialog) shown).getTitle()));
        }
    }

    @Test
    public void unknownOrderNumberOffersToScanAgain() {
        ActivityController<MainActivity> main = launch();
        scan(main, "BRG01:999");
        StandInServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && main.get().getString(R.string.no_order_found_txt).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        // The positive button of the no-order-found dialog must start BarCodeActivity again from
        // MainActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BarCodeActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownRestaurantCodeIsToldAndScanningGoesOn() {
        // A restaurant code the app doesn't know gets no reply intent, so scan skips the hand-off.
        BarCodeActivity scanner = scan(launch(), "XXX99:101");
        assertEquals(scanner.getString(R.string.unknown_code), ShadowToast.getTextOfLatestToast());
        // The scanner stays open, so the user can scan another code straight away.
        assertFalse(scanner.isFinishing());
    }
}
