/*
 * Wraps layout home_dialog_eula_tips: a ConstraintLayout root with a nested ConstraintLayout and
 * four TextViews, each kept as a public final field. Instances come from inflate, which builds the
 * tree, or from bind on an existing tree; bind resolves all five ids in a fixed order and throws
 * on the first missing one, so a constructed holder never has a null field.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class HomeDialogEulaTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up beneath rootView, so it is a separate container from the root itself.
   */
  @NonNull
  public final ConstraintLayout ivDialogBg;

  @NonNull
  public final TextView tvEulaCancel;

  @NonNull
  public final TextView tvEulaDesc;

  @NonNull
  public final TextView tvEulaOk;

  @NonNull
  public final TextView tvEulaTips;

  private HomeDialogEulaTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ivDialogBg, @NonNull TextView tvEulaCancel,
      @NonNull TextView tvEulaDesc, @NonNull TextView tvEulaOk, @NonNull TextView tvEulaTips) {
    this.rootView = rootView;
    this.ivDialogBg = ivDialogBg;
    this.tvEulaCancel = tvEulaCancel;
    this.tvEulaDesc = tvEulaDesc;
    this.tvEulaOk = tvEulaOk;
    this.tvEulaTips = tvEulaTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root gets no layout params from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static HomeDialogEulaTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is applied by addView after inflation, so bind always receives the layout root
   * instead of the parent.
   */
  @NonNull
  public static HomeDialogEulaTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_dialog_eula_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeDialogEulaTipsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup sets id first, so after a break id names exactly the view that failed.
    missingId: {
      id = R.id.iv_dialog_bg;
      ConstraintLayout ivDialogBg = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogBg == null) {
        break missingId;
      }

      id = R.id.tv_eula_cancel;
      TextView tvEulaCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvEulaCancel == null) {
        break missingId;
      }

      id = R.id.tv_eula_desc;
      TextView tvEulaDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEulaDesc == null) {
        break missingId;
      }

      id = R.id.tv_eula_ok;
      TextView tvEulaOk = ViewBindings.findChildViewById(rootView, id);
      if (tvEulaOk == null) {
        break missingId;
      }

      id = R.id.tv_eula_tips;
      TextView tvEulaTips = ViewBindings.findChildViewById(rootView, id);
      if (tvEulaTips == null) {
        break missingId;
      }

      // Casting rootView assumes a ConstraintLayout root; any other root type raises
      // ClassCastException.
      return new HomeDialogEulaTipsBinding((ConstraintLayout) rootView, ivDialogBg, tvEulaCancel,
          tvEulaDesc, tvEulaOk, tvEulaTips);
    }
    // The exception type is NullPointerException for a missing id, so callers that catch it must
    // catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
