/*
 * Collects the views of the activity_conference_record_list layout in one object. Two included
 * layouts, the bottom operator area and the top bar, go through their own binding classes; the
 * rest are a LinearLayoutCompat, two FrameLayouts, two TextViews and a plain View. Inflation
 * always routes through bind, which finds each child by id in a fixed sequence and builds the
 * instance only once all eight are found. The first miss aborts with an exception naming its id.
 * The root must be a ConstraintLayout, since both bind and getRoot rely on that type.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.iot.mod.innaio.databinding.LayoutCommonTopbarBinding;
import com.jalvetec.transear.R;

public final class ActivityConferenceRecordListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutBottomOperatorBinding clFunc;

  @NonNull
  public final LinearLayoutCompat clSwitchTab;

  @NonNull
  public final LayoutCommonTopbarBinding clTopbar;

  @NonNull
  public final FrameLayout ffBottom;

  @NonNull
  public final FrameLayout ffContainer;

  @NonNull
  public final TextView tvMind;

  @NonNull
  public final TextView tvTabRecord;

  /**
   * Typed as View, so whatever class carries view_operator_mask in the layout is accepted without
   * a cast.
   */
  @NonNull
  public final View viewOperatorMask;

  private ActivityConferenceRecordListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutBottomOperatorBinding clFunc, @NonNull LinearLayoutCompat clSwitchTab,
      @NonNull LayoutCommonTopbarBinding clTopbar, @NonNull FrameLayout ffBottom,
      @NonNull FrameLayout ffContainer, @NonNull TextView tvMind, @NonNull TextView tvTabRecord,
      @NonNull View viewOperatorMask) {
    this.rootView = rootView;
    this.clFunc = clFunc;
    this.clSwitchTab = clSwitchTab;
    this.clTopbar = clTopbar;
    this.ffBottom = ffBottom;
    this.ffContainer = ffContainer;
    this.tvMind = tvMind;
    this.tvTabRecord = tvTabRecord;
    this.viewOperatorMask = viewOperatorMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConferenceRecordListBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view detached; with no parent, the root's layout attributes have no container to
    // be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConferenceRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs; with true
    // the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.activity_conference_record_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConferenceRecordListBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for reporting: the lookups run cl_func, cl_switch_tab, cl_topbar, ff_bottom,
    // ffContainer, tv_mind, tv_tab_record, view_operator_mask, and the first one absent decides
    // which id the exception names.
    missingId: {
      id = R.id.cl_func;
      View clFunc = ViewBindings.findChildViewById(rootView, id);
      if (clFunc == null) {
        break missingId;
      }
      // Binding the included layout here means a problem inside it surfaces before the later
      // lookups run.
      LayoutBottomOperatorBinding binding_clFunc = LayoutBottomOperatorBinding.bind(clFunc);

      id = R.id.cl_switch_tab;
      LinearLayoutCompat clSwitchTab = ViewBindings.findChildViewById(rootView, id);
      if (clSwitchTab == null) {
        break missingId;
      }

      id = R.id.cl_topbar;
      View clTopbar = ViewBindings.findChildViewById(rootView, id);
      if (clTopbar == null) {
        break missingId;
      }
      LayoutCommonTopbarBinding binding_clTopbar = LayoutCommonTopbarBinding.bind(clTopbar);

      id = R.id.ff_bottom;
      FrameLayout ffBottom = ViewBindings.findChildViewById(rootView, id);
      if (ffBottom == null) {
        break missingId;
      }

      id = R.id.ffContainer;
      FrameLayout ffContainer = ViewBindings.findChildViewById(rootView, id);
      if (ffContainer == null) {
        break missingId;
      }

      id = R.id.tv_mind;
      TextView tvMind = ViewBindings.findChildViewById(rootView, id);
      if (tvMind == null) {
        break missingId;
      }

      id = R.id.tv_tab_record;
      TextView tvTabRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvTabRecord == null) {
        break missingId;
      }

      id = R.id.view_operator_mask;
      View viewOperatorMask = ViewBindings.findChildViewById(rootView, id);
      if (viewOperatorMask == null) {
        break missingId;
      }

      return new ActivityConferenceRecordListBinding((ConstraintLayout) rootView, binding_clFunc,
          clSwitchTab, binding_clTopbar, ffBottom, ffContainer, tvMind, tvTabRecord, viewOperatorMask);
    }
    // Reached only by a break, when id still holds the absent view's id; getResourceName renders
    // it as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
