/*
 * Lists orders from the local order repository in one tab. The "type" argument picks which
 * LiveData to observe. Every emission replaces the adapter's items and toggles the empty label.
 * The adapter's callbacks either ask MainMV to stop tracking an order or open that restaurant's
 * orders with source 2.
 */
package com.app.restune.ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.restune.Base.BaseFragment;
import com.app.restune.R;
import com.app.restune.databinding.FragmentLocalOrderBinding;
import com.app.restune.model.Order;
import com.app.restune.modelview.MainMV;
import com.app.restune.ui.adpaters.LocalOrdersAdapter;
import com.app.restune.utils.BR;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of My Orders: "type" 0 lists the tracked orders kept in Room (status 1), 1 the history
 * of ready ones (status 2).
 */
public class LocalOrderFragment extends BaseFragment<FragmentLocalOrderBinding, MainMV> {

    /**
     * A null bundle leaves the arguments unset, so the fragment reads type 0.
     */
    public static BaseFragment<FragmentLocalOrderBinding, MainMV> getInstance(Bundle bundle) {
        LocalOrderFragment fragment = new LocalOrderFragment();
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
        return R.layout.fragment_local_order;
    }

    @Override
    public MainMV getViewModel() {
        // Scoped to the activity, so this fragment shares MainActivity's MainMV and its
        // repository.
        return ViewModelProviders.of(requireActivity()).get(MainMV.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter starts empty and is filled by the observer below.
        LocalOrdersAdapter adapter = new LocalOrdersAdapter(new ArrayList<>(), requireContext());
        getViewDataBinding().rvItems.setLayoutManager(new LinearLayoutManager(requireContext()));
        getViewDataBinding().rvItems.setAdapter(adapter);
        adapter.setClick(new LocalOrdersAdapter.ClickOnItem() {
            @Override
            public void orderStopTraking(Order order) {
                // The order leaves Room once the server answers, and so leaves this list.
                getViewModel().stopTrack(order, stopped -> {
                });
            }

            @Override
            public void showRestrunt(Order order) {
                // A source other than 1 makes up return to My Orders.
                Bundle bundle = new Bundle();
                bundle.putInt("restId", order.getRes_id());
                bundle.putInt("source", 2);
                Navigation.findNavController(requireActivity(), R.id.my_nav_host_fragment).navigate(R.id.showRestOrders, bundle);
            }
        });
        // Any type other than 0, not just 1, selects the ready orders.
        int type = getArguments() == null ? 0 : getArguments().getInt("type");
        LiveData<List<Order>> orders = type == 0
                ? getViewModel().getLocalOrderRepository().getAllOrderSent()
                : getViewModel().getLocalOrderRepository().getAllOrderReady();
        // The view lifecycle owner removes the observer when the view is destroyed. This avoids
        // writing to a dead binding and stacking observers when the tab is shown again.
        orders.observe(getViewLifecycleOwner(), list -> {
            adapter.reset(list);
            // The empty label is visible exactly when the emitted list has no orders.
            getViewDataBinding().tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }
}
