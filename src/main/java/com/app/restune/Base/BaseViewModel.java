/*
 * Base for the view models: it takes the Repository instance for the application at construction,
 * gathers Rx subscriptions in one CompositeDisposable and keeps a loading flag as LiveData that
 * starts as false. Clearing the view model disposes every gathered subscription, so requests added
 * through getCompositeDisposable end with their owner.
 */
package com.app.restune.Base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.app.restune.repository.Repository;
import com.app.restune.utils.NetworkUtils;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds the repository, the subscriptions of the running requests and the loading flag.
 */
public abstract class BaseViewModel<N> extends AndroidViewModel {

    private final Repository dataManager;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>(false);

    public BaseViewModel(@NonNull Application application) {
        super(application);
        dataManager = Repository.getInstance(application);
    }

    public Repository getDataManager() {
        return dataManager;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    public void setIsLoading(boolean loading) {
        // LiveData.setValue throws when called off the main thread, so call this only from the
        // main thread.
        isLoading.setValue(loading);
    }

    public boolean isNetworkConnected() {
        return NetworkUtils.isNetworkConnected(getApplication());
    }

    @Override
    protected void onCleared() {
        compositeDisposable.dispose();
        super.onCleared();
    }
}
