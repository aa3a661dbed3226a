/*
 * Language codes matched against the stored user language, plus a success marker string.
 */
package com.app.restune.utils;

public final class AppConstants {

    public static final String ENGLISH = "en";
    public static final String ARABIC  ="ar";
    public static final String SUCCESS = "success";

}
