/*
 * Shows the splash layout for one second, then opens the main screen and closes itself. The
 * overrides hand the layout id, binding variable and view model to the base class, and the delayed
 * task posted in onCreate does the hand-off.
 */
package com.app.restune.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProviders;

import com.app.restune.Base.BaseActivity;
import com.app.restune.R;
import com.app.restune.databinding.ActivitySplashBinding;
import com.app.restune.modelview.MainMV;
import com.app.restune.utils.BR;

public class SplashActivity extends BaseActivity<ActivitySplashBinding, MainMV> {


    @Override
    public MainMV getViewModel() {
        // Scoped to this activity, so repeated calls return the same instance.
        return ViewModelProviders.of(this).get(MainMV.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY);

        // Open the main screen after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Finishing takes the splash off the back stack, so Back from the main screen does
                // not return here.
                finish();
            }
        }, 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public int getBindingVariable() {
        return BR.viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }


}
