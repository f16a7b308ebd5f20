/*
 * Binds the d_dialog_customer_service layout to typed fields. inflate builds the view tree and
 * passes it to bind, which finds five child views by ID under the ConstraintLayout root and stores
 * them with that root. Lookups run in field order, and the first missing ID ends the search. That
 * ID is reported in a NullPointerException, so a binding is returned only when every view was
 * found.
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

import com.jalvetec.transear.R;

public final class DDialogCustomerServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView centerTipConfirm;

  @NonNull
  public final View centerTipDivide1;

  @NonNull
  public final TextView centerTipTitle;

  @NonNull
  public final ImageView ivQr;

  @NonNull
  public final TextView tvTip;

  private DDialogCustomerServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView centerTipConfirm, @NonNull View centerTipDivide1,
      @NonNull TextView centerTipTitle, @NonNull ImageView ivQr,
      @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.centerTipConfirm = centerTipConfirm;
    this.centerTipDivide1 = centerTipDivide1;
    this.centerTipTitle = centerTipTitle;
    this.ivQr = ivQr;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DDialogCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation uses the parent only for layout parameters and never attaches it; addView attaches
   * it later when asked, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static DDialogCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.d_dialog_customer_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DDialogCustomerServiceBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its search, so after any break the exception names exactly the
    // absent view. For example, with center_tip_title missing, the confirm and divider lookups
    // succeed, the third fails, and the message reports center_tip_title.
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

      id = R.id.center_tip_title;
      TextView centerTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (centerTipTitle == null) {
        break missingId;
      }

      id = R.id.iv_qr;
      ImageView ivQr = ViewBindings.findChildViewById(rootView, id);
      if (ivQr == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      return new DDialogCustomerServiceBinding((ConstraintLayout) rootView, centerTipConfirm,
          centerTipDivide1, centerTipTitle, ivQr, tvTip);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, which keeps the error
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
