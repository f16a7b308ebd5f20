/*
 * Inflates or wraps the bill screen layout, exposing two record sections, a FrameLayout container,
 * a function row and a nested binding for the included top bar. The inflate methods build the tree
 * and pass it to bind. bind looks up five ids in order and builds the binding only when every one
 * of them is found. The first missing id ends the search with a NullPointerException naming it.
 * The root must be a ConstraintLayout.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.iot.mod.innaio.databinding.LayoutCommonTopbarBinding;
import com.jalvetec.transear.R;

/**
 * Binding for R.layout.activity_mine_bill; clTopbar is an included layout whose binding class
 * lives in the com.jalvetec.iot.mod.innaio module.
 */
public final class ActivityMineBillBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTopUpRecord;

  /**
   * Wraps the views of the included top bar; reach them through this object rather than through
   * fields of this class.
   */
  @NonNull
  public final LayoutCommonTopbarBinding clTopbar;

  @NonNull
  public final ConstraintLayout clUseRecord;

  @NonNull
  public final FrameLayout ffContainer;

  @NonNull
  public final LinearLayoutCompat llFunc;

  private ActivityMineBillBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTopUpRecord, @NonNull LayoutCommonTopbarBinding clTopbar,
      @NonNull ConstraintLayout clUseRecord, @NonNull FrameLayout ffContainer,
      @NonNull LinearLayoutCompat llFunc) {
    this.rootView = rootView;
    this.clTopUpRecord = clTopUpRecord;
    this.clTopbar = clTopbar;
    this.clUseRecord = clUseRecord;
    this.ffContainer = ffContainer;
    this.llFunc = llFunc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineBillBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attaching is done below, and passing true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_mine_bill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineBillBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every search, so a break leaves it naming the first absent view; e.g. if
    // cl_top_up_record exists but cl_topbar does not, the message names cl_topbar.
    missingId: {
      id = R.id.cl_top_up_record;
      ConstraintLayout clTopUpRecord = ViewBindings.findChildViewById(rootView, id);
      if (clTopUpRecord == null) {
        break missingId;
      }

      id = R.id.cl_topbar;
      // Fetched as a plain View because the included layout's root type is handled by its own
      // binding.
      View clTopbar = ViewBindings.findChildViewById(rootView, id);
      if (clTopbar == null) {
        break missingId;
      }
      // The nested bind runs before cl_use_record is searched, so the included top bar is
      // processed before the remaining lookups.
      LayoutCommonTopbarBinding binding_clTopbar = LayoutCommonTopbarBinding.bind(clTopbar);

      id = R.id.cl_use_record;
      ConstraintLayout clUseRecord = ViewBindings.findChildViewById(rootView, id);
      if (clUseRecord == null) {
        break missingId;
      }

      id = R.id.ffContainer;
      FrameLayout ffContainer = ViewBindings.findChildViewById(rootView, id);
      if (ffContainer == null) {
        break missingId;
      }

      id = R.id.ll_func;
      LinearLayoutCompat llFunc = ViewBindings.findChildViewById(rootView, id);
      if (llFunc == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a ConstraintLayout throws ClassCastException here.
      return new ActivityMineBillBinding((ConstraintLayout) rootView, clTopUpRecord,
          binding_clTopbar, clUseRecord, ffContainer, llFunc);
    }
    // getResourceName turns the saved numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
