/*
 * Binds R.layout.layout_floating_video_trans: a ConstraintLayout root with a status ImageView and
 * TextView, a LinearLayoutCompat and two ScrollingTextViews from the app's own view package.
 * inflate calls bind, which resolves all five children in a fixed order and throws on the first
 * absent one. Every public field of a returned binding is therefore non-null.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;
import com.jalvetec.transear.view.ScrollingTextView;

public final class LayoutFloatingVideoTransBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final LinearLayoutCompat llContent;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final ScrollingTextView tvText;

  @NonNull
  public final ScrollingTextView tvTranslate;

  private LayoutFloatingVideoTransBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivStatus, @NonNull LinearLayoutCompat llContent,
      @NonNull TextView tvStatus, @NonNull ScrollingTextView tvText,
      @NonNull ScrollingTextView tvTranslate) {
    this.rootView = rootView;
    this.ivStatus = ivStatus;
    this.llContent = llContent;
    this.tvStatus = tvStatus;
    this.tvText = tvText;
    this.tvTranslate = tvTranslate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatingVideoTransBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatingVideoTransBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, and parent, when given, lends layout params to the root. attachToParent
    // is honoured only by the addView that follows, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_floating_video_trans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatingVideoTransBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The label lets any failed lookup jump straight to the error path with id set to that lookup.
    // For example, a missing tv_text is reported by name and tv_translate is never searched.
    missingId: {
      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayoutCompat llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_text;
      // The lookup result is assigned to a ScrollingTextView, so a view of another class under
      // this id throws ClassCastException instead of the missing-view error.
      ScrollingTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_translate;
      ScrollingTextView tvTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslate == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; otherwise it throws
      // ClassCastException rather than the missing-view error.
      return new LayoutFloatingVideoTransBinding((ConstraintLayout) rootView, ivStatus, llContent,
          tvStatus, tvText, tvTranslate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
