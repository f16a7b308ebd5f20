/*
 * Binds layout_translate_target and exposes its nine child views as non-null final fields, typed
 * as ConstraintLayout, FrameLayout, LottieAnimationView, ImageView, ProgressBar, three TextViews
 * and a View. Either inflate overload creates the tree from that layout and then calls bind; bind
 * also accepts a tree inflated elsewhere. Lookups run in field order, and the first id not found
 * aborts construction with a NullPointerException naming that id, so a partly bound instance never
 * exists. Field names and lookup order are identical to LayoutTranslateSouceBinding; only the
 * layout resource differs.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvetec.transear.R;

public final class LayoutTranslateTargetBinding implements ViewBinding {
  /**
   * Root view of the layout; bind requires the view it receives to be a ConstraintLayout and
   * stores it here for getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final FrameLayout ffIcons;

  /**
   * The iv_play element in the layout must be a LottieAnimationView or subclass, since the generic
   * lookup result is cast to this type on assignment.
   */
  @NonNull
  public final LottieAnimationView ivPlay;

  @NonNull
  public final ImageView ivRetry;

  @NonNull
  public final ProgressBar pgLoading;

  @NonNull
  public final TextView tvSourceLng;

  @NonNull
  public final TextView tvTargetLng;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View vLine;

  /**
   * Private so callers go through bind or inflate, which verify every view before calling it.
   */
  private LayoutTranslateTargetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull FrameLayout ffIcons,
      @NonNull LottieAnimationView ivPlay, @NonNull ImageView ivRetry,
      @NonNull ProgressBar pgLoading, @NonNull TextView tvSourceLng, @NonNull TextView tvTargetLng,
      @NonNull TextView tvTime, @NonNull View vLine) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.ffIcons = ffIcons;
    this.ivPlay = ivPlay;
    this.ivRetry = ivRetry;
    this.pgLoading = pgLoading;
    this.tvSourceLng = tvSourceLng;
    this.tvTargetLng = tvTargetLng;
    this.tvTime = tvTime;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTranslateTargetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root has no container layout params and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTranslateTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added manually, which keeps the return value as this
    // layout's root instead of parent; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_translate_target, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTranslateTargetBinding bind(@NonNull View rootView) {
    // After any break, id still holds the id whose lookup returned null; e.g. if tv_time and
    // v_line are both missing, tv_time is checked first and is the one reported.
    int id;
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.ff_icons;
      FrameLayout ffIcons = ViewBindings.findChildViewById(rootView, id);
      if (ffIcons == null) {
        break missingId;
      }

      id = R.id.iv_play;
      LottieAnimationView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_retry;
      ImageView ivRetry = ViewBindings.findChildViewById(rootView, id);
      if (ivRetry == null) {
        break missingId;
      }

      id = R.id.pg_loading;
      ProgressBar pgLoading = ViewBindings.findChildViewById(rootView, id);
      if (pgLoading == null) {
        break missingId;
      }

      id = R.id.tv_source_lng;
      TextView tvSourceLng = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceLng == null) {
        break missingId;
      }

      id = R.id.tv_target_lng;
      TextView tvTargetLng = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetLng == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new LayoutTranslateTargetBinding((ConstraintLayout) rootView, clContent, ffIcons,
          ivPlay, ivRetry, pgLoading, tvSourceLng, tvTargetLng, tvTime, vLine);
    }
    // Converts the numeric id to its package:type/entry name so the exception message shows which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
