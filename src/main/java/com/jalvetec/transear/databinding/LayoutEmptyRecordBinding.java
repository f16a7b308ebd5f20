/*
 * Wraps R.layout.layout_empty_record, whose ConstraintLayout root holds one required ImageView.
 * The inflate overloads inflate detached, add the root to a parent if asked, then hand it to bind.
 * bind either returns a binding with both references set or throws.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class LayoutEmptyRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView layoutEmptyIv;

  private LayoutEmptyRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView layoutEmptyIv) {
    this.rootView = rootView;
    this.layoutEmptyIv = layoutEmptyIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied only by the addView below, so passing true must come with a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_empty_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyRecordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // With a single lookup, the only way to break out is a missing layout_empty_iv, and the
    // message then names that id.
    missingId: {
      id = R.id.layout_empty_iv;
      ImageView layoutEmptyIv = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyIv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutEmptyRecordBinding((ConstraintLayout) rootView, layoutEmptyIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
