/*
 * Inflates or wraps the login screen layout and exposes its phone and password input fields, back
 * and agreement-check images, agreement row and text views as final fields. Callers either use one
 * of the inflate methods, which build the view tree and pass it to bind, or call bind directly on
 * a tree that is already inflated. bind resolves every view before it constructs the object, so it
 * never returns a binding with a missing reference. The first id that cannot be found aborts with
 * a NullPointerException naming that id. The root must be a ConstraintLayout, and the main field
 * holds that same root object.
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

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InputFieldView edPhone;

  @NonNull
  public final InputFieldView edPwd;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEulaCheck;

  @NonNull
  public final LinearLayoutCompat llEula;

  /**
   * Not looked up by id: bind stores the cast root view here, so main and getRoot() return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView tvEula;

  @NonNull
  public final TextView tvForgetPwd;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvLoginTitle;

  @NonNull
  public final TextView tvNoAcc;

  /**
   * Private, so bind is the only way to create an instance, and every argument has been
   * null-checked before it arrives here.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull InputFieldView edPhone,
      @NonNull InputFieldView edPwd, @NonNull ImageView ivBack, @NonNull ImageView ivEulaCheck,
      @NonNull LinearLayoutCompat llEula, @NonNull ConstraintLayout main,
      @NonNull TextView tvEula, @NonNull TextView tvForgetPwd, @NonNull TextView tvLogin,
      @NonNull TextView tvLoginTitle, @NonNull TextView tvNoAcc) {
    this.rootView = rootView;
    this.edPhone = edPhone;
    this.edPwd = edPwd;
    this.ivBack = ivBack;
    this.ivEulaCheck = ivEulaCheck;
    this.llEula = llEula;
    this.main = main;
    this.tvEula = tvEula;
    this.tvForgetPwd = tvForgetPwd;
    this.tvLogin = tvLogin;
    this.tvLoginTitle = tvLoginTitle;
    this.tvNoAcc = tvNoAcc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root view gets no layout params from a
    // parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build matching layout params, but attaching is left
    // false and done separately below; when attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its id into id before searching, so a break leaves id holding the first
    // missing view; e.g. if ed_phone is found but ed_pwd is absent, the exception names ed_pwd and
    // no later lookups run.
    missingId: {
      id = R.id.ed_phone;
      // The result type is inferred from the variable, so a view with this id but of another class
      // fails with ClassCastException instead of returning null.
      InputFieldView edPhone = ViewBindings.findChildViewById(rootView, id);
      if (edPhone == null) {
        break missingId;
      }

      id = R.id.ed_pwd;
      InputFieldView edPwd = ViewBindings.findChildViewById(rootView, id);
      if (edPwd == null) {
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

      id = R.id.ll_eula;
      LinearLayoutCompat llEula = ViewBindings.findChildViewById(rootView, id);
      if (llEula == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a ConstraintLayout throws ClassCastException here,
      // after the five earlier lookups have succeeded.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.tv_eula;
      TextView tvEula = ViewBindings.findChildViewById(rootView, id);
      if (tvEula == null) {
        break missingId;
      }

      id = R.id.tv_forget_pwd;
      TextView tvForgetPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPwd == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_login_title;
      TextView tvLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTitle == null) {
        break missingId;
      }

      id = R.id.tv_no_acc;
      TextView tvNoAcc = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAcc == null) {
        break missingId;
      }

      return new ActivityLoginBinding((ConstraintLayout) rootView, edPhone, edPwd, ivBack,
          ivEulaCheck, llEula, main, tvEula, tvForgetPwd, tvLogin, tvLoginTitle, tvNoAcc);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
