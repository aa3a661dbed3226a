/*
 * Empty marker interface implemented by SharedPrefs; it declares no methods.
 */
package com.app.restune.repository.local.prefs;

public interface PreferencesHelper {

}
