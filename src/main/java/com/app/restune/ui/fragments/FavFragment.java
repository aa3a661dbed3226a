/*
 * Lists the restaurants stored in the local SQLite helper and lets the user search them by name.
 * onViewCreated reads every stored restaurant into the restaurants field, hands that list to a
 * RestaurantAdapter and wires the search view. A non-empty query re-reads the database and asks
 * the adapter to filter by name, while an empty query or the close button resets the adapter to a
 * full list. The empty-state text follows the adapter's item count after each search change. Back
 * and the toolbar up arrow both navigate to the home destination.
 */
package com.app.restune.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.restune.Base.BaseFragment;
import com.app.restune.Database.MySQLiteHelper;
import com.app.restune.R;
import com.app.restune.databinding.FragmentFavBinding;
import com.app.restune.model.Restaurant;
import com.app.restune.modelview.MainMV;
import com.app.restune.ui.activities.MainActivity;
import com.app.restune.ui.adpaters.RestaurantAdapter;
import com.app.restune.utils.BR;

import java.util.ArrayList;

public class FavFragment extends BaseFragment<FragmentFavBinding, MainMV> {
    private static final String TAG = "FavFragment";
    /**
     * Created in onViewCreated; every reload of the list goes through its getAllResturant.
     */
    MySQLiteHelper mySQLiteHelper;
    /**
     * Holds the last list read from the database; each reload assigns a new list to this field
     * instead of refilling the old one.
     */
    ArrayList<Restaurant> restaurants;
    RestaurantAdapter adapter ;

    /**
     * Arguments are attached only when a bundle is passed; a null bundle leaves the fragment
     * without arguments.
     */
    public static BaseFragment<FragmentFavBinding, MainMV> getInstance(Bundle bundle) {
        FavFragment fragment = new FavFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int getBindingVariable() {
        return BR.viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fav;
    }

    @Override
    public MainMV getViewModel() {
        // Scoped to the activity, so each call returns the same MainMV instance that other
        // fragments of that activity get the same way.
        return ViewModelProviders.of(requireActivity()).get(MainMV.class);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The favourite button is reached as a static field of MainActivity; onResume hides it
        // again each time the screen resumes.
        MainActivity.btnFav.setVisibility(View.GONE);
        Log.d(TAG, "onViewCreated: ");
        super.onViewCreated(view, savedInstanceState);
        MainActivity activity = (MainActivity) requireActivity();
        if( activity.getSupportActionBar() != null ){
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Navigation.findNavController(requireActivity(),R.id.my_nav_host_fragment).navigate(R.id.home);
            }
        };
        // The callback is bound to this view's lifecycle, so Back goes home only while this
        // screen is started.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        restaurants = new ArrayList<>();
        mySQLiteHelper = new MySQLiteHelper(getContext());
        restaurants.clear();
        restaurants = mySQLiteHelper.getAllResturant();
         adapter = new RestaurantAdapter(restaurants,requireContext());
        adapter.notifyDataSetChanged();
        // Sets the shared title LiveData in the activity-scoped view model to the favourites
        // string.
        getViewModel().getTitle().setValue(getString(R.string.favorite));
        getViewDataBinding().rvItems.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL,false));
        getViewDataBinding().rvItems.setAdapter(adapter);
        getViewDataBinding().rvItems.setHasFixedSize(true);
        Log.d(TAG, "onViewCreated: "+restaurants.size());


        // search_close_btn is the close icon inside the AppCompat SearchView, so this listener
        // replaces its default clear behaviour.
        ImageView closeButton = getViewDataBinding().searchView.findViewById(R.id.search_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "close: "+restaurants.size());
                // Reloads from the database and stores the result in restaurants before passing it
                // to reset, so a later empty query resets to this fresh list.
                adapter.reset(restaurants = mySQLiteHelper.getAllResturant());

                getViewDataBinding().tvEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

                //Clear query
                getViewDataBinding().searchView.setQuery("", false);
                //Collapse the action view
                getViewDataBinding().searchView.onActionViewCollapsed();
                //Collapse the search widget
                getViewDataBinding().searchView.setIconified(true);
            }
        });

        getViewDataBinding().searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // With an empty query, the adapter goes back to the stored list without another
                // database read, and the search view is iconified.
                if (newText.isEmpty()){
                    Log.d(TAG, "empty: "+restaurants.size());
                    adapter.reset(restaurants);
                    getViewDataBinding().searchView.setIconified(true);
                }else {
                    // Each non-empty change re-reads the database, so filterName always receives
                    // the full stored list rather than an earlier filtered one.
                    restaurants = mySQLiteHelper.getAllResturant();
                    Log.d(TAG, "filter: "+restaurants.size());

                    Log.d(TAG, "newText: "+newText);
                    adapter.filterName(restaurants,newText);
                }
                getViewDataBinding().tvEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);


                // Returning false leaves the SearchView's default handling in place for both
                // submit and text changes.
                return false;
            }
        });

        // The observer ignores the emitted value and checks the restaurants field, so the empty
        // text follows the last database read, not the view model's list.
        getViewModel().getRestaurantList().observe(getViewLifecycleOwner(), fav -> {
            getViewDataBinding().tvEmpty.setVisibility(restaurants.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Navigation.findNavController(requireActivity(),R.id.my_nav_host_fragment).navigate(R.id.home);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.icLocationArrow.setVisibility(View.GONE);
        MainActivity.btnFav.setVisibility(View.GONE);
        // The options menu is switched on here and off in onPause, so this screen's menu callbacks
        // run only while it is resumed.
        setHasOptionsMenu(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        ((MainActivity)requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        setHasOptionsMenu(false);
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.btnRefresh);
    }

    @Override
    public void onBackPressed() {
        // This pops the activity's fragment back stack; it is separate from the dispatcher
        // callback that navigates home.
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
