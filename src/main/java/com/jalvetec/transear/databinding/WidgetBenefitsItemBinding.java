/*
 * Binds the two views of the benefits item layout, an image and a text, to typed fields. inflate
 * adds the layout into a given parent and binds that parent; bind checks the image before the text
 * and throws a NullPointerException naming the first of them it cannot find.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class WidgetBenefitsItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView vipBenefitsItemIv;

  @NonNull
  public final TextView vipBenefitsItemTv;

  private WidgetBenefitsItemBinding(@NonNull View rootView, @NonNull ImageView vipBenefitsItemIv,
      @NonNull TextView vipBenefitsItemTv) {
    this.rootView = rootView;
    this.vipBenefitsItemIv = vipBenefitsItemIv;
    this.vipBenefitsItemTv = vipBenefitsItemTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBenefitsItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the views to parent and binds the parent as root, so getRoot returns the caller's
    // view group.
    inflater.inflate(R.layout.widget_benefits_item, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetBenefitsItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so the exception after the block names the missing view; if
    // both are absent, vipBenefitsItemIv is reported.
    missingId: {
      id = R.id.vipBenefitsItemIv;
      ImageView vipBenefitsItemIv = ViewBindings.findChildViewById(rootView, id);
      if (vipBenefitsItemIv == null) {
        break missingId;
      }

      id = R.id.vipBenefitsItemTv;
      TextView vipBenefitsItemTv = ViewBindings.findChildViewById(rootView, id);
      if (vipBenefitsItemTv == null) {
        break missingId;
      }

      return new WidgetBenefitsItemBinding(rootView, vipBenefitsItemIv, vipBenefitsItemTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
