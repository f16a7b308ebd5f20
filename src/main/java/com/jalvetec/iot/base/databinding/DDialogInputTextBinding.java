/*
 * Binds the d_dialog_input_text layout for a text-entry dialog: title, description, an EditText, a
 * clear icon, cancel and confirm text views, and a divider, all under a ConstraintLayout. inflate
 * builds the tree and calls bind. bind resolves all seven children and returns a binding whose
 * fields are all non-null.
 */
package com.jalvetec.iot.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.iot.base.R;

public final class DDialogInputTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView centerTipCancel;

  @NonNull
  public final TextView centerTipConfirm;

  /**
   * Typed as plain View, so the lookup accepts any view class with this id.
   */
  @NonNull
  public final View centerTipDivide1;

  @NonNull
  public final TextView centerTipTitle;

  @NonNull
  public final EditText edText;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final TextView tvDescribe;

  private DDialogInputTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView centerTipCancel, @NonNull TextView centerTipConfirm,
      @NonNull View centerTipDivide1, @NonNull TextView centerTipTitle, @NonNull EditText edText,
      @NonNull ImageView ivClear, @NonNull TextView tvDescribe) {
    this.rootView = rootView;
    this.centerTipCancel = centerTipCancel;
    this.centerTipConfirm = centerTipConfirm;
    this.centerTipDivide1 = centerTipDivide1;
    this.centerTipTitle = centerTipTitle;
    this.edText = edText;
    this.ivClear = ivClear;
    this.tvDescribe = tvDescribe;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DDialogInputTextBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent is passed with attaching turned off, so the addView branch never runs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DDialogInputTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.d_dialog_input_text, parent, false);
    // attachToParent is handled here instead of by inflate, so that root is always the layout root
    // and can be bound.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DDialogInputTextBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups run in this order: cancel, confirm, divide_1, title, ed_text, iv_clear,
    // tv_describe. The id variable is reassigned before each search, so a break leaves it naming
    // the first missing child, for example R.id.ed_text when the edit field is absent.
    missingId: {
      id = R.id.center_tip_cancel;
      TextView centerTipCancel = ViewBindings.findChildViewById(rootView, id);
      if (centerTipCancel == null) {
        break missingId;
      }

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

      id = R.id.center_tip_title;
      TextView centerTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (centerTipTitle == null) {
        break missingId;
      }

      id = R.id.ed_text;
      EditText edText = ViewBindings.findChildViewById(rootView, id);
      if (edText == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      TextView tvDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      // This is reached only after all seven lookups succeed. The root must be a ConstraintLayout,
      // or the cast throws.
      return new DDialogInputTextBinding((ConstraintLayout) rootView, centerTipCancel,
          centerTipConfirm, centerTipDivide1, centerTipTitle, edText, ivClear, tvDescribe);
    }
    // The int id is turned into its readable resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
