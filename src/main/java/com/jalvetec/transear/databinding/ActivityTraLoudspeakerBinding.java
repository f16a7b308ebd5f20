/*
 * Binds the activity_tra_loudspeaker layout under a ConstraintLayout root. It exposes plain views
 * (two FrameLayouts, a spacer, an ImageView, a LottieAnimationView, a LinearLayout and a TextView)
 * and two nested bindings for included layouts. inflate builds the tree and calls bind. bind
 * resolves nine ids in a fixed order, wrapping the two included roots in their own binding
 * classes. The first id it cannot find ends the process with a NullPointerException that names it.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvetec.transear.R;

public final class ActivityTraLoudspeakerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout ffBottom;

  @NonNull
  public final FrameLayout ffTop;

  @NonNull
  public final View itemSpace;

  @NonNull
  public final ImageView ivDuration;

  @NonNull
  public final LottieAnimationView ivPlay;

  @NonNull
  public final LinearLayout llTime;

  /**
   * Binding of the included not-connected tip layout, built from the view with id noConTip.
   */
  @NonNull
  public final LayoutNotConnectTipBinding noConTip;

  /**
   * Binding of the included translate top bar, built from the view with id topbar.
   */
  @NonNull
  public final LayoutTranslateTopbarBinding topbar;

  @NonNull
  public final TextView tvDuration;

  /**
   * Private; only bind calls it, with every argument already checked for null.
   */
  private ActivityTraLoudspeakerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout ffBottom, @NonNull FrameLayout ffTop, @NonNull View itemSpace,
      @NonNull ImageView ivDuration, @NonNull LottieAnimationView ivPlay,
      @NonNull LinearLayout llTime, @NonNull LayoutNotConnectTipBinding noConTip,
      @NonNull LayoutTranslateTopbarBinding topbar, @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.ffBottom = ffBottom;
    this.ffTop = ffTop;
    this.itemSpace = itemSpace;
    this.ivDuration = ivDuration;
    this.ivPlay = ivPlay;
    this.llTime = llTime;
    this.noConTip = noConTip;
    this.topbar = topbar;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTraLoudspeakerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTraLoudspeakerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps attaching to the addView below; with attachToParent true the parent
    // must be non-null.
    View root = inflater.inflate(R.layout.activity_tra_loudspeaker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTraLoudspeakerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.ff_bottom;
      FrameLayout ffBottom = ViewBindings.findChildViewById(rootView, id);
      if (ffBottom == null) {
        break missingId;
      }

      id = R.id.ff_top;
      FrameLayout ffTop = ViewBindings.findChildViewById(rootView, id);
      if (ffTop == null) {
        break missingId;
      }

      // Plain View type, so any view class with id itemSpace is accepted.
      id = R.id.itemSpace;
      View itemSpace = ViewBindings.findChildViewById(rootView, id);
      if (itemSpace == null) {
        break missingId;
      }

      id = R.id.iv_duration;
      ImageView ivDuration = ViewBindings.findChildViewById(rootView, id);
      if (ivDuration == null) {
        break missingId;
      }

      // Typed as LottieAnimationView, so a view with id iv_play of another class throws
      // ClassCastException here.
      id = R.id.iv_play;
      LottieAnimationView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ll_time;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      // Found as a plain View first so a missing include is reported by this method before any
      // wrapping.
      id = R.id.noConTip;
      View noConTip = ViewBindings.findChildViewById(rootView, id);
      if (noConTip == null) {
        break missingId;
      }
      // The wrapping binding, not the raw view, is what the noConTip field holds.
      LayoutNotConnectTipBinding binding_noConTip = LayoutNotConnectTipBinding.bind(noConTip);

      id = R.id.topbar;
      View topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }
      // Same pattern as noConTip: the top bar's inner views are reached through the returned
      // LayoutTranslateTopbarBinding.
      LayoutTranslateTopbarBinding binding_topbar = LayoutTranslateTopbarBinding.bind(topbar);

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root cast can still throw if it is not a
      // ConstraintLayout.
      return new ActivityTraLoudspeakerBinding((ConstraintLayout) rootView, ffBottom, ffTop,
          itemSpace, ivDuration, ivPlay, llTime, binding_noConTip, binding_topbar, tvDuration);
    }
    // Example: with both includes found but tv_duration absent, id is R.id.tv_duration and the
    // message ends in id/tv_duration.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
