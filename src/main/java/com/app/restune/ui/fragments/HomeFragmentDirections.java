/*
 * Describes the showRestOrders navigation action and its two optional int arguments, restId and
 * source. Callers get a ShowRestOrders from the static factory, chain the setters, and hand it to
 * a NavController, which reads getActionId and getArguments. Only values that were set are stored
 * and copied into the Bundle. The getters, hashCode and toString report 0 for unset values, while
 * equals also compares whether each value was set.
 */
package com.app.restune.ui.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.app.restune.R;

import java.util.HashMap;

public class HomeFragmentDirections {
  private HomeFragmentDirections() {
  }

  @NonNull
  public static ShowRestOrders showRestOrders() {
    return new ShowRestOrders();
  }

  public static class ShowRestOrders implements NavDirections {
    /**
     * A key's absence means the argument was never set; its presence decides what getArguments
     * copies.
     */
    private final HashMap arguments = new HashMap();

    private ShowRestOrders() {
    }

    @NonNull
    public ShowRestOrders setRestId(int restId) {
      // A second call replaces the earlier value; returning this allows chaining.
      this.arguments.put("restId", restId);
      return this;
    }

    @NonNull
    public ShowRestOrders setSource(int source) {
      this.arguments.put("source", source);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Unset keys are left out of the Bundle, so the receiver falls back to its own default.
      if (arguments.containsKey("restId")) {
        int restId = (Integer) arguments.get("restId");
        __result.putInt("restId", restId);
      }
      if (arguments.containsKey("source")) {
        int source = (Integer) arguments.get("source");
        __result.putInt("source", source);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.showRestOrders;
    }

    /**
     * The value set, or the destination's default 0 when setRestId was not called. equals,
     * hashCode and toString call it too.
     */
    @SuppressWarnings("unchecked")
    public int getRestId() {
      return arguments.containsKey("restId") ? (int) arguments.get("restId") : 0;
    }

    /**
     * Same as getRestId: 0 when setSource was not called.
     */
    @SuppressWarnings("unchecked")
    public int getSource() {
      return arguments.containsKey("source") ? (int) arguments.get("source") : 0;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ShowRestOrders that = (ShowRestOrders) object;
      // Whether each value was set is compared before the value itself, so an explicit
      // setRestId(0) is not equal to an unset restId, though both hash the same.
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Uses the getters, so an unset value contributes 0 just like a value set to 0.
      result = 31 * result + getRestId();
      result = 31 * result + getSource();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ShowRestOrders(actionId=" + getActionId() + "){"
          + "restId=" + getRestId()
          + ", source=" + getSource()
          + "}";
    }
  }
}
