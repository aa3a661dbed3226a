/*
 * Holds the fragment_fav layout's item list, search view and tvEmpty text, each looked up once by
 * id under the root at construction. A field is null when its id is missing from the layout.
 */
package com.app.restune.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.app.restune.R;

/**
 * Binding of layout/fragment_fav, as the data binding compiler gives it.
 */
public class FragmentFavBinding extends BaseBinding {
    public final RecyclerView rvItems;
    public final SearchView searchView;
    public final TextView tvEmpty;

    public FragmentFavBinding(DataBindingComponent component, View root) {
        super(component, root);
        rvItems = root.findViewById(R.id.rvItems);
        searchView = root.findViewById(R.id.searchView);
        tvEmpty = root.findViewById(R.id.tvEmpty);
    }
}
