/*
 * Inflates or binds the item_vip_buy_history layout and keeps typed references to its six child
 * views and its ConstraintLayout root. Both inflate overloads end in bind, which looks up each id
 * in a fixed order and passes all results to the private constructor. An instance therefore exists
 * only when every view was found; otherwise bind throws a NullPointerException naming the first
 * missing id.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class ItemVipBuyHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View useBgView;

  @NonNull
  public final View useDivider;

  @NonNull
  public final TextView useName;

  @NonNull
  public final TextView usePrice;

  @NonNull
  public final TextView useTime;

  @NonNull
  public final TextView useType;

  private ItemVipBuyHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull View useBgView,
      @NonNull View useDivider, @NonNull TextView useName, @NonNull TextView usePrice,
      @NonNull TextView useTime, @NonNull TextView useType) {
    this.rootView = rootView;
    this.useBgView = useBgView;
    this.useDivider = useDivider;
    this.useName = useName;
    this.usePrice = usePrice;
    this.useTime = useTime;
    this.useType = useType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipBuyHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipBuyHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to get its layout params, and attaches by hand afterwards. This
    // way the returned view is the layout root that bind expects, never the parent. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_vip_buy_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipBuyHistoryBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // Order matters only for the error: with use_name and use_time both absent, bind stops at
      // use_name and the message names that id alone.
      id = R.id.use_bg_view;
      View useBgView = ViewBindings.findChildViewById(rootView, id);
      if (useBgView == null) {
        break missingId;
      }

      id = R.id.use_divider;
      View useDivider = ViewBindings.findChildViewById(rootView, id);
      if (useDivider == null) {
        break missingId;
      }

      id = R.id.use_name;
      TextView useName = ViewBindings.findChildViewById(rootView, id);
      if (useName == null) {
        break missingId;
      }

      id = R.id.use_price;
      TextView usePrice = ViewBindings.findChildViewById(rootView, id);
      if (usePrice == null) {
        break missingId;
      }

      id = R.id.use_time;
      TextView useTime = ViewBindings.findChildViewById(rootView, id);
      if (useTime == null) {
        break missingId;
      }

      id = R.id.use_type;
      TextView useType = ViewBindings.findChildViewById(rootView, id);
      if (useType == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; another root type fails here
      // with a ClassCastException instead.
      return new ItemVipBuyHistoryBinding((ConstraintLayout) rootView, useBgView, useDivider,
          useName, usePrice, useTime, useType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
