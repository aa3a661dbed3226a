/*
 * Shows the user's locally stored orders in two tabs and keeps them in sync with the local order
 * repository shared through an activity-scoped MainMV. onViewCreated observes the view model's
 * local order list, rewrites each order's status from its ready time, re-applies the canceled mark
 * stored in SharedPrefs and rebuilds the tab pager. onResume sends the ids of all local orders to
 * the view model once per fragment instance and starts a one-minute handler loop that re-applies
 * the canceled mark, which onPause stops. The same canceled-mark step also runs in onStart, on
 * swipe refresh and when a MessageEvent carries a positive order id.
 */
package com.app.restune.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.restune.Base.BaseFragment;
import com.app.restune.R;
import com.app.restune.databinding.FragmentMyOrdersBinding;
import com.app.restune.model.MessageEvent;
import com.app.restune.model.Order;
import com.app.restune.modelview.MainMV;
import com.app.restune.repository.local.prefs.SharedPrefs;
import com.app.restune.ui.activities.MainActivity;
import com.app.restune.utils.BR;
import com.app.restune.utils.NetworkUtils;

import dmax.dialog.SpotsDialog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrdersFragment extends BaseFragment<FragmentMyOrdersBinding, MainMV> {
    private static final String TAG = "MyOrdersFragment";
    TextView tvEmpty;
    private Runnable runnable;
    Handler mHandler;
    /**
     * Arguments are attached only when a bundle is given, so a null bundle yields a fragment whose
     * getArguments() is null.
     */
    public static BaseFragment<FragmentMyOrdersBinding, MainMV> getInstance(Bundle bundle) {
        MyOrdersFragment fragment=new MyOrdersFragment();
        if(bundle!=null)
            fragment.setArguments(bundle);
        return fragment;
    }

    AlertDialog dialog;
    @Override
    public MainMV getViewModel() {
        // Scoped to the activity rather than the fragment, so this fragment and any other fragment
        // of the same activity that asks this way share one MainMV and its order data.
        return ViewModelProviders.of(requireActivity()).get(MainMV.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog is created here and later handed to getLocalUserOrders from onResume, which
        // the lifecycle runs after onViewCreated, so it is never null at that point.
        dialog = new SpotsDialog.Builder()
                .setContext(getContext())
                .setTheme(R.style.Custom)
                .build();

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                NavController nav = Navigation.findNavController(requireActivity(), R.id.my_nav_host_fragment);
                nav.navigate(R.id.home);
            }
        };
        // Bound to this view's lifecycle, so Back always navigates to home instead of popping
        // the stack while the fragment is active.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

        tvEmpty = getViewDataBinding().tvEmpty.findViewById(R.id.tvEmpty);
        getViewModel().getOrderLocalList().observe(getViewLifecycleOwner(), orders -> {
                    if (!orders.isEmpty()) {
                        tvEmpty.setVisibility(View.GONE);
                        Log.d(TAG, "onChanged: "+orders.size());
                        // Status 1 = still being prepared, 2 = ready
                        for (int i = 0; i < orders.size(); i++) {
                            Log.d(TAG, "onChanged: "+orders.get(i).toString());
                            // Example: an order with a null ready_at gets status 1, and one with
                            // any ready_at value gets status 2. Each order is then written back
                            // through the repository.
                            orders.get(i).setStatus(orders.get(i).getReady_at() == null ? 1 : 2);
                            getViewModel().getLocalOrderRepository().update(orders.get(i));
                        }
                        // The updates above overwrite the cancelled mark set in onStart, so it is
                        // set again after them.
                        if (!SharedPrefs.getCanceledOrders(getContext()).isEmpty()) {
                            try {
                                // The preference is read as a single integer id, so any value that
                                // does not parse leaves every order unchanged.
                                int order = Integer.parseInt(SharedPrefs.getCanceledOrders(getContext()));
                                getViewModel().getLocalOrderRepository().updateOrderToCanceled(order);
                            } catch (Exception e) {
                            }
                        }

                    } else {
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                    // Both steps run on every emission, including an empty list, so the two tab
                    // fragments are recreated each time the local order list changes.
                    getViewDataBinding().mainTablayout.setupWithViewPager(getViewDataBinding().mainPager);
                    getViewDataBinding().mainPager.setAdapter(new OrdersPagerAdapter(requireActivity(), getChildFragmentManager()));
                }
        );

        getViewDataBinding().swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A swipe only re-applies the stored canceled mark and stops the spinner at once;
                // it does not fetch orders again.
                if (!SharedPrefs.getCanceledOrders(getContext()).isEmpty()) {
                    try {
                        int order = Integer.parseInt(SharedPrefs.getCanceledOrders(getContext()));
                        Log.e("onRefresh: ", ""+order );
                        getViewModel().getLocalOrderRepository().updateOrderToCanceled(order);
                    } catch (Exception e) {
                    }
                }
                getViewDataBinding().swipeRefresh.setRefreshing(false);

            }
        });


    }

    // Re-checks the canceled order stored in prefs every minute
    private void setOrdersToCanceled() {
        // Created from onResume, so the handler runs its posts on the main thread's looper.
        mHandler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // The isAdded check keeps getViewModel, which calls requireActivity, from running
                // once the fragment is detached.
                if (isAdded())
                    if (getViewModel()!=null&&mHandler!=null) {
                        if (!SharedPrefs.getCanceledOrders(getContext()).isEmpty()) {
                            try {
                                int order = Integer.parseInt(SharedPrefs.getCanceledOrders(getContext()));
                                getViewModel().getLocalOrderRepository().updateOrderToCanceled(order);
                            } catch (Exception e) {
                            }
                        }
                    }
                // The runnable posts itself again, so the check repeats every 60*1000 = 60000 ms
                // until onPause removes it.
                if(mHandler!=null)
                mHandler.postDelayed(runnable, 60*1000);
            }
        };
        mHandler.postDelayed(runnable, 60*1000);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with onPrepareOptionsMenu this hides the refresh item while the order list is
        // shown.
        setHasOptionsMenu(true);
        // These are static views on MainActivity, so the change affects the activity's toolbar for
        // as long as this screen is resumed.
        MainActivity.icLocationArrow.setVisibility(View.GONE);
        MainActivity.btnFav.setVisibility(View.VISIBLE);
        getOrderStatus();
        setOrdersToCanceled();

    }

    @Override
    public void onPause() {
        super.onPause();
        // The minute check is posted again by onResume.
        mHandler.removeCallbacks(runnable);
    }

    /**
     * Set after the first non-empty order list is sent, so later emissions and later onResume
     * calls do not send it again for this fragment instance.
     */
    boolean called = false;
    private void getOrderStatus() {
        Observer<List<Order>> observer = orders -> {
            Log.d(TAG, "getOrderStatus:size=  "+orders.toString());
            // An empty list leaves called false, so the first non-empty list still triggers the
            // request.
            if (!orders.isEmpty()) {
                if (called) return;
                // Comma-separated list of local order ids
                StringBuilder str = new StringBuilder();
                for (int i = 0; i < orders.size(); i++) {
                    // Example: orders with ids 3, 7 and 9 give "3,7,9", because only the last id
                    // has no comma after it.
                    str.append(orders.get(i).getId() + "" + (i == orders.size() - 1 ? "" : ","));
                }
                called = true;

                Log.d(TAG, "getOrderStatus: "+str);
                getViewModel().getLocalUserOrders(getContext(),str.toString(), dialog);
            }
        };

        // Observed with the fragment as lifecycle owner, so the observer stays active while the
        // fragment is started, independent of its view.
        getViewModel().getLocalOrderRepository().getAllOrders().observe(
                this,observer );

    }

    @Override
    public void onStart() {
        super.onStart();
        if (!SharedPrefs.getCanceledOrders(getContext()).isEmpty()) {
            try {
                int order = Integer.parseInt(SharedPrefs.getCanceledOrders(getContext()));
                getViewModel().getLocalOrderRepository().updateOrderToCanceled(order);
            } catch (Exception e) {
            }
        }
        // Only warns the user; the local list is still shown from the repository without a
        // connection.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            NetworkUtils.showSweetAlertDialog(getContext());
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * EventBus delivers the event on the main thread, so the repository call below starts from the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        addCurrentOrder(event.getOrderId());

    }

    private void addCurrentOrder(String orderId) {
        try {
            int order_id = Integer.parseInt(orderId);
            // Zero and negative ids are ignored, and a non-numeric id throws inside the try, so
            // nothing is marked canceled for either.
            if (order_id > 0) {
                getViewModel().getLocalOrderRepository().updateOrderToCanceled(order_id);
                Log.e("addCurrentOrder: ", "order can");
            }
        } catch (Exception e) {
        }



    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The item may be absent from the current menu, hence the null check.
        final MenuItem item = menu.findItem(R.id.btnRefresh);
        if (item != null)
            item.setVisible(false);

    }

    @Override
    public int getBindingVariable() {
        return BR.viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_orders;
    }

    /**
     * Supplies exactly two pages to the ViewPager, both LocalOrderFragment instances that differ
     * only in their "type" argument.
     */
    private class OrdersPagerAdapter extends FragmentPagerAdapter {
        private static final String TAG = "OrdersPagerAdapter";
        Context c;
        public OrdersPagerAdapter(Context c, @NonNull FragmentManager fm) {
            super(fm);
            this.c=c;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            Log.d(TAG, "getItem: "+position);
            Bundle bundle=new Bundle();
            // The page index is the type: 0 is the tracked-orders page and 1 is the history page,
            // matching the titles below.
            bundle.putInt("type",position);
            return LocalOrderFragment.getInstance(bundle);

        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 is titled as history.
            return c.getString(position == 0 ?R.string.tracked_orders:R.string.history);

        }

        @Override
        public int getCount() {
            return 2;

        }
    }
}
