/*
 * Gives typed access to the four required children of the activity_account_security layout: a
 * nested top-bar binding and three TextViews. inflate builds the tree and defers to bind, which
 * finds each child by id in a fixed order. It constructs the object only when all four are found;
 * otherwise it throws, naming the first absent id.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.iot.mod.innaio.databinding.LayoutCommonTopbarBinding;
import com.jalvetec.transear.R;

public final class ActivityAccountSecurityBinding implements ViewBinding {
  /**
   * Same view that was handed to bind; the cast there fails with ClassCastException if the
   * layout's root is not a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutCommonTopbarBinding clTopbar;

  @NonNull
  public final TextView tvAccountTitle;

  @NonNull
  public final TextView tvAccountValue;

  @NonNull
  public final TextView tvCancelAccountButton;

  private ActivityAccountSecurityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutCommonTopbarBinding clTopbar, @NonNull TextView tvAccountTitle,
      @NonNull TextView tvAccountValue, @NonNull TextView tvCancelAccountButton) {
    this.rootView = rootView;
    this.clTopbar = clTopbar;
    this.tvAccountTitle = tvAccountTitle;
    this.tvAccountValue = tvAccountValue;
    this.tvCancelAccountButton = tvCancelAccountButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for an unattached view with no parent container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here and attaching happens in the next step, so that bind always
    // receives the inflated layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_account_security, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountSecurityBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the view that was not found; for instance a layout lacking
    // tv_cancel_account_button gets through the first three lookups and then reports that id.
    missingId: {
      id = R.id.cl_topbar;
      View clTopbar = ViewBindings.findChildViewById(rootView, id);
      if (clTopbar == null) {
        break missingId;
      }
      LayoutCommonTopbarBinding binding_clTopbar = LayoutCommonTopbarBinding.bind(clTopbar);

      id = R.id.tv_account_title;
      // The generic return of findChildViewById lets the result go straight into a TextView; a
      // view of another class with this id would fail that implicit cast with ClassCastException.
      TextView tvAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountTitle == null) {
        break missingId;
      }

      id = R.id.tv_account_value;
      TextView tvAccountValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountValue == null) {
        break missingId;
      }

      id = R.id.tv_cancel_account_button;
      TextView tvCancelAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelAccountButton == null) {
        break missingId;
      }

      return new ActivityAccountSecurityBinding((ConstraintLayout) rootView, binding_clTopbar,
          tvAccountTitle, tvAccountValue, tvCancelAccountButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
