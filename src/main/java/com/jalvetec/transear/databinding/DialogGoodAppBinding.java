/*
 * Binds the dialog_good_app layout to typed fields. inflate creates the view tree and passes it to
 * bind. bind looks up eleven child views under the ConstraintLayout root: two text buttons, a
 * divider, a title, five star images, the ratingBar container and a content text. It checks them
 * in field order and stops at the first absent one. Only when all eleven are found does the
 * private constructor store them together with the root.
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

public final class DialogGoodAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final TextView btnRight;

  @NonNull
  public final View centerTipDivide1;

  @NonNull
  public final TextView centerTipTitle;

  @NonNull
  public final ImageView ivStar1;

  @NonNull
  public final ImageView ivStar2;

  @NonNull
  public final ImageView ivStar3;

  @NonNull
  public final ImageView ivStar4;

  @NonNull
  public final ImageView ivStar5;

  @NonNull
  public final LinearLayout ratingBar;

  @NonNull
  public final TextView tvContent;

  private DialogGoodAppBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnLeft,
      @NonNull TextView btnRight, @NonNull View centerTipDivide1,
      @NonNull TextView centerTipTitle, @NonNull ImageView ivStar1, @NonNull ImageView ivStar2,
      @NonNull ImageView ivStar3, @NonNull ImageView ivStar4, @NonNull ImageView ivStar5,
      @NonNull LinearLayout ratingBar, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.centerTipDivide1 = centerTipDivide1;
    this.centerTipTitle = centerTipTitle;
    this.ivStar1 = ivStar1;
    this.ivStar2 = ivStar2;
    this.ivStar3 = ivStar3;
    this.ivStar4 = ivStar4;
    this.ivStar5 = ivStar5;
    this.ratingBar = ratingBar;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGoodAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent only to derive the root's layout parameters and is told not to
   * attach; attachment is done afterwards by addView, so attachToParent true with a null parent
   * throws NullPointerException.
   */
  @NonNull
  public static DialogGoodAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_good_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGoodAppBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in declaration order, and id is overwritten before each one, so a break
    // leaves it pointing at the first missing view. If iv_star_3 is absent, the buttons, divider,
    // title and the first two stars succeed, and the exception names iv_star_3.
    missingId: {
      id = R.id.btnLeft;
      TextView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btnRight;
      TextView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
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

      id = R.id.iv_star_1;
      ImageView ivStar1 = ViewBindings.findChildViewById(rootView, id);
      if (ivStar1 == null) {
        break missingId;
      }

      id = R.id.iv_star_2;
      ImageView ivStar2 = ViewBindings.findChildViewById(rootView, id);
      if (ivStar2 == null) {
        break missingId;
      }

      id = R.id.iv_star_3;
      ImageView ivStar3 = ViewBindings.findChildViewById(rootView, id);
      if (ivStar3 == null) {
        break missingId;
      }

      id = R.id.iv_star_4;
      ImageView ivStar4 = ViewBindings.findChildViewById(rootView, id);
      if (ivStar4 == null) {
        break missingId;
      }

      id = R.id.iv_star_5;
      ImageView ivStar5 = ViewBindings.findChildViewById(rootView, id);
      if (ivStar5 == null) {
        break missingId;
      }

      // findChildViewById is generic, so the expected type comes from this variable; a view with
      // this ID but of a class that is not a LinearLayout fails with ClassCastException on
      // assignment rather than returning null.
      id = R.id.ratingBar;
      LinearLayout ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; this cast runs only after all eleven lookups pass.
      return new DialogGoodAppBinding((ConstraintLayout) rootView, btnLeft, btnRight,
          centerTipDivide1, centerTipTitle, ivStar1, ivStar2, ivStar3, ivStar4, ivStar5, ratingBar,
          tvContent);
    }
    // Reached only through a break, and it converts id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
