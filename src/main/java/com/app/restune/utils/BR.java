/*
 * Two int constants, _all as 0 and viewModel as 1, for lookups by id.
 */
package com.app.restune.utils;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
