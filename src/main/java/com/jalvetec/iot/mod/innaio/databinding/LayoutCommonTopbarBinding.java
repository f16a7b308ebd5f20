/*
 * Binds the shared top bar layout. inflate inflates the layout and passes the root to bind, which
 * is also called directly by ActivityWebBinding with an included top bar view. bind finds the
 * cl_topbar container, back image, right image and title text by id, in that order. It returns a
 * holder of them, or throws NullPointerException naming the first one missing.
 */
package com.jalvetec.iot.mod.innaio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.iot.mod.innaio.R;

public final class LayoutCommonTopbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A separate child found by id under the root, distinct from the rootView returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout clTopbar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRightBtn;

  @NonNull
  public final TextView tvTitle;

  private LayoutCommonTopbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTopbar, @NonNull ImageView ivBack, @NonNull ImageView ivRightBtn,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTopbar = clTopbar;
    this.ivBack = ivBack;
    this.ivRightBtn = ivRightBtn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonTopbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonTopbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the returned view is this layout's root. It is added to
    // parent only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_common_topbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonTopbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in a fixed order, so when several views are missing only the first is reported.
    // If iv_back and tv_title are both absent, the message names iv_back.
    missingId: {
      id = R.id.cl_topbar;
      // findChildViewById searches below the root, not the root itself, so the root's own id never
      // satisfies this lookup.
      ConstraintLayout clTopbar = ViewBindings.findChildViewById(rootView, id);
      if (clTopbar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_right_btn;
      ImageView ivRightBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivRightBtn == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout. A different root type fails here with
      // ClassCastException instead of the missing-view message.
      return new LayoutCommonTopbarBinding((ConstraintLayout) rootView, clTopbar, ivBack, ivRightBtn,
          tvTitle);
    }
    // Reached only through a break, with id naming the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
