/*
 * Builds the activity_vip_pay_success layout and exposes its views as typed, non-null fields.
 * inflate creates the view tree and passes its root to bind. bind looks up eight children in a
 * fixed order: three includes of the same info layout, the top bar, a scroll container and three
 * TextViews. Each include is wrapped in its own binding, and the first missing ID is reported in a
 * NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.iot.mod.innaio.databinding.LayoutCommonTopbarBinding;
import com.jalvetec.transear.R;

public final class ActivityVipPaySuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * buyInfo1, buyInfo2 and buyInfo3 share one binding class, but each wraps a different included
   * view, so setting a field on one leaves the other two untouched.
   */
  @NonNull
  public final LayoutBuySuccessInfoBinding buyInfo1;

  @NonNull
  public final LayoutBuySuccessInfoBinding buyInfo2;

  @NonNull
  public final LayoutBuySuccessInfoBinding buyInfo3;

  @NonNull
  public final LayoutCommonTopbarBinding clTopbar;

  @NonNull
  public final NestedScrollView ffContainer;

  @NonNull
  public final TextView vipBtnGoHome;

  @NonNull
  public final TextView vipBtnGoVip;

  @NonNull
  public final TextView vipTitle;

  /**
   * Private; only bind constructs instances, after every lookup has passed.
   */
  private ActivityVipPaySuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutBuySuccessInfoBinding buyInfo1, @NonNull LayoutBuySuccessInfoBinding buyInfo2,
      @NonNull LayoutBuySuccessInfoBinding buyInfo3, @NonNull LayoutCommonTopbarBinding clTopbar,
      @NonNull NestedScrollView ffContainer, @NonNull TextView vipBtnGoHome,
      @NonNull TextView vipBtnGoVip, @NonNull TextView vipTitle) {
    this.rootView = rootView;
    this.buyInfo1 = buyInfo1;
    this.buyInfo2 = buyInfo2;
    this.buyInfo3 = buyInfo3;
    this.clTopbar = clTopbar;
    this.ffContainer = ffContainer;
    this.vipBtnGoHome = vipBtnGoHome;
    this.vipBtnGoVip = vipBtnGoVip;
    this.vipTitle = vipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipPaySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipPaySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the call returns the layout root; the parent, if given, only
    // shapes layout params until the addView below.
    View root = inflater.inflate(R.layout.activity_vip_pay_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipPaySuccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from any check below jumps past the constructor call to the throw, with id naming
    // the view that was absent.
    missingId: {
      id = R.id.buy_info_1;
      View buyInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (buyInfo1 == null) {
        break missingId;
      }
      // Each include needs its own bind call because each has a distinct root view; the included
      // layout's children are resolved inside LayoutBuySuccessInfoBinding.bind.
      LayoutBuySuccessInfoBinding binding_buyInfo1 = LayoutBuySuccessInfoBinding.bind(buyInfo1);

      id = R.id.buy_info_2;
      View buyInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (buyInfo2 == null) {
        break missingId;
      }
      LayoutBuySuccessInfoBinding binding_buyInfo2 = LayoutBuySuccessInfoBinding.bind(buyInfo2);

      id = R.id.buy_info_3;
      View buyInfo3 = ViewBindings.findChildViewById(rootView, id);
      if (buyInfo3 == null) {
        break missingId;
      }
      // The three info bindings are built in order 1, 2, 3, so if several are missing, buy_info_1
      // is the one reported first.
      LayoutBuySuccessInfoBinding binding_buyInfo3 = LayoutBuySuccessInfoBinding.bind(buyInfo3);

      id = R.id.cl_topbar;
      View clTopbar = ViewBindings.findChildViewById(rootView, id);
      if (clTopbar == null) {
        break missingId;
      }
      // The top bar's inner views are resolved by LayoutCommonTopbarBinding.bind rather than here.
      LayoutCommonTopbarBinding binding_clTopbar = LayoutCommonTopbarBinding.bind(clTopbar);

      id = R.id.ffContainer;
      NestedScrollView ffContainer = ViewBindings.findChildViewById(rootView, id);
      if (ffContainer == null) {
        break missingId;
      }

      id = R.id.vip_btn_go_home;
      TextView vipBtnGoHome = ViewBindings.findChildViewById(rootView, id);
      if (vipBtnGoHome == null) {
        break missingId;
      }

      id = R.id.vip_btn_go_vip;
      TextView vipBtnGoVip = ViewBindings.findChildViewById(rootView, id);
      if (vipBtnGoVip == null) {
        break missingId;
      }

      id = R.id.vip_title;
      TextView vipTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast needs a ConstraintLayout root.
      return new ActivityVipPaySuccessBinding((ConstraintLayout) rootView, binding_buyInfo1,
          binding_buyInfo2, binding_buyInfo3, binding_clTopbar, ffContainer, vipBtnGoHome,
          vipBtnGoVip, vipTitle);
    }
    // The message uses the full resource name, e.g. a missing vip_title yields one ending in
    // :id/vip_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
