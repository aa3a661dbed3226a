/*
 * Full-screen alert that wakes the device, shows over the lock screen and loops a bundled alert
 * video while listing the orders it was told about. An order id arrives either as the order_id
 * intent extra at creation or as a MessageEvent on the EventBus while started; each is marked
 * ready locally and added once per id to the list the adapter shows. The wake lock and keyguard
 * are taken in onCreate and given back in onPause, the video restarts on every onResume, and the
 * bus subscription is held only between onStart and onStop.
 */
package com.app.restune.ui.activities;

import android.app.KeyguardManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.restune.Base.BaseActivity;
import com.app.restune.R;
import com.app.restune.databinding.ActivityAlarmBinding;
import com.app.restune.model.MessageEvent;
import com.app.restune.model.Order;
import com.app.restune.modelview.MainMV;
import com.app.restune.repository.local.prefs.SharedPrefs;
import com.app.restune.ui.adpaters.LocalOrdersAdapter;
import com.app.restune.utils.AppConstants;
import com.app.restune.utils.BR;
import com.app.restune.utils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmActivity extends BaseActivity<ActivityAlarmBinding, MainMV> {

    private KeyguardManager.KeyguardLock lock;
    private PowerManager.WakeLock wakeLock;
    LocalOrdersAdapter localOrdersAdapter;
    /**
     * The adapter displays this same list object, so each addition here needs a notify call to
     * show up.
     */
    ArrayList<Order> orders;

    @Override
    public int getBindingVariable() {
        return BR.viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm;
    }


    @Override
    public MainMV getViewModel() {
        // ViewModelProviders caches the MainMV per activity, so the repeated calls in
        // addCurrentOrder reach the same instance.
        return ViewModelProviders.of(this).get(MainMV.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        orders=new ArrayList<>();
        localOrdersAdapter = new LocalOrdersAdapter(orders,this);
        getViewDataBinding().reItems.setAdapter(localOrdersAdapter);
        getViewDataBinding().reItems.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        setSupportActionBar(getViewDataBinding().toolbar);
        if (getSupportActionBar() != null) {
            getViewDataBinding().tvTitle.setText(R.string.notficaions);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Arabic reads right to left, so in that language the back arrow points right.
            if (SharedPrefs.getUserLang(AlarmActivity.this).equalsIgnoreCase(AppConstants.ARABIC))
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_arrow_right);
            else
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_arrow_left);
        }

        // Without an order id the list stays hidden until an event supplies one.
        if (getIntent().hasExtra("order_id")) {
            getViewDataBinding().reItems.setVisibility(View.VISIBLE);
            addCurrentOrder(getIntent().getStringExtra("order_id"));
        }
        else
            getViewDataBinding().reItems.setVisibility(View.GONE);



        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, getClass().getSimpleName());

        // 10 * 60 * 1000 = 600000 ms, so the lock frees itself after ten minutes even if onPause
        // never runs.
        wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);


        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        lock = keyguardManager.newKeyguardLock(getClass().getSimpleName());
        // Undone by reenableKeyguard in onPause.
        lock.disableKeyguard();



        // These flags let the window appear over the lock screen, switch the screen on and keep it
        // on while visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);




    }



    /**
     * Builds an android.resource URI from the package name and the raw alert id; restarting the
     * player on completion makes the video loop for as long as the activity shows.
     */
    private void reopen() {
        String path = "android.resource://" + getPackageName() + "/" + R.raw.alert;
        getViewDataBinding().videoView.setVideoURI(Uri.parse(path));
        getViewDataBinding().videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
            }
        });
        getViewDataBinding().videoView.start();
    }







    /**
     * A non-numeric or null id throws inside the try and hides the whole list, including orders
     * already shown; ids of zero or below are ignored and leave the list visible.
     */
    private void addCurrentOrder(String order) {
        getViewDataBinding().reItems.setVisibility(View.VISIBLE);

        try {
            int orderId=Integer.parseInt(order);





            if (orderId>0) {
                getViewModel().getLocalOrderRepository().updateOrderToReady(orderId);
                // Each call attaches another observer tied to this activity's lifecycle, so an
                // order can be delivered more than once; for example, a second event for id 7
                // finds 7 already in orders and adds nothing.
                getViewModel().getLocalOrderRepository().getOrderById(orderId).observe(this, new Observer<Order>() {
                    @Override
                    public void onChanged(Order order) {
                        if (order != null) {
                            // Set on the emitted object so the item reads as ready whether this
                            // emission came before or after the row update.
                            order.setStatus(2);
                            boolean contains= false;
                            for (int i = 0; i < orders.size(); i++) {
                                if (orders.get(i).getId()==order.getId()) {
                                    contains = true;
                                    break;
                                }
                            }

                            if (!contains) {
                                orders.add(order);
                                localOrdersAdapter.notifyDataSetChanged();

                            }
                        }
                    }
                });
            }

        }
        catch (Exception e){
            getViewDataBinding().reItems.setVisibility( View.GONE);
        }

    }





    @Override
    public void onPause() {
        super.onPause();
        // Once the ten-minute timeout has passed the lock is no longer held, and releasing it
        // again would throw.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        lock.reenableKeyguard();
    }

    /**
     * MAIN delivery keeps adapter changes on the UI thread, and events reach this method only
     * between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        addCurrentOrder(event.getOrderId());
    }


    @Override
    protected void onResume() {
        // Runs before super.onResume and restarts the alert video each time the activity returns
        // to the front.
        reopen();
        super.onResume();
    }



    @Override
    public void onStart() {
        super.onStart();
        // Only warns: registration and the alert go on without a connection.
        if (!NetworkUtils.isNetworkConnected(this)) {
            NetworkUtils.showSweetAlertDialog(this);
        }


        EventBus.getDefault().register(this);

    }

    /**
     * After the default handling finishes this activity, MainActivity is opened in its place.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(),MainActivity.class));

    }



    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Up closes this activity's task and starts MainActivity in a fresh, cleared task;
        // finishAndRemoveTask needs Lollipop, so older versions use finishAffinity.
        if (item.getItemId() == android.R.id.home) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                finishAffinity();
                startActivity(new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
                startActivity(new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }

        }
        return super.onOptionsItemSelected(item);

    }
}
