/*
 * Binds the activity_monitor_main layout's bottom navigation bar, settings image, three text views
 * and ViewPager2 to typed final fields. The inflate overloads build the tree and pass its root to
 * bind. bind looks up each id in alphabetical order and throws an exception naming the first id
 * that is missing. Otherwise it constructs the binding, whose getRoot returns the same root.
 */
package com.evlario.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.evlario.monitor.R;

public final class ActivityMonitorMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final TextView tvClean;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWifiAddress;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * tvClean, tvTitle and tvWifiAddress are consecutive TextView arguments, so their order must
   * match the call in bind exactly; a swap compiles silently.
   */
  private ActivityMonitorMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigationView, @NonNull ImageView ivSetting,
      @NonNull TextView tvClean, @NonNull TextView tvTitle, @NonNull TextView tvWifiAddress,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.ivSetting = ivSetting;
    this.tvClean = tvClean;
    this.tvTitle = tvTitle;
    this.tvWifiAddress = tvWifiAddress;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root is inflated without layout params from a container, so its layout_
   * attributes apply only after it is added to one.
   */
  @NonNull
  public static ActivityMonitorMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMonitorMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the inflated root rather than parent because attachToRoot is false; the
    // manual addView below attaches it when asked and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_monitor_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMonitorMainBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bottom_navigation_view;
      BottomNavigationView bottomNavigationView = rootView.findViewById(id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = rootView.findViewById(id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.tv_clean;
      TextView tvClean = rootView.findViewById(id);
      if (tvClean == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_wifi_address;
      TextView tvWifiAddress = rootView.findViewById(id);
      if (tvWifiAddress == null) {
        break missingId;
      }

      // The field is a ViewPager2, which is unrelated to the older ViewPager class, so a view of
      // any other class under view_pager throws ClassCastException at this assignment rather than
      // taking the missingId path.
      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Cast only after all six children were found, so a missing child is reported ahead of a
      // root of the wrong class.
      return new ActivityMonitorMainBinding((ConstraintLayout) rootView, bottomNavigationView,
          ivSetting, tvClean, tvTitle, tvWifiAddress, viewPager);
    }
    // getResourceName turns the id left by the break into package:type/entry form; a missing
    // tv_clean, for instance, gives a name ending in id/tv_clean.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
