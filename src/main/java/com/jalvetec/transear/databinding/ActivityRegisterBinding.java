/*
 * Binds the activity_register layout to typed fields: three InputFieldView inputs, two ImageViews,
 * a LinearLayoutCompat and five TextViews under a ConstraintLayout root. Callers reach it through
 * inflate, which inflates and then delegates to bind, or through bind directly on an already
 * inflated root. bind resolves each id in a fixed order, and the first one missing aborts with a
 * NullPointerException carrying its resource name. A built binding therefore never holds a null
 * view. Later lookups are skipped after the first failure, so only one missing id is reported per
 * call.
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

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InputFieldView edPhone;

  @NonNull
  public final InputFieldView edPwd;

  @NonNull
  public final InputFieldView edVerify;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEulaCheck;

  @NonNull
  public final LinearLayoutCompat llEula;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvEula;

  @NonNull
  public final TextView tvHaveAcc;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only reachable from bind, after all twelve views have been found.
   */
  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull InputFieldView edPhone, @NonNull InputFieldView edPwd,
      @NonNull InputFieldView edVerify, @NonNull ImageView ivBack, @NonNull ImageView ivEulaCheck,
      @NonNull LinearLayoutCompat llEula, @NonNull ConstraintLayout main, @NonNull TextView tvChange,
      @NonNull TextView tvEula, @NonNull TextView tvHaveAcc, @NonNull TextView tvRegister,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.edPhone = edPhone;
    this.edPwd = edPwd;
    this.edVerify = edVerify;
    this.ivBack = ivBack;
    this.ivEulaCheck = ivEulaCheck;
    this.llEula = llEula;
    this.main = main;
    this.tvChange = tvChange;
    this.tvEula = tvEula;
    this.tvHaveAcc = tvHaveAcc;
    this.tvRegister = tvRegister;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached on purpose, so the layout is attached at most once: by the explicit
    // addView, and only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Labelled block used as a forward jump: every failed lookup breaks to the error path after
    // it. Reaching the return means all lookups succeeded.
    missingId: {
      id = R.id.ed_phone;
      InputFieldView edPhone = ViewBindings.findChildViewById(rootView, id);
      if (edPhone == null) {
        break missingId;
      }

      id = R.id.ed_pwd;
      InputFieldView edPwd = ViewBindings.findChildViewById(rootView, id);
      if (edPwd == null) {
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

      id = R.id.iv_eula_check;
      ImageView ivEulaCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivEulaCheck == null) {
        break missingId;
      }

      // findChildViewById is generic, so the result is cast to the declared type at this
      // assignment. A view with id ll_eula that is not a LinearLayoutCompat throws
      // ClassCastException here instead of returning null.
      id = R.id.ll_eula;
      LinearLayoutCompat llEula = ViewBindings.findChildViewById(rootView, id);
      if (llEula == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so id still holds R.id.ll_eula at this point; main
      // and getRoot() are the same object.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.tv_change;
      TextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tv_eula;
      TextView tvEula = ViewBindings.findChildViewById(rootView, id);
      if (tvEula == null) {
        break missingId;
      }

      id = R.id.tv_have_acc;
      TextView tvHaveAcc = ViewBindings.findChildViewById(rootView, id);
      if (tvHaveAcc == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityRegisterBinding((ConstraintLayout) rootView, edPhone, edPwd, edVerify,
          ivBack, ivEulaCheck, llEula, main, tvChange, tvEula, tvHaveAcc, tvRegister, tvTitle);
    }
    // Example: with tv_change present and tv_eula absent, id is R.id.tv_eula here, so the
    // exception names id/tv_eula.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
