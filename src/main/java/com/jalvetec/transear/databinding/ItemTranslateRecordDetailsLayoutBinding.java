/*
 * Binds layout item_translate_record_details_layout: a ConstraintLayout root with a FrameLayout, a
 * LottieAnimationView and two TextViews, each exposed as a public final field. inflate builds the
 * tree and bind looks the four views up by id in a fixed order, building the holder only when
 * every lookup succeeds and otherwise throwing with the first missing resource name.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvetec.transear.R;

public final class ItemTranslateRecordDetailsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ffIcons and ivPlay are resolved separately; the code does not require iv_play to sit inside
   * ff_icons, only somewhere below the root.
   */
  @NonNull
  public final FrameLayout ffIcons;

  @NonNull
  public final LottieAnimationView ivPlay;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvTarget;

  private ItemTranslateRecordDetailsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout ffIcons, @NonNull LottieAnimationView ivPlay,
      @NonNull TextView tvSource, @NonNull TextView tvTarget) {
    this.rootView = rootView;
    this.ffIcons = ffIcons;
    this.ivPlay = ivPlay;
    this.tvSource = tvSource;
    this.tvTarget = tvTarget;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTranslateRecordDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if given, shapes the root's layout params during inflation; attaching is a
   * separate addView step that needs a non-null parent.
   */
  @NonNull
  public static ItemTranslateRecordDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_translate_record_details_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTranslateRecordDetailsLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order ff_icons, iv_play, tv_source, tv_target decides which id the error names when
    // several are absent.
    missingId: {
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

      id = R.id.tv_source;
      TextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.id.tv_target;
      TextView tvTarget = ViewBindings.findChildViewById(rootView, id);
      if (tvTarget == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new ItemTranslateRecordDetailsLayoutBinding((ConstraintLayout) rootView, ffIcons,
          ivPlay, tvSource, tvTarget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
