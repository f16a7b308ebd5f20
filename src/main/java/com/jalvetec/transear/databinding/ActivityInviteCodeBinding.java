/*
 * Wraps the activity_invite_code layout in an object with seven typed child references and the
 * root ConstraintLayout. The static inflate overloads produce the view tree. bind then walks
 * through the required ids one at a time, assigning each lookup straight to its declared type. No
 * included layouts are bound here, so each field refers directly to a view, and a missing child
 * makes bind throw before any instance exists.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.iot.base.view.InputFieldView;
import com.jalvetec.transear.R;

public final class ActivityInviteCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InputFieldView edInviteCode;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayoutCompat llInviteCode;

  @NonNull
  public final TextView tvBeta;

  @NonNull
  public final TextView tvHaveAcc;

  @NonNull
  public final TextView tvSlogan;

  @NonNull
  public final TextView tvStartUsage;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private ActivityInviteCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull InputFieldView edInviteCode, @NonNull ImageView ivLogo,
      @NonNull LinearLayoutCompat llInviteCode, @NonNull TextView tvBeta,
      @NonNull TextView tvHaveAcc, @NonNull TextView tvSlogan, @NonNull TextView tvStartUsage) {
    this.rootView = rootView;
    this.edInviteCode = edInviteCode;
    this.ivLogo = ivLogo;
    this.llInviteCode = llInviteCode;
    this.tvBeta = tvBeta;
    this.tvHaveAcc = tvHaveAcc;
    this.tvSlogan = tvSlogan;
    this.tvStartUsage = tvStartUsage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_invite_code, parent, false);
    // Attachment is done by hand after inflating detached, so the inflated root, not the parent,
    // is what bind receives; parent must be non-null when this branch runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ed_invite_code;
      // The id is assigned before each lookup so that, on a break, the exception names the failing
      // view; a layout without ed_invite_code, for example, stops at this first check.
      InputFieldView edInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (edInviteCode == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ll_invite_code;
      LinearLayoutCompat llInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (llInviteCode == null) {
        break missingId;
      }

      id = R.id.tv_beta;
      TextView tvBeta = ViewBindings.findChildViewById(rootView, id);
      if (tvBeta == null) {
        break missingId;
      }

      id = R.id.tv_have_acc;
      TextView tvHaveAcc = ViewBindings.findChildViewById(rootView, id);
      if (tvHaveAcc == null) {
        break missingId;
      }

      id = R.id.tv_slogan;
      TextView tvSlogan = ViewBindings.findChildViewById(rootView, id);
      if (tvSlogan == null) {
        break missingId;
      }

      id = R.id.tv_start_usage;
      TextView tvStartUsage = ViewBindings.findChildViewById(rootView, id);
      if (tvStartUsage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose root has another type fails here
      // with ClassCastException even when every child exists.
      return new ActivityInviteCodeBinding((ConstraintLayout) rootView, edInviteCode, ivLogo,
          llInviteCode, tvBeta, tvHaveAcc, tvSlogan, tvStartUsage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
