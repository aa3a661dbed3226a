package com.app.restune.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_map, as the data binding compiler gives it.
 */
public class FragmentMapBinding extends BaseBinding {
    public FragmentMapBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
