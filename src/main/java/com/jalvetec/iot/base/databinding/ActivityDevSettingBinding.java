/*
 * Binds the activity_dev_setting layout: a top bar, a back icon, a RecyclerView, and a ffLoading
 * container holding a ProgressBar named loading. inflate builds the view tree and passes it to
 * bind. bind resolves five required children in a fixed order and builds the binding only when all
 * of them are found. The constructor is private, so inflate and bind are the only ways to get an
 * instance.
 */
package com.jalvetec.iot.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.iot.base.R;

public final class ActivityDevSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final ConstraintLayout ffLoading;

  @NonNull
  public final ImageView ivDevBack;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView rvDevSetting;

  private ActivityDevSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTopBar, @NonNull ConstraintLayout ffLoading,
      @NonNull ImageView ivDevBack, @NonNull ProgressBar loading,
      @NonNull RecyclerView rvDevSetting) {
    this.rootView = rootView;
    this.clTopBar = clTopBar;
    this.ffLoading = ffLoading;
    this.ivDevBack = ivDevBack;
    this.loading = loading;
    this.rvDevSetting = rvDevSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDevSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the branch that calls
    // parent.addView can't run.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevSettingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dev_setting, parent, false);
    // Adding the root after inflation still lets the parent supply layout params during inflation,
    // while the binding keeps a handle on the root itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDevSettingBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in this order: cl_top_bar, ffLoading, iv_dev_back, loading,
    // rv_dev_setting. When several are absent, only the first in this order is reported.
    missingId: {
      id = R.id.cl_top_bar;
      ConstraintLayout clTopBar = ViewBindings.findChildViewById(rootView, id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.ffLoading;
      ConstraintLayout ffLoading = ViewBindings.findChildViewById(rootView, id);
      if (ffLoading == null) {
        break missingId;
      }

      id = R.id.iv_dev_back;
      ImageView ivDevBack = ViewBindings.findChildViewById(rootView, id);
      if (ivDevBack == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.rv_dev_setting;
      RecyclerView rvDevSetting = ViewBindings.findChildViewById(rootView, id);
      if (rvDevSetting == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout, or a ClassCastException is
      // thrown.
      return new ActivityDevSettingBinding((ConstraintLayout) rootView, clTopBar, ffLoading,
          ivDevBack, loading, rvDevSetting);
    }
    // The missing id is turned into its resource name, for example package:id/loading. The failure
    // is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
