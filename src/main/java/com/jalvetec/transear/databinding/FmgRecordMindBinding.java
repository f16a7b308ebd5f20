/*
 * Holds typed references to the views of the fmg_record_mind layout: a loading group, an
 * empty-state image, a progress bar, a bottom text and a LaipicWebViewCompat. inflate builds
 * R.layout.fmg_record_mind and passes its root to bind. bind resolves the five required ids in
 * order and either builds the binding or throws a NullPointerException naming the first missing
 * one.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.iot.libs.web.compat.LaipicWebViewCompat;
import com.jalvetec.transear.R;

public final class FmgRecordMindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLoading;

  @NonNull
  public final ImageView ivNoData;

  /**
   * bind's assignment casts the view found under R.id.iv_progress to ProgressBar, so a different
   * widget under this id fails with ClassCastException.
   */
  @NonNull
  public final ProgressBar ivProgress;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final LaipicWebViewCompat webview;

  private FmgRecordMindBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLoading, @NonNull ImageView ivNoData,
      @NonNull ProgressBar ivProgress, @NonNull TextView tvBottom,
      @NonNull LaipicWebViewCompat webview) {
    this.rootView = rootView;
    this.clLoading = clLoading;
    this.ivNoData = ivNoData;
    this.ivProgress = ivProgress;
    this.tvBottom = tvBottom;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmgRecordMindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmgRecordMindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a true attachToParent adds the root manually and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fmg_record_mind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmgRecordMindBinding bind(@NonNull View rootView) {
    // Carries the id being looked up so the error path can report it.
    int id;
    missingId: {
      id = R.id.cl_loading;
      ConstraintLayout clLoading = ViewBindings.findChildViewById(rootView, id);
      if (clLoading == null) {
        break missingId;
      }

      id = R.id.iv_no_data;
      ImageView ivNoData = ViewBindings.findChildViewById(rootView, id);
      if (ivNoData == null) {
        break missingId;
      }

      id = R.id.iv_progress;
      ProgressBar ivProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivProgress == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.webview;
      // The web view is resolved like any other child; it must be a LaipicWebViewCompat for the
      // assignment to hold.
      LaipicWebViewCompat webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root itself is cast, not searched for.
      return new FmgRecordMindBinding((ConstraintLayout) rootView, clLoading, ivNoData, ivProgress,
          tvBottom, webview);
    }
    // The reported name belongs to the first id, in field-name order, that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
