/*
 * Shows the information screen, using the same activity-scoped MainMV as the other fragments. The
 * email button opens a send chooser addressed to the button's own text. The web button opens a
 * fixed https address with a view intent. Back goes to the home destination through a
 * lifecycle-bound callback. On resume the activity's favourites button is shown, its location
 * arrow is hidden, and the menu's refresh item is hidden.
 */
package com.app.restune.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.app.restune.Base.BaseFragment;
import com.app.restune.R;
import com.app.restune.databinding.FragmentInfoBinding;
import com.app.restune.modelview.MainMV;
import com.app.restune.ui.activities.MainActivity;
import com.app.restune.utils.BR;

public class InfoFragment extends BaseFragment<FragmentInfoBinding, MainMV> {

    /**
     * Unlike HomeFragment, only attaches the bundle and writes no static state.
     */
    public static BaseFragment<FragmentInfoBinding, MainMV> getInstance(Bundle bundle) {
        InfoFragment infoFragment = new InfoFragment();
        if (bundle != null) {
            infoFragment.setArguments(bundle);
        }
        return infoFragment;
    }

    @Override
    public int getBindingVariable() {
        return BR.viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_info;
    }

    @Override
    public MainMV getViewModel() {
        return ViewModelProviders.of(requireActivity()).get(MainMV.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



        getViewDataBinding().btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("text/plain");
                // The address is read from the button's label at click time, so that label must
                // hold the mail address. EXTRA_EMAIL takes a String array.
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{getViewDataBinding().btnEmail.getText().toString()});
                // The chooser asks the user to pick the sending app on each tap.
                startActivity(Intent.createChooser(email, "Send mail..."));
            }
        });

        // Back navigates to the home destination rather than popping. The callback is active only
        // while this view's lifecycle is at least started.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Navigation.findNavController(requireActivity(), R.id.my_nav_host_fragment).navigate(R.id.home);

            }
        });

        getViewDataBinding().btnWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Any app that handles https view intents can open this address.
                intent.setData(Uri.parse("https://www.diningapp.example"));
                startActivity(intent);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Needed so onPrepareOptionsMenu runs and hides the refresh item.
        setHasOptionsMenu(true);
        MainActivity.btnFav.setVisibility(View.VISIBLE);
        // The arrow is a static MainActivity view that HomeFragment shows, so it is hidden again
        // on each resume here.
        MainActivity.icLocationArrow.setVisibility(View.GONE);


    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem refresh = menu.findItem(R.id.btnRefresh);
        if (refresh != null) {
            refresh.setVisible(false);

        }

    }

    /**
     * Pops the activity's support back stack. This is separate from the dispatcher callback
     * registered in onViewCreated, which navigates home instead.
     */
    @Override
    public void onBackPressed() {
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
