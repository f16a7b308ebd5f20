/*
 * Binds R.layout.layout_item_about_us, whose FrameLayout root holds a LinearLayout and a TextView.
 * The inflate overloads produce an unattached root, add it to parent only when asked, and pass it
 * to bind. bind looks up both children and throws naming the first one that is absent.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class LayoutItemAboutUsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout itemAboutUs;

  @NonNull
  public final TextView tvItemAboutUs;

  private LayoutItemAboutUsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout itemAboutUs, @NonNull TextView tvItemAboutUs) {
    this.rootView = rootView;
    this.itemAboutUs = itemAboutUs;
    this.tvItemAboutUs = tvItemAboutUs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent takes effect only through the addView below, so passing true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_item_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemAboutUsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookups run item_about_us, then tv_item_about_us. If both were absent, only item_about_us
    // would be reported, because the first break ends the block.
    missingId: {
      id = R.id.item_about_us;
      LinearLayout itemAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (itemAboutUs == null) {
        break missingId;
      }

      id = R.id.tv_item_about_us;
      TextView tvItemAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (tvItemAboutUs == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new LayoutItemAboutUsBinding((FrameLayout) rootView, itemAboutUs, tvItemAboutUs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
