/*
 * Binds the fmg_video_trans_controll layout, rooted in a ConstraintLayout, to an object with final
 * references to nine required descendants. Both inflate overloads funnel into bind, which walks
 * the ids in a fixed order and constructs the binding only after every lookup has returned a view.
 * Otherwise bind throws a NullPointerException naming the first id that failed. Callers then reach
 * the views through the public fields and hand getRoot to whatever hosts the layout.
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

public final class FmgVideoTransControllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested ConstraintLayout bound from id cl_alert; like every field here, it is non-null once a
   * binding exists.
   */
  @NonNull
  public final ConstraintLayout clAlert;

  @NonNull
  public final ConstraintLayout clSubtitle;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivOpen;

  @NonNull
  public final TextView tvStatusDesc;

  @NonNull
  public final TextView tvStatusTitle;

  @NonNull
  public final TextView tvSubtitleTitle;

  @NonNull
  public final TextView tvSubtitleType;

  /**
   * Bound from id view_subtitle and kept as a plain View, so any view class in the layout
   * satisfies the lookup.
   */
  @NonNull
  public final View viewSubtitle;

  /**
   * Private; only bind calls it, after checking each view for null.
   */
  private FmgVideoTransControllBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAlert, @NonNull ConstraintLayout clSubtitle,
      @NonNull ImageView ivArrow, @NonNull ImageView ivOpen, @NonNull TextView tvStatusDesc,
      @NonNull TextView tvStatusTitle, @NonNull TextView tvSubtitleTitle,
      @NonNull TextView tvSubtitleType, @NonNull View viewSubtitle) {
    this.rootView = rootView;
    this.clAlert = clAlert;
    this.clSubtitle = clSubtitle;
    this.ivArrow = ivArrow;
    this.ivOpen = ivOpen;
    this.tvStatusDesc = tvStatusDesc;
    this.tvStatusTitle = tvStatusTitle;
    this.tvSubtitleTitle = tvSubtitleTitle;
    this.tvSubtitleType = tvSubtitleType;
    this.viewSubtitle = viewSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmgVideoTransControllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmgVideoTransControllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so layout params come from parent without attaching; the flag is
    // honoured by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fmg_video_trans_controll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmgVideoTransControllBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order; changing the order changes only which id is reported when more
      // than one is absent.
      id = R.id.cl_alert;
      ConstraintLayout clAlert = ViewBindings.findChildViewById(rootView, id);
      if (clAlert == null) {
        break missingId;
      }

      id = R.id.cl_subtitle;
      ConstraintLayout clSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (clSubtitle == null) {
        break missingId;
      }

      // ImageView lookups fail with ClassCastException, not a missing-view error, if the view
      // under the id is of another class.
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_open;
      ImageView ivOpen = ViewBindings.findChildViewById(rootView, id);
      if (ivOpen == null) {
        break missingId;
      }

      id = R.id.tv_status_desc;
      TextView tvStatusDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusDesc == null) {
        break missingId;
      }

      id = R.id.tv_status_title;
      TextView tvStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusTitle == null) {
        break missingId;
      }

      id = R.id.tv_subtitle_title;
      TextView tvSubtitleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleTitle == null) {
        break missingId;
      }

      id = R.id.tv_subtitle_type;
      TextView tvSubtitleType = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleType == null) {
        break missingId;
      }

      id = R.id.view_subtitle;
      View viewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (viewSubtitle == null) {
        break missingId;
      }

      // This casts the root, not a child: it throws ClassCastException if the layout's top view is
      // not a ConstraintLayout, even when all nine children were found.
      return new FmgVideoTransControllBinding((ConstraintLayout) rootView, clAlert, clSubtitle,
          ivArrow, ivOpen, tvStatusDesc, tvStatusTitle, tvSubtitleTitle, tvSubtitleType,
          viewSubtitle);
    }
    // Example: with cl_alert and cl_subtitle present but iv_arrow absent, the third check breaks
    // out with id equal to R.id.iv_arrow, giving a message that ends in <package>:id/iv_arrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
