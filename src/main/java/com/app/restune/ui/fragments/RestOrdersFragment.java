/*
 * Shows one restaurant's orders in a list, using the activity-scoped MainMV for the title,
 * address, restaurant list and order list. Restaurant ids reach it through the static fields
 * filled by getInstance and through the navigation arguments. onResume starts a fetch. Each
 * order-list emission then attaches an observer on the locally stored orders, which copies their
 * statuses, raises AlarmActivity for newly ready orders and re-applies the search or scanned-order
 * filter. onPause clears the static ids, re-posts the last observed title and address, and stops
 * the polling loop that getOrders may have started.
 */
package com.app.restune.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.restune.Base.BaseFragment;
import com.app.restune.R;
import com.app.restune.databinding.FragmentRestOrdersBinding;
import com.app.restune.model.Order;
import com.app.restune.model.Restaurant;
import com.app.restune.modelview.MainMV;
import com.app.restune.repository.local.prefs.SharedPrefs;
import com.app.restune.ui.activities.AlarmActivity;
import com.app.restune.ui.activities.BarCodeActivity;
import com.app.restune.ui.activities.MainActivity;
import com.app.restune.ui.adpaters.OrdersAdapter;
import com.app.restune.utils.AppConstants;
import com.app.restune.utils.BR;
import com.app.restune.utils.NotificationsUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

public class RestOrdersFragment extends BaseFragment<FragmentRestOrdersBinding, MainMV> {
    private static final String TAG = "RestOrdersFragment";
    /**
     * Static, so they outlive any single instance; getInstance writes them and onPause resets all
     * of them except restOrder.
     */
    public static String restCode;
    public static String restOrder;
    public static int restaurantId;
    public static int restaurantIdByClusterItem;
    AlertDialog dialog;
    OrdersAdapter ordersAdapter;
    /**
     * Snapshot of the last orders handled by the local observer; used to detect ready_at changes
     * and as the source for search filtering.
     */
    ArrayList<Order> list;
    Handler mHandler;
    private Runnable runnable;
    /**
     * The local orders LiveData currently observed, kept so its observers can be removed before a
     * new one is attached.
     */
    LiveData<List<Order>> localOrders;
    int restId;
    /**
     * Current search text; empty means the adapter shows the unfiltered list.
     */
    public String key = "";
    /**
     * Navigation argument; 1 sends the toolbar Up action to home, any other value sends it to
     * myOrders.
     */
    int source;

    ArrayList<Order> searchOrders;
    /**
     * Restaurant whose name, code, logo and address are copied onto an order when tracking starts,
     * and which sets the title in the user's language.
     */
    Restaurant currentRestaurant;
    /**
     * Mirror the latest title and address LiveData values, so onPause can post them again.
     */
    String currentTitle, currentAddress;


    /**
     * With a null bundle, no static field changes and no arguments are set. Otherwise a missing
     * int key is read as 0 and a missing string key as null, so "rest" and "restaurantId" default
     * to no id.
     */
    public static BaseFragment<FragmentRestOrdersBinding, MainMV> getInstance(Bundle bundle) {
        RestOrdersFragment rest = new RestOrdersFragment();
        if (bundle != null) {
            restCode = bundle.getString("restCode");
            restaurantId = bundle.getInt("rest");
            restaurantIdByClusterItem = bundle.getInt("restaurantId");
            restOrder = bundle.getString("restOrder");
            rest.setArguments(bundle);
        }
        return rest;

    }


    @Override
    public int getBindingVariable() {
        return BR.viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rest_orders;
    }

    @Override
    public MainMV getViewModel() {
        // Scoped to the activity, so this fragment shares the same MainMV instance, title, address
        // and lists with the activity's other fragments.
        return ViewModelProviders.of(requireActivity()).get(MainMV.class);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated: ");
        super.onViewCreated(view, savedInstanceState);
        MainActivity act = (MainActivity) requireActivity();
        searchOrders = new ArrayList<>();
        dialog = new SpotsDialog.Builder().setContext(getContext()).setTheme(R.style.Custom).build();
        // Back always navigates to home, whatever the source argument is; registering it with the
        // view lifecycle owner removes it when the view is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                Navigation.findNavController(requireActivity(), R.id.my_nav_host_fragment).navigate(R.id.home);
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        if (act.getSupportActionBar() != null) {
            act.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        list = new ArrayList<>();
        // Needs a non-null arguments bundle, because fromBundle dereferences it.
        restId = RestOrdersFragmentArgs.fromBundle(getArguments()).getRestId();
        source = RestOrdersFragmentArgs.fromBundle(getArguments()).getSource();
        getViewModel().getTitle().observe(getViewLifecycleOwner(), s -> {
            currentTitle = s;
        });
        getViewModel().getAddress().observe(getViewLifecycleOwner(), s -> {
            currentAddress = s;
        });
        ordersAdapter = new OrdersAdapter(list, requireContext());
        getViewDataBinding().rvItems.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        getViewDataBinding().rvItems.setAdapter(ordersAdapter);
        // Sets an early title from HomeFragment.list. The loop has no break, so if ids repeat, the
        // last match wins.
        if (restaurantId > 0) {
            for (Restaurant restaurant : HomeFragment.list) {
                if (restaurant.getId() == restaurantId) {
                    currentRestaurant = restaurant;
                    getViewModel().getTitle().setValue(SharedPrefs.getUserLang(requireContext()).equalsIgnoreCase(AppConstants.ENGLISH) ? currentRestaurant.getName() : currentRestaurant.getName_ar());
                    getViewModel().getAddress().setValue(SharedPrefs.getUserLang(requireContext()).equalsIgnoreCase(AppConstants.ENGLISH) ? currentRestaurant.getAddress() : currentRestaurant.getAddress_ar());
                }
            }
        }
        // Search runs first so the key field and close button exist before any order emission
        // reaches the observers below.
        setupSearch();
        getCurrentRest();
        // Observed for this view's lifetime, starting from an empty list rather than another
        // restaurant's. Every emission re-installs the click handler and replaces the
        // local orders observer, so only the latest list is compared.
        getViewModel().getOrderList().setValue(new ArrayList<>());
        getViewModel().getOrderList().observe(getViewLifecycleOwner(), orders -> {
            // An empty emission only shows the empty label; the earlier click handler and local
            // observer stay in place.
            if (orders.isEmpty()) {
                getViewDataBinding().tvEmpty.setVisibility(View.VISIBLE);
            } else {
                getViewDataBinding().tvEmpty.setVisibility(View.GONE);
                // Tracking starts only if the notification channel is enabled; otherwise the user
                // is offered the notification settings.
                ordersAdapter.setClick(order -> {
                    if (NotificationsUtils.isNotificationChannelEnabled(requireActivity())) {
                        order.setRes_address(currentRestaurant.getAddress());
                        order.setRes_address_ar(currentRestaurant.getAddress_ar());
                        order.setRes_name_ar(currentRestaurant.getName_ar());
                        order.setRes_name(currentRestaurant.getName());
                        order.setRes_code(currentRestaurant.getCode());
                        order.setRes_logo(currentRestaurant.getLogo());
                        order.setRes_id(currentRestaurant.getId());
                        order.setStatus(1);
                        // The callback marks the matching order in this emission's list as status
                        // 1 and resets the adapter to that whole list.
                        getViewModel().startTrack(order, (Order trackedOrder) -> {
                            for (int i = 0; i < orders.size(); i++) {
                                if (orders.get(i).getId() == trackedOrder.getId()) {
                                    orders.get(i).setStatus(1);
                                    ordersAdapter.reset(orders);
                                    break;
                                }

                            }
                        }, "android");

                    } else {
                        showDialog();
                    }
                });
                // Keeps a single local observer alive; without this, each emission would stack
                // another observer on the lifecycle owner.
                if (localOrders != null)
                    localOrders.removeObservers(getViewLifecycleOwner());
                localOrders = getViewModel().getLocalOrderRepository().getAllOrders();
                localOrders.observe(getViewLifecycleOwner(), new Observer<List<Order>>() {
                    @Override
                    public void onChanged(List<Order> items) {
                        // Copies the stored status onto each fetched order with the same id; the
                        // first matching stored item wins.
                        for (int i = 0; i < orders.size(); i++) {
                            for (int j = 0; j < items.size(); j++) {
                                if (items.get(j).getId() == orders.get(i).getId()) {
                                    orders.get(i).setStatus(items.get(j).getStatus());
                                    break;
                                }
                            }
                        }
                        // Compares against the previous snapshot. When an order's ready_at goes
                        // from null to non-null and the channel is disabled, AlarmActivity opens
                        // with that id as a string. For example, order 7 gets the extra "7". The
                        // break leaves only the inner loop, so several orders can each start an
                        // alarm.
                        for (int i = 0; i < orders.size(); i++) {
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getId() == orders.get(i).getId()) {
                                    if (list.get(j).getReady_at() == null && orders.get(i).getReady_at() != null) {
                                        if (!NotificationsUtils.isNotificationChannelEnabled(requireActivity())) {
                                            Intent intent = new Intent(requireContext(), AlarmActivity.class);
                                            intent.putExtra("order_id", String.valueOf(orders.get(i).getId()));
                                            startActivity(intent);
                                            break;
                                        }
                                    }
                                }

                            }
                        }
                        // The snapshot is replaced only after the comparison, so the next emission
                        // is compared against this one.
                        list.clear();
                        list.addAll(orders);

                        // Re-applies an active number filter so that new data does not undo the
                        // user's search.
                        if (!key.isEmpty()) {
                            ordersAdapter.filterNumber(orders, key);
                        } else {
                            ordersAdapter.reset(orders);
                        }

                        getViewDataBinding().tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        Log.v("result", "restCode " + restCode);
                        Log.v("result", "restId " + restaurantId);
                        Log.v("result", "gooood ..." + orders.size());
                        // Scanned-code flow: shows only the first order whose number equals
                        // restOrder. If none matches, it offers a rescan. This repeats on every
                        // local emission until onPause clears restCode and restaurantId.
                        if (restCode != null && restaurantId > 0) {
                            ArrayList<Order> scannedOrders = new ArrayList<>();
                            for (int i = 0; i < orders.size(); i++) {
                                if (orders.get(i).getNumber().equals(restOrder)) {
                                    scannedOrders.add(orders.get(i));
                                    ordersAdapter.reset(scannedOrders);
                                    break;
                                }
                            }
                            if (scannedOrders.size() == 0) {
                                showDialogBarCode();
                            }
                        }
                    }
                });

            }
        });
        getViewDataBinding().swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorRed,
                R.color.gray_btn_bg_color);
        // Requests a new fetch for restId and stops the spinner at once, not when the fetch
        // finishes.
        getViewDataBinding().swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getViewModel().getRestaurantOrders(getContext(), restId, dialog);
                        ordersAdapter.notifyDataSetChanged();
                        getViewDataBinding().swipeRefresh.setRefreshing(false);


                    }
                }
        );

    }

    /**
     * Prompt shown when an order is tapped while the notification channel is disabled; the
     * positive button opens the notification settings through NotificationsUtils.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.notification_listener_service);
        builder.setMessage(R.string.notification_message);
        builder.setPositiveButton(R.string.enable, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                NotificationsUtils.goToNotificationSettings(requireContext());
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Not cancelable, so the user must choose either to scan again, which launches
     * BarCodeActivity, or to dismiss.
     */
    final void showDialogBarCode() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setCancelable(false);
        builder.setTitle(R.string.no_order_found_txt);
        builder.setMessage(R.string.try_again_txt);
        builder.setPositiveButton(R.string.scan_again_txt, (dialog, id) -> {

            startActivity(new Intent(getActivity(), BarCodeActivity.class));

            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * On each restaurant-list emission, checks every element against restId, then restaurantId,
     * then restaurantIdByClusterItem, and stops at the first element that matches any of them. For
     * example, with [id 3, id 5], restId 5 and restaurantId 3, the id 3 restaurant wins at index
     * 0.
     */
    private void getCurrentRest() {
        getViewModel().getRestaurantList().observe(getViewLifecycleOwner(), restaurants -> {
            Log.v("result", "getCurrentRest ..." + restaurants.size());
            for (int i = 0; i < restaurants.size(); i++) {
                if (restaurants.get(i).getId() == restId) {
                    Log.v("result", "   0");
                    currentRestaurant = restaurants.get(i);
                    getViewModel().getTitle().setValue(SharedPrefs.getUserLang(requireContext()).equalsIgnoreCase(AppConstants.ENGLISH) ? currentRestaurant.getName() : currentRestaurant.getName_ar());
                    getViewModel().getAddress().setValue(SharedPrefs.getUserLang(requireContext()).equalsIgnoreCase(AppConstants.ENGLISH) ? currentRestaurant.getAddress() : currentRestaurant.getAddress_ar());
                    break;
                }
                if (restaurants.get(i).getId() == restaurantId) {
                    Log.v("result", "   1--" + restaurantId);
                    currentRestaurant = restaurants.get(i);
                    getViewModel().getTitle().setValue(SharedPrefs.getUserLang(requireContext()).equalsIgnoreCase(AppConstants.ENGLISH) ? currentRestaurant.getName() : currentRestaurant.getName_ar());
                    getViewModel().getAddress().setValue(SharedPrefs.getUserLang(requireContext()).equalsIgnoreCase(AppConstants.ENGLISH) ? currentRestaurant.getAddress() : currentRestaurant.getAddress_ar());
                    break;
                }
                if (restaurants.get(i).getId() == restaurantIdByClusterItem) {
                    Log.v("result", "   2");
                    currentRestaurant = restaurants.get(i);
                    getViewModel().getTitle().setValue(SharedPrefs.getUserLang(requireContext()).equalsIgnoreCase(AppConstants.ENGLISH) ? currentRestaurant.getName() : currentRestaurant.getName_ar());
                    getViewModel().getAddress().setValue(SharedPrefs.getUserLang(requireContext()).equalsIgnoreCase(AppConstants.ENGLISH) ? currentRestaurant.getAddress() : currentRestaurant.getAddress_ar());
                    break;

                }
            }

        });
    }

    private void setupSearch() {
        // Numeric keyboard, since the filter matches on order numbers.
        getViewDataBinding().searchView.setInputType(InputType.TYPE_CLASS_NUMBER);
        ImageView searchClose = getViewDataBinding().searchView.findViewById(R.id.search_close_btn);
        // Opened by restaurant id, the close button is disabled. Otherwise it restores the full
        // list, refetches, updates the empty label from the adapter count and collapses the view.
        if (restaurantId > 0) {
            searchClose.setEnabled(false);
        } else {
            searchClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ordersAdapter.reset(list);
                    getViewModel().getRestaurantOrders(getContext(), restId, dialog);
                    getViewDataBinding().tvEmpty.setVisibility(ordersAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    getViewDataBinding().searchView.setQuery("", false);
                    getViewDataBinding().searchView.onActionViewCollapsed();
                    getViewDataBinding().searchView.setIconified(true);

                }
            });

        }
        getViewDataBinding().searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch expands the search view, and returning true consumes the event.
                getViewDataBinding().searchView.setIconified(false);
                return true;
            }
        });

        getViewDataBinding().searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Stored so the local orders observer can re-apply this filter after each data
                // change.
                key = newText;
                if (newText.isEmpty()) {
                    // An empty query shows the full snapshot. Non-empty text filters a copy of the
                    // snapshot, so the snapshot itself is not passed to filterNumber.
                    ordersAdapter.reset(list);
                    getViewDataBinding().searchView.setIconified(true);
                } else {
                    ArrayList<Order> filterOrders = new ArrayList<>();
                    filterOrders.addAll(list);
                    ordersAdapter.filterNumber(filterOrders, newText);
                }
                // Both tests mean an empty query; clearing the text also triggers a fresh fetch
                // for restId.
                if (newText.matches("") || newText.equals("")) {
                    getViewModel().getRestaurantOrders(getContext(), restId, dialog);
                }
                return false;
            }
        });
    }


    @Override
    public void onResume() {
        // Id priority is the cluster-item id, then restaurantId, then restId. Polling through
        // getOrders starts only in the last case.
        if (restaurantIdByClusterItem > 0) {
            getViewModel().getRestaurantOrders(getContext(), restaurantIdByClusterItem, dialog);
        } else if (restaurantId > 0) {
            getViewModel().getRestaurantOrders(getContext(), restaurantId, dialog);
        } else {
            getOrders();
        }
        MainActivity.icLocationArrow.setVisibility(View.GONE);
        MainActivity.btnFav.setVisibility(View.GONE);
        super.onResume();
        setHasOptionsMenu(true);
        // Sets the title and address again on return, in the language the user has currently
        // chosen.
        if (currentRestaurant != null) {
            getViewModel().getTitle().setValue(SharedPrefs.getUserLang(requireContext()).equalsIgnoreCase(AppConstants.ENGLISH) ? currentRestaurant.getName() : currentRestaurant.getName_ar());
            getViewModel().getAddress().setValue(SharedPrefs.getUserLang(requireContext()).equalsIgnoreCase(AppConstants.ENGLISH) ? currentRestaurant.getAddress() : currentRestaurant.getAddress_ar());

        }


    }

    /**
     * Fetches at once, then every 60 * 1000 = 60,000 ms. The loop stops when onPause removes the
     * pending run and nulls mHandler.
     */
    private void getOrders() {
        // Each call creates a fresh Handler in mHandler, so onPause's removeCallbacks targets the
        // latest loop.
        mHandler = new Handler();
        getViewModel().getRestaurantOrders(getContext(), restId, dialog);
        runnable = new Runnable() {

            @Override
            public void run() {

                // Skips the fetch once the fragment is detached, yet keeps rescheduling while
                // mHandler is non-null.
                if (isAdded() && getViewModel() != null && mHandler != null) {
                    getViewModel().getRestaurantOrders(getContext(), restId, dialog);
                }
                if (mHandler != null) {
                    mHandler.postDelayed(this, 60 * 1000);
                }

            }
        };
        mHandler.postDelayed(runnable, 60 * 1000);

    }


    @Override
    public void onPause() {
        // Cleared so later instances and emissions no longer apply this visit's scan or ids;
        // restOrder is left as it is.
        restCode = null;
        restaurantId = 0;
        restaurantIdByClusterItem = 0;
        ((MainActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        setHasOptionsMenu(false);
        if (currentTitle != null && !currentTitle.isEmpty()) {
            getViewModel().getTitle().setValue(currentTitle);
        }
        if (currentAddress != null && !currentAddress.isEmpty()) {
            getViewModel().getAddress().setValue(currentAddress);
        }


        // Removing the pending run and nulling mHandler together stops the loop, because run only
        // reposts while mHandler is non-null.
        if (mHandler != null)
            mHandler.removeCallbacks(runnable);
        mHandler = null;
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Looks up the refresh item and leaves the menu unchanged.
        menu.findItem(R.id.btnRefresh);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes to home when source is 1 and to myOrders otherwise, unlike the back
                // callback, which always goes home.
                if (source == 1) {
                    Navigation.findNavController(requireActivity(), R.id.my_nav_host_fragment).navigate(R.id.home);
                } else {
                    Navigation.findNavController(requireActivity(), R.id.my_nav_host_fragment).navigate(R.id.myOrders);
                }
                break;
            case R.id.btnRefresh:
                if (isAdded() && getViewModel() != null) {
                    getViewModel().getRestaurantOrders(getContext(), restId, dialog);
                }
                break;
            default:
        }


        // Always delegates to super and returns its result, even for the items handled above.
        return super.onOptionsItemSelected(item);
    }
}
