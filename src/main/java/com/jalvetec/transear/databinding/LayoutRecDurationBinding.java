/*
 * Binds R.layout.layout_rec_duration, whose LinearLayoutCompat root also serves as the
 * clRecordDuration field, alongside an ImageView and a TextView. inflate builds a detached root
 * and calls bind. bind takes the container from the root, then finds the two children and throws
 * on the first one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class LayoutRecDurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Holds the same object as rootView, so getRoot and clRecordDuration return the same view.
   */
  @NonNull
  public final LinearLayoutCompat clRecordDuration;

  @NonNull
  public final ImageView ivDuration;

  @NonNull
  public final TextView tvDuration;

  private LayoutRecDurationBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat clRecordDuration, @NonNull ImageView ivDuration,
      @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.clRecordDuration = clRecordDuration;
    this.ivDuration = ivDuration;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecDurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only by the addView below, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_rec_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecDurationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      // The root view itself is the duration container.
      LinearLayoutCompat clRecordDuration = (LinearLayoutCompat) rootView;

      // The container needs no lookup, so only iv_duration and tv_duration can trigger the
      // missing-view error. A root of another class fails on the cast above with
      // ClassCastException instead.
      id = R.id.iv_duration;
      ImageView ivDuration = ViewBindings.findChildViewById(rootView, id);
      if (ivDuration == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // The root is cast a second time here; both casts see the same object, so the first two
      // constructor arguments are identical.
      return new LayoutRecDurationBinding((LinearLayoutCompat) rootView, clRecordDuration,
          ivDuration, tvDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
