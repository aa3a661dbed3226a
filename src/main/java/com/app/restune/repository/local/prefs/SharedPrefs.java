/*
 * Static helpers that read and write typed values in one private SharedPreferences file, plus
 * named accessors for the token, language, alarm, first-run, order-status and canceled-order keys.
 * Every call fetches the preferences again through getPrefs, so only a Context is needed. All
 * writes go through commit, which blocks until the value is stored, except removeKey, which uses
 * apply. Getters without a default fall back to false, 0, an empty string or null.
 */
package com.app.restune.repository.local.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;
import java.util.Set;

public class SharedPrefs implements PreferencesHelper {

    // Tag for the Class
    private static final String TAG = "SharedPrefs";

    // Name For shared prefs file
    private static String SHARED_PREFS_FILE_NAME = "restune";


    // Keys to save the data in shared preferences

    public static String KEY_IS_ALARM_ON = "alarm_on";

    public static String KEY_IS_FIRST_TIME = "first_time";
    public static String KEY_HAS_CANCELED_ORDER = "canceled_order";
    private static String KEY_TOKEN = "token";
    private static String KEY_HAS_ORDER = "has_order";
    private static String KEY_LANG = "lang";





    public static void saveUserLang(Context context, String lang) {
        save(context,KEY_LANG, lang);
    }

    /**
     * With no saved language this returns the device's current language code rather than an empty
     * string, so callers such as AlarmActivity can compare it directly against a language
     * constant.
     */
    public static String getUserLang(Context context) {
        return getString(context,KEY_LANG,getSystemLocale() );
    }


    public static void saveUserToken(Context context, String token) {
        save(context,KEY_TOKEN, token);
    }
    /**
     * Stores all canceled order ids as one string, replacing whatever was saved before.
     */
    public static void saveCaneledOrders(Context context, String ids) {
        save(context,KEY_HAS_CANCELED_ORDER, ids);
    }
    /**
     * Gives an empty string until saveCaneledOrders has stored something.
     */
    public static String getCanceledOrders(Context context) {
        return getString(context,KEY_HAS_CANCELED_ORDER);
    }



    public static void setAlarm(Context context, boolean isAlarmOn) {
        save(context,KEY_IS_ALARM_ON, isAlarmOn);
    }

    /**
     * Reads false until setAlarm has stored a value; getFirstTime and getStatus follow the same
     * fallback.
     */
    public static boolean getAlarm(Context context) {
        return getBoolean(context,KEY_IS_ALARM_ON);
    }
    public static void setFirstTime(Context context, boolean isFirstTime) {
        save(context,KEY_IS_FIRST_TIME, isFirstTime);
    }

    public static boolean getFirstTime(Context context) {
        return getBoolean(context,KEY_IS_FIRST_TIME);
    }



    /**
     * From Android N on, the first entry of the user's locale list is used; older versions expose
     * only the single default Locale.
     */
    private static String getSystemLocale() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LocaleList.getDefault().get(0).getLanguage() : Locale.getDefault().getLanguage();
    }

    public static void setStatus(Context context, boolean status) {
        save(context,KEY_HAS_ORDER, status);
    }

    public static boolean getStatus(Context context) {
        return getBoolean(context,KEY_HAS_ORDER);
    }

    public static String getUserToken(Context context) {
        return getString(context,KEY_TOKEN);
    }

    /**
     * Opened with MODE_PRIVATE; each helper below calls this on every use instead of holding an
     * instance.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(SHARED_PREFS_FILE_NAME, Context.MODE_PRIVATE);
    }


    /**
     * Writes exactly what save(Context, String, boolean) writes.
     */
    public static void savePref(Context context, String key, boolean status) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putBoolean(key, status).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultvalue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(key, defaultvalue);
    }

    public static void save(Context context, String key, String value) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putString(key, value).commit();
    }

    public static void save(Context context, String key, boolean value) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putBoolean(key, value).commit();
    }

    public static String getString(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(key, "");
    }

    public static String getString(Context context, String key, String defaultvalue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(key, defaultvalue);
    }

    public static void save(Context context, String key, int value) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(key, 0);
    }

    public static int getInt(Context context, String key, int defaultvalue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(key, defaultvalue);
    }

    public static void save(Context context, String key, float value) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putFloat(key, value).commit();
    }

    public static float getFloat(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getFloat(key, 0f);
    }

    public static float getFloat(Context context, String key, float defaultvalue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getFloat(key, defaultvalue);
    }

    public static void save(Context context, String key, long value) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getLong(key, 0);
    }

    public static long getLong(Context context, String key, long defaultvalue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getLong(key, defaultvalue);
    }

    public static void save(Context context, String key, Set<String> value) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putStringSet(key, value).commit();
    }

    /**
     * Returns null, not an empty set, when the key is absent, so callers must check before
     * iterating.
     */
    public static Set<String> getStringSet(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getStringSet(key, null);
    }

    public static Set<String> getStringSet(Context context, String key, Set<String> defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getStringSet(key, defaultValue);
    }

    /**
     * apply returns at once and writes in the background, unlike the blocking commit used by the
     * save methods.
     */
    public static void removeKey(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().remove(key).apply();
    }
}
