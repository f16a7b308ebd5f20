/*
 * Binds layout item_loudspeaker_result: a ConstraintLayout root with a TextView, a
 * LottieAnimationView, a ProgressBar and a plain View, each held in a public final field. inflate
 * creates the tree and bind fetches the four children by id in a fixed order; the holder is built
 * only if all are found, otherwise a NullPointerException names the first absent id.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvetec.transear.R;

public final class ItemLoudspeakerResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemLoudspeakerText;

  /**
   * If the layout puts a different class under iv_play, the assignment in bind fails with
   * ClassCastException rather than a missing-view error.
   */
  @NonNull
  public final LottieAnimationView ivPlay;

  @NonNull
  public final ProgressBar pgLoading;

  /**
   * Declared as plain View, so any view type under the view_end id satisfies the lookup.
   */
  @NonNull
  public final View viewEnd;

  private ItemLoudspeakerResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemLoudspeakerText, @NonNull LottieAnimationView ivPlay,
      @NonNull ProgressBar pgLoading, @NonNull View viewEnd) {
    this.rootView = rootView;
    this.itemLoudspeakerText = itemLoudspeakerText;
    this.ivPlay = ivPlay;
    this.pgLoading = pgLoading;
    this.viewEnd = viewEnd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoudspeakerResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; when attachToParent is true the root is added to parent afterwards,
   * so the binding's root is this layout's root either way.
   */
  @NonNull
  public static ItemLoudspeakerResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_loudspeaker_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoudspeakerResultBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.itemLoudspeakerText;
      TextView itemLoudspeakerText = ViewBindings.findChildViewById(rootView, id);
      if (itemLoudspeakerText == null) {
        break missingId;
      }

      id = R.id.iv_play;
      LottieAnimationView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.pg_loading;
      ProgressBar pgLoading = ViewBindings.findChildViewById(rootView, id);
      if (pgLoading == null) {
        break missingId;
      }

      // Looked up last, so it is reported only when the other three views are present.
      id = R.id.view_end;
      View viewEnd = ViewBindings.findChildViewById(rootView, id);
      if (viewEnd == null) {
        break missingId;
      }

      return new ItemLoudspeakerResultBinding((ConstraintLayout) rootView, itemLoudspeakerText,
          ivPlay, pgLoading, viewEnd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
