/*
 * Single-method callback that implementers use to receive a back-press event.
 */
package com.app.restune.utils;

public interface OnBackPressed {
    void onBackPressed();
}
