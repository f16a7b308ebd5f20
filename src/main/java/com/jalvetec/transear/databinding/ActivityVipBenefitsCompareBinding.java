/*
 * Builds the activity_vip_benefits_compare layout and exposes three of its children as typed,
 * non-null fields. inflate creates the views and hands the root to bind. bind resolves
 * benefits_compare, cl_topbar and ffContainer in that order, wraps the top bar in its own binding,
 * and throws a NullPointerException naming the first ID it cannot find.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.iot.mod.innaio.databinding.LayoutCommonTopbarBinding;
import com.jalvetec.transear.R;
import com.jalvetec.transear.widget.VipBenefitsCompare;

public final class ActivityVipBenefitsCompareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A project view class, typed as VipBenefitsCompare, so the view found under benefits_compare
   * must be of that class.
   */
  @NonNull
  public final VipBenefitsCompare benefitsCompare;

  @NonNull
  public final LayoutCommonTopbarBinding clTopbar;

  @NonNull
  public final NestedScrollView ffContainer;

  private ActivityVipBenefitsCompareBinding(@NonNull ConstraintLayout rootView,
      @NonNull VipBenefitsCompare benefitsCompare, @NonNull LayoutCommonTopbarBinding clTopbar,
      @NonNull NestedScrollView ffContainer) {
    this.rootView = rootView;
    this.benefitsCompare = benefitsCompare;
    this.clTopbar = clTopbar;
    this.ffContainer = ffContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipBenefitsCompareBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is neither given a parent nor attached; layout params come only from the container
    // it is later added to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipBenefitsCompareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the return value is the layout root; the manual addView runs
    // only when asked for and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_vip_benefits_compare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipBenefitsCompareBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label lets any failed lookup skip straight to the error path with id still naming the
    // view that was missing.
    missingId: {
      id = R.id.benefits_compare;
      VipBenefitsCompare benefitsCompare = ViewBindings.findChildViewById(rootView, id);
      if (benefitsCompare == null) {
        break missingId;
      }

      id = R.id.cl_topbar;
      View clTopbar = ViewBindings.findChildViewById(rootView, id);
      if (clTopbar == null) {
        break missingId;
      }
      // The top bar's inner views are resolved by LayoutCommonTopbarBinding.bind, not by this
      // method.
      LayoutCommonTopbarBinding binding_clTopbar = LayoutCommonTopbarBinding.bind(clTopbar);

      id = R.id.ffContainer;
      NestedScrollView ffContainer = ViewBindings.findChildViewById(rootView, id);
      if (ffContainer == null) {
        break missingId;
      }

      // The root cast needs activity_vip_benefits_compare to have a ConstraintLayout at its top.
      return new ActivityVipBenefitsCompareBinding((ConstraintLayout) rootView, benefitsCompare,
          binding_clTopbar, ffContainer);
    }
    // The exception text carries the resource name of the last ID tried, which is the one that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
