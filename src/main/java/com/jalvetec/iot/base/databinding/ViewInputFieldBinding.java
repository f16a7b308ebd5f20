package com.jalvetec.iot.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.iot.base.R;

/**
 * View binding for view_input_field, a <merge> layout that InputFieldView inflates into itself.
 */
public final class ViewInputFieldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView btnCode;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ImageView ivAction;

  @NonNull
  public final TextView tvError;

  private ViewInputFieldBinding(@NonNull View rootView, @NonNull TextView btnCode, @NonNull EditText etInput, @NonNull ImageView ivAction, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.btnCode = btnCode;
    this.etInput = etInput;
    this.ivAction = ivAction;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInputFieldBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A <merge> root: the children are added straight into parent, which becomes the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches to parent, since a <merge> layout cannot be inflated without a parent to take its
    // children.
    inflater.inflate(R.layout.view_input_field, parent);
    // The children now sit directly in parent, so parent is bound as the root.
    return bind(parent);
  }

  @NonNull
  public static ViewInputFieldBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up: btn_code, et_input, iv_action, then tv_error. The error
    // names the first one missing.
    int id;
    missingId: {
      id = R.id.btn_code;
      TextView btnCode = ViewBindings.findChildViewById(rootView, id);
      if (btnCode == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_action;
      ImageView ivAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAction == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // No cast here: the root is whatever view the layout was merged into.
      return new ViewInputFieldBinding(rootView, btnCode, etInput, ivAction, tvError);
    }
    // The message carries the full "package:id/name" of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
