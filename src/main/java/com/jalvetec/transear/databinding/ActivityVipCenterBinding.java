/*
 * Builds the activity_vip_center layout and exposes its views as typed, non-null fields: a top bar
 * binding, two ViewPager2 pagers, a RecyclerView, a SmartRefreshLayout, a DotsIndicator, two
 * TextViews and two containers. inflate creates the view tree and passes its root to bind. bind
 * looks up all ten required children by ID in a fixed order and wraps the included top bar in its
 * own binding. It builds the object only when every lookup succeeds, and otherwise throws a
 * NullPointerException naming the first ID it could not find.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jalvetec.iot.base.view.viewpagerdotsindicator.DotsIndicator;
import com.jalvetec.iot.mod.innaio.databinding.LayoutCommonTopbarBinding;
import com.jalvetec.transear.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityVipCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding for the included top bar rather than the raw view, so its children are reached
   * as typed fields of that binding.
   */
  @NonNull
  public final LayoutCommonTopbarBinding clTopbar;

  @NonNull
  public final ConstraintLayout ffBottom;

  @NonNull
  public final NestedScrollView ffContainer;

  /**
   * userMembershipVp and vipVp2 are both ViewPager2 instances; the field names, not the types,
   * tell them apart.
   */
  @NonNull
  public final ViewPager2 userMembershipVp;

  @NonNull
  public final TextView vipBtnBuy;

  @NonNull
  public final TextView vipBtnTermsOfService;

  @NonNull
  public final SmartRefreshLayout vipRefresh;

  @NonNull
  public final RecyclerView vipSelectCard;

  @NonNull
  public final DotsIndicator vipTopIndicator;

  @NonNull
  public final ViewPager2 vipVp2;

  /**
   * Private; bind is the only path that builds an instance, after checking every argument.
   */
  private ActivityVipCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutCommonTopbarBinding clTopbar, @NonNull ConstraintLayout ffBottom,
      @NonNull NestedScrollView ffContainer, @NonNull ViewPager2 userMembershipVp,
      @NonNull TextView vipBtnBuy, @NonNull TextView vipBtnTermsOfService,
      @NonNull SmartRefreshLayout vipRefresh, @NonNull RecyclerView vipSelectCard,
      @NonNull DotsIndicator vipTopIndicator, @NonNull ViewPager2 vipVp2) {
    this.rootView = rootView;
    this.clTopbar = clTopbar;
    this.ffBottom = ffBottom;
    this.ffContainer = ffContainer;
    this.userMembershipVp = userMembershipVp;
    this.vipBtnBuy = vipBtnBuy;
    this.vipBtnTermsOfService = vipBtnTermsOfService;
    this.vipRefresh = vipRefresh;
    this.vipSelectCard = vipSelectCard;
    this.vipTopIndicator = vipTopIndicator;
    this.vipVp2 = vipVp2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Exposes the root as its concrete ConstraintLayout type.
    return rootView;
  }

  @NonNull
  public static ActivityVipCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not turned into layout params during
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on purpose: the inflater then returns the layout root, which bind
    // needs, while a non-null parent still provides layout params.
    View root = inflater.inflate(R.layout.activity_vip_center, parent, false);
    if (attachToParent) {
      // Runs only when asked for; a null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipCenterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step overwrites id before its lookup, so leaving the block by break leaves id set to
    // the view that was missing.
    missingId: {
      id = R.id.cl_topbar;
      View clTopbar = ViewBindings.findChildViewById(rootView, id);
      if (clTopbar == null) {
        break missingId;
      }
      // Inner top-bar views are looked up by LayoutCommonTopbarBinding.bind, so a problem there
      // surfaces from that call, not from this block.
      LayoutCommonTopbarBinding binding_clTopbar = LayoutCommonTopbarBinding.bind(clTopbar);

      id = R.id.ffBottom;
      ConstraintLayout ffBottom = ViewBindings.findChildViewById(rootView, id);
      if (ffBottom == null) {
        break missingId;
      }

      id = R.id.ffContainer;
      NestedScrollView ffContainer = ViewBindings.findChildViewById(rootView, id);
      if (ffContainer == null) {
        break missingId;
      }

      id = R.id.user_membership_vp;
      ViewPager2 userMembershipVp = ViewBindings.findChildViewById(rootView, id);
      if (userMembershipVp == null) {
        break missingId;
      }

      id = R.id.vip_btn_buy;
      TextView vipBtnBuy = ViewBindings.findChildViewById(rootView, id);
      if (vipBtnBuy == null) {
        break missingId;
      }

      id = R.id.vip_btn_terms_of_service;
      TextView vipBtnTermsOfService = ViewBindings.findChildViewById(rootView, id);
      if (vipBtnTermsOfService == null) {
        break missingId;
      }

      id = R.id.vip_refresh;
      // The variable's type fixes the cast; a view under vip_refresh that is not a
      // SmartRefreshLayout throws ClassCastException at this assignment.
      SmartRefreshLayout vipRefresh = ViewBindings.findChildViewById(rootView, id);
      if (vipRefresh == null) {
        break missingId;
      }

      id = R.id.vip_select_card;
      RecyclerView vipSelectCard = ViewBindings.findChildViewById(rootView, id);
      if (vipSelectCard == null) {
        break missingId;
      }

      id = R.id.vip_top_indicator;
      // DotsIndicator comes from the project's base module; it is bound like any other child, with
      // no link made here to either pager.
      DotsIndicator vipTopIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vipTopIndicator == null) {
        break missingId;
      }

      id = R.id.vip_vp_2;
      ViewPager2 vipVp2 = ViewBindings.findChildViewById(rootView, id);
      if (vipVp2 == null) {
        break missingId;
      }

      // All ten lookups succeeded; the root cast needs the layout to start with a
      // ConstraintLayout.
      return new ActivityVipCenterBinding((ConstraintLayout) rootView, binding_clTopbar, ffBottom,
          ffContainer, userMembershipVp, vipBtnBuy, vipBtnTermsOfService, vipRefresh, vipSelectCard,
          vipTopIndicator, vipVp2);
    }
    // For example, if vip_vp_2 is the only view missing, id still holds R.id.vip_vp_2 and the
    // message ends in :id/vip_vp_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
