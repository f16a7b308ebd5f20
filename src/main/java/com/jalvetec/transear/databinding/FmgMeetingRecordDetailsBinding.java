/*
 * Binds the fmg_meeting_record_details layout. inflate creates the tree and hands its root to
 * bind, which finds six descendant views by id in order. The binding is constructed only if all
 * six exist; otherwise bind throws with the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class FmgMeetingRecordDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view under cl_loading must be a LinearLayout and the one under cl_no_data a
   * ConstraintLayout. A view of a different class throws ClassCastException in bind instead of
   * producing the missing-view message.
   */
  @NonNull
  public final LinearLayout clLoading;

  @NonNull
  public final ConstraintLayout clNoData;

  @NonNull
  public final ImageView emptyIv1;

  @NonNull
  public final TextView emptyTv1;

  @NonNull
  public final ImageView ivScroll;

  /**
   * Typed as RecyclerView, so callers can set its adapter and layout manager without a cast.
   */
  @NonNull
  public final RecyclerView rvResult;

  private FmgMeetingRecordDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clLoading, @NonNull ConstraintLayout clNoData,
      @NonNull ImageView emptyIv1, @NonNull TextView emptyTv1, @NonNull ImageView ivScroll,
      @NonNull RecyclerView rvResult) {
    this.rootView = rootView;
    this.clLoading = clLoading;
    this.clNoData = clNoData;
    this.emptyIv1 = emptyIv1;
    this.emptyTv1 = emptyTv1;
    this.ivScroll = ivScroll;
    this.rvResult = rvResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmgMeetingRecordDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, only supplies layout params during inflation. attachToParent true requires
   * a non-null parent, since addView is called on it.
   */
  @NonNull
  public static FmgMeetingRecordDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fmg_meeting_record_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup stores its id first, so a break leaves id naming the absent view. The root must be
   * a ConstraintLayout for the final cast.
   */
  @NonNull
  public static FmgMeetingRecordDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_loading;
      LinearLayout clLoading = ViewBindings.findChildViewById(rootView, id);
      if (clLoading == null) {
        break missingId;
      }

      id = R.id.cl_no_data;
      ConstraintLayout clNoData = ViewBindings.findChildViewById(rootView, id);
      if (clNoData == null) {
        break missingId;
      }

      id = R.id.emptyIv1;
      ImageView emptyIv1 = ViewBindings.findChildViewById(rootView, id);
      if (emptyIv1 == null) {
        break missingId;
      }

      id = R.id.emptyTv1;
      TextView emptyTv1 = ViewBindings.findChildViewById(rootView, id);
      if (emptyTv1 == null) {
        break missingId;
      }

      id = R.id.iv_scroll;
      ImageView ivScroll = ViewBindings.findChildViewById(rootView, id);
      if (ivScroll == null) {
        break missingId;
      }

      id = R.id.rv_result;
      RecyclerView rvResult = ViewBindings.findChildViewById(rootView, id);
      if (rvResult == null) {
        break missingId;
      }

      return new FmgMeetingRecordDetailsBinding((ConstraintLayout) rootView, clLoading, clNoData,
          emptyIv1, emptyTv1, ivScroll, rvResult);
    }
    // Example: with no view under iv_scroll, the first four lookups succeed and the fifth breaks.
    // The message then ends with a resource name ending in id/iv_scroll.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
