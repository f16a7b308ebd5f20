/*
 * Binds the d_dialog_center_tip layout, which is rooted in a FrameLayout. It holds a title,
 * content text, cancel and confirm text views, and two divider views. bind looks each view up once
 * and exposes it as a final public field, so callers work on these fields without further lookups.
 * The constructor is private, so an instance only comes from inflate or bind.
 */
package com.jalvetec.iot.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.iot.base.R;

public final class DDialogCenterTipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView centerTipCancel;

  @NonNull
  public final TextView centerTipConfirm;

  @NonNull
  public final TextView centerTipContent;

  /**
   * The dividers are typed as plain View, so any view class with this id satisfies the lookup in
   * bind.
   */
  @NonNull
  public final View centerTipDivide1;

  @NonNull
  public final View centerTipDivide2;

  @NonNull
  public final TextView centerTipTitle;

  private DDialogCenterTipBinding(@NonNull FrameLayout rootView,
      @NonNull TextView centerTipCancel, @NonNull TextView centerTipConfirm,
      @NonNull TextView centerTipContent, @NonNull View centerTipDivide1,
      @NonNull View centerTipDivide2, @NonNull TextView centerTipTitle) {
    this.rootView = rootView;
    this.centerTipCancel = centerTipCancel;
    this.centerTipConfirm = centerTipConfirm;
    this.centerTipContent = centerTipContent;
    this.centerTipDivide1 = centerTipDivide1;
    this.centerTipDivide2 = centerTipDivide2;
    this.centerTipTitle = centerTipTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DDialogCenterTipBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent is safe only because attachToParent is passed as false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DDialogCenterTipBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root itself, which bind then
    // casts.
    View root = inflater.inflate(R.layout.d_dialog_center_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DDialogCenterTipBinding bind(@NonNull View rootView) {
    int id;
    // Six ids are resolved in this order: cancel, confirm, content, divide_1, divide_2, title. id
    // always holds the one being searched, so a break reports exactly the first child that is
    // missing.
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

      id = R.id.center_tip_content;
      TextView centerTipContent = ViewBindings.findChildViewById(rootView, id);
      if (centerTipContent == null) {
        break missingId;
      }

      id = R.id.center_tip_divide_1;
      View centerTipDivide1 = ViewBindings.findChildViewById(rootView, id);
      if (centerTipDivide1 == null) {
        break missingId;
      }

      id = R.id.center_tip_divide_2;
      View centerTipDivide2 = ViewBindings.findChildViewById(rootView, id);
      if (centerTipDivide2 == null) {
        break missingId;
      }

      id = R.id.center_tip_title;
      TextView centerTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (centerTipTitle == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with a ClassCastException.
      return new DDialogCenterTipBinding((FrameLayout) rootView, centerTipCancel, centerTipConfirm,
          centerTipContent, centerTipDivide1, centerTipDivide2, centerTipTitle);
    }
    // For example, if center_tip_divide_2 is absent, the message ends with its resource name in
    // the form package:id/center_tip_divide_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
