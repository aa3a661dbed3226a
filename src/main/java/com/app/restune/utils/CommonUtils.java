/*
 * Static helpers shared across screens: an email syntax check, reading a text asset, a spinning
 * loading dialog that cannot be cancelled, formatting a UTC timestamp in Arabic, and switching or
 * reapplying the app language. Both locale methods read the language saved in SharedPrefs.
 * changeLocale flips and saves it first, while setLocale only reapplies it. Each one pushes the
 * result into the given context's resources.
 */
package com.app.restune.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.app.restune.R;
import com.app.restune.repository.local.prefs.SharedPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class CommonUtils {

    private static final String TAG = "CommonUtils";
    private CommonUtils() {
        // This utility class is not publicly instantiable
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }




    /**
     * The buffer is sized from available() and filled by one read, then decoded as UTF-8; an
     * IOException from open or read goes to the caller.
     */
    public static String loadJSONFromAsset(Context context, String name) throws IOException {
        InputStream is = context.getAssets().open(name);

        int size = is.available();

        byte[] buffer = new byte[size];

        is.read(buffer);

        is.close();

        return new String(buffer, "UTF-8");

    }


    public static ProgressDialog showLoadingDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        // show() runs before setContentView because the first show builds the dialog's own layout,
        // which would otherwise replace progress_dialog.
        progressDialog.show();

        // The transparent window background leaves only the custom layout visible.
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.setContentView(R.layout.progress_dialog);
        View view = progressDialog.findViewById(R.id.ivLogo);
        // Pivots at half the view's size make the logo spin about its centre, one full turn every
        // 3000 ms, at a linear rate and without end.
        RotateAnimation  rotateAnimation = new RotateAnimation(0, 360,Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotateAnimation);
        progressDialog.setIndeterminate(true);
        // Neither back nor outside taps close it, so the caller must dismiss the returned dialog.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        return progressDialog;
    }

    /**
     * The input is read as UTC "yyyy-MM-dd HH:mm:ss" and shown in Arabic in the device zone.
     * Today's times get the "today" prefix and other days get the weekday. Returns null if parsing
     * fails.
     */
    public static String convertToMessageTime(String time) {
        Log.d(TAG, "convertToMessageTime: " + time);
        // Parsing uses Locale.US so digits and separators are read the same whatever the device
        // language.
        SimpleDateFormat formatUTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        formatUTC.setTimeZone(TimeZone.getTimeZone("UTC"));

        SimpleDateFormat format = new SimpleDateFormat("EEEE hh:mm aaa", new Locale(AppConstants.ARABIC));
        SimpleDateFormat todayFormat = new SimpleDateFormat("hh:mm aaa", new Locale(AppConstants.ARABIC));
        // The output formats use the device's current zone, so 10:00 UTC is shown as 01:00 with
        // the Arabic afternoon marker in a zone three hours ahead.
        TimeZone tz = Calendar.getInstance().getTimeZone();

        format.setTimeZone(tz);
        todayFormat.setTimeZone(tz);

        Date date = null;
        String result = null;
        try {
            date = formatUTC.parse(time);
            // isToday compares against the device's current local date.
            if (DateUtils.isToday(date.getTime())) {
                result = " اليوم " +todayFormat.format(date);
            } else {
                result = format.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void changeLocale(Context context){
        String lang;

        // Any value other than en, including ar, switches to English, and en switches to Arabic.
        // The new value is saved before it is applied.
        if (SharedPrefs.getUserLang(context).equalsIgnoreCase(AppConstants.ENGLISH)){
            SharedPrefs.saveUserLang(context,AppConstants.ARABIC);
            lang=AppConstants.ARABIC;
        } else {
            SharedPrefs.saveUserLang(context,AppConstants.ENGLISH);
            lang=AppConstants.ENGLISH;
        }
        Log.d(TAG, "changeLocale: "+lang);
        Resources resources = context.getResources();

        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        Configuration configuration = resources.getConfiguration();

        // Setting the layout direction from the same locale makes Arabic lay out right-to-left.
        configuration.setLocale(new Locale(lang));
        configuration.setLayoutDirection(new Locale(lang));
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * Reapplies the saved language without changing it.
     */
    public static void setLocale(Context context){
        String lang = SharedPrefs.getUserLang(context);
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();

        configuration.setLocale(new Locale(lang));
        configuration.setLayoutDirection(new Locale(lang));
        resources.updateConfiguration(configuration, displayMetrics);
    }


}
