/*
 * Binds the d_dialog_list_select layout, a FrameLayout holding a RecyclerView, a confirm text view
 * and a divider. inflate produces the view tree and passes it to bind. bind requires all three
 * children and throws, naming the first one that is missing.
 */
package com.jalvetec.iot.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.iot.base.R;

public final class DDialogListSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView centerTipConfirm;

  @NonNull
  public final View centerTipDivide1;

  @NonNull
  public final RecyclerView recyclerView;

  private DDialogListSelectBinding(@NonNull FrameLayout rootView,
      @NonNull TextView centerTipConfirm, @NonNull View centerTipDivide1,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.centerTipConfirm = centerTipConfirm;
    this.centerTipDivide1 = centerTipDivide1;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DDialogListSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so attaching is forced off and the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DDialogListSelectBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the root itself, which keeps bind's cast valid.
    View root = inflater.inflate(R.layout.d_dialog_list_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DDialogListSelectBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: confirm, divider, recycler_view. A missing confirm view is
    // reported even if the list is missing as well.
    missingId: {
      id = R.id.center_tip_confirm;
      TextView centerTipConfirm = ViewBindings.findChildViewById(rootView, id);
      if (centerTipConfirm == null) {
        break missingId;
      }

      id = R.id.center_tip_divide_1;
      View centerTipDivide1 = ViewBindings.findChildViewById(rootView, id);
      if (centerTipDivide1 == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws a ClassCastException.
      return new DDialogListSelectBinding((FrameLayout) rootView, centerTipConfirm,
          centerTipDivide1, recyclerView);
    }
    // The error message carries the resource name, for example package:id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
