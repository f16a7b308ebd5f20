/*
 * Gives typed, final references to the views of the fmg_mine layout so callers reach them without
 * their own id lookups. The inflate overloads build the view tree from R.layout.fmg_mine,
 * optionally add it to a parent, and hand the root to bind. bind looks up every required child id
 * under that root in a fixed order. It then either builds the binding through the private
 * constructor or throws a NullPointerException naming the first id it could not find. The root
 * must be a ConstraintLayout, since bind casts it and getRoot returns it.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class FmgMineBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind stores the same object in the public main
   * field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat clFunc;

  @NonNull
  public final ConstraintLayout clMineAbout;

  @NonNull
  public final ConstraintLayout clMineBill;

  @NonNull
  public final ConstraintLayout clMineCustomer;

  @NonNull
  public final ConstraintLayout clTimer;

  @NonNull
  public final ConstraintLayout clTopbar;

  @NonNull
  public final View clickLoginView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivCopyUserId;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivTopBg;

  /**
   * Not a child lookup: bind fills this with the cast root itself, so it is always the same object
   * as rootView.
   */
  @NonNull
  public final ConstraintLayout main;

  /**
   * A ConstraintLayout guideline, looked up by id like the other children; it is required, so a
   * layout without it fails bind.
   */
  @NonNull
  public final Guideline mineVipLine1;

  @NonNull
  public final TextView tvMineAbout;

  @NonNull
  public final TextView tvMineBill;

  @NonNull
  public final TextView tvMineCustomer;

  @NonNull
  public final TextView tvTimerDesc;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvViewView;

  @NonNull
  public final TextView tvVipTitle;

  @NonNull
  public final View viewNewFeature;

  /**
   * Private, so bind is the only way to create a binding, and it calls this only after every
   * lookup has returned a non-null view.
   */
  private FmgMineBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayoutCompat clFunc,
      @NonNull ConstraintLayout clMineAbout, @NonNull ConstraintLayout clMineBill,
      @NonNull ConstraintLayout clMineCustomer, @NonNull ConstraintLayout clTimer,
      @NonNull ConstraintLayout clTopbar, @NonNull View clickLoginView, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivCopyUserId, @NonNull ImageView ivMenu, @NonNull ImageView ivTopBg,
      @NonNull ConstraintLayout main, @NonNull Guideline mineVipLine1,
      @NonNull TextView tvMineAbout, @NonNull TextView tvMineBill, @NonNull TextView tvMineCustomer,
      @NonNull TextView tvTimerDesc, @NonNull TextView tvTitle, @NonNull TextView tvUserId,
      @NonNull TextView tvUserName, @NonNull TextView tvViewView, @NonNull TextView tvVipTitle,
      @NonNull View viewNewFeature) {
    this.rootView = rootView;
    this.clFunc = clFunc;
    this.clMineAbout = clMineAbout;
    this.clMineBill = clMineBill;
    this.clMineCustomer = clMineCustomer;
    this.clTimer = clTimer;
    this.clTopbar = clTopbar;
    this.clickLoginView = clickLoginView;
    this.ivAvatar = ivAvatar;
    this.ivCopyUserId = ivCopyUserId;
    this.ivMenu = ivMenu;
    this.ivTopBg = ivTopBg;
    this.main = main;
    this.mineVipLine1 = mineVipLine1;
    this.tvMineAbout = tvMineAbout;
    this.tvMineBill = tvMineBill;
    this.tvMineCustomer = tvMineCustomer;
    this.tvTimerDesc = tvTimerDesc;
    this.tvTitle = tvTitle;
    this.tvUserId = tvUserId;
    this.tvUserName = tvUserName;
    this.tvViewView = tvViewView;
    this.tvVipTitle = tvVipTitle;
    this.viewNewFeature = viewNewFeature;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmgMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the caller must place getRoot into a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmgMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is never asked to attach, even when attachToParent is true; the parent only
    // supplies layout parameters here, and the view is added by hand below. With attachToParent
    // true the parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fmg_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a failing lookup throws while the view is already
    // inside the parent.
    return bind(root);
  }

  @NonNull
  public static FmgMineBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Labeled block: each break skips the return and falls to the throw below, which needs id to
    // be the failing one.
    missingId: {
      // Lookups run in the alphabetical order of the field names; if both cl_timer and tv_title
      // were absent, only cl_timer would be reported.
      id = R.id.cl_func;
      LinearLayoutCompat clFunc = ViewBindings.findChildViewById(rootView, id);
      if (clFunc == null) {
        break missingId;
      }

      id = R.id.cl_mine_about;
      ConstraintLayout clMineAbout = ViewBindings.findChildViewById(rootView, id);
      if (clMineAbout == null) {
        break missingId;
      }

      id = R.id.cl_mine_bill;
      ConstraintLayout clMineBill = ViewBindings.findChildViewById(rootView, id);
      if (clMineBill == null) {
        break missingId;
      }

      id = R.id.cl_mine_customer;
      ConstraintLayout clMineCustomer = ViewBindings.findChildViewById(rootView, id);
      if (clMineCustomer == null) {
        break missingId;
      }

      id = R.id.cl_timer;
      ConstraintLayout clTimer = ViewBindings.findChildViewById(rootView, id);
      if (clTimer == null) {
        break missingId;
      }

      id = R.id.cl_topbar;
      ConstraintLayout clTopbar = ViewBindings.findChildViewById(rootView, id);
      if (clTopbar == null) {
        break missingId;
      }

      id = R.id.click_login_view;
      View clickLoginView = ViewBindings.findChildViewById(rootView, id);
      if (clickLoginView == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_copy_user_id;
      ImageView ivCopyUserId = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyUserId == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      // The root is cast instead of looked up, so it needs no null check; a root of another type
      // throws ClassCastException here, after the eleven lookups above succeeded.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.mine_vip_line_1;
      Guideline mineVipLine1 = ViewBindings.findChildViewById(rootView, id);
      if (mineVipLine1 == null) {
        break missingId;
      }

      id = R.id.tv_mine_about;
      TextView tvMineAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvMineAbout == null) {
        break missingId;
      }

      id = R.id.tv_mine_bill;
      TextView tvMineBill = ViewBindings.findChildViewById(rootView, id);
      if (tvMineBill == null) {
        break missingId;
      }

      id = R.id.tv_mine_customer;
      TextView tvMineCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tvMineCustomer == null) {
        break missingId;
      }

      id = R.id.tv_timer_desc;
      TextView tvTimerDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_view_view;
      TextView tvViewView = ViewBindings.findChildViewById(rootView, id);
      if (tvViewView == null) {
        break missingId;
      }

      id = R.id.tv_vip_title;
      TextView tvVipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVipTitle == null) {
        break missingId;
      }

      id = R.id.view_new_feature;
      View viewNewFeature = ViewBindings.findChildViewById(rootView, id);
      if (viewNewFeature == null) {
        break missingId;
      }

      // The cast root is passed twice, once as the private root and once as main.
      return new FmgMineBinding((ConstraintLayout) rootView, clFunc, clMineAbout, clMineBill,
          clMineCustomer, clTimer, clTopbar, clickLoginView, ivAvatar, ivCopyUserId, ivMenu, ivTopBg,
          main, mineVipLine1, tvMineAbout, tvMineBill, tvMineCustomer, tvTimerDesc, tvTitle,
          tvUserId, tvUserName, tvViewView, tvVipTitle, viewNewFeature);
    }
    // getResourceName turns the stored int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing any listed id therefore fails at bind time with this exception rather than
    // returning a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
