/*
 * Holds the fragment_local_order layout's item list and tvEmpty text, looked up by id under the
 * root once at construction. Either field is null if its id is missing.
 */
package com.app.restune.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.app.restune.R;

/**
 * Binding of layout/fragment_local_order, as the data binding compiler gives it.
 */
public class FragmentLocalOrderBinding extends BaseBinding {
    public final RecyclerView rvItems;
    public final TextView tvEmpty;

    public FragmentLocalOrderBinding(DataBindingComponent component, View root) {
        super(component, root);
        rvItems = root.findViewById(R.id.rvItems);
        tvEmpty = root.findViewById(R.id.tvEmpty);
    }
}
