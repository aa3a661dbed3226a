/*
 * Holds the fragment_rest_orders layout's item list, search view, swipe-refresh wrapper and
 * tvEmpty text. Each is found by id under the root once in the constructor and stays fixed. A
 * field is null when the layout lacks its id.
 */
package com.app.restune.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.restune.R;

/**
 * Binding of layout/fragment_rest_orders, as the data binding compiler gives it.
 */
public class FragmentRestOrdersBinding extends BaseBinding {
    public final RecyclerView rvItems;
    public final SearchView searchView;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView tvEmpty;

    public FragmentRestOrdersBinding(DataBindingComponent component, View root) {
        super(component, root);
        rvItems = root.findViewById(R.id.rvItems);
        searchView = root.findViewById(R.id.searchView);
        swipeRefresh = root.findViewById(R.id.swipeRefresh);
        tvEmpty = root.findViewById(R.id.tvEmpty);
    }
}
