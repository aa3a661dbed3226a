package com.app.restune.Navigators;

/**
 * Navigator type of the view models; the screens navigate through the NavController themselves.
 */
public interface BaseNavigator {
}
