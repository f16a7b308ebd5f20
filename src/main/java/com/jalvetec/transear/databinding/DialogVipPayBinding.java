/*
 * Binds the dialog_vip_pay layout to typed fields. inflate produces the view tree and bind
 * resolves eight child views under the ConstraintLayout root: two LinearLayouts, one ImageView and
 * five TextViews. bind checks them in field order and throws a NullPointerException naming the
 * first ID it cannot find. Only a complete set is handed to the private constructor, which keeps
 * each reference alongside the root returned by getRoot.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class DialogVipPayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LinearLayout, so the layout must declare this ID as a LinearLayout or a subclass of
   * it, or bind fails with ClassCastException instead of a missing-view error.
   */
  @NonNull
  public final LinearLayout vipPayAli;

  @NonNull
  public final ImageView vipPayClose;

  @NonNull
  public final TextView vipPayName;

  @NonNull
  public final TextView vipPayNow;

  @NonNull
  public final TextView vipPayPrice;

  @NonNull
  public final TextView vipPayPriceCurrency;

  @NonNull
  public final LinearLayout vipPayPriceLayout;

  @NonNull
  public final TextView vipPayTitle;

  private DialogVipPayBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout vipPayAli,
      @NonNull ImageView vipPayClose, @NonNull TextView vipPayName, @NonNull TextView vipPayNow,
      @NonNull TextView vipPayPrice, @NonNull TextView vipPayPriceCurrency,
      @NonNull LinearLayout vipPayPriceLayout, @NonNull TextView vipPayTitle) {
    this.rootView = rootView;
    this.vipPayAli = vipPayAli;
    this.vipPayClose = vipPayClose;
    this.vipPayName = vipPayName;
    this.vipPayNow = vipPayNow;
    this.vipPayPrice = vipPayPrice;
    this.vipPayPriceCurrency = vipPayPriceCurrency;
    this.vipPayPriceLayout = vipPayPriceLayout;
    this.vipPayTitle = vipPayTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies only layout parameters during inflation; the view is attached afterwards
   * by addView when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static DialogVipPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_vip_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipPayBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search, so whichever lookup breaks leaves its own ID behind.
    // With vip_pay_price missing, the first four lookups succeed, the fifth breaks, and the error
    // names vip_pay_price; the currency, price layout and title views are never searched.
    missingId: {
      id = R.id.vip_pay_ali;
      LinearLayout vipPayAli = ViewBindings.findChildViewById(rootView, id);
      if (vipPayAli == null) {
        break missingId;
      }

      id = R.id.vip_pay_close;
      ImageView vipPayClose = ViewBindings.findChildViewById(rootView, id);
      if (vipPayClose == null) {
        break missingId;
      }

      id = R.id.vip_pay_name;
      TextView vipPayName = ViewBindings.findChildViewById(rootView, id);
      if (vipPayName == null) {
        break missingId;
      }

      id = R.id.vip_pay_now;
      TextView vipPayNow = ViewBindings.findChildViewById(rootView, id);
      if (vipPayNow == null) {
        break missingId;
      }

      id = R.id.vip_pay_price;
      TextView vipPayPrice = ViewBindings.findChildViewById(rootView, id);
      if (vipPayPrice == null) {
        break missingId;
      }

      id = R.id.vip_pay_price_currency;
      TextView vipPayPriceCurrency = ViewBindings.findChildViewById(rootView, id);
      if (vipPayPriceCurrency == null) {
        break missingId;
      }

      id = R.id.vip_pay_price_layout;
      LinearLayout vipPayPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipPayPriceLayout == null) {
        break missingId;
      }

      id = R.id.vip_pay_title;
      TextView vipPayTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipPayTitle == null) {
        break missingId;
      }

      // This cast requires the layout's root element to be a ConstraintLayout.
      return new DialogVipPayBinding((ConstraintLayout) rootView, vipPayAli, vipPayClose,
          vipPayName, vipPayNow, vipPayPrice, vipPayPriceCurrency, vipPayPriceLayout, vipPayTitle);
    }
    // Runs only after a break and turns id into its package:type/entry resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
