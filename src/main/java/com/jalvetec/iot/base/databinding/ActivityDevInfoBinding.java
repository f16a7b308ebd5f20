/*
 * Holds typed references to the views of the activity_dev_info layout: a top bar with back and
 * settings icons, and a RecyclerView. Both inflate overloads build the view tree and pass its root
 * to bind. bind finds every required child or throws, so a binding that is returned never holds a
 * null field.
 */
package com.jalvetec.iot.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.iot.base.R;

public final class ActivityDevInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final ImageView ivDevBack;

  @NonNull
  public final ImageView ivDevSetting;

  @NonNull
  public final RecyclerView rvDevInfo;

  private ActivityDevInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTopBar, @NonNull ImageView ivDevBack,
      @NonNull ImageView ivDevSetting, @NonNull RecyclerView rvDevInfo) {
    this.rootView = rootView;
    this.clTopBar = clTopBar;
    this.ivDevBack = ivDevBack;
    this.ivDevSetting = ivDevSetting;
    this.rvDevInfo = rvDevInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDevInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, attachToParent is false, so the parent is never dereferenced and the
    // root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs. Attaching
    // is then done only when the flag asks for it.
    View root = inflater.inflate(R.layout.activity_dev_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDevInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup. The first null breaks out of this block with id
    // still naming the missing view. For example, a layout without rv_dev_info leaves here with id
    // set to R.id.rv_dev_info.
    missingId: {
      id = R.id.cl_top_bar;
      ConstraintLayout clTopBar = ViewBindings.findChildViewById(rootView, id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.iv_dev_back;
      ImageView ivDevBack = ViewBindings.findChildViewById(rootView, id);
      if (ivDevBack == null) {
        break missingId;
      }

      id = R.id.iv_dev_setting;
      ImageView ivDevSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivDevSetting == null) {
        break missingId;
      }

      id = R.id.rv_dev_info;
      RecyclerView rvDevInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvDevInfo == null) {
        break missingId;
      }

      // The cast expects the layout root to be a ConstraintLayout. Any other root type fails here
      // with a ClassCastException.
      return new ActivityDevInfoBinding((ConstraintLayout) rootView, clTopBar, ivDevBack,
          ivDevSetting, rvDevInfo);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
