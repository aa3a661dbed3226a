/*
 * Holds the fragment_my_orders layout's views: a ViewPager with a TabLayout, a swipe-refresh
 * wrapper and the tvEmpty text. Each is found by id under the root once in the constructor, and a
 * missing id leaves its field null. The pager and the tabs are held as separate views, so linking
 * them is left to the screen.
 */
package com.app.restune.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.app.restune.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding of layout/fragment_my_orders, as the data binding compiler gives it.
 */
public class FragmentMyOrdersBinding extends BaseBinding {
    public final ViewPager mainPager;
    public final TabLayout mainTablayout;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView tvEmpty;

    public FragmentMyOrdersBinding(DataBindingComponent component, View root) {
        super(component, root);
        mainPager = root.findViewById(R.id.mainPager);
        mainTablayout = root.findViewById(R.id.mainTablayout);
        swipeRefresh = root.findViewById(R.id.swipeRefresh);
        tvEmpty = root.findViewById(R.id.tvEmpty);
    }
}
