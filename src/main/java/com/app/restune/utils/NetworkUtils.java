/*
 * Checks connectivity and shows a blocking retry dialog while the device is offline.
 */
package com.app.restune.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.app.restune.R;

public class NetworkUtils {

    private NetworkUtils() {
        // This utility class is not publicly instantiable
    }

    /**
     * Checks if the device is connected to WI-FI, RJIO or any mobile network
     *
     * @param context
     * @return true if connected; false if not connected
     */
    public static boolean isNetworkConnected(Context context) {
        // A missing ConnectivityManager or no active network both give false, and a network that
        // is still connecting already counts as connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    /**
     * The context must be an Activity, because of the cast below.
     */
    public static void showSweetAlertDialog(Context context) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(context.getString(R.string.connection))
                .setContentText(context.getString(com.app.restune.R.string.no_internt_connection))
                .setConfirmText(context.getString(R.string.retry))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Retry re-checks the network: if still offline it shows a toast and keeps
                        // the dialog open, since the dialog cannot be cancelled; if online it
                        // dismisses it.
                        if (!NetworkUtils.isNetworkConnected(context))
                            Toast.makeText(context, R.string.check_network, Toast.LENGTH_SHORT).show();
                        else sweetAlertDialog.dismiss();
                    }
                });
        sweetAlertDialog.setCancelable(false);
        // Skips showing when the activity is finishing. The show is posted through a Handler on
        // the calling thread's Looper, so the method must run on a thread that has one, and the
        // dialog appears after the current message finishes.
        if (!((Activity) context).isFinishing()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    sweetAlertDialog.show();
                }
            });
        }
    }
}
