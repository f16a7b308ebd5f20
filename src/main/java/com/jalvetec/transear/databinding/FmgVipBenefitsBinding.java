/*
 * Holds typed references to the root FrameLayout of layout fmg_vip_benefits and to ten views
 * inside it, among them the custom VipBenefitsGrid. Callers get an instance from inflate, which
 * builds the view tree and hands its root to bind, or from bind directly with a tree they already
 * have. bind resolves every required id before the private constructor runs, so each public field
 * is non-null once an instance exists; a missing view ends in an exception instead. All fields are
 * final and set once, so the holder keeps pointing at the tree it was bound to.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;
import com.jalvetec.transear.widget.VipBenefitsGrid;

public final class FmgVipBenefitsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so callers see it typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout compareClickGroup;

  @NonNull
  public final VipBenefitsGrid vipBenefitsGrid;

  @NonNull
  public final LinearLayout vipCard1;

  @NonNull
  public final LinearLayout vipCard2;

  @NonNull
  public final TextView vipCompare;

  @NonNull
  public final TextView vipMonthPrice;

  @NonNull
  public final TextView vipMonthTitle;

  @NonNull
  public final ImageView vipRightArrow;

  @NonNull
  public final TextView vipYearPrice;

  @NonNull
  public final TextView vipYearTitle;

  /**
   * Private, so instances come only from bind after all ten lookups have succeeded; it only stores
   * the references.
   */
  private FmgVipBenefitsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout compareClickGroup, @NonNull VipBenefitsGrid vipBenefitsGrid,
      @NonNull LinearLayout vipCard1, @NonNull LinearLayout vipCard2,
      @NonNull TextView vipCompare, @NonNull TextView vipMonthPrice,
      @NonNull TextView vipMonthTitle, @NonNull ImageView vipRightArrow,
      @NonNull TextView vipYearPrice, @NonNull TextView vipYearTitle) {
    this.rootView = rootView;
    this.compareClickGroup = compareClickGroup;
    this.vipBenefitsGrid = vipBenefitsGrid;
    this.vipCard1 = vipCard1;
    this.vipCard2 = vipCard2;
    this.vipCompare = vipCompare;
    this.vipMonthPrice = vipMonthPrice;
    this.vipMonthTitle = vipMonthTitle;
    this.vipRightArrow = vipRightArrow;
    this.vipYearPrice = vipYearPrice;
    this.vipYearTitle = vipYearTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmgVipBenefitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so the inflater returns the layout's own root, which
   * bind needs, rather than the parent; the parent still supplies layout params. When
   * attachToParent is true, parent must be non-null or addView fails.
   */
  @NonNull
  public static FmgVipBenefitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fmg_vip_benefits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmgVipBenefitsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Ids are checked in this order, so when several views are absent the message names the one
    // listed first here; e.g. with both vip_month_price and vip_year_title gone it reports
    // vip_month_price.
    missingId: {
      id = R.id.compare_click_group;
      LinearLayout compareClickGroup = ViewBindings.findChildViewById(rootView, id);
      if (compareClickGroup == null) {
        break missingId;
      }

      id = R.id.vip_benefits_grid;
      VipBenefitsGrid vipBenefitsGrid = ViewBindings.findChildViewById(rootView, id);
      if (vipBenefitsGrid == null) {
        break missingId;
      }

      id = R.id.vipCard1;
      LinearLayout vipCard1 = ViewBindings.findChildViewById(rootView, id);
      if (vipCard1 == null) {
        break missingId;
      }

      id = R.id.vipCard2;
      LinearLayout vipCard2 = ViewBindings.findChildViewById(rootView, id);
      if (vipCard2 == null) {
        break missingId;
      }

      id = R.id.vip_compare;
      TextView vipCompare = ViewBindings.findChildViewById(rootView, id);
      if (vipCompare == null) {
        break missingId;
      }

      id = R.id.vip_month_price;
      TextView vipMonthPrice = ViewBindings.findChildViewById(rootView, id);
      if (vipMonthPrice == null) {
        break missingId;
      }

      id = R.id.vip_month_title;
      TextView vipMonthTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipMonthTitle == null) {
        break missingId;
      }

      id = R.id.vip_right_arrow;
      ImageView vipRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (vipRightArrow == null) {
        break missingId;
      }

      id = R.id.vip_year_price;
      TextView vipYearPrice = ViewBindings.findChildViewById(rootView, id);
      if (vipYearPrice == null) {
        break missingId;
      }

      id = R.id.vip_year_title;
      TextView vipYearTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipYearTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; a tree with another root type fails
      // here with ClassCastException after all lookups pass.
      return new FmgVipBenefitsBinding((FrameLayout) rootView, compareClickGroup, vipBenefitsGrid,
          vipCard1, vipCard2, vipCompare, vipMonthPrice, vipMonthTitle, vipRightArrow,
          vipYearPrice, vipYearTitle);
    }
    // Reached only by a break, when id holds the resource that was not found; getResourceName
    // turns it into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
