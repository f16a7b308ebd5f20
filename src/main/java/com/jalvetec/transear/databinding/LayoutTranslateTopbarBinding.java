/*
 * Binds layout_translate_topbar, exposing ten child views: two LinearLayouts, a nested
 * ConstraintLayout, five ImageViews and two TextViews. inflate creates the tree from that layout
 * and calls bind, and bind also works on a tree inflated elsewhere. bind looks each id up in the
 * order the fields are declared, returns an instance only when all ten are found, and otherwise
 * throws a NullPointerException naming the first id it could not find.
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

public final class LayoutTranslateTopbarBinding implements ViewBinding {
  /**
   * The layout's own root, distinct from clTopbar, which is a ConstraintLayout found among its
   * descendants by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The cl_language_first element must be a LinearLayout or subclass; the assignment from the
   * generic lookup throws ClassCastException for any other type.
   */
  @NonNull
  public final LinearLayout clLanguageFirst;

  /**
   * The cl_lng_second element must be a LinearLayout or subclass, for the same reason as
   * clLanguageFirst.
   */
  @NonNull
  public final LinearLayout clLngSecond;

  @NonNull
  public final ConstraintLayout clTopbar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFlagFirst;

  @NonNull
  public final ImageView ivFlagSecond;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final TextView tvLngFirst;

  @NonNull
  public final TextView tvLngSecond;

  /**
   * Private; only bind builds instances, after every view has been found.
   */
  private LayoutTranslateTopbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clLanguageFirst, @NonNull LinearLayout clLngSecond,
      @NonNull ConstraintLayout clTopbar, @NonNull ImageView ivBack, @NonNull ImageView ivFlagFirst,
      @NonNull ImageView ivFlagSecond, @NonNull ImageView ivSetting, @NonNull ImageView ivSwitch,
      @NonNull TextView tvLngFirst, @NonNull TextView tvLngSecond) {
    this.rootView = rootView;
    this.clLanguageFirst = clLanguageFirst;
    this.clLngSecond = clLngSecond;
    this.clTopbar = clTopbar;
    this.ivBack = ivBack;
    this.ivFlagFirst = ivFlagFirst;
    this.ivFlagSecond = ivFlagSecond;
    this.ivSetting = ivSetting;
    this.ivSwitch = ivSwitch;
    this.tvLngFirst = tvLngFirst;
    this.tvLngSecond = tvLngSecond;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTranslateTopbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTranslateTopbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater's return value as this layout's root while still using parent for
    // layout params; when attachToParent is true, parent must be non-null because the attach is
    // done below.
    View root = inflater.inflate(R.layout.layout_translate_topbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTranslateTopbarBinding bind(@NonNull View rootView) {
    // id always names the lookup in progress, so a break leaves it at the missing view;
    // tv_lng_second is checked last, so if only it is missing, nine lookups succeed before the
    // error names it.
    int id;
    missingId: {
      id = R.id.cl_language_first;
      LinearLayout clLanguageFirst = ViewBindings.findChildViewById(rootView, id);
      if (clLanguageFirst == null) {
        break missingId;
      }

      id = R.id.cl_lng_second;
      LinearLayout clLngSecond = ViewBindings.findChildViewById(rootView, id);
      if (clLngSecond == null) {
        break missingId;
      }

      id = R.id.cl_topbar;
      ConstraintLayout clTopbar = ViewBindings.findChildViewById(rootView, id);
      if (clTopbar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_flag_first;
      ImageView ivFlagFirst = ViewBindings.findChildViewById(rootView, id);
      if (ivFlagFirst == null) {
        break missingId;
      }

      id = R.id.iv_flag_second;
      ImageView ivFlagSecond = ViewBindings.findChildViewById(rootView, id);
      if (ivFlagSecond == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.tv_lng_first;
      TextView tvLngFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvLngFirst == null) {
        break missingId;
      }

      id = R.id.tv_lng_second;
      TextView tvLngSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvLngSecond == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout; otherwise the cast throws ClassCastException
      // despite all ten children being present.
      return new LayoutTranslateTopbarBinding((ConstraintLayout) rootView, clLanguageFirst,
          clLngSecond, clTopbar, ivBack, ivFlagFirst, ivFlagSecond, ivSetting, ivSwitch,
          tvLngFirst, tvLngSecond);
    }
    // getResourceName yields the package:type/entry name of the absent id, making the layout
    // mismatch visible in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
