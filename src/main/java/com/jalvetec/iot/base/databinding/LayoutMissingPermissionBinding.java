package com.jalvetec.iot.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.iot.base.R;

/**
 * View binding for layout_missing_permission: what is missing and a button to ask again.
 */
public final class LayoutMissingPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnPermissionRequest;

  @NonNull
  public final TextView tvMissingPermissions;

  @NonNull
  public final TextView tvPermissionIndicate;

  @NonNull
  public final TextView tvPermissionSecondTitle;

  private LayoutMissingPermissionBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnPermissionRequest, @NonNull TextView tvMissingPermissions, @NonNull TextView tvPermissionIndicate, @NonNull TextView tvPermissionSecondTitle) {
    this.rootView = rootView;
    this.btnPermissionRequest = btnPermissionRequest;
    this.tvMissingPermissions = tvMissingPermissions;
    this.tvPermissionIndicate = tvPermissionIndicate;
    this.tvPermissionSecondTitle = tvPermissionSecondTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes are dropped.
   */
  @NonNull
  public static LayoutMissingPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMissingPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent for its layout params but not attached, because
    // attaching here would return parent rather than the layout's root. It is added below only
    // when asked.
    View root = inflater.inflate(R.layout.layout_missing_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMissingPermissionBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up. The four views are checked in field order, and the error
    // names the first one missing.
    int id;
    // Each lookup that fails breaks out of this block to the error below; only when all four views
    // are found does the block return.
    missingId: {
      id = R.id.btnPermissionRequest;
      Button btnPermissionRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionRequest == null) {
        break missingId;
      }

      id = R.id.tvMissingPermissions;
      TextView tvMissingPermissions = ViewBindings.findChildViewById(rootView, id);
      if (tvMissingPermissions == null) {
        break missingId;
      }

      id = R.id.tvPermissionIndicate;
      TextView tvPermissionIndicate = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionIndicate == null) {
        break missingId;
      }

      id = R.id.tvPermissionSecondTitle;
      TextView tvPermissionSecondTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionSecondTitle == null) {
        break missingId;
      }

      // The cast holds only while the layout's root is a ConstraintLayout.
      return new LayoutMissingPermissionBinding((ConstraintLayout) rootView, btnPermissionRequest, tvMissingPermissions, tvPermissionIndicate, tvPermissionSecondTitle);
    }
    // The message carries the full "package:id/name" of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
