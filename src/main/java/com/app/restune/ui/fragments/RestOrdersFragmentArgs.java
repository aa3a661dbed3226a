/*
 * Typed wrapper for two int navigation arguments, "restId" and "source", stored in a map whose
 * missing keys mean the argument was not supplied. fromBundle copies only the keys present in the
 * bundle, and toBundle writes back only the keys present in the map. The Builder collects values
 * and build copies them into a new instance, so later builder changes do not affect it. equals
 * compares key presence and values, and hashCode mixes both values.
 */
package com.app.restune.ui.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class RestOrdersFragmentArgs implements NavArgs {
  /**
   * Key name to boxed int value.
   */
  private final HashMap arguments = new HashMap();

  private RestOrdersFragmentArgs() {
  }

  private RestOrdersFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static RestOrdersFragmentArgs fromBundle(@NonNull Bundle bundle) {
    RestOrdersFragmentArgs __result = new RestOrdersFragmentArgs();
    // Sets the class loader before any values are read from the bundle.
    bundle.setClassLoader(RestOrdersFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("restId")) {
      int restId;
      restId = bundle.getInt("restId");
      __result.arguments.put("restId", restId);
    }
    if (bundle.containsKey("source")) {
      int source;
      source = bundle.getInt("source");
      __result.arguments.put("source", source);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getRestId() {
    // Unboxes the stored value to an int.
    return (int) arguments.get("restId");
  }

  @SuppressWarnings("unchecked")
  public int getSource() {
    return (int) arguments.get("source");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("restId")) {
      int restId = (int) arguments.get("restId");
      __result.putInt("restId", restId);
    }
    if (arguments.containsKey("source")) {
      int source = (int) arguments.get("source");
      __result.putInt("source", source);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    RestOrdersFragmentArgs that = (RestOrdersFragmentArgs) object;
    if (arguments.containsKey("restId") != that.arguments.containsKey("restId")) {
      return false;
    }
    if (getRestId() != that.getRestId()) {
      return false;
    }
    if (arguments.containsKey("source") != that.arguments.containsKey("source")) {
      return false;
    }
    if (getSource() != that.getSource()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For example, restId 4 and source 1 give 31 * (31 * 1 + 4) + 1 = 1086.
    result = 31 * result + getRestId();
    result = 31 * result + getSource();
    return result;
  }

  @Override
  public String toString() {
    return "RestOrdersFragmentArgs{"
        + "restId=" + getRestId()
        + ", source=" + getSource()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(RestOrdersFragmentArgs original) {
      // Copies the original's entries into this builder's own map, so setters here leave the
      // original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public RestOrdersFragmentArgs build() {
      // The constructor copies the map, so later setter calls on this builder do not change the
      // returned instance.
      RestOrdersFragmentArgs result = new RestOrdersFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setRestId(int restId) {
      arguments.put("restId", restId);
      return this;
    }

    @NonNull
    public Builder setSource(int source) {
      arguments.put("source", source);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getRestId() {
      return (int) arguments.get("restId");
    }

    @SuppressWarnings("unchecked")
    public int getSource() {
      return (int) arguments.get("source");
    }
  }
}
