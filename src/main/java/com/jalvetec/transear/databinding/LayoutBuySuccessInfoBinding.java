/*
 * Inflates or binds the layout_buy_success_info layout, whose root is a LinearLayout holding the
 * two text views buyName and buyValue. inflate produces the view tree and passes it to bind. bind
 * must find both ids, buy_name first, before it builds the binding; a miss throws a
 * NullPointerException naming that id.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class LayoutBuySuccessInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buyName;

  @NonNull
  public final TextView buyValue;

  private LayoutBuySuccessInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView buyName,
      @NonNull TextView buyValue) {
    this.rootView = rootView;
    this.buyName = buyName;
    this.buyValue = buyValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBuySuccessInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBuySuccessInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_buy_success_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBuySuccessInfoBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.buy_name;
      TextView buyName = ViewBindings.findChildViewById(rootView, id);
      if (buyName == null) {
        break missingId;
      }

      // Checked only after buy_name succeeded. If both are absent, the error reports buy_name,
      // because the first failed lookup ends the block.
      id = R.id.buy_value;
      TextView buyValue = ViewBindings.findChildViewById(rootView, id);
      if (buyValue == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with any other root element throws a
      // ClassCastException here.
      return new LayoutBuySuccessInfoBinding((LinearLayout) rootView, buyName, buyValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
