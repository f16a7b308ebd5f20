/*
 * Holds typed references to the views of the fmg_speaker_translate_result layout: a tip group with
 * icon and text, a bottom button frame with icon, a scroll image and a RecyclerView. inflate
 * builds R.layout.fmg_speaker_translate_result and hands the root to bind. bind resolves each
 * required child id and either builds the binding or throws a NullPointerException naming the
 * first missing id. The root view is kept in two fields, the private one behind getRoot and a
 * public one.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class FmgSpeakerTranslateResultBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; bind passes the same object that also fills the public
   * rootView field.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ConstraintLayout clInitTip;

  @NonNull
  public final FrameLayout ffBottomBtn;

  @NonNull
  public final ImageView ivBottomIcon;

  @NonNull
  public final ImageView ivScroll;

  @NonNull
  public final ImageView ivTipIcon;

  /**
   * Public alias of the root, not a child: bind sets it to the cast root, identical to rootView_.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvTranslate;

  @NonNull
  public final TextView tvTipText;

  private FmgSpeakerTranslateResultBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ConstraintLayout clInitTip, @NonNull FrameLayout ffBottomBtn,
      @NonNull ImageView ivBottomIcon, @NonNull ImageView ivScroll, @NonNull ImageView ivTipIcon,
      @NonNull ConstraintLayout rootView, @NonNull RecyclerView rvTranslate,
      @NonNull TextView tvTipText) {
    this.rootView_ = rootView_;
    this.clInitTip = clInitTip;
    this.ffBottomBtn = ffBottomBtn;
    this.ivBottomIcon = ivBottomIcon;
    this.ivScroll = ivScroll;
    this.ivTipIcon = ivTipIcon;
    this.rootView = rootView;
    this.rvTranslate = rvTranslate;
    this.tvTipText = tvTipText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FmgSpeakerTranslateResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmgSpeakerTranslateResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater; with attachToParent true the root is added manually, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.fmg_speaker_translate_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmgSpeakerTranslateResultBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress for the error message after any break.
    int id;
    missingId: {
      id = R.id.cl_init_tip;
      ConstraintLayout clInitTip = ViewBindings.findChildViewById(rootView, id);
      if (clInitTip == null) {
        break missingId;
      }

      id = R.id.ff_bottom_btn;
      FrameLayout ffBottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (ffBottomBtn == null) {
        break missingId;
      }

      id = R.id.iv_bottom_icon;
      ImageView ivBottomIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomIcon == null) {
        break missingId;
      }

      id = R.id.iv_scroll;
      ImageView ivScroll = ViewBindings.findChildViewById(rootView, id);
      if (ivScroll == null) {
        break missingId;
      }

      id = R.id.iv_tip_icon;
      ImageView ivTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTipIcon == null) {
        break missingId;
      }

      // Cast once and reused for both root arguments; a root of another type throws
      // ClassCastException here, after the first five lookups.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.rv_translate;
      RecyclerView rvTranslate = ViewBindings.findChildViewById(rootView, id);
      if (rvTranslate == null) {
        break missingId;
      }

      id = R.id.tv_tip_text;
      TextView tvTipText = ViewBindings.findChildViewById(rootView, id);
      if (tvTipText == null) {
        break missingId;
      }

      // rootLayout fills both rootView_ and rootView.
      return new FmgSpeakerTranslateResultBinding(rootLayout, clInitTip, ffBottomBtn,
          ivBottomIcon, ivScroll, ivTipIcon, rootLayout, rvTranslate, tvTipText);
    }
    // getResourceName maps the failing int id to its resource name; with iv_scroll and tv_tip_text
    // both missing, iv_scroll is named because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
