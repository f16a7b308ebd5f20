/*
 * Binds the fmg_user_membership layout to an object with typed references to its ConstraintLayout
 * root and thirteen required descendants. inflate creates the view tree and passes its root to
 * bind. bind looks each id up in a fixed order and either builds the binding from all thirteen
 * views or throws, naming the first id it could not find. All fields are final, so a binding stays
 * tied to one inflated tree, and a new tree needs a new bind call.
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

public final class FmgUserMembershipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView vipCardBenefits1;

  @NonNull
  public final TextView vipCardBenefits1Value;

  @NonNull
  public final TextView vipCardBenefits2;

  @NonNull
  public final TextView vipCardBenefits2Value;

  @NonNull
  public final TextView vipCardBenefits3;

  @NonNull
  public final TextView vipCardBenefits3Value;

  /**
   * Typed as ConstraintLayout, so the view with id vip_card_bottom_bg must be that class or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout vipCardBottomBg;

  /**
   * Held as a plain View, so any view class in the layout passes the lookup and callers use only
   * View methods on it without a cast.
   */
  @NonNull
  public final View vipCardLine1;

  @NonNull
  public final View vipCardLine2;

  @NonNull
  public final ImageView vipLevelIcon;

  @NonNull
  public final TextView vipLevelTime;

  @NonNull
  public final TextView vipLevelTitle;

  @NonNull
  public final ImageView vipTopCardItem;

  /**
   * Private; bind is the only caller and passes views it has already null-checked, in the same
   * order as the parameters.
   */
  private FmgUserMembershipBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView vipCardBenefits1, @NonNull TextView vipCardBenefits1Value,
      @NonNull TextView vipCardBenefits2, @NonNull TextView vipCardBenefits2Value,
      @NonNull TextView vipCardBenefits3, @NonNull TextView vipCardBenefits3Value,
      @NonNull ConstraintLayout vipCardBottomBg, @NonNull View vipCardLine1,
      @NonNull View vipCardLine2, @NonNull ImageView vipLevelIcon, @NonNull TextView vipLevelTime,
      @NonNull TextView vipLevelTitle, @NonNull ImageView vipTopCardItem) {
    this.rootView = rootView;
    this.vipCardBenefits1 = vipCardBenefits1;
    this.vipCardBenefits1Value = vipCardBenefits1Value;
    this.vipCardBenefits2 = vipCardBenefits2;
    this.vipCardBenefits2Value = vipCardBenefits2Value;
    this.vipCardBenefits3 = vipCardBenefits3;
    this.vipCardBenefits3Value = vipCardBenefits3Value;
    this.vipCardBottomBg = vipCardBottomBg;
    this.vipCardLine1 = vipCardLine1;
    this.vipCardLine2 = vipCardLine2;
    this.vipLevelIcon = vipLevelIcon;
    this.vipLevelTime = vipLevelTime;
    this.vipLevelTitle = vipLevelTitle;
    this.vipTopCardItem = vipTopCardItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmgUserMembershipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmgUserMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it can still take layout params from parent; attaching happens
    // below only on request, and then parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fmg_user_membership, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmgUserMembershipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The first of thirteen lookups; they run one after another, so a layout missing several ids
      // reports only the earliest one in this order.
      id = R.id.vip_card_benefits_1;
      TextView vipCardBenefits1 = ViewBindings.findChildViewById(rootView, id);
      if (vipCardBenefits1 == null) {
        break missingId;
      }

      id = R.id.vip_card_benefits_1_value;
      TextView vipCardBenefits1Value = ViewBindings.findChildViewById(rootView, id);
      if (vipCardBenefits1Value == null) {
        break missingId;
      }

      id = R.id.vip_card_benefits_2;
      TextView vipCardBenefits2 = ViewBindings.findChildViewById(rootView, id);
      if (vipCardBenefits2 == null) {
        break missingId;
      }

      id = R.id.vip_card_benefits_2_value;
      TextView vipCardBenefits2Value = ViewBindings.findChildViewById(rootView, id);
      if (vipCardBenefits2Value == null) {
        break missingId;
      }

      id = R.id.vip_card_benefits_3;
      TextView vipCardBenefits3 = ViewBindings.findChildViewById(rootView, id);
      if (vipCardBenefits3 == null) {
        break missingId;
      }

      id = R.id.vip_card_benefits_3_value;
      TextView vipCardBenefits3Value = ViewBindings.findChildViewById(rootView, id);
      if (vipCardBenefits3Value == null) {
        break missingId;
      }

      id = R.id.vip_card_bottom_bg;
      // The generic lookup returns the found view as the declared type, so a view with this id
      // that is not a ConstraintLayout fails with ClassCastException here instead of being treated
      // as missing.
      ConstraintLayout vipCardBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (vipCardBottomBg == null) {
        break missingId;
      }

      id = R.id.vip_card_line_1;
      View vipCardLine1 = ViewBindings.findChildViewById(rootView, id);
      if (vipCardLine1 == null) {
        break missingId;
      }

      id = R.id.vip_card_line_2;
      View vipCardLine2 = ViewBindings.findChildViewById(rootView, id);
      if (vipCardLine2 == null) {
        break missingId;
      }

      id = R.id.vip_level_icon;
      ImageView vipLevelIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipLevelIcon == null) {
        break missingId;
      }

      id = R.id.vip_level_time;
      TextView vipLevelTime = ViewBindings.findChildViewById(rootView, id);
      if (vipLevelTime == null) {
        break missingId;
      }

      id = R.id.vip_level_title;
      TextView vipLevelTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipLevelTitle == null) {
        break missingId;
      }

      id = R.id.vip_top_card_item;
      ImageView vipTopCardItem = ViewBindings.findChildViewById(rootView, id);
      if (vipTopCardItem == null) {
        break missingId;
      }

      // Every lookup succeeded at this point; the root cast still requires the layout's top view
      // to be a ConstraintLayout.
      return new FmgUserMembershipBinding((ConstraintLayout) rootView, vipCardBenefits1,
          vipCardBenefits1Value, vipCardBenefits2, vipCardBenefits2Value, vipCardBenefits3,
          vipCardBenefits3Value, vipCardBottomBg, vipCardLine1, vipCardLine2, vipLevelIcon,
          vipLevelTime, vipLevelTitle, vipTopCardItem);
    }
    // Example: if vip_level_time is the first id not found, the ten earlier lookups succeed, id
    // holds R.id.vip_level_time, and the exception text ends with a name of the form
    // <package>:id/vip_level_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
