/*
 * Binds the fmg_video_trans_recoding layout to an object holding its ConstraintLayout root and
 * nine required descendants, among them nested containers, a progress bar, a RecyclerView and
 * several TextViews. inflate creates the tree and passes the root to bind. bind resolves every id
 * before building the object, so callers can use any public field without a null check. If one id
 * is absent, bind throws and no binding is returned.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class FmgVideoTransRecodingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed LinearLayoutCompat and bound from id cl_button; a view of another class under that id
   * fails the cast in bind.
   */
  @NonNull
  public final LinearLayoutCompat clButton;

  @NonNull
  public final ConstraintLayout clNoData;

  @NonNull
  public final ConstraintLayout clResult;

  @NonNull
  public final ImageView ivNoData;

  @NonNull
  public final ProgressBar pgLoading;

  /**
   * Bound from id recyclerView, written exactly as in the lookup below.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvNoData;

  /**
   * Private; bind is the only caller and supplies views it has already checked.
   */
  private FmgVideoTransRecodingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat clButton, @NonNull ConstraintLayout clNoData,
      @NonNull ConstraintLayout clResult, @NonNull ImageView ivNoData,
      @NonNull ProgressBar pgLoading, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvContinue, @NonNull TextView tvFinish, @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.clButton = clButton;
    this.clNoData = clNoData;
    this.clResult = clResult;
    this.ivNoData = ivNoData;
    this.pgLoading = pgLoading;
    this.recyclerView = recyclerView;
    this.tvContinue = tvContinue;
    this.tvFinish = tvFinish;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmgVideoTransRecodingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmgVideoTransRecodingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps parent's layout params but leaves attaching to the check below,
    // where a true flag with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fmg_video_trans_recoding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmgVideoTransRecodingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // First of nine lookups, which stop at the first id that is not found.
      id = R.id.cl_button;
      LinearLayoutCompat clButton = ViewBindings.findChildViewById(rootView, id);
      if (clButton == null) {
        break missingId;
      }

      id = R.id.cl_no_data;
      ConstraintLayout clNoData = ViewBindings.findChildViewById(rootView, id);
      if (clNoData == null) {
        break missingId;
      }

      id = R.id.cl_result;
      ConstraintLayout clResult = ViewBindings.findChildViewById(rootView, id);
      if (clResult == null) {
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

      // The id here is recyclerView, so a rename of that id in the layout makes this lookup fail
      // and bind throw.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast requires the layout's top view to be
      // a ConstraintLayout, or it throws ClassCastException.
      return new FmgVideoTransRecodingBinding((ConstraintLayout) rootView, clButton, clNoData,
          clResult, ivNoData, pgLoading, recyclerView, tvContinue, tvFinish, tvNoData);
    }
    // Example: if tv_finish is absent, the seven earlier lookups succeed, tv_no_data is never
    // checked, and the message ends with a name of the form <package>:id/tv_finish.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
