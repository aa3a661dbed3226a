/*
 * Holds the main screen's data as LiveData and fills it from server calls made through
 * getDataManager(), each run on an IO thread with results delivered on the main thread. The fetch
 * methods (restaurants, gallery, restaurant orders, user orders) show the passed dialog while
 * loading and dismiss it on success or error. The action methods (start or stop tracking an order,
 * subscribe or unsubscribe a restaurant) toggle setIsLoading instead. Successful tracking actions
 * add or remove the order in localOrderRepository, and getRestaurantOrders reads that repository
 * back to overwrite order statuses, so tracked orders show their locally stored status. Restaurant
 * subscriptions are mirrored the same way in mySQLiteHelper.
 */
package com.app.restune.modelview;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.app.restune.Base.BaseViewModel;
import com.app.restune.Database.MySQLiteHelper;
import com.app.restune.Navigators.BaseNavigator;
import com.app.restune.R;
import com.app.restune.model.Category;
import com.app.restune.model.Order;
import com.app.restune.model.Restaurant;
import com.app.restune.model.SlideModel.Gallery;
import com.app.restune.repository.local.Database.LocalOrderRepository;
import com.app.restune.repository.local.prefs.SharedPrefs;
import com.app.restune.utils.AppConstants;
import com.app.restune.utils.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MainMV extends BaseViewModel<BaseNavigator> {

    private static final String TAG = "MainMV";
    /**
     * Static, so every MainMV instance and any code reading this class field share one categories
     * value, which is not reset when a single view model goes away.
     */
    public static final MutableLiveData<List<Category>> categoriesMutableLiveData = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<Restaurant>> restaurantList = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<Order>> orderList = new MutableLiveData<>();
    private final MutableLiveData<Gallery> galleryList = new MutableLiveData<>();
    /**
     * Filled by getLocalUserOrders with the server's answer for a token, not from
     * localOrderRepository.
     */
    private final MutableLiveData<ArrayList<Order>> orderLocalList = new MutableLiveData<>();
    private final MutableLiveData<String> title = new MutableLiveData<>();

    private final MutableLiveData<String> address = new MutableLiveData<>();
    /**
     * Instance field initializers run after the super constructor call, so getApplication() here
     * already sees the application passed to the base class.
     */
    MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(getApplication());

    LocalOrderRepository localOrderRepository;
    List<Order> localOrders;
    public MainMV(@NonNull Application application) {
        super(application);
        localOrderRepository = new LocalOrderRepository(application);
        // A list of locally tracked orders. getRestaurantOrders reads it again when each answer
        // comes and takes statuses from it, so it reflects what the repository holds then.
        localOrders = localOrderRepository.getAllOrdersSync();

    }
    public MutableLiveData<List<Category>> getCategoriesMutableLiveData() {
        return categoriesMutableLiveData;
    }



    public MutableLiveData<Gallery> getGalleryList() {
        return galleryList;
    }

    public MutableLiveData<ArrayList<Restaurant>> getRestaurantList() {
        return restaurantList;
    }

    public MutableLiveData<String> getTitle() {
        return title;
    }

    public MutableLiveData<String> getAddress() {
        return address;
    }

    public MutableLiveData<ArrayList<Order>> getOrderList() {
        return orderList;
    }

    public MutableLiveData<ArrayList<Order>> getOrderLocalList() {
        return orderLocalList;
    }

    public LocalOrderRepository getLocalOrderRepository() {
        return localOrderRepository;
    }

    public void getRestaurants(Context context, AlertDialog alertDialog) {
        // Connectivity is checked before the dialog is shown, so when offline the dialog stays
        // hidden and NetworkUtils shows its own alert instead.
        if (isNetworkConnected()) {
            alertDialog.show();
            // Adding the subscription to the composite disposable lets it be disposed together
            // with the others held there; subscribeOn puts the request on an IO thread and
            // observeOn brings the result back to the main thread, which LiveData.setValue
            // requires.
            getCompositeDisposable().add(getDataManager().getRestaurants()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(val -> {
                                restaurantList.setValue(val);
                                // Each pass replaces the shared value, so afterwards it holds only
                                // the last restaurant's categories: for restaurants A, B and C it
                                // ends as C's list. An empty list leaves any earlier value in
                                // place, and the log then reports that value's size, or 0 if none
                                // was ever set.
                                for (Restaurant restaurant : val) {
                                    categoriesMutableLiveData.setValue(restaurant.getCategories());
                                }
                                Log.d(TAG, "categoriesMutableLiveData: " + (categoriesMutableLiveData.getValue() == null ? 0 : categoriesMutableLiveData.getValue().size()));
                                alertDialog.dismiss();
                            }
                            , throwable -> {
                                Toast.makeText(getApplication(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                // Dismissed in the error branch too, so the dialog closes
                                // whichever way the request ends.
                                alertDialog.dismiss();
                            }));
        } else {
            NetworkUtils.showSweetAlertDialog(context);
        }
    }

    public void getRestaurantGallery(Context context, int restaurantId, AlertDialog alertDialog) {
        if (isNetworkConnected()) {
            alertDialog.show();
            getCompositeDisposable().add(getDataManager().getRestaurantGallery(restaurantId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(gallery -> {
                                // Same loading pattern as getRestaurants; the single Gallery
                                // result replaces the previous value.
                                galleryList.setValue(gallery);
                                alertDialog.dismiss();
                            }
                            , throwable -> {
                                Toast.makeText(getApplication(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                alertDialog.dismiss();
                            }));
        } else {
            NetworkUtils.showSweetAlertDialog(context);
        }
    }


    //Fetch restaurant orders and apply the status of locally tracked ones
    public void getRestaurantOrders(Context context, int restaurantId, AlertDialog alertDialog) {
        if (isNetworkConnected()) {
            alertDialog.show();
            getCompositeDisposable().add(getDataManager().getRestaurantOrders(restaurantId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(orders -> {
                                // Reread here rather than reusing the constructor's list, so
                                // orders inserted by startTrack or removed by stopTrack since then
                                // are taken into account.
                                localOrders = localOrderRepository.getAllOrdersSync();
                                // For each server order, scan the local list for the same id.
                                // Example: server orders with ids 5 and 7, local list holding id 7
                                // with status S; order 7 gets status S and order 5 keeps the
                                // status the server sent.
                                for (int i = 0; i < orders.size(); i++) {
                                    for (int j = 0; j < localOrders.size(); j++) {
                                        if (localOrders.get(j).getId() == orders.get(i).getId()) {
                                            orders.get(i).setStatus(localOrders.get(j).getStatus());
                                            // Stopping at the first match means that if the local
                                            // list repeats an id, the earliest entry's status
                                            // wins.
                                            break;
                                        }
                                    }
                                }
                                // The server's list, with statuses changed in place, is published
                                // as a whole.
                                orderList.setValue(orders);
                                alertDialog.dismiss();
                            }
                            , throwable -> {
                                Toast.makeText(getApplication(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                alertDialog.dismiss();
                            }));
        } else {
            NetworkUtils.showSweetAlertDialog(context);
        }
    }



    public void getLocalUserOrders(Context context, String firebaseToken, AlertDialog alertDialog) {
        if (isNetworkConnected()) {
            Log.d(TAG, "getLocalUserOrders: "+firebaseToken);
            alertDialog.show();
            getCompositeDisposable().add(getDataManager().getUserOrders(firebaseToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(orders -> {
                                orderLocalList.setValue(orders);
                                alertDialog.dismiss();
                            }
                            , throwable -> {
                                Toast.makeText(getApplication(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                alertDialog.dismiss();
                            }));
        } else {
            NetworkUtils.showSweetAlertDialog(context);
        }
    }


        public void startTrack(Order currentOrder, CallBack callback , String token) {
        if (isNetworkConnected()) {
            // The stored user token goes to the server as the auth value, while the caller's token
            // is passed through as a separate argument. When offline, only a toast is shown: no
            // loading flag and no callback.
            String auth = SharedPrefs.getUserToken(getApplication());
            setIsLoading(true);
            getCompositeDisposable().add(getDataManager().startTrack(currentOrder.getId(),
                    auth,token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResponse -> {
                                // Only a status equal to AppConstants.SUCCESS, ignoring case,
                                // stores the order and calls back; any other status just clears
                                // the loading flag with no message.
                                if (baseResponse.getStatus().equalsIgnoreCase(AppConstants.SUCCESS)) {
                                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.start_traking), Toast.LENGTH_SHORT).show();
                                    // Storing the order here is what lets later
                                    // getRestaurantOrders answers take this order's status from
                                    // the repository.
                                    localOrderRepository.insert(currentOrder);
                                    callback.onActionFinish(currentOrder);
                                }
                                // Cleared after both success and non-success replies, and in the
                                // error branch, so loading does not stay on once the request ends.
                                setIsLoading(false);

                            }
                            , throwable -> {
                                Toast.makeText(getApplication(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                setIsLoading(false);

                            }));
        } else {
            Toast.makeText(getApplication(), getApplication().getString(R.string.no_internt_connection), Toast.LENGTH_LONG).show();
        }
    }

    public void stopTrack(Order currentOrder, CallBack callback) {
        if (isNetworkConnected()) {
            String auth = SharedPrefs.getUserToken(getApplication());
            setIsLoading(true);
            getCompositeDisposable().add(getDataManager().stopTrack(currentOrder.getId(), auth)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResponse -> {
                                if (baseResponse.getStatus().equalsIgnoreCase(AppConstants.SUCCESS)) {
                                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.start_traking), Toast.LENGTH_SHORT).show();
                                    // Removing the order means later getRestaurantOrders answers
                                    // keep the server's status for it.
                                    localOrderRepository.delete(currentOrder);
                                    callback.onActionFinish(currentOrder);
                                }
                                setIsLoading(false);
                            }
                            , throwable -> {
                                Toast.makeText(getApplication(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                setIsLoading(false);

                            }));
        } else {
            Toast.makeText(getApplication(), getApplication().getString(R.string.no_internt_connection), Toast.LENGTH_LONG).show();
        }
    }

    public void subscribe(Restaurant restaurant) {
        if (isNetworkConnected()) {
            String auth = SharedPrefs.getUserToken(getApplication());
            setIsLoading(true);
            getCompositeDisposable().add(getDataManager().subscribe(restaurant.getId(), auth)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResponse -> {
                                if (baseResponse.getStatus().equalsIgnoreCase(AppConstants.SUCCESS)) {
                                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.done), Toast.LENGTH_SHORT).show();
                                    // The restaurant is recorded locally only after the server
                                    // confirms the subscription; stopSubscribe removes it again.
                                    mySQLiteHelper.insert(restaurant);
                                }
                                setIsLoading(false);

                            }
                            , throwable -> {
                                Toast.makeText(getApplication(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                setIsLoading(false);

                            }));
        } else {
            Toast.makeText(getApplication(), getApplication().getString(R.string.no_internt_connection), Toast.LENGTH_LONG).show();
        }
    }


    public void stopSubscribe(Restaurant restaurant) {
        if (isNetworkConnected()) {
            String auth = SharedPrefs.getUserToken(getApplication());
            setIsLoading(true);
            getCompositeDisposable().add(getDataManager().stopSubscribe(restaurant.getId(), auth)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResponse -> {
                                if (baseResponse.getStatus().equalsIgnoreCase(AppConstants.SUCCESS)) {
                                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.disable), Toast.LENGTH_SHORT).show();
                                    // Removal is keyed by the restaurant id alone, the counterpart
                                    // of the insert done in subscribe.
                                    mySQLiteHelper.deleteResturant(restaurant.getId());

                                }
                                setIsLoading(false);

                            }
                            , throwable -> {
                                Toast.makeText(getApplication(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                setIsLoading(false);

                            }));
        } else {
            Toast.makeText(getApplication(), getApplication().getString(R.string.no_internt_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * startTrack and stopTrack call this only after a success reply, passing back the same order
     * they were given.
     */
    public interface CallBack{
        void onActionFinish(Order currentOrder);
    }
    public interface CallBackResturant{
        void onActionFinish(Restaurant restaurant);
    }
}
