/*
 * Shows the restaurant list from the activity-scoped MainMV, with category tags and a name search
 * that narrow what the RestaurantAdapter displays. getInstance stores bundle values in static
 * fields before the fragment is shown. onViewCreated resets the shared lists, requests
 * restaurants, wires the listeners and observes the restaurant and category LiveData. On each
 * restaurant emission, a non-zero resturantIdArgs, then a non-zero restId, narrows the base list
 * to one id; otherwise a true sortList makes MainActivity.restaurantsSort the base list instead of
 * list. The search text in key is reapplied on every emission, and onStop clears both id filters.
 */
package com.app.restune.ui.fragments;

import android.app.AlertDialog;
import android.app.PictureInPictureParams;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Rational;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.restune.Base.BaseFragment;
import com.app.restune.R;
import com.app.restune.databinding.FragmentHomeBinding;
import com.app.restune.model.Category;
import com.app.restune.model.Restaurant;
import com.app.restune.modelview.MainMV;
import com.app.restune.repository.local.prefs.SharedPrefs;
import com.app.restune.ui.activities.BarCodeActivity;
import com.app.restune.ui.activities.MainActivity;
import com.app.restune.ui.adpaters.RestaurantAdapter;
import com.app.restune.ui.adpaters.TagAdapter;
import com.app.restune.utils.BR;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class HomeFragment extends BaseFragment<FragmentHomeBinding, MainMV> {
    /**
     * Grows with every category emission and is never cleared within one view, so tags from
     * earlier emissions stay until duplicates are removed by English name.
     */
    private ArrayList<Category> categories;
    TagAdapter tagAdapter;
    /**
     * Base list for tag and search filtering whenever sortList is not true. It is static, so every
     * HomeFragment instance shares it, and onViewCreated replaces it with a new empty list.
     */
    public static ArrayList<Restaurant> list;
    /**
     * Every emission is appended and nothing here clears it, except the new list made in
     * onViewCreated.
     */
    public static ArrayList<Restaurant> restaurantList;
    /**
     * Current search text; empty means no name filter, and the restaurant observer reapplies a
     * non-empty value to fresh data.
     */
    public String key = "";
    /**
     * The static id filters and sortList are written by getInstance and read by the observers.
     * sortList stays null until a bundle sets it, which is why each check is sortList != null &&
     * sortList.
     */
    public static int restId;
    public static int resturantIdArgs;
    public static Boolean sortList;
    RestaurantAdapter restaurantAdapter;

    AlertDialog dialog;

    /**
     * The statics are written here rather than read from arguments, so they apply to whichever
     * instance shows next. Missing keys read as 0 or false, and a null bundle leaves the previous
     * values in place.
     */
    public static BaseFragment<FragmentHomeBinding, MainMV> getInstance(Bundle bundle) {
        HomeFragment homeFragment = new HomeFragment();
        if (bundle != null) {
            resturantIdArgs = bundle.getInt("resturantId");
            restId = bundle.getInt("restId");
            sortList = bundle.getBoolean("sortList");
            homeFragment.setArguments(bundle);
        }
        return homeFragment;
    }

    @Override
    public int getBindingVariable() {
        return BR.viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public MainMV getViewModel() {
        // Scoped to the activity, so each call returns the same MainMV, shared with other
        // fragments that ask through requireActivity.
        return ViewModelProviders.of(requireActivity()).get(MainMV.class);
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dialog = new SpotsDialog.Builder().setContext(getContext()).setTheme(R.style.Custom).build();

        // The lists are created before the observers below are registered, so the first emission
        // always finds them non-null.
        getViewModel().getRestaurants(getContext(), dialog);
        list = new ArrayList<>();
        restaurantList = new ArrayList<>();
        categories = new ArrayList<>();
        getViewModel().getTitle().setValue(getString(R.string.restrune));
        getViewModel().getAddress().setValue("");
        MainActivity.icLocationArrow.setVisibility(View.VISIBLE);


        // The callback is tied to this view's lifecycle and is removed with it. A true
        // SharedPrefs status goes to picture-in-picture; otherwise the user is asked before
        // exiting.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (SharedPrefs.getStatus(getContext())) {
                    PIP();
                } else {
                    showExistDialog();
                }

            }
        });

        getViewDataBinding().swipeRefresh.setColorSchemeResources(
                R.color.colorPrimary,
                R.color.colorRed,
                R.color.gray_btn_bg_color);

        // Detaching and reattaching this fragment destroys and recreates its view, so
        // onViewCreated runs again and issues a new request. Reordering is turned off on O and
        // later so the pair is actually executed.
        getViewDataBinding().swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ft.setReorderingAllowed(false);
                }
                ft.detach(HomeFragment.this).attach(HomeFragment.this).commit();
                // The spinner is hidden at once instead of waiting for the new data.
                getViewDataBinding().swipeRefresh.setRefreshing(false);
            }
        });

        // Starts empty; the restaurant observer fills it.
        restaurantAdapter = new RestaurantAdapter(new ArrayList<>(), requireContext());
        getViewDataBinding().rvItems.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        getViewDataBinding().rvItems.setAdapter(restaurantAdapter);
        getViewDataBinding().rvItems.setHasFixedSize(true);

        getViewDataBinding().llCode.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), BarCodeActivity.class));
        });
        getViewDataBinding().btnCode.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), BarCodeActivity.class));

        });


        tagAdapter = new TagAdapter(new ArrayList<>(), getActivity());
        // Tag position 0 means all restaurants and restores the whole base list; any other
        // position keeps only restaurants holding that category's id.
        tagAdapter.setmActions(new TagAdapter.Actions() {
            @Override
            public void onClick(int position, Category category) {


                if (position == 0) {
                    if (sortList != null && sortList) {
                        restaurantAdapter.reset(MainActivity.restaurantsSort);
                    } else {
                        restaurantAdapter.reset(list);


                    }
                } else {

                    if (sortList != null && sortList) {
                        filterCategories(MainActivity.restaurantsSort, category);
                    } else {
                        filterCategories(list, category);
                    }
                }
                // The empty text shows only when the filter leaves 0 items.
                getViewDataBinding().tvEmpty.setVisibility(restaurantAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);


            }
        });

        getViewDataBinding().buttonReturnToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewDataBinding().rvItems.smoothScrollToPosition(0);
            }
        });

        getViewDataBinding().rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy > 0 means scrolling down, which shows return-to-top and hides the activity's
                // shared arrow and map button; dy of 0 or less takes the else branch and reverses
                // both.
                if (dy > 0) {
                    getViewDataBinding().buttonReturnToTop.setVisibility(View.VISIBLE);
                    MainActivity.icLocationArrow.setVisibility(View.GONE);
                    MainActivity.btnfloating.setVisibility(View.GONE);


                } else {
                    getViewDataBinding().buttonReturnToTop.setVisibility(View.GONE);
                    MainActivity.icLocationArrow.setVisibility(View.VISIBLE);
                    MainActivity.btnfloating.setVisibility(View.VISIBLE);

                }
            }
        });


        // Sends the tapped restaurant's id with source 1 to the showRestOrders destination.
        restaurantAdapter.setClick(rest -> {
            Bundle bundle = new Bundle();
            bundle.putInt("restId", rest.getId());
            bundle.putInt("source", 1);

            Navigation.findNavController(requireActivity(), R.id.my_nav_host_fragment).navigate(R.id.showRestOrders, bundle);

        });


        // search_close_btn is the AppCompat SearchView's own close button, an ImageView.
        ImageView closeBtn = getViewDataBinding().searchView.findViewById(R.id.search_close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // key is cleared first so a later restaurant emission does not reapply the old
                // filter.
                key = "";
                if (sortList != null && sortList) {
                    restaurantAdapter.reset(MainActivity.restaurantsSort);
                } else {
                    restaurantAdapter.reset(list);
                }
                getViewDataBinding().tvEmpty.setVisibility(restaurantAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                getViewDataBinding().searchView.setQuery("", false);
                getViewDataBinding().searchView.onActionViewCollapsed();
                getViewDataBinding().searchView.setIconified(true);

            }
        });

        getViewDataBinding().searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch expands the search field; returning true consumes the event.
                getViewDataBinding().searchView.setIconified(false);

                return true;
            }
        });


        getViewDataBinding().searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Stored so that new restaurant data is filtered by the same text.
                key = newText;
                // An emptied query restores the full base list and collapses the view, matching
                // the close button.
                if (newText.isEmpty()) {
                    if (sortList != null && sortList) {
                        restaurantAdapter.reset(MainActivity.restaurantsSort);
                    } else {
                        restaurantAdapter.reset(list);
                    }
                    getViewDataBinding().searchView.setIconified(true);


                } else {
                    if (sortList != null && sortList) {
                        restaurantAdapter.filterName(MainActivity.restaurantsSort, newText);
                    } else {
                        restaurantAdapter.filterName(list, newText);
                    }
                }

                getViewDataBinding().tvEmpty.setVisibility(restaurantAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                return false;
            }
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });


        // The list is rebuilt on each emission. With resturantIdArgs 0 and restId 7, list holds
        // only restaurants whose id is 7, and resturantIdArgs wins whenever both are set. With
        // neither set and sortList true, list stays empty and the adapter shows
        // MainActivity.restaurantsSort.
        getViewModel().getRestaurantList().observe(getViewLifecycleOwner(), restaurants -> {
            restaurantList.addAll(restaurants);
            list.clear();
            if (resturantIdArgs != 0) {

                for (Restaurant restaurant : restaurants) {
                    if (restaurant.getId() == resturantIdArgs) {
                        list.add(restaurant);
                    }
                }

                if (!key.isEmpty()) {
                    restaurantAdapter.filterName(list, key);
                } else {
                    restaurantAdapter.reset(list);
                }

            } else if (restId != 0) {

                for (Restaurant restaurant : restaurants) {
                    if (restaurant.getId() == restId) {
                        list.add(restaurant);
                    }
                }
                if (!key.isEmpty()) {
                    restaurantAdapter.filterName(list, key);
                } else {
                    restaurantAdapter.reset(list);
                }
            } else {


                if (sortList != null && sortList) {
                    if (!key.isEmpty()) {
                        restaurantAdapter.filterName(MainActivity.restaurantsSort, key);
                    } else {
                        restaurantAdapter.reset(MainActivity.restaurantsSort);
                    }
                } else {
                    list.addAll(restaurants);
                    if (!key.isEmpty()) {
                        restaurantAdapter.filterName(list, key);
                    } else {
                        restaurantAdapter.reset(list);
                    }
                }


            }

            getViewDataBinding().tvEmpty.setVisibility(restaurantAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

        });

        getViewModel().getCategoriesMutableLiveData().observe(getViewLifecycleOwner(), categoryList -> {

            // Null emissions are skipped. The horizontal layout manager is set again on every
            // non-null one.
            if (categoryList != null) {
                getViewDataBinding().rvFilterItems.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
                for (int i = 0; i < categoryList.size(); i++) {
                    Log.d("TAG", "categoriesMutableLiveData: " + categoryList.get(i).getNameEn());
                    categories.add(categoryList.get(i));
                }
                // The whole accumulated list is deduplicated and handed over each time, not just
                // the new items.
                tagAdapter.reset(clearListFromDuplicateCategoryName(categories));
                tagAdapter.notifyDataSetChanged();
            }

        });

        getViewDataBinding().rvFilterItems.setAdapter(tagAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Enables the menu callbacks so onPrepareOptionsMenu can hide the refresh item.
        setHasOptionsMenu(true);
        MainActivity.btnFav.setVisibility(View.VISIBLE);
        MainActivity.btnfloating.setImageResource(R.drawable.ic_map);
        // The floating button is a static view on MainActivity, so each resume reassigns its icon
        // and points its click at the map destination.
        MainActivity.btnfloating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(Objects.requireNonNull(getActivity()), R.id.my_nav_host_fragment).navigate(R.id.mapFragment);
            }
        });
        MainActivity.icLocationArrow.setVisibility(View.VISIBLE);

    }

    /**
     * Clearing the id filters means the next view shows all restaurants unless getInstance sets
     * them again; sortList is kept.
     */
    @Override
    public void onStop() {
        super.onStop();
        resturantIdArgs = 0;
        restId = 0;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem refresh = menu.findItem(R.id.btnRefresh);
        if (refresh != null) {
            refresh.setVisible(false);

        }

    }


    /**
     * Yes finishes the activity, with finishAffinity on API 16–20 and finishAndRemoveTask from 21.
     * Below 16 neither branch runs, and No only dismisses.
     */
    private void showExistDialog() {

        new AlertDialog.Builder(getContext())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.exist_title))
                .setMessage(getString(R.string.exist_message))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            getActivity().finishAffinity();
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getActivity().finishAndRemoveTask();
                        }


                    }

                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();


                    }
                }).show();

    }

    /**
     * Runs only on O and later. The ratio is the display's width to height, so a 1080×1920 screen
     * gives 1080:1920.
     */
    private void PIP() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            Rational ratio = new Rational(width, height);
            PictureInPictureParams.Builder pip = new PictureInPictureParams.Builder();
            pip.setAspectRatio(ratio).build();
            getActivity().enterPictureInPictureMode(pip.build());
        }
    }

    /**
     * Restaurants with null or empty category lists are skipped. A restaurant is added once per
     * matching entry, so two entries with the chosen id add it twice. The parameter hides the
     * field list, so either base list can be passed.
     */
    private void filterCategories(ArrayList<Restaurant> list, Category category) {
        ArrayList<Restaurant> newList = new ArrayList<>();
        for (Restaurant item : list) {
            if (item.getCategories() == null || item.getCategories().size() == 0) {
                continue;
            }
            for (int i = 0; i < item.getCategories().size(); i++) {

                if (item.getCategories().get(i).getId() == category.getId()) {
                          newList.add(item);


                }

            }


        }
        restaurantAdapter.reset(newList);

    }

    /**
     * put replaces the value but keeps the key's first position, so [A(id 1,"Pizza"), B(id
     * 2,"Sushi"), C(id 3,"Pizza")] becomes [C, B]. A null English name is also kept once.
     */
    private List<Category> clearListFromDuplicateCategoryName(List<Category> categoryList){

        // Keeps one category per English name, in insertion order
        final Map<String, Category> map = new LinkedHashMap<>();

        for (int i = 0; i < categoryList.size(); i ++) {
            map.put(categoryList.get(i).getNameEn(), categoryList.get(i));
        }

        // Now map contains unique objects.
        return new ArrayList<>(map.values());
    }
}
