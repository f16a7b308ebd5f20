/*
 * Builds the view tree of the activity_use_history layout and exposes its views as typed, non-null
 * fields. The inflate methods turn the layout into views and pass the root to bind; callers that
 * already have the root can call bind directly. bind looks up each required child by ID and wraps
 * the two included sub-layouts in their own binding objects. It builds the instance only when all
 * eleven children are found, and otherwise throws a NullPointerException naming the first missing
 * ID. Beyond these final references the object keeps no state.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.iot.base.view.LoadDataListLayout;
import com.jalvetec.iot.mod.innaio.databinding.LayoutCommonTopbarBinding;
import com.jalvetec.transear.R;

/**
 * Every field is set once in the private constructor, so a binding never exists with a child
 * reference left unset.
 */
public final class ActivityUseHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding for the included top bar, made from the view found under cl_topbar, so that
   * sub-layout's children are reached through this object.
   */
  @NonNull
  public final LayoutCommonTopbarBinding clTopbar;

  /**
   * Holds a binding for the included empty-record layout, made the same way as clTopbar from the
   * view found under empty_view.
   */
  @NonNull
  public final LayoutEmptyRecordBinding emptyView;

  @NonNull
  public final ConstraintLayout historyBg;

  @NonNull
  public final LoadDataListLayout smartList;

  @NonNull
  public final View useDivider;

  @NonNull
  public final Guideline useGl0;

  @NonNull
  public final Guideline useGl1;

  @NonNull
  public final Guideline useGl2;

  @NonNull
  public final TextView useTitle1;

  @NonNull
  public final TextView useTitle2;

  @NonNull
  public final TextView useTitle3;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private ActivityUseHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutCommonTopbarBinding clTopbar, @NonNull LayoutEmptyRecordBinding emptyView,
      @NonNull ConstraintLayout historyBg, @NonNull LoadDataListLayout smartList,
      @NonNull View useDivider, @NonNull Guideline useGl0, @NonNull Guideline useGl1,
      @NonNull Guideline useGl2, @NonNull TextView useTitle1, @NonNull TextView useTitle2,
      @NonNull TextView useTitle3) {
    this.rootView = rootView;
    this.clTopbar = clTopbar;
    this.emptyView = emptyView;
    this.historyBg = historyBg;
    this.smartList = smartList;
    this.useDivider = useDivider;
    this.useGl0 = useGl0;
    this.useGl1 = useGl1;
    this.useGl2 = useGl2;
    this.useTitle1 = useTitle1;
    this.useTitle2 = useTitle2;
    this.useTitle3 = useTitle3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUseHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes take effect only once it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUseHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the inflater returns the layout
    // root and not the parent, while the parent still supplies layout params; attachToParent true
    // needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.activity_use_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUseHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID being looked up, so a break leaves the block with the ID of the first
    // missing view; the lookup order decides which ID is reported when several are missing.
    missingId: {
      id = R.id.cl_topbar;
      // findChildViewById searches the views below rootView, not rootView itself; null means the
      // layout has no view with that ID.
      View clTopbar = ViewBindings.findChildViewById(rootView, id);
      if (clTopbar == null) {
        break missingId;
      }
      LayoutCommonTopbarBinding binding_clTopbar = LayoutCommonTopbarBinding.bind(clTopbar);

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      LayoutEmptyRecordBinding binding_emptyView = LayoutEmptyRecordBinding.bind(emptyView);

      id = R.id.historyBg;
      // Because of the generic return type, the cast happens at this assignment, so a view with
      // this ID but of another class throws ClassCastException here instead of yielding null.
      ConstraintLayout historyBg = ViewBindings.findChildViewById(rootView, id);
      if (historyBg == null) {
        break missingId;
      }

      id = R.id.smartList;
      LoadDataListLayout smartList = ViewBindings.findChildViewById(rootView, id);
      if (smartList == null) {
        break missingId;
      }

      id = R.id.use_divider;
      View useDivider = ViewBindings.findChildViewById(rootView, id);
      if (useDivider == null) {
        break missingId;
      }

      id = R.id.useGl0;
      Guideline useGl0 = ViewBindings.findChildViewById(rootView, id);
      if (useGl0 == null) {
        break missingId;
      }

      id = R.id.useGl1;
      Guideline useGl1 = ViewBindings.findChildViewById(rootView, id);
      if (useGl1 == null) {
        break missingId;
      }

      id = R.id.useGl2;
      Guideline useGl2 = ViewBindings.findChildViewById(rootView, id);
      if (useGl2 == null) {
        break missingId;
      }

      id = R.id.use_title_1;
      TextView useTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (useTitle1 == null) {
        break missingId;
      }

      id = R.id.use_title_2;
      TextView useTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (useTitle2 == null) {
        break missingId;
      }

      id = R.id.use_title_3;
      TextView useTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (useTitle3 == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; the cast needs the layout root to be a
      // ConstraintLayout.
      return new ActivityUseHistoryBinding((ConstraintLayout) rootView, binding_clTopbar,
          binding_emptyView, historyBg, smartList, useDivider, useGl0, useGl1, useGl2, useTitle1,
          useTitle2, useTitle3);
    }
    // getResourceName gives the full package:id/name form, so a missing cl_topbar yields a message
    // ending in :id/cl_topbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
