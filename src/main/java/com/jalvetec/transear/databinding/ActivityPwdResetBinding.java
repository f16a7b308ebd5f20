/*
 * Gives typed, non-null access to the views of the activity_pwd_reset layout. Both inflate
 * overloads end in bind, and bind is the only caller of the private constructor, so a returned
 * instance has every field set. bind looks up the four InputFieldView inputs, the back ImageView
 * and two TextViews in a fixed order. It stops at the first one it cannot find and throws a
 * NullPointerException naming it. If the root is not a ConstraintLayout, the cast fails instead.
 */
package com.jalvetec.transear.databinding;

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

import com.jalvetec.iot.base.view.InputFieldView;
import com.jalvetec.transear.R;

public final class ActivityPwdResetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InputFieldView edPhone;

  @NonNull
  public final InputFieldView edPwdConfirm;

  @NonNull
  public final InputFieldView edPwdSet;

  @NonNull
  public final InputFieldView edVerify;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityPwdResetBinding(@NonNull ConstraintLayout rootView,
      @NonNull InputFieldView edPhone, @NonNull InputFieldView edPwdConfirm,
      @NonNull InputFieldView edPwdSet, @NonNull InputFieldView edVerify, @NonNull ImageView ivBack,
      @NonNull ConstraintLayout main, @NonNull TextView tvReset, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.edPhone = edPhone;
    this.edPwdConfirm = edPwdConfirm;
    this.edPwdSet = edPwdSet;
    this.edVerify = edVerify;
    this.ivBack = ivBack;
    this.main = main;
    this.tvReset = tvReset;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPwdResetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPwdResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params, because attaching is left to the
    // addView below; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pwd_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPwdResetBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Each lookup sets id before searching, so an early exit leaves id on the missing view.
    // Example: if ed_phone is found but ed_pwd_confirm is not, id is R.id.ed_pwd_confirm at the
    // break, and the message ends in id/ed_pwd_confirm.
    missingId: {
      id = R.id.ed_phone;
      InputFieldView edPhone = ViewBindings.findChildViewById(rootView, id);
      if (edPhone == null) {
        break missingId;
      }

      id = R.id.ed_pwd_confirm;
      InputFieldView edPwdConfirm = ViewBindings.findChildViewById(rootView, id);
      if (edPwdConfirm == null) {
        break missingId;
      }

      id = R.id.ed_pwd_set;
      InputFieldView edPwdSet = ViewBindings.findChildViewById(rootView, id);
      if (edPwdSet == null) {
        break missingId;
      }

      id = R.id.ed_verify;
      InputFieldView edVerify = ViewBindings.findChildViewById(rootView, id);
      if (edVerify == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // main is the root cast to ConstraintLayout, not a looked-up child, so no id is set for it
      // and main is the same object getRoot() returns.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.tv_reset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityPwdResetBinding((ConstraintLayout) rootView, edPhone, edPwdConfirm,
          edPwdSet, edVerify, ivBack, main, tvReset, tvTitle);
    }
    // getResourceName yields the package:type/entry form, which is what the message shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
