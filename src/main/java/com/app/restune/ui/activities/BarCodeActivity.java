/*
 * Scans one code at a time with the camera and finds the restaurant whose code matches the text
 * before the colon in HomeFragment's static restaurant list. It then opens MainActivity with that
 * restaurant and the order number. The preview runs only while the activity is resumed and the
 * camera permission is granted. A rejected code shows a toast and rearms the scanner.
 */
package com.app.restune.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.app.restune.Base.BaseActivity;
import com.app.restune.R;
import com.app.restune.databinding.ActivityBarCodeBinding;
import com.app.restune.model.Restaurant;
import com.app.restune.modelview.MainMV;
import com.app.restune.ui.fragments.HomeFragment;
import com.app.restune.ui.fragments.RestOrdersFragment;
import com.app.restune.utils.BR;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

/**
 * Scans an order's code, "restaurant code:order number" (for example "BRG01:101"), and shows
 * that order among the restaurant's orders in MainActivity.
 */
public class BarCodeActivity extends BaseActivity<ActivityBarCodeBinding, MainMV> implements BarcodeCallback {

    private static final int CAMERA_PERMISSION_REQUEST = 2;

    @Override
    public int getBindingVariable() {
        return BR.viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bar_code;
    }

    @Override
    public MainMV getViewModel() {
        return ViewModelProviders.of(this).get(MainMV.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission is asked for here, but the preview starts only in onResume, or in
        // onRequestPermissionsResult after a grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
        // decodeSingle delivers one result to barcodeResult and then stops decoding, so every path
        // that keeps scanning must call it again.
        getViewDataBinding().barcodeView.decodeSingle(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            getViewDataBinding().barcodeView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        getViewDataBinding().barcodeView.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission was requested, so only the first result is checked. A denial leaves
        // the preview stopped.
        if (requestCode == CAMERA_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getViewDataBinding().barcodeView.resume();
        }
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        // The limit of 2 splits on the first colon only. "BRG01:101" gives BRG01 and 101, "A:B:C"
        // gives A and B:C, and text without a colon gives a single part.
        String[] parts = result.getText().split(":", 2);
        Restaurant restaurant = null;
        // The match ignores case and trims the scanned part, so " brg01 " finds BRG01. When
        // several restaurants match, the last one wins.
        for (Restaurant item : HomeFragment.restaurantList) {
            if (item.getCode() != null && item.getCode().equalsIgnoreCase(parts[0].trim())) {
                restaurant = item;
            }
        }
        if (restaurant == null || parts.length < 2) {
            Toast.makeText(this, R.string.unknown_code, Toast.LENGTH_SHORT).show();
            getViewDataBinding().barcodeView.decodeSingle(this);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("restCode", restaurant.getCode());
        bundle.putInt("rest", restaurant.getId());
        bundle.putString("restOrder", parts[1].trim());
        RestOrdersFragment.getInstance(bundle);
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task, closing the
        // activities above it and handing it these extras through onNewIntent.
        startActivity(new Intent(this, MainActivity.class).putExtras(bundle)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
