/*
 * Holds the scan screen's barcode view, found by id under the root once at construction.
 * BarCodeActivity drives its decoding, pause and resume.
 */
package com.app.restune.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

import com.app.restune.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Binding of layout/activity_bar_code, as the data binding compiler gives it.
 */
public class ActivityBarCodeBinding extends BaseBinding {
    public final DecoratedBarcodeView barcodeView;

    public ActivityBarCodeBinding(DataBindingComponent component, View root) {
        super(component, root);
        barcodeView = root.findViewById(R.id.barcodeView);
    }
}
