/*
 * Holds the fragment_home layout's views: btnCode and its llCode container, a return-to-top
 * button, two lists (rvFilterItems and rvItems), a search view, a swipe-refresh wrapper and the
 * tvEmpty text. All eight are looked up by id under the root once in the constructor. An id the
 * layout lacks leaves its field null rather than failing here.
 */
package com.app.restune.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.restune.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding of layout/fragment_home, as the data binding compiler gives it.
 */
public class FragmentHomeBinding extends BaseBinding {
    public final Button btnCode;
    public final FloatingActionButton buttonReturnToTop;
    public final LinearLayout llCode;
    public final RecyclerView rvFilterItems;
    public final RecyclerView rvItems;
    public final SearchView searchView;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView tvEmpty;

    public FragmentHomeBinding(DataBindingComponent component, View root) {
        super(component, root);
        btnCode = root.findViewById(R.id.btnCode);
        buttonReturnToTop = root.findViewById(R.id.buttonReturnToTop);
        llCode = root.findViewById(R.id.llCode);
        rvFilterItems = root.findViewById(R.id.rvFilterItems);
        rvItems = root.findViewById(R.id.rvItems);
        searchView = root.findViewById(R.id.searchView);
        swipeRefresh = root.findViewById(R.id.swipeRefresh);
        tvEmpty = root.findViewById(R.id.tvEmpty);
    }
}
