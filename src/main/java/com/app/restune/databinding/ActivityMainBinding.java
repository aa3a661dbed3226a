/*
 * Holds the main screen's views: bottomNav, btnFav, btnLang, btnfloating, the location arrow, the
 * toolbar, and the address and title texts. Each is looked up by id under the root once in the
 * constructor and never reassigned. An id the layout lacks leaves its field null.
 */
package com.app.restune.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.app.restune.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding of layout/activity_main, as the data binding compiler gives it.
 */
public class ActivityMainBinding extends BaseBinding {
    public final BottomNavigationView bottomNav;
    public final ImageView btnFav;
    public final TextView btnLang;
    public final FloatingActionButton btnfloating;
    public final ImageView icLocationArrow;
    public final Toolbar toolbar;
    public final TextView tvAddress;
    public final TextView tvTitle;

    /**
     * findViewById searches the whole tree under root depth first, so an id used twice resolves to
     * the first view it meets.
     */
    public ActivityMainBinding(DataBindingComponent component, View root) {
        super(component, root);
        bottomNav = root.findViewById(R.id.bottomNav);
        btnFav = root.findViewById(R.id.btnFav);
        btnLang = root.findViewById(R.id.btnLang);
        btnfloating = root.findViewById(R.id.btnfloating);
        icLocationArrow = root.findViewById(R.id.icLocationArrow);
        toolbar = root.findViewById(R.id.toolbar);
        tvAddress = root.findViewById(R.id.tvAddress);
        tvTitle = root.findViewById(R.id.tvTitle);
    }
}
