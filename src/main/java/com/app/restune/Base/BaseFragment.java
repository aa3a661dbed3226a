/*
 * Gives a fragment a data-bound view in two steps. onCreateView inflates the subclass's layout and
 * returns the binding's root, then onViewCreated passes the view model under its variable id,
 * binds to the view's lifecycle and runs pending bindings. The second step reads the field the
 * first one set, so getViewDataBinding is null before onCreateView. Back presses go to the
 * activity's dispatcher.
 */
package com.app.restune.Base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.app.restune.utils.OnBackPressed;

/**
 * Inflates getLayoutId() through DataBindingUtil and sets getViewModel() under
 * getBindingVariable() once the view exists.
 */
public abstract class BaseFragment<T extends ViewDataBinding, V extends BaseViewModel> extends Fragment implements OnBackPressed {

    private T viewDataBinding;

    public abstract int getBindingVariable();

    @LayoutRes
    public abstract int getLayoutId();

    public abstract V getViewModel();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves the root unattached; the fragment manager adds the returned root to
        // the container itself.
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return viewDataBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDataBinding.setVariable(getBindingVariable(), getViewModel());
        viewDataBinding.setLifecycleOwner(getViewLifecycleOwner());
        viewDataBinding.executePendingBindings();
    }

    public T getViewDataBinding() {
        return viewDataBinding;
    }

    @Override
    public void onBackPressed() {
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }
}
