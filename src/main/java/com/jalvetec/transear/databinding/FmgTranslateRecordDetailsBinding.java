/*
 * Binds the fmg_translate_record_details layout to an object holding typed references to its root
 * and five required child views. inflate builds the view tree and hands its root to bind, which
 * looks each id up once and stores the results in final fields. Callers then read the public
 * fields and getRoot with no further lookups. A layout lacking any of the ids makes bind throw, so
 * a partly filled binding never exists.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class FmgTranslateRecordDetailsBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, typed as the layout's root ConstraintLayout.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clNoData;

  @NonNull
  public final ImageView ivNoData;

  @NonNull
  public final ProgressBar pgLoading;

  @NonNull
  public final RecyclerView rvResult;

  @NonNull
  public final TextView tvNoData;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private FmgTranslateRecordDetailsBinding(
      @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout clNoData,
      @NonNull ImageView ivNoData, @NonNull ProgressBar pgLoading, @NonNull RecyclerView rvResult,
      @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.clNoData = clNoData;
    this.ivNoData = ivNoData;
    this.pgLoading = pgLoading;
    this.rvResult = rvResult;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmgTranslateRecordDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmgTranslateRecordDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without adding
    // the view; attaching is done below instead. When attachToParent is true, parent must be
    // non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fmg_translate_record_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmgTranslateRecordDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cl_no_data;
      ConstraintLayout clNoData = ViewBindings.findChildViewById(rootView, id);
      if (clNoData == null) {
        break missingId;
      }

      id = R.id.iv_no_data;
      ImageView ivNoData = ViewBindings.findChildViewById(rootView, id);
      if (ivNoData == null) {
        break missingId;
      }

      id = R.id.pg_loading;
      ProgressBar pgLoading = ViewBindings.findChildViewById(rootView, id);
      if (pgLoading == null) {
        break missingId;
      }

      id = R.id.rv_result;
      RecyclerView rvResult = ViewBindings.findChildViewById(rootView, id);
      if (rvResult == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout; any other root class gives a
      // ClassCastException here even though all five children were found.
      return new FmgTranslateRecordDetailsBinding((ConstraintLayout) rootView, clNoData, ivNoData,
          pgLoading, rvResult, tvNoData);
    }
    // Example: if cl_no_data and iv_no_data are found but pg_loading is not, id holds
    // R.id.pg_loading and the message ends with a name of the form <package>:id/pg_loading;
    // rv_result and tv_no_data are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
