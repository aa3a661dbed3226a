/*
 * Shows a restaurant's photo gallery as a vertical list. The restaurant id comes from the "restId"
 * argument and is kept in the static restId. onViewCreated asks the activity-scoped MainMV for
 * that restaurant's gallery, passing a SpotsDialog as the loading indicator. The gallery LiveData
 * then fills the adapter and toggles the empty text. While the screen is resumed, the activity's
 * floating button and location arrow are hidden; onPause shows the floating button again, and
 * onStart shows an alert when no network is connected.
 */
package com.app.restune.ui.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.restune.Base.BaseFragment;
import com.app.restune.R;
import com.app.restune.databinding.FragmentGalleryBinding;
import com.app.restune.modelview.MainMV;
import com.app.restune.ui.activities.MainActivity;
import com.app.restune.ui.adpaters.GalleryAdapter;
import com.app.restune.utils.BR;
import com.app.restune.utils.NetworkUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

public class GalleryFragment extends BaseFragment<FragmentGalleryBinding, MainMV> {
    private GalleryAdapter adapter;
    /**
     * This is static, so every instance shares it. getInstance and the fragment's arguments set
     * it and onPause clears it to 0, so a fragment shown with neither requests id 0.
     */
    public static int restId = 0;

    public static BaseFragment<FragmentGalleryBinding, MainMV> getInstance(Bundle bundle) {
        GalleryFragment fragment = new GalleryFragment();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is missing, so a bundle without "restId" sets
            // the id to 0.
            restId = bundle.getInt("restId");
        }
        // The bundle is set as the arguments even when it is null; in that case onViewCreated
        // keeps whatever value restId already holds.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getBindingVariable() {
        return BR.viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gallery;
    }

    @Override
    public MainMV getViewModel() {
        return ViewModelProviders.of(requireActivity()).get(MainMV.class);
    }

    AlertDialog dialog;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getViewModel().getTitle().setValue(getString(R.string.gallery));
        dialog = new SpotsDialog.Builder()
                .setContext(getContext())
                .setTheme(R.style.Custom)
                .build();
        // The adapter starts with an empty list and gets its rows only through reset in the
        // observer below.
        adapter = new GalleryAdapter(new ArrayList<>(), getContext(), getFragmentManager());
        getViewDataBinding().rvItems.setLayoutManager(new LinearLayoutManager(getContext()));
        getViewDataBinding().rvItems.setHasFixedSize(true);
        getViewDataBinding().rvItems.setAdapter(adapter);
        // The id comes back from the arguments when the view is made again after onPause cleared
        // it. The loading dialog is handed to the view model along with the restaurant id.
        if (getArguments() != null)
            restId = getArguments().getInt("restId");
        getViewModel().getRestaurantGallery(getContext(), restId, dialog);
        getViewModel().getGalleryList().observe(getViewLifecycleOwner(), gallery -> {
            // Each emission replaces all rows with the slide list; for example, a gallery with 0
            // slides leaves the list empty and makes tvEmpty visible.
            adapter.reset(gallery.getSlides().getSlide());
            getViewDataBinding().tvEmpty.setVisibility(gallery.getSlides().getSlide().isEmpty() ? View.VISIBLE : View.GONE);
        });
    }
    @Override
    public void onPause() {
        super.onPause();
        restId = 0;
        // Restores the floating button that onResume hides.
        MainActivity.btnfloating.setVisibility(View.VISIBLE);
    }
    @Override
    public void onResume() {
        super.onResume();
        MainActivity.icLocationArrow.setVisibility(View.GONE);
        MainActivity.btnfloating.setVisibility(View.GONE);
    }
    @Override
    public void onStart() {
        super.onStart();
        // The check runs on every start, so returning to this screen while offline shows the alert
        // again; the gallery request is made in onViewCreated either way.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            NetworkUtils.showSweetAlertDialog(getActivity());
        }

    }


}
